/*
 * Toggles AppConstants.editLocked once per touch gesture on a list field.
 */
package com.braterex.service.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.braterex.service.appstate.AppConstants;

/**
 * Each finger-down flips the shared edit lock that the focus listeners check. Returning false lets
 * the field still take the touch and focus.
 */
class EditLockTouchListener implements View.OnTouchListener {
    final SupportProductAdapter adapter;

    EditLockTouchListener(SupportProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles the flag. Move and up events of the same gesture leave it
        // alone, so one tap flips it exactly once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (AppConstants.editLocked) {
                AppConstants.editLocked = false;
            } else {
                AppConstants.editLocked = true;
            }
        }

        return false;
    }
}
