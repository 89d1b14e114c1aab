/*
 * Creates one ShareManager per activity and supplies a shared listener that reports each outcome
 * as a toast through ToastUtil's UI-thread form.
 */
package com.braterex.service.share;

import android.app.Activity;

import com.braterex.service.common.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Entry to sharing: a ShareManager for the sharing screen, and the callback that tells the user
 * how a share went.
 */
public class ShareHolder {

    public static final ShareManager.ShareListener defaultCallback = new ToastShareListener();

    /**
     * Each call returns a new manager with no listener set; callers attach one, such as
     * defaultCallback.
     */
    public static ShareManager init(Activity activity) {
        return new ShareManager(activity);
    }

    static class ToastShareListener implements ShareManager.ShareListener {
        @Override
        public void onResult(Activity activity, SHARE_MEDIA platform) {
            ToastUtil.show(activity, "分享完成");
        }

        @Override
        public void onError(Activity activity, SHARE_MEDIA platform) {
            ToastUtil.show(activity, "未安装该应用，无法分享");
        }
    }
}
