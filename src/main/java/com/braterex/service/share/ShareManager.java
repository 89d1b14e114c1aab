/*
 * share builds a plain-text ACTION_SEND, aims it at the chosen platform's app, remembers the
 * platform and starts it for result. onActivityResult later reports that platform to the listener
 * as done. A missing target app raises ActivityNotFoundException, which becomes onError instead.
 * The host activity must forward its onActivityResult here, or onResult never fires.
 */
package com.braterex.service.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.soldaren.commons.util.PrefsStore;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares the invitation text that ShareActivity stored (PrefsStore "shareContent") as an
 * ACTION_SEND to the chosen platform's app, and reports the outcome to its listener.
 */
public class ShareManager {

    public interface ShareListener {
        void onResult(Activity activity, SHARE_MEDIA platform);

        /** The platform's app is not installed. */
        void onError(Activity activity, SHARE_MEDIA platform);
    }

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int REQUEST_SHARE = 0x5348;

    private final Activity activity;
    private ShareListener listener;
    private SHARE_MEDIA platform;

    ShareManager(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void share(Activity activity, SHARE_MEDIA platform) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, PrefsStore.getString("shareContent"));
        // platform must not be null, because switching on a null enum throws; constants not listed
        // leave the intent implicit, so the system picks the receiving app.
        switch (platform) {
            case WEIXIN:
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case WEIXIN_CIRCLE:
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case SINA:
                intent.setPackage("com.sina.weibo");
                break;
            case QQ:
                intent.setPackage("com.tencent.mobileqq");
                break;
            case QZONE:
                intent.setPackage("com.qzone");
                break;
        }
        // Stored before starting so onActivityResult can report it; every share call overwrites
        // it, even one that fails.
        this.platform = platform;
        try {
            // onError receives this activity argument, but onResult later receives the activity
            // given to the constructor.
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(activity, platform);
            }
        }
    }

    /**
     * The result of the platform's share screen; share apps return no reliable result code, so
     * coming back counts as done.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE && listener != null) {
            listener.onResult(activity, platform);
        }
    }
}
