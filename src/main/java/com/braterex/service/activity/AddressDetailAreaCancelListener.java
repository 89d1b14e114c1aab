/*
 * When the area dialog's cancel button is clicked, this forces the dialog's mShowing flag back to
 * true through reflection and then calls commitDraft on the address activity.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class AddressDetailAreaCancelListener implements DialogInterface.OnClickListener {

	final AddressDetailActivity activity;

	AddressDetailAreaCancelListener(AddressDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Lets the dialog close again by restoring its private mShowing flag.
		try {
			// The field is looked up on the dialog class's direct superclass. If it is not there,
			// the exception is printed and commitDraft still runs.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The flag is restored before commitDraft, so a dialog held open by an earlier click can
		// close.
		activity.commitDraft();
	}

}
