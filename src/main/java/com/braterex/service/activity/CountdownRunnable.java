/*
 * Feeds the activity's countdown handler one message per second, counting msg.what down from 180.
 */
package com.braterex.service.activity;

class CountdownRunnable implements Runnable {
    final FindPasswordActivity activity;

    CountdownRunnable(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Sends 181 messages (180 down to 0 inclusive), and the last one, 0, restores the button.
        for (int i = 180; i >= 0; i--) {
            activity.handler.sendEmptyMessage(i);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
