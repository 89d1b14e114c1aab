/*
 * Handles the plus button of QuantityEditDialog's popup: it raises the shared currentCount by
 * step, never above maxCount, and shows the result.
 */
package com.braterex.service.common.view;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class IncreaseCountListener implements View.OnClickListener {
	final QuantityEditDialog owner;
	final TextView countView;
	
	IncreaseCountListener(final QuantityEditDialog owner, final TextView countView) {
		this.owner = owner;
		this.countView = countView;
	}
	
	@Override
	public void onClick(View v) {
		if(owner.currentCount < owner.maxCount){
			// Clamps instead of refusing: with step 10 and maxCount 25, a count of 20 becomes 25.
			// At maxCount or above, only a toast appears.
			if ((owner.currentCount + owner.step) > owner.maxCount) {
				owner.currentCount = owner.maxCount;
			} else {
				owner.currentCount += owner.step;
			}
			countView.setText(String.valueOf(owner.currentCount));
		}else{
			Toast.makeText(owner.activity, "您已达到最大购买量", Toast.LENGTH_SHORT).show(); 
		}
	}
}
