package com.braterex.service.common.view;

import android.view.View;

import com.braterex.service.appstate.AppConstants;

class ConfirmClickListener implements View.OnClickListener {
	final NumberInputDialog owner;
	
	ConfirmClickListener(final NumberInputDialog owner) {
		this.owner = owner;
	}

	/**
	 * Checks run in order: count parse, maximum, minimum, multiple, price parse, then the two
	 * price warnings.
	 */
	@Override
	public void onClick(View v) {
		try{
			owner.pendingCount = Integer.valueOf(owner.getCount());
		}catch(Exception e){
			owner.warnText.setText(owner.warnPrefix+"输入正确购物数量");
			// Count errors clear both acknowledgement flags, except for VENDOR_USER_TYPE users,
			// whose flags are kept.
			if(AppConstants.VENDOR_USER_TYPE != owner.userType){
				owner.overPriceAllowed = false;
				owner.underPriceAllowed = false;
			}
			return;
		}
		
		if(owner.pendingCount > owner.maxCount){
			owner.warnText.setText(owner.warnPrefix+"您已超过最大购买量");
			if(AppConstants.VENDOR_USER_TYPE != owner.userType){
				owner.overPriceAllowed = false;
				owner.underPriceAllowed = false;
			}
			return;
			
		}else if(owner.pendingCount < owner.initialCount){
			owner.warnText.setText(owner.warnPrefix+"至少买"+owner.initialCount+"个噢");
			if(AppConstants.VENDOR_USER_TYPE != owner.userType){
				owner.overPriceAllowed = false;
				owner.underPriceAllowed = false;
			}
			return;
			
		}else if(owner.minQuantity>0 && owner.pendingCount % owner.minQuantity != 0){
			owner.warnText.setText(owner.warnPrefix+"购买数应为"+owner.minQuantity+"的倍数");
			if(AppConstants.VENDOR_USER_TYPE != owner.userType){
				owner.overPriceAllowed = false;
				owner.underPriceAllowed = false;
			}
			return;
		}
		
		try{
			owner.priceValue = Double.valueOf(owner.getPurchasePrice());
		}catch(Exception e){
			owner.warnText.setText(owner.warnPrefix+"输入正确商品价格");
			owner.overPriceAllowed = false;
			owner.underPriceAllowed = false;
			return;
		}

		// The first confirm above the national price only warns and sets overPriceAllowed. Pressing again
		// passes this check.
		if(!owner.overPriceAllowed && owner.priceValue > owner.nationalPrice){  // 采购价大于国批价
			owner.warnText.setText(owner.warnPrefix+"采购价大于国批价");
			owner.overPriceAllowed = true;
			owner.underPriceAllowed = false;
			return;
		}
		
		// A price below the floor warns once and sets underPriceAllowed, so the next press passes this check.
		if(!owner.underPriceAllowed && owner.priceValue < owner.lowPrice){ // 采购价低于底价
			owner.warnText.setText(owner.warnPrefix+"采购价低于底价");
			owner.overPriceAllowed = false;
			owner.underPriceAllowed = true;
			return;
		}
		
		// The dialog closes before the listener runs.
		owner.dialog.dismiss();
		
		if(owner.listener != null){
			owner.listener.onConfirm(owner.priceValue, owner.getCount());
		}
	}
}
