/*
 * Turns a view click on a ConfirmDialog button into a DialogInterface.OnClickListener call,
 * passing the dialog and the button code that ConfirmDialog.setButton stored.
 */
package com.braterex.service.common.view;

import android.content.DialogInterface;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	final DialogInterface.OnClickListener listener;
	final int which;
	
	ButtonClickListener(final ConfirmDialog dialog, final DialogInterface.OnClickListener listener, int which) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
	}
	
	@Override
	public void onClick(View v) {
		// With a null listener the button does nothing, and this class never dismisses the dialog
		// itself.
		if(listener != null){
			listener.onClick(dialog, which);
		}
	}
}
