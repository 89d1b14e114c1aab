/*
 * Deletes one cart row after the user confirms, then sends the remaining list to the server.
 */
package com.braterex.service.cart;

import android.content.DialogInterface;

class RemoveItemListener implements DialogInterface.OnClickListener {

  final ShopCarFragment fragment;
  final int position;

  RemoveItemListener(ShopCarFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // The list's row positions count the refresh header as 0. An out-of-range position changes
    // nothing, but the dialog still closes.
    if (position - 1 >= 0
        && fragment.products != null
        && position - 1 < fragment.products.size()) {
      fragment.products.remove(position -1);
      fragment.syncCarModify();
    }
    dialog.dismiss();
  }
}
