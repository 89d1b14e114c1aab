/*
 * A date picker dialog built exactly like the platform one; only the stop step is replaced.
 */
package com.braterex.service.common.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * No super call in onStop, so nothing the platform dialog does on stop runs, including its date
 * callback.
 */
public class NoStopDatePickerDialog extends DatePickerDialog {

	/**
	 * monthOfYear is zero-based, as DatePickerDialog expects; every argument passes straight
	 * through.
	 */
	public NoStopDatePickerDialog(Context context,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	// Intentionally skips the default onStop handling.
	@Override
	protected void onStop() {
	}
}
