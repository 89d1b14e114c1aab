/*
 * Text watcher that limits the refusal remark field to a width of 30, as measured by the owner's
 * countChineseWidth. While the text is too wide, it removes the character just before the cursor
 * and shows a hint toast for each character it removes.
 */
package com.braterex.service.cart;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class MaxLengthTextWatcher implements TextWatcher {

	private int selectionStart;
	private int selectionEnd;
	final OrderListFragment owner;

	MaxLengthTextWatcher(OrderListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = owner.refuseContent.getSelectionStart();
		selectionEnd = owner.refuseContent.getSelectionEnd();
		// The owner's remarkWatcher is detached before deleting text and moving the cursor, so
		// those edits do not call back into the watcher. It is attached again at the end.
		owner.refuseContent.removeTextChangedListener(owner.remarkWatcher);
		// Drop characters before the cursor until the text fits the limit
		while (owner.countChineseWidth(s.toString()) > 30) {
			Toast.makeText(owner.activity, "请输入30个字", Toast.LENGTH_SHORT).show();
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		owner.refuseContent.setSelection(selectionStart);
		owner.refuseContent.addTextChangedListener(owner.remarkWatcher);
	}
}
