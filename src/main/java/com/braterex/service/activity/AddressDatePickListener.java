/*
 * Handles the confirm button of the address-list date picker: days before today are refused with a
 * toast, and any other date is passed to the activity's dateSetListener and stored in its year,
 * month and day fields before the date text is refreshed.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.braterex.service.common.view.NoStopDatePickerDialog;

import java.util.Calendar;

class AddressDatePickListener implements DialogInterface.OnClickListener {
	final AddressListActivity activity;
	final NoStopDatePickerDialog pickerDialog;

	AddressDatePickListener(AddressListActivity activity, NoStopDatePickerDialog pickerDialog) {
		super();
		this.activity = activity;
		this.pickerDialog = pickerDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.dateSetListener != null) {
			Calendar dc = Calendar.getInstance();
			dc.set(pickerDialog.getDatePicker().getYear(),
					pickerDialog.getDatePicker().getMonth(),
					pickerDialog.getDatePicker().getDayOfMonth());

			// dc keeps the time of day; a day later it is after the moment read next for today and
			// later days, so only days before today are refused.
			dc.add(Calendar.DAY_OF_MONTH, 1);
			// Example: it is 10:00 now and yesterday is picked, so dc becomes today at 10:00,
			// which is not after the slightly later now, and the date is refused. If today is
			// picked, dc becomes tomorrow and the date is accepted.
			if (!dc.after(Calendar.getInstance())) {
                Toast.makeText(activity, "选择时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                return;
            }

			// The month is 0-based, as DatePicker gives it. The listener runs before the activity
			// fields change, so any text it refreshes still sees the old date.
			activity.dateSetListener.onDateSet(pickerDialog.getDatePicker(),
					pickerDialog.getDatePicker().getYear(),
					pickerDialog.getDatePicker().getMonth(),
					pickerDialog.getDatePicker().getDayOfMonth());

			activity.year = pickerDialog.getDatePicker().getYear();
			activity.month = pickerDialog.getDatePicker().getMonth();
			activity.day = pickerDialog.getDatePicker().getDayOfMonth();
		}
		// This runs when no dateSetListener is set and after an accepted date, but the early
		// return skips it for a refused one.
		activity.updateDateText();
	}
}
