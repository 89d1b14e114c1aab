/*
 * Handles the minus button of QuantityEditDialog's popup: it lowers the shared currentCount by
 * step, never below minCount, and shows the result.
 */
package com.braterex.service.common.view;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class DecreaseCountListener implements View.OnClickListener {
	final QuantityEditDialog owner;
	final TextView countView;
	
	DecreaseCountListener(final QuantityEditDialog owner, final TextView countView) {
		this.owner = owner;
		this.countView = countView;
	}
	
	@Override
	public void onClick(View v) {
		if(owner.currentCount > owner.minCount){
			// Clamps instead of refusing: with step 5 and minCount 5, a count of 8 becomes 5, not
			// 3. At minCount or below, only a toast appears.
			if ((owner.currentCount - owner.step) < owner.minCount) {
				owner.currentCount = owner.minCount;
			} else {
				owner.currentCount -= owner.step;
			}
			countView.setText(String.valueOf(owner.currentCount));
		}else{
			Toast.makeText(owner.activity, "至少买" + owner.minCount + "个噢", Toast.LENGTH_SHORT).show(); 
		}
	}
}
