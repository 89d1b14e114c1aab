/*
 * Shows the splash layout without a title bar and runs SplashNavigateRunnable 3000 ms after
 * creation. Resume and pause are also reported to JPush.
 */
package com.braterex.service.activity;

import android.os.Handler;
import android.view.View;

import com.braterex.service.R;
import com.braterex.service.common.view.BaseActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_splash, null);
    }

    @Override
    public void handleCreate() {
        setTitleLayVisibility(false);
        // The Handler is created on the UI thread here, so the runnable later runs on that same
        // thread.
        new Handler().postDelayed(new SplashNavigateRunnable(this), 3000);
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }
}
