/*
 * Ends text editing when a product row's price grid is touched. The handler clears
 * AppConstants.editLocked, moves focus to the host activity's list view and hides the soft
 * keyboard.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braterex.service.activity.SelectedListActivity;
import com.braterex.service.activity.SupportProductActivity;
import com.braterex.service.appstate.AppConstants;

class ListTouchListener implements View.OnTouchListener {
    final SupportProductAdapter adapter;

    ListTouchListener(SupportProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The flag is cleared before focus moves because the quantity and price focus listeners
        // act only when it is false. They then process the field that is losing focus.
        AppConstants.editLocked = false;

        // Any context other than SupportProductActivity is treated as SelectedListActivity, so any
        // other host throws ClassCastException.
        if (adapter.context instanceof SupportProductActivity) {
            ((SupportProductActivity) adapter.context).listView.requestFocus();
        } else {
            ((SelectedListActivity) adapter.context).listView.requestFocus();
        }

        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Returning false leaves the event unconsumed, so the grid still handles the touch.
        return false;
    }
}
