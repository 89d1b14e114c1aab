/*
 * QR scanning screen that returns the decoded text to its caller. The camera opens only once a
 * preview surface exists: onResume opens it directly if the surface is already there, and
 * otherwise surfaceCreated does. Opening the camera also creates the CaptureActivityHandler.
 * onPause drops that handler, onStop closes the camera driver, and onDestroy shuts the inactivity
 * timer and releases the beep player. handleDecode beeps, vibrates, puts the text in the qrCode
 * extra with RESULT_OK and finishes.
 */
package com.braterex.service.qr_scan;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.braterex.service.NApplication;
import com.braterex.service.R;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.qr_scan.camera.CameraManager;
import com.braterex.service.qr_scan.decoding.CaptureActivityHandler;
import com.braterex.service.qr_scan.decoding.InactivityTimer;
import com.braterex.service.qr_scan.view.ViewfinderView;
import com.braterex.service.request.AddCarRequest;
import com.braterex.service.request.ScanRequest;
import com.braterex.service.response.LoginResponse;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume can open the
     * camera at once or must wait for the callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    /**
     * Scale for both channels in MediaPlayer.setVolume, on its 0 to 1 range.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private ViewfinderView viewfinderView;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private ImageView backButton;

    private LoginResponse.User user;
    private ScanRequest scanRequest;
    private AddCarRequest addCarRequest;
    private NApplication application;

    @Override
    public View initContentView() {
        // CameraManager is initialized here, before the layout and before any CameraManager.get()
        // call in initCamera or onStop.
        CameraManager.init(this);
        return getLayoutInflater().inflate(R.layout.activity_capture, null);
    }

    @Override
    public void handleCreate() {
        setTitleLayVisibility(false);

        scanRequest = new ScanRequest();
        addCarRequest= new AddCarRequest();
        application = NApplication.getInstance();
        user = application.loadUser();

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        backButton = (ImageView) findViewById(R.id.scan_code_back);
        backButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // 设置回调函数
            surfaceHolder.addCallback(this);
            // 摄像头数据由自己的进行管理
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // 初始化成员变量
        decodeFormats = null;
        characterSet = null;
        // 获取音频管理对象
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 只有在普通响铃模式下才播放提示音
        playBeep = true;
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // 初始化音频流
        initBeepSound();
        // 设定震动
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the field makes getHandler return null until the next resume, where initCamera
        // builds a new handler.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes what openDriver opened in initCamera.
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the driver fails to open, no handler is created, so no decoding runs until a later
        // resume or surface creation opens it.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // A handler is built only when none exists; onPause clears it, so each resume gets exactly
        // one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps one surface from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Null before the camera opens, after a failed opening and after onPause.
     */
    private CaptureActivityHandler handler;

    /**
     * 解析二维码处理函数
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();

        playBeepAndVibrate();

        System.out.println(obj.getText());

        Intent intent = new Intent();
        // The raw decoded text goes back under the key qrCode, read by the caller from the result
        // intent.
        intent.putExtra("qrCode", obj.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化音频流
     */
    private void initBeepSound() {
        // Built once, so later resumes reuse the prepared player; ringer modes other than normal
        // never create it.
        if (playBeep && mediaPlayer == null) {
            // 设置音量控制音频流
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // completionListener is declared further down but is an instance field set at
            // construction, so it is already non-null here; it rewinds the player so each start()
            // replays the beep.
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves no player, so playBeepAndVibrate only vibrates.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Milliseconds, the unit Vibrator.vibrate(long) takes.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * 播放提示音并振动
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 当声音播放完之后就进行Seek
     */
    private final MediaPlayer.OnCompletionListener completionListener = new RewindOnCompletionListener(
            this);
}
