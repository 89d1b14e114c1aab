/*
 * Back-button handler for the scan screen; finishing without setResult hands the caller
 * RESULT_CANCELED.
 */
package com.braterex.service.qr_scan;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    CloseClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
