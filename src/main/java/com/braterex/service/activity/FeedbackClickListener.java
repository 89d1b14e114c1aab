/*
 * Sends the typed feedback when clicked. Input that is null or empty shows a toast and sends
 * nothing; any other text, whitespace included, is put on the activity's FeedbackRequest and
 * passed to the activity's getData with FeedbackResponse as the expected reply type.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.request.FeedbackRequest;
import com.braterex.service.response.FeedbackResponse;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = activity.suggestionEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show((Context) activity, "请输入您的意见!");
            return;
        } else {
            // Created on the first send and kept on the activity, so later sends reuse the same
            // request object.
            if (activity.feedbackRequest == null) {
                activity.feedbackRequest = new FeedbackRequest();
            }
            activity.feedbackRequest.text = text;
            activity.getData(activity.feedbackRequest, FeedbackResponse.class);
        }
    }
}
