/*
 * Deletes every product chosen in edit mode from the cart list, sends the remaining list to the
 * server and closes the dialog.
 */
package com.braterex.service.cart;

import android.content.DialogInterface;

class RemoveSelectedListener implements DialogInterface.OnClickListener {

  final ShopCarFragment fragment;


  RemoveSelectedListener(ShopCarFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    fragment.products.removeAll(fragment.selectedProducts);
    fragment.syncCarModify();
    dialog.dismiss();
  }
}
