/*
 * Builds a centered dialog without a window title from the alert_dialog_panel layout, with the
 * product panel, message, title, icon and three buttons all hidden at first. Each setter fills one
 * part and makes it and its container visible. Buttons are wired through ButtonClickListener, so
 * the caller's listener receives this dialog and the matching DialogInterface button code, and no
 * button dismisses the dialog by itself. setCustomView rebuilds the root as title bar, custom
 * content and button bar. Touches outside the dialog cancel it.
 */
package com.braterex.service.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braterex.service.R;

public class ConfirmDialog extends Dialog {
	/**
	 * Always false while the constructor runs, so the window title feature is always suppressed;
	 * once set, setTitle(int) routes through setTitle(CharSequence) and setCustomView hides the
	 * built-in title bar.
	 */
	protected boolean customTitle = false;
	
	private int minCount = 1;
	private int maxCount = Integer.MAX_VALUE;
	/**
	 * getStep returns this value, and nothing in this class changes it from 1.
	 */
	private int step = 1;
	
	protected Context context;
	
	protected LinearLayout root;
	protected LinearLayout productPanel;
	protected LinearLayout buttonBar;
	protected TextView messageView;
	
	protected LinearLayout titleView;
	protected TextView titleText;
	protected ImageView iconView; 
	
	protected Button positiveButton;
	protected Button negativeButton;
	protected Button neutralButton;
	
	
	public ConfirmDialog(Activity activity, int theme) {
		super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        
		context = activity;
		// Inflated with no parent so the whole panel can be handed to setContentView as the root.
		root = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.alert_dialog_panel, null, false);
		root.setGravity(Gravity.CENTER);
		
		productPanel = (LinearLayout) root.findViewById(R.id.content_panel_product);
		productPanel.setVisibility(View.GONE);
		
    	buttonBar = (LinearLayout) root.findViewById(R.id.msg_btnbar);
		buttonBar.setVisibility(View.GONE);
    	
		messageView = (TextView) root.findViewById(R.id.message);
		messageView.setVisibility(View.GONE);
		
    	titleView = (LinearLayout) root.findViewById(R.id.view_title);
    	titleView.setVisibility(View.GONE);
    	titleView.setGravity(Gravity.CENTER);
    	
    	titleText = (TextView) titleView.findViewById(R.id.dialog_title);
    	titleText.setVisibility(View.GONE);
    	titleText.setGravity(Gravity.CENTER);
    	
    	iconView = (ImageView) titleView.findViewById(R.id.dialog_icon);
    	
		positiveButton = (Button) buttonBar.findViewById(R.id.addfinish);
		negativeButton = (Button) buttonBar.findViewById(R.id.canceladd);
		
