/*
 * Click handler that CommonUtils.setEmptyViewWithButtons attaches, keeping the context and mode it
 * was given. EMPTY_NO_DRUGSTORE opens the drugstore search, and every other mode opens
 * MainActivity with currentTab 0.
 */
package com.braterex.service.common.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.SearchDrugStoreActivity;

/**
 * The buttons of the cart's empty view: home (empty cart) or choose a drugstore.
 */
final class EmptyViewClickListener implements View.OnClickListener {
    final Context context;
    final int mode;

    EmptyViewClickListener(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Only this mode is tested, so EMPTY_CART falls through to the home branch below.
        if (mode == CommonUtils.EMPTY_NO_DRUGSTORE) {
            context.startActivity(new Intent(context, SearchDrugStoreActivity.class));
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("currentTab", 0);
            context.startActivity(intent);
        }
    }
}
