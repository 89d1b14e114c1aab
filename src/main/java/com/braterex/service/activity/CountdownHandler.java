/*
 * Shows the find-password captcha countdown, driven by the value of msg.what. A positive value
 * disables the button on the first tick only, using the isFirstLoad flag shared with the activity,
 * greys it and shows the seconds left. Zero or below restores the blue colour and prompt text,
 * re-enables the button and re-arms isFirstLoad for the next countdown.
 */
package com.braterex.service.activity;

import android.os.Handler;
import android.os.Message;

import com.braterex.service.R;

class CountdownHandler extends Handler {
    final FindPasswordActivity activity;

    CountdownHandler(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what > 0) {
            if (activity.isFirstLoad) {
                activity.captchaButton.setEnabled(false);
                activity.isFirstLoad = false;
            }
            activity.captchaButton.setTextColor(activity.getResources().getColor(R.color.color_bbbbbb));
            activity.captchaButton.setText("重新发送(" + msg.what + ")");
            // This text overwrites the one set just above, so it is the text that stays on the
            // button.
            activity.captchaButton.setText(msg.what + "秒后重新验证");
        } else {
            activity.captchaButton.setTextColor(activity.getResources().getColor(R.color.color_0e60b2));
            activity.captchaButton.setText("获取短信验证码");
            activity.captchaButton.setEnabled(true);
            activity.isFirstLoad = true;
        }
    }
}
