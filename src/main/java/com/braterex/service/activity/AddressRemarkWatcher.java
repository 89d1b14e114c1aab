/*
 * Keeps the remark field within its display-length limit. After each edit it removes characters
 * just before the cursor until getDisplayLength no longer exceeds 200, then puts the cursor back.
 */
package com.braterex.service.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AddressRemarkWatcher implements TextWatcher {

	private int selectionStart;
	private int selectionEnd;

	final AddressListActivity activity;

	AddressRemarkWatcher(AddressListActivity activity) {
		super();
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
		// Cursor and selection are captured before any deletion, because each delete shifts them.
		selectionStart = activity.remarkEdit.getSelectionStart();
		selectionEnd = activity.remarkEdit.getSelectionEnd();

		// remarkWatcher is detached while s is edited so the deletions do not re-enter this
		// callback. It is re-attached at the end.
		activity.remarkEdit.removeTextChangedListener(activity.remarkWatcher);

		// Trim characters before the cursor until the display length fits.
		while (activity.getDisplayLength(s.toString()) > 200) {
			// Each pass removes the character before the cursor plus any selection, e.g. cursor
			// 205 with no selection deletes index 204.
			s.delete(selectionStart - 1, selectionEnd);
			// Both ends move back one so the next pass removes the character now in front of the
			// cursor.
			selectionStart--;
			selectionEnd--;
		}
		// The cursor is placed where the last deletion left it, not at the end of the text.
		activity.remarkEdit.setSelection(selectionStart);
		activity.remarkEdit.addTextChangedListener(activity.remarkWatcher);
	}
}
