/*
 * Shows a quantity picker when the view it listens to is clicked. Each click inflates a fresh
 * popup four fifths of the screen wide, seeds it with defaultCount, and attaches helper listeners
 * that read and write this object's package-private fields. Minus and plus move currentCount by
 * step, cancel dismisses, and confirm validates the count before writing it to countView and
 * calling QuantityEditListener. The constructor keeps minCount, maxCount and step positive and
 * makes minCount at least step.
 */
package com.braterex.service.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.DeviceInfo;

public class QuantityEditDialog implements View.OnClickListener {
	
	int minCount = 1;
	int maxCount = 9999;
	int step = 1;
	int defaultCount = 1;
	int currentCount = 1;
	
	Activity activity;
	QuantityEditListener listener;
	
	TextView countView;
	
	/**
	 * Non-positive limits keep the defaults 1, 9999 and 1; for example, minCount 1 with step 6
	 * raises minCount to 6, and a default of 0 becomes 6.
	 */
	public QuantityEditDialog(Activity activity, int minCount, int maxCount, int step, int defaultCount, TextView countView, QuantityEditListener listener){
		this.activity = activity;
		if(minCount > 0){
			this.minCount = minCount;
		}
		
		if(maxCount > 0){
			this.maxCount = maxCount;
		}
		
		if(step > 0){
			this.step = step;
			
			if(this.minCount < this.step){
				this.minCount = this.step;
			}
		}
		
		if(defaultCount <= 0){
			this.defaultCount = this.minCount;
		}else{
			this.defaultCount = defaultCount;
		}
		
		// Takes the raw argument, not the adjusted defaultCount, so an argument of 0 leaves
		// currentCount at 0 until onClick resets it.
		currentCount = defaultCount;
		this.countView = countView;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View updateCountView = inflater.inflate(R.layout.dialog_modifycount, null);

		TextView curCount = (TextView)updateCountView.findViewById(R.id.curCount);
		ImageView lessOne = (ImageView)updateCountView.findViewById(R.id.lessOne);
		ImageView plusOne = (ImageView)updateCountView.findViewById(R.id.plusOne);
		
		Button returnCount = (Button)updateCountView.findViewById(R.id.returnCount);
		Button cancel = (Button)updateCountView.findViewById(R.id.cancel);

		updateCountView.findViewById(R.id.go_to_car_layout).setVisibility(View.GONE);
		curCount.setText(defaultCount+"");
		// Reset on every opening so edits made in a cancelled popup do not carry over.
		currentCount = defaultCount;
		
		Dialog updateCountDialog = new Dialog(activity, R.style.customDialogStyle);
		updateCountDialog.setContentView(updateCountView);
		
		Window window = updateCountDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DeviceInfo.getScreenWidth() * 4 / 5;
		window.setAttributes(lp);
		updateCountDialog.show();

		// All four helpers share this instance, so they see one currentCount between them.
		lessOne.setOnClickListener(new DecreaseCountListener(this, curCount));
		plusOne.setOnClickListener(new IncreaseCountListener(this, curCount));
		cancel.setOnClickListener(new DismissDialogListener(this, updateCountDialog));
		returnCount.setOnClickListener(new ConfirmCountListener(this, curCount, updateCountDialog));
	}

	
	
	/**
	 * Receives the target view, which may be null, and the count after it passed every check.
	 */
	public interface QuantityEditListener {
		public void onCountChanged(TextView countView, int count);
	}
}
