/*
 * Date-set callback for the address list that ignores the date it is given and only asks the
 * activity to redraw its date text.
 */
package com.braterex.service.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class AddressDateSetListener implements DatePickerDialog.OnDateSetListener {

	final AddressListActivity activity;

	AddressDateSetListener(AddressListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.updateDateText();
	}

}
