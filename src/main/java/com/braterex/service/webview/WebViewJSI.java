/*
 * Bridge object that page scripts reach under the name "JSI": they can open other screens by
 * message code, close the page, or read the version name, device id and stored preference strings.
 * One instance is shared, and each getWebViewJSI call points it at the calling activity, so every
 * call acts on the most recently bound one. Device id and stored values are returned only while
 * the current page has the same scheme and authority as ApiConfig.BASE_URL.
 */
package com.braterex.service.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.braterex.service.activity.LotteryRecordActivity;
import com.braterex.service.activity.MainActivity;
import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.log.Logger;
import com.braterex.service.common.util.DeviceInfo;
import com.braterex.service.common.view.BaseActivity;
import com.soldaren.commons.util.AppInfo;
import com.soldaren.commons.util.PrefsStore;

public class WebViewJSI {

    private static WebViewJSI webViewJSI;

    private BaseActivity baseActivity;

    public static WebViewJSI getWebViewJSI(BaseActivity baseActivity) {
        if (webViewJSI == null) {
            webViewJSI = new WebViewJSI();
        }
        // Rebound on every call, replacing whatever activity was bound before.
        webViewJSI.baseActivity = baseActivity;
        return webViewJSI;
    }

    private WebViewJSI() {

    }

    /**
     * json is only logged; JSI_MSG_CODE_LOTTERY_RECORD opens the lottery records and
     * JSI_MSG_CODE_HOME opens MainActivity on tab 0, each then closing the bound activity; any
     * other code does nothing.
     */
    @JavascriptInterface
    public void sendMessage(int msgcode, String json) {
        Logger.logWithTag("mafg", "msgcode=" + msgcode + "==json==" + json);
        switch (msgcode) {
            case Constant.JSI_MSG_CODE_LOTTERY_RECORD:
                Intent intent = new Intent(baseActivity, LotteryRecordActivity.class);
                baseActivity.startActivity(intent);
                finish();
                break;
            case Constant.JSI_MSG_CODE_HOME:
                Intent intent1 = new Intent(baseActivity, MainActivity.class);
                intent1.putExtra("currentTab", 0);
                baseActivity.startActivity(intent1);
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 版本号
     */
    @JavascriptInterface
    public String getVersionName() {
        return AppInfo.getVersionName();
    }

    /**
     * 获得 DeviceId
     *
     * @return 返回 deviceId
     */
    @JavascriptInterface
    public String getDeviceId() {
        if (!isOwnPage()) {
            return "";
        }
        // Falls back to the MAC address when the device id is empty.
        return TextUtils.isEmpty(DeviceInfo.getDeviceId()) ? DeviceInfo.getMacAddress() : DeviceInfo.getDeviceId();
    }

    /**
     * 获得本地的值
     */
    @JavascriptInterface
    public String getValue(String key) {
        if (!TextUtils.isEmpty(key) && isOwnPage()) {
            return PrefsStore.getStringOrDefault(key, "");
        }
        return "";
    }

    /**
     * 当前页面是否来自本应用的服务器（协议、主机和端口与 ApiConfig.BASE_URL 相同）
     */
    private boolean isOwnPage() {
        // False when the bound activity is not a WebViewActivity or has no current URL; since
        // authority includes the port, a page on the same host with another port or scheme gets
        // false.
        String page = baseActivity instanceof WebViewActivity ? ((WebViewActivity) baseActivity).currentUrl : null;
        Uri own = Uri.parse(ApiConfig.BASE_URL);
        return page != null && own.getScheme().equals(Uri.parse(page).getScheme())
                && own.getAuthority().equals(Uri.parse(page).getAuthority());
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void finish() {
        // Skips a missing or already finishing activity, so repeated calls never finish it twice.
        if (null != baseActivity && !baseActivity.isFinishing()) {
            baseActivity.finish();
        }
    }
}
