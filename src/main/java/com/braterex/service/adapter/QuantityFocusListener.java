/*
 * Validates the count typed into a product row whenever that field's focus changes while
 * editLocked is false. The count is checked against stock, then recorded on the product and in the
 * shared SupportProductActivity.selectedProducts list. Entries in that list are matched by
 * pharmacySkuId, so a product already listed has its count updated instead of being added again.
 * Empty input shows a range hint and resets the field to "0". A count above stock shows an alert
 * and also resets the field to "0".
 */
package com.braterex.service.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.braterex.service.activity.SupportProductActivity;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.response.SupportProductResponse;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

class QuantityFocusListener implements View.OnFocusChangeListener {
    final SupportProductAdapter adapter;
    final SupportProductResponse.ProductList product;

    QuantityFocusListener(SupportProductAdapter adapter,
                          SupportProductResponse.ProductList product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!AppConstants.editLocked) {
            EditText editText = (EditText) v;
            editText.clearFocus();

            if (!TextUtils.isEmpty(editText.getText())) {
                try {
                    // Non-numeric or too large input throws and is caught below, which shows the
                    // range hint and resets the field to "0" as for empty input; the lock stays.
                    int itemNum = Integer.valueOf(editText.getText().toString());

                    // A count of zero or less enters no branch: no message appears, the list is
                    // unchanged and the field keeps what was typed.
                    if (itemNum > 0) {
                        // A product with no stock rejects every positive count. With stock 5,
                        // entering 6 raises the alert and entering 5 is accepted.
                        if ((product.inventoryQuantity <= 0) ||
                                (itemNum > product.inventoryQuantity)) {
                            AlertDialogBuilder alertBuilder = new AlertDialogBuilder(adapter.context);
                            alertBuilder.setMessage("商品库存不足！")
                                    .setPositiveButton("确定", null).show();
                            // Only the field is reset. The product's num and the selected list
                            // keep their earlier values.
                            editText.setText("0");
                        } else {
                            // With an empty list the product is added directly. The num > 0 check
                            // always holds here because itemNum is already positive.
                            if (SupportProductActivity.selectedProducts.size() == 0) {
                                product.num = itemNum;
                                if (product.num > 0) {
                                    SupportProductActivity.selectedProducts.add(product);
                                }
                            } else {
                                boolean isNew = true;

                                // Every entry with the same pharmacySkuId gets the new count. A
                                // null pharmacySkuId on this row makes equals throw, and the catch
                                // below turns that into the range hint.
                                for (SupportProductResponse.ProductList selectedProduct : SupportProductActivity.selectedProducts) {
                                    if (product.pharmacySkuId.equals(selectedProduct.pharmacySkuId)) {
                                        selectedProduct.num = itemNum;
                                        product.num = itemNum;
                                        isNew = false;
                                    }
                                }

                                // Added only when no entry matched, so this path never adds a
                                // second entry for a SKU already listed.
                                if (isNew) {
                                    product.num = itemNum;
                                    if (product.num > 0) {
                                        SupportProductActivity.selectedProducts.add(product);
                                    }
                                }
                            }

                            // Writes back the parsed value, which drops leading zeros: "007" shows
                            // as "7".
                            editText.setText(itemNum + "");
                        }

                        AppConstants.editLocked = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(adapter.context, "请输入1-9999");
                    editText.setText("0");
                }
            } else {
                ToastUtil.show(adapter.context, "请输入1-9999");
                editText.setText("0");
            }
        }
    }
}
