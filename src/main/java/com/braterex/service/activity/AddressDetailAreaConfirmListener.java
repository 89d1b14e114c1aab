/*
 * Confirm button of the address area dialog; it keeps the dialog open with a toast while no area
 * is chosen, and lets it close otherwise.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.braterex.service.R;
import com.braterex.service.common.util.ToastUtil;

import java.lang.reflect.Field;

class AddressDetailAreaConfirmListener implements DialogInterface.OnClickListener {

    final AddressDetailActivity activity;

    AddressDetailAreaConfirmListener(AddressDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Setting the dialog's private mShowing flag to false keeps it open after the click; true lets it close.
        if (TextUtils.isEmpty(activity.areaText.getText().toString()) ||
            activity.areaText.getText().toString().contains(activity.getResources().getString(R.string.please_choise))) {
            try {
                // The lookup starts at the superclass, so the dialog's runtime class must directly
                // extend the class that declares mShowing. If the lookup or the write fails, the
                // trace is printed and the dialog keeps its default closing behaviour.
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The toast is shown after the flag is set, so the user sees it while the dialog stays
            // on screen.
            ToastUtil.showToastRes(activity, R.string.address_update_area);
        } else {
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
