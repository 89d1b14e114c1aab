/*
 * Shows the share targets and passes each tap to a ShareManager built by ShareHolder when the
 * screen is created. Only the WeChat-friends button also asks the server for share content.
 * onGetData stores that reply's content and invitation code in PrefsStore. Activity results are
 * handed to the same manager so it can finish platform callbacks.
 */
package com.braterex.service.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.braterex.service.R;
import com.braterex.service.common.log.Logger;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.ShareRequest;
import com.braterex.service.response.ShareResponse;
import com.braterex.service.share.ShareHolder;
import com.braterex.service.share.ShareManager;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.commons.util.PrefsStore;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享页面
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private String tag = ShareActivity.class.getSimpleName();
    private ImageView backView;
    public ShareResponse shareResponse;
    private ShareManager shareHelper;

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_share, null);
    }

    @Override
    public void handleCreate() {
        setTitleLayVisibility(false); // 本页自带标题栏和返回键
        backView = (ImageView) findViewById(R.id.share_back);
        backView.setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_circle).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
        findViewById(R.id.QQ_share).setOnClickListener(this);
        findViewById(R.id.QQ_zone_share).setOnClickListener(this);
        // 初始化友盟分享
        shareHelper = ShareHolder.init(this);
        // The listener must be set here, before any share button can be tapped, so every share
        // reports through ShareHolder's default callback.
        shareHelper.setListener(ShareHolder.defaultCallback);
    }


    @Override
    public void onClick(View v) {
        // A new request is built on every click, though only the WeChat-friends case uses it.
        ShareRequest shareRequest = new ShareRequest();
        switch (v.getId()) {
            case R.id.share_back:// 返回
                finish();
                break;
            case R.id.wechat:// 微信好友
                // The content request and the share start in the same click; no other target sends
                // the request.
                getData(shareRequest, ShareResponse.class);
                shareHelper.share(ShareActivity.this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:// 微信朋友圈
                shareHelper.share(this, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.sina:// 微博
                shareHelper.share(this, SHARE_MEDIA.SINA);
                break;
            case R.id.QQ_share:// QQ好友
                shareHelper.share(this, SHARE_MEDIA.QQ);
                break;
            case R.id.QQ_zone_share:// QQ空间
                shareHelper.share(this, SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetData(BaseResponse baseResponse) {
        super.onGetData(baseResponse);
        Message msg = new Message();
        msg.what = SHOWTOASTMESSAGE;
        // A reply that is null or of another type only writes a debug log line.
        if (baseResponse != null && baseResponse instanceof ShareResponse) {
            shareResponse = (ShareResponse) baseResponse;
            // The content and invitation code are stored only on success, so a failed reply keeps
            // the values saved earlier.
            if (shareResponse.code == BaseResponse.SUCCESS_CODE) {
                PrefsStore.setString("shareContent", shareResponse.data.content);
                PrefsStore.setString("shareInvitationCode", shareResponse.data.invitationCode);
            }
        } else {
            Logger.logDebug("ShareResponse is null");
        }
    }

    /**
     * 将返回结果交给分享管理处理回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result, whatever its request code, on to the share manager.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
