/*
 * Posted by dissErrorDialog to hide the shared error dialog on the UI thread, keeping it for
 * reuse.
 */
package com.soldaren;

class DismissErrorRunnable implements Runnable {
    final AbstractActivity activity;

    DismissErrorRunnable(AbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mErrorDialog != null && activity.mErrorDialog.isShowing())
            activity.mErrorDialog.dismiss();
    }
}
