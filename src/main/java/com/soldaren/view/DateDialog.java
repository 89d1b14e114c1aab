/*
 * Wraps the platform date picker dialog, passing the listener and initial date straight through,
 * and gives onStop an empty body.
 */
package com.soldaren.view;

import android.app.DatePickerDialog;
import android.content.Context;

public class DateDialog extends DatePickerDialog {

    public DateDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
	super(context, listener, year, monthOfYear, dayOfMonth);
    }

    // Intentionally empty: the default onStop is skipped.
    protected void onStop() {

    }

}
