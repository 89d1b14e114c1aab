package com.braterex.service.common.view;

import android.text.TextUtils;
import android.view.View;

class IncreaseClickListener implements View.OnClickListener {
	final NumberInputDialog owner;
	
	IncreaseClickListener(final NumberInputDialog owner) {
		this.owner = owner;
	}

	/**
	 * Each tap adds minQuantity, so the count moves in whole order multiples, or 1 when no minimal
	 * quantity is set. Empty input is left unchanged.
	 */
	@Override
	public void onClick(View v) {
		String countText = owner.countEdit.getText().toString();
		if(!TextUtils.isEmpty(countText)){
			owner.countEdit.setText(Integer.parseInt(countText)+ (owner.minQuantity > 0 ? owner.minQuantity : 1) +"");
		}
	}
}
