/*
 * Wraps each subclass screen in a shared frame made of a title bar, a content area and a
 * no-network panel. onCreate inflates lay_whole, asks the subclass for its view through
 * initContentView, adds that view to content_lay, shows the frame and wires the title buttons and
 * the retry button. Last it calls handleCreate. Because titleRight and titleContent are looked up
 * only after initContentView returns, the title setters work from handleCreate onward but not from
 * initContentView.
 */
package com.braterex.service.common.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braterex.service.R;
import com.soldaren.AbstractActivity;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

public abstract class BaseActivity extends AbstractActivity {
	/**
	 * 具体要添加的view
	 */
	protected View contentView;
	/**
	 * 整个大布局
	 */
	protected View wholeLay;
	private View title_lay;
	private TextView titleRight;
	private LinearLayout content_lay;
	private TextView titleContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wholeLay = getLayoutInflater().inflate(R.layout.lay_whole, null, false);
		title_lay = wholeLay.findViewById(R.id.title_lay);
		// A null result skips the add, so content_lay stays null and the content area stays empty.
		contentView = initContentView();
		if (contentView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			content_lay = (LinearLayout) wholeLay.findViewById(R.id.content_lay);
			content_lay.addView(contentView, params);
		}
		setContentView(wholeLay);
		wholeLay.findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickTitleLeft();
			}
		});
		titleRight = (TextView) wholeLay.findViewById(R.id.title_right);
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickTitleRight();
			}
		});
		wholeLay.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the no-network panel first, then calls reload, which does nothing unless a
				// subclass overrides it.
				setNet();
				reload();
			}
		});
		titleContent = (TextView) wholeLay.findViewById(R.id.title_content);
		handleCreate();
	}

	/**
	 * 刷新方法
	 */
	public void reload() {

	}

	public abstract View initContentView();

	@Override
	public void setNoNet() {
		super.setNoNet();
		wholeLay.findViewById(R.id.nonet_lay).setVisibility(View.VISIBLE);
	}

	@Override
	public void setNet() {
		super.setNet();
		// Only a panel that is VISIBLE or INVISIBLE is changed to GONE.
		if (wholeLay.findViewById(R.id.nonet_lay).getVisibility() != View.GONE) {
			wholeLay.findViewById(R.id.nonet_lay).setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	public abstract void handleCreate();

	/**
	 * 点击标题左侧按钮
	 */
	public void onClickTitleLeft(){
		finish();
	}

	/**
	 * 点击标题右侧按钮
	 */
	public void onClickTitleRight() {

	}

	/**
	 * 标题文字设置
	 *
	 * @param resid
	 */
	public void setTitleContent(int resid) {
		titleContent.setText(resid);
	}

	/**
	 * 标题文字设置
	 *
	 * @param s
	 */
	public void setTitleContent(String s) {
		if (s != null) {
			titleContent.setText(s);
		}
	}

	/**
	 * 右侧文字设置
	 *
	 * @param s
	 */
	public void setRightContent(String s) {
		// The right text is made visible even when s is null, and it then keeps its old text.
		if (View.GONE == titleRight.getVisibility() || View.INVISIBLE == titleRight.getVisibility()) {
			titleRight.setVisibility(View.VISIBLE);
		}
		if (s != null) {
			titleRight.setText(s);
		}
	}

	/**
	 * 显示右侧区域
	 */
	public void setRightVisible() {
		titleRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏右侧区域
	 */
	public void setRightGone() {
		titleRight.setVisibility(View.GONE);
	}
	@Override
	protected void tokenShixiao(String s){
		final AlertDialogBuilder adb = new AlertDialogBuilder(this);
		adb.setMessage(s).setTitle("提示").setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).show();
	}
	/**
	 * false uses GONE, so the title bar takes no space.
	 */
	public void setTitleLayVisibility(boolean visibility){
		if(visibility){
			title_lay.setVisibility(View.VISIBLE);
		}else{
			title_lay.setVisibility(View.GONE);
		}
	}
}
