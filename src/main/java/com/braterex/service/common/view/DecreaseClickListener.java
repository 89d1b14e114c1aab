package com.braterex.service.common.view;

import android.text.TextUtils;
import android.view.View;

class DecreaseClickListener implements View.OnClickListener {
	final NumberInputDialog owner;
	
	DecreaseClickListener(final NumberInputDialog owner) {
		this.owner = owner;
	}
	
	/**
	 * Subtracts minQuantity (1 when none is set) unless the field is empty or its text equals
	 * initialCount exactly.
	 */
	@Override
	public void onClick(View v) {
		String countText = owner.countEdit.getText().toString();
		if(!countText.equals(owner.initialCount+"") && !TextUtils.isEmpty(countText)){
			owner.countEdit.setText((Integer.parseInt(countText)- (owner.minQuantity > 0 ? owner.minQuantity : 1))+"");
		}
	}
}
