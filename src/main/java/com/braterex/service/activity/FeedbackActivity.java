/*
 * Collects free-text feedback and reports the result. The submit button is handled by
 * FeedbackClickListener, which is given this activity. onGetData toasts a thank-you and closes the
 * screen when the reply code is SUCCESS_CODE. Otherwise it toasts the server's msg, or a "network
 * unavailable" text when msg is empty.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.braterex.service.R;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.FeedbackRequest;
import com.braterex.service.response.FeedbackResponse;
import com.soldaren.commons.net.BaseResponse;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	EditText suggestionEdit;
	private Button submitButton;
	FeedbackRequest feedbackRequest;

	private ImageView backImage;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_feedback, null);
	}

	@Override
	public void handleCreate() {
		setTitleContent("意见反馈");

		suggestionEdit = (EditText) findViewById(R.id.et_suggestion);
		submitButton = (Button) findViewById(R.id.submit_suggestion);
		// Submission logic is in FeedbackClickListener; this class only handles the reply in
		// onGetData.
		submitButton.setOnClickListener(new FeedbackClickListener(this));
	}
	
	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);
		
		if(response instanceof FeedbackResponse){
			FeedbackResponse fResponse = (FeedbackResponse) response;
			// Only success closes the screen; on failure the text stays in place so the user can
			// send it again.
			if(fResponse.code == BaseResponse.SUCCESS_CODE){
				ToastUtil.showToast((Context) this, "提交成功，感谢您的反馈");
				finish();
			}else{
				// An empty msg on a failed reply is shown as "当前网络不可用".
				if (!TextUtils.isEmpty(fResponse.msg)) {
					ToastUtil.showToast((Context) this, fResponse.msg);
				}else{
					ToastUtil.showToast((Context) this, "当前网络不可用");
				}
			}
		}
		
	}
}
