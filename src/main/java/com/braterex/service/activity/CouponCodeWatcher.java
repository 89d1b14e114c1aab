/*
 * Moves focus forward across the four coupon-code boxes once the edited box holds BOX_LENGTH
 * characters.
 */
package com.braterex.service.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** 兑换码输入框的监听：一个输入框填满后跳到下一个. */
class CouponCodeWatcher implements TextWatcher {

	/** Characters per box (the boxes' maxLength). */
	static final int BOX_LENGTH = 2;

	final CouponActivity activity;

	CouponCodeWatcher(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shorter text, including deletions, leaves focus where it is.
		if (s.length() < BOX_LENGTH) {
			return;
		}
		EditText[] boxes = { activity.codeEdit1, activity.codeEdit2, activity.codeEdit3, activity.codeEdit4 };
		// The loop stops before the last box, so a full fourth box keeps focus.
		for (int i = 0; i < boxes.length - 1; i++) {
			// Each box's own Editable is passed to afterTextChanged, so comparing references
			// identifies which box changed.
			if (boxes[i] != null && boxes[i].getText() == s) {
				boxes[i + 1].requestFocus();
				break;
			}
		}
	}
}
