/*
 * Handles the confirm button of QuantityEditDialog's popup. It parses the typed count into the
 * owner's shared currentCount and toasts the first rule that count breaks. Otherwise it copies the
 * count to the owner's target view, notifies the listener and closes the popup.
 */
package com.braterex.service.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braterex.service.common.util.ToastUtil;

class ConfirmCountListener implements View.OnClickListener {
	final QuantityEditDialog owner;
	final TextView countView;
	final Dialog dialog;
	
	ConfirmCountListener(final QuantityEditDialog owner, final TextView countView, final Dialog dialog) {
		this.owner = owner;
		this.countView = countView;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		try{
			// Empty or non-numeric text throws here and leaves currentCount at its last value.
			owner.currentCount = Integer.valueOf(countView.getText().toString());
		}catch(Exception e){
			ToastUtil.show((Context) owner.activity, "输入正确购物数量");
			return;
		}
		
		// Checks run in the order max, min, multiple of step; with step 5, minCount 5 and maxCount
		// 9999, an input of 12 fails only the step rule.
		if(owner.currentCount > owner.maxCount){
			ToastUtil.show((Context) owner.activity, "您已超过最大购买量");
			return;
			
		}else if(owner.currentCount < owner.minCount){
			Toast.makeText(owner.activity, "至少买" + owner.minCount + "个噢", Toast.LENGTH_SHORT).show(); 
			return;
			
		}else if(owner.currentCount % owner.step != 0){
			Toast.makeText(owner.activity, "购买数应为" + owner.step + "的倍数", Toast.LENGTH_SHORT).show(); 
			return;
		}
		
		if(owner.countView != null){
			owner.countView.setText(owner.currentCount+"");
		}
		
		if(owner.listener != null){
			owner.listener.onCountChanged(owner.countView, owner.currentCount);
			// defaultCount is updated only when a listener exists, so the next popup opens at the
			// confirmed count only in that case.
			owner.defaultCount = owner.currentCount;
		}
		
		dialog.dismiss();
	}
}
