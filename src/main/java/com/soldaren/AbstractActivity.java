/*
 * Base activity whose network results come back as messages on basicHandler. getData hands the
 * request and basicHandler to AppContext.request. MessageHandler shows or hides the shared loading
 * dialog, and handleResponse sorts each response by error code into a toast, the setNoNet or
 * setNet hooks, tokenShixiao, or the callback's onGetData. Each instance stays in ActivityStack
 * from onCreate to onDestroy. isDisplay, set in onResume and cleared in onStop, stops the toast
 * and dialog helpers once the screen is stopped or finishing.
 */
package com.soldaren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.soldaren.commons.net.AppContext;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.commons.net.Request;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

import java.lang.reflect.Field;

/**
 * Every instance joins ActivityStack and routes network results through basicHandler. The UI
 * helpers, all but dismissProgress, act only while the activity is displayed.
 */
public abstract class AbstractActivity extends FragmentActivity implements AppContext.DataCallback {
    /**
     * Created on the first showProgress call and reused after that; dismissProgress only hides it.
     */
    public Dialog mProgress;

    /**
     * When false, responses are still handled, but basicHandler never shows or hides the loading
     * dialog.
     */
    public boolean isNetShowDialog = true;
    /**
     * True from onResume until onStop, so the helpers still act while the activity is paused but
     * still visible.
     */
    private boolean isDisplay = false;

    public AlertDialog mErrorDialog = null;

