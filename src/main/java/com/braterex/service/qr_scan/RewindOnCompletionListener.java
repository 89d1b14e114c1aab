/*
 * Rewinds the beep player to its start when playback completes, so each later start() plays the
 * whole sound again.
 */
package com.braterex.service.qr_scan;

import android.media.MediaPlayer;

class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final  CaptureActivity activity;

    RewindOnCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