		neutralButton = (Button) buttonBar.findViewById(R.id.to_confirm_order);
		neutralButton.setVisibility(View.GONE);
		
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);

		// requestFeature must run before setContentView, or Android throws, which is why the
		// no-title flag is set first.
		Window window = getWindow();
		if(!customTitle){
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(root);
		window.setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(true);
	}
	
	public void showProductPanel(){
		if(productPanel != null){
			productPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null message is ignored and leaves the message view as it was.
	 */
	public void setMessage(String msg) {
		if (messageView != null && msg != null) {
			messageView.setText(msg);
			messageView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setIcon(int icon){
		// A resource id of 0 is ignored; showing the icon reveals titleView, but titleText stays
		// hidden until a non-empty title is set.
		if (iconView != null && titleView != null && icon != 0) {
			iconView.setImageResource(icon);
            titleView.setVisibility(View.VISIBLE);
        }
	}
	
	public void setIcon(Bitmap icon){
		if (iconView != null && titleView != null && icon != null) {
			iconView.setImageBitmap(icon);
			titleView.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void setTitle(CharSequence title){
		if (titleText != null && titleView != null) {
        	// Null or empty titles are ignored, so the title bar stays hidden unless an icon
        	// revealed it.
        	if (title != null && title.length() > 0) {
        		titleText.setText(title);
        		titleView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
        	}
        }else{
        	setTitle(title);
        }
	}
	
	@Override
	public void setTitle (int titleId) {
		// With customTitle set, the id is resolved to text and passed to setTitle(CharSequence),
		// which still shows it in titleText.
		if (titleText != null && titleView != null && !customTitle) {
        	if (titleId != 0) {
        		titleText.setText(titleId);
        		titleView.setVisibility(View.VISIBLE);
        		titleText.setVisibility(View.VISIBLE);
        	}
        }else{
        	setTitle(getContext().getText(titleId).toString());
        }
	}

	/**
	 * Clears root so it holds exactly the title bar, the given view and the button bar, in that
	 * order. The original message and product panels are dropped, so setMessage and
	 * showProductPanel no longer affect what is shown. The given view must have no parent, or
	 * addView throws.
	 */
	public void setCustomView(View view){
		ViewParent parent = titleView.getParent();
		if(parent != null && parent instanceof ViewGroup){
			((ViewGroup)parent).removeView(titleView);
		}
		
		parent = buttonBar.getParent();
		if(parent != null && parent instanceof ViewGroup){
			((ViewGroup)parent).removeView(buttonBar);
		}
		
		root.removeView(titleView);
		root.removeView(buttonBar);
		root.removeAllViews();
		root.addView(titleView, 0);
		root.addView(view, 1);
		root.addView(buttonBar, 2);
		setContentView(root);
		
		// Run after rebuilding, so a custom title stays hidden even though the title bar was
		// re-added.
		if(customTitle){
			titleView.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
		}
	}
	
	public void setCustomView(int layoutId){
		ViewParent parent = titleView.getParent();
		if(parent != null && parent instanceof ViewGroup){
			((ViewGroup)parent).removeView(titleView);
		}
		
		parent = buttonBar.getParent();
		if(parent != null && parent instanceof ViewGroup){
			((ViewGroup)parent).removeView(buttonBar);
		}
		
		root.removeView(titleView);
		root.removeView(buttonBar);
		root.removeAllViews();
		root.addView(titleView, 0);
		
		// The custom layout's root element must be a LinearLayout, or this cast fails.
		LinearLayout customlayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutId, null, false);
		root.addView(customlayout, 1);
		root.addView(buttonBar, 2);
		setContentView(root);
		
		if(customTitle){
			titleView.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置确定按钮 
	 * @param title
	 * @param listener
	 */
	public void setPositiveButton(CharSequence title, final DialogInterface.OnClickListener listener){
		positiveButton.setText(title);
		
		// Showing any button reveals the whole bar; the other buttons stay hidden until their own
		// setter runs.
		buttonBar.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		setButton(positiveButton, listener, DialogInterface.BUTTON_POSITIVE);
	}
	
	protected void setButton(Button button, final DialogInterface.OnClickListener listener, int type){
		// Each call replaces the button's earlier click listener with a new ButtonClickListener.
		button.setOnClickListener(new ButtonClickListener(this, listener, type));
	}
	
	public void setNegativeButton(CharSequence title, final DialogInterface.OnClickListener listener){
		negativeButton.setText(title);

		buttonBar.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		setButton(negativeButton, listener, DialogInterface.BUTTON_NEGATIVE);
	}
	
	public void setNeutralButton(CharSequence title, final DialogInterface.OnClickListener listener){
		neutralButton.setText(title);

		buttonBar.setVisibility(View.VISIBLE);
		neutralButton.setVisibility(View.VISIBLE);
		setButton(neutralButton, listener, DialogInterface.BUTTON_NEUTRAL);
	}
	
	/**
	 * Returns the live button, so callers can restyle it after setup.
	 */
	public Button getNegativeButton(){
		return negativeButton;
	}
	
	public Button getPositiveButton(){
		return positiveButton;
	}
	
	public Button getNeutralButton(){
		return neutralButton;
	}
	
	public int getStep(){
		return step;
	}
}
