/*
 * Runs the drugstore search again after each edit of the name box, using the trimmed text. Empty
 * or whitespace-only text triggers no search, and the other two callbacks do nothing.
 */
package com.braterex.service.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchDrugStoreTextWatcher implements TextWatcher
{
	final SearchDrugStoreActivity activity;

	SearchDrugStoreTextWatcher(SearchDrugStoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		String drugName = activity.drugNameInput.getText().toString().trim();
		if (!TextUtils.isEmpty(drugName))
		{
			// Cleared before each search that typing starts.
			activity.isNetShowDialog = false;
			activity.searchDrugStore(drugName);
		}
	}
}