    public static final int SHOWTOASTMESSAGE = 0x7D05;
    public static final int TOKEN_SHIXIAO = 0x7ED;


    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity, normally the main thread, so messages sent from any thread are handled there.
     */
    public Handler basicHandler = new MessageHandler();
    private AppContext.ResponseAndCallback responseAndCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any content view is set, so it runs here, before subclasses inflate
        // their layouts.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The bar colors need API 21, and setStatusBarColor only takes effect when system bar
        // backgrounds are drawn and translucent status is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Removed again in onDestroy, without finishing it.
        ActivityStack.getInstance().push(this);
    }
    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not leaked.
        dismissProgress();
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    public void sendMessage(int what) {
        sendMessage(what, 0, 0, null);
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (basicHandler != null) {
            Message msg = basicHandler.obtainMessage(what, arg1, arg2);
            msg.obj = obj;
            basicHandler.sendMessage(msg);
        }
    }

    public void showProgress() {
        if (!isFinishing() && isDisplay) {
            // A dialog that is already showing is left alone, so repeated calls never stack
            // spinners.
            if (mProgress == null || !mProgress.isShowing()) {
                if (mProgress != null) {
                    mProgress.show();
                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    View loadingView = inflater.inflate(AppRes.LayoutRes.loadingDialog, null);
                    mProgress = new Dialog(this, AppRes.StyleRes.loadingDialogTheme);
                    mProgress.setContentView(loadingView);
                    mProgress.show();
                }
            }
        }
    }

    public void dismissProgress() {
        // Also while stopped or finishing, so no spinner is left on return nor leaked at destroy.
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    public void showToast(String msg) {
        if (!isFinishing() && isDisplay)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public final void showErrorDialog(int resId) {
        showErrorDialog(getString(resId));
    }

    public final void showErrorDialog(String msg) {
        // The check runs on the calling thread, while the dialog itself is built or reused on the
        // UI thread.
        if (!isFinishing() && isDisplay)
            runOnUiThread(new ShowErrorRunnable(this, msg));
    }

    /**
     * 自定义按钮文字的错误提示框
     */
    public final void showErrorDialog(String okayBtnName, String msg) {
        if (!isFinishing() && isDisplay)
            runOnUiThread(new ShowErrorWithButtonRunnable(this, msg, okayBtnName));
    }

    public final void dissErrorDialog() {
        if (!isFinishing() && isDisplay)
            runOnUiThread(new DismissErrorRunnable(this));
    }

    public final <T extends BaseResponse> void getData(Request request, Class<T> responseClass) {
        AppContext.request(request, responseClass, basicHandler, this);
    }

    public void setNoNet() {
    }

    public void setNet() {
    }

    /**
     * Called from handleResponse when the response's public code field equals TOKEN_SHIXIAO, with
     * the text of its msg field or a fixed fallback; onGetData is not called in that case.
     */
    protected abstract void tokenShixiao(String msg);

    @Override
    public void onGetData(BaseResponse data) {
    }

    @Override
    protected void onResume() {
        isDisplay = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        isDisplay = false;
        super.onStop();
    }

    protected void handleMessage(Message msg) {

    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWTOASTMESSAGE:
                    if (msg.obj != null && !((String) msg.obj).isEmpty())
                        showToast((String) msg.obj);
                    break;
                // 显示加载框
                case 32512:
                    if (isNetShowDialog) {
                        showProgress();
                    }
                    break;

                // 关闭加载框并处理返回数据
                case 32513:
                    if (isNetShowDialog) {
                        dismissProgress();
                    }
                    // Runs even when isNetShowDialog is false, so only the dialog is optional,
                    // never the delivery of the data.
                    handleResponse(msg.obj);
                    break;

                // 关闭加载框
                case 32514:
                    if (isNetShowDialog) {
                        dismissProgress();
                    }
                    break;
                default:
                    AbstractActivity.this.handleMessage(msg);
            }
        }

        private void handleResponse(Object response) {
            if (response instanceof AppContext.ResponseAndCallback) {
                responseAndCallback = (AppContext.ResponseAndCallback) response;
                // Codes 32544, 32548 and 32549 go on to setNet and the code-field check, the last
                // two after a toast. 32547 and 32550 go straight to the callback. Any other code
                // delivers nothing.
                switch (responseAndCallback.response.getErrCode()) {
                    case 32544:
                        break;

                    case 32547:
                        setNoNet();
                        responseAndCallback.response.setErrCode(32547);
                        responseAndCallback.callback.onGetData(responseAndCallback.response);
                        return;

                        /**
                         * 提示错误
                         */
                    case 32548:
                    case 32549:
                        // A direct Toast call, so unlike showToast it skips the isDisplay and
                        // isFinishing checks.
                        Toast.makeText(AbstractActivity.this, responseAndCallback.response.getErrMsg(), Toast.LENGTH_SHORT).show();
                        break;

                    case 32550:
                        responseAndCallback.callback.onGetData(responseAndCallback.response);
                        return;

                    default:
                        return;
                }
                setNet();
                BaseResponse data = responseAndCallback.response;
                try {
                    Class responseClass = data.getClass();
                    // getField sees only public fields, inherited ones included, and throws
                    // NoSuchFieldException rather than returning null. A response without a public
                    // code field therefore reaches the callback through the catch block.
                    Field codeField = responseClass.getField("code");

                    if (codeField != null) {
                        // The value goes through toString. For example, a code of 42 gives "42",
                        // parses back to 42, differs from TOKEN_SHIXIAO, and the data goes to
                        // onGetData; a null code throws and lands in the catch.
                        Integer code = Integer.valueOf(codeField.get(data).toString());
                        if (code == TOKEN_SHIXIAO) {
                            Field msgField = responseClass.getField("msg");
                            // A null msg value throws on toString, so the catch delivers the
                            // response to onGetData instead of calling tokenShixiao.
                            if (msgField != null && !TextUtils.isEmpty(msgField.get(data).toString())) {
                                tokenShixiao(msgField.get(data).toString());


                            } else {
                                tokenShixiao("登录超时，请重新登录");
                            }
                        } else {
                            responseAndCallback.callback.onGetData(responseAndCallback.response);
                        }
                    } else {
                        responseAndCallback.callback.onGetData(responseAndCallback.response);
                    }
                } catch (Exception e) {
                    responseAndCallback.callback.onGetData(responseAndCallback.response);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a fresh dialog on each call, without the isDisplay or isFinishing checks that
     * showErrorDialog makes.
     */
    public void showDialog(String message){

        new AlertDialogBuilder(this).setMessage(message).setTitle("提示").setPositiveButton(getString(AppRes.StringRes.confirm), null).show();

    }
}
