package com.braterex.service.activity;

import android.content.DialogInterface;

/**
 * Confirm handler that submits the order captured at construction, always with 1 as the second
 * argument.
 */
class SupportProductAltConfirmListener implements DialogInterface.OnClickListener {

	final SupportProductActivity activity;

	final String name;
	final int type;
	final String label;
	final String code;
	final String extra;
	final String extra2;

	SupportProductAltConfirmListener(SupportProductActivity activity, String name, int type, String label,
			String code, String extra, String extra2) {
		super();
		this.activity = activity;
		this.name = name;
		this.type = type;
		this.label = label;
		this.code = code;
		this.extra = extra;
		this.extra2 = extra2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitOrder(name, 1, type, label, code, extra, extra2);
	}

}
