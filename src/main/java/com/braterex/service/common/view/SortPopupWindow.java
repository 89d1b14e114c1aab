/*
 * A full-width popup with four radio buttons that serves two tabs: tab 1 offers sort orders and
 * tab 2 offers types, with the fourth button hidden. setTab must run before toggle shows the
 * popup, since it fills the labels and restores that tab's stored choice. A click stores the
 * button id for the current tab and highlights the button with an icon and colour. It then reports
 * the button's position through SortCallback and closes the popup. Every dismissal also reports
 * the tab through SortDismissListener.
 */
package com.braterex.service.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braterex.service.R;
import com.braterex.service.common.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出框 选择商品排序选项
 */
public class SortPopupWindow extends PopupWindow implements View.OnClickListener {

	public Context context; // 小弹出框上下文

	public RadioGroup radioGroup; // 单选框组
	public RadioButton defaultRadio; // 默认单选框
	public RadioButton salesRadio; // 销量单选框
	public RadioButton priceUpRadio; // 升序单选框
	public RadioButton priceDownRadio; // 降序单选框

	public View divider; // 分割线

	/**
	 * Set by setTab; 1 is the sort tab and 2 the type tab. Passed back in both callbacks.
	 */
	public int tabType; // 选中标签类型

	/**
	 * Holds a radio button view id, not a position.
	 */
	public int selectedSort = 0; // 排序选中项
	public int selectedType = 0; // 类型选中项

	public Drawable selectedIcon; // 选中图标

	public SortCallback callback; // 排序回调接口

	public List<RadioButton> radioButtons; // 单选框列表

	public String[] sortTexts; // 排序选项
	public String[] typeTexts; // 类型选项

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public SortPopupWindow(Context context) {
		this.context = context;
		initViews();
		initTexts();
	}

	// 初始化界面
	@SuppressWarnings("deprecation")
	public void initViews() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.sort_popupwindow, null);

		radioGroup = (RadioGroup) contentView.findViewById(R.id.radiogroup);
		defaultRadio = (RadioButton) contentView.findViewById(R.id.rbtn1);
		salesRadio = (RadioButton) contentView.findViewById(R.id.rbtn2);
		priceUpRadio = (RadioButton) contentView.findViewById(R.id.rbtn3);
		priceDownRadio = (RadioButton) contentView.findViewById(R.id.rbtn4);

		// 给RadioButton设置监听
		defaultRadio.setOnClickListener(this);
		salesRadio.setOnClickListener(this);
		priceUpRadio.setOnClickListener(this);
		priceDownRadio.setOnClickListener(this);

		// Both tabs start on the first button, so the first setTab highlights it and reports type
		// 1.
		selectedSort = defaultRadio.getId();
		selectedType = defaultRadio.getId();

		// A tap on this view only closes the popup; the stored selections stay.
		contentView.findViewById(R.id.view_null).setOnClickListener(this); // 空视图，点击关闭框

		radioButtons = new ArrayList<RadioButton>();
		radioButtons.add(defaultRadio);
		radioButtons.add(salesRadio);
		radioButtons.add(priceUpRadio);
		radioButtons.add(priceDownRadio);

		divider = contentView.findViewById(R.id.line2);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
		// here or the icon has no size.
		selectedIcon = context.getResources().getDrawable(R.drawable.sort_select);
		selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());

		// Fires on every dismissal, including after a selection or a tap on view_null.
		setOnDismissListener(new SortDismissListener(this));

		setWidth(DeviceInfo.getScreenWidth());
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(false); // 设置外部是否可触摸
		update();
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_66000000)));

		update();
		setContentView(contentView);
	}

	/**
	 * 更新选中项
	 * 
	 * @param id
	 */
	public void updateChecked(int id) {
		// Walks all four buttons. The one whose id matches gets the icon and highlight colour and
		// reports its 1-based position, and the others are cleared; for example, priceUpRadio at
		// index 2 reports type 3. An id that matches no button clears all of them and reports
		// nothing.
		if ((radioButtons != null) & (radioButtons.size() > 0)) {
			for (int i = 0; i < radioButtons.size(); i++) {
				if (radioButtons.get(i).getId() == id) {
					radioButtons.get(i).setCompoundDrawables(null, null, selectedIcon, null);
					radioButtons.get(i).setTextColor(context.getResources().getColor(R.color.color_009c84));
					if (callback != null) {
						callback.onSortSelected(tabType, i + 1);
					}
				} else {
					radioButtons.get(i).setCompoundDrawables(null, null, null, null);
					radioButtons.get(i).setTextColor(context.getResources().getColor(R.color.color_333333));
				}
			}
		}
	}

	/**
	 * 初始化选项字符串
	 */
	public void initTexts() {
		sortTexts = new String[] { "默认排序", "销量排序", "价格升序", "价格降序" };
		// The fourth type entry is empty because tab 2 hides priceDownRadio.
		typeTexts = new String[] { "全部类型", "流通类型", "控销类型", "" };
	}

	/**
	 * 设置选项标签
	 * 
	 * @param tab
	 */
	public void setTab(int tab) {
		this.tabType = tab;

		String[] texts = null;
		// updateChecked also fires onSortSelected, so each setTab reports the stored choice for
		// that tab again.
		if (tab == 1) {
			texts = sortTexts;
			divider.setVisibility(View.VISIBLE);
			priceDownRadio.setVisibility(View.VISIBLE);
			updateChecked(selectedSort);
		}
		if (tab == 2) {
			texts = typeTexts;
			divider.setVisibility(View.GONE);
			priceDownRadio.setVisibility(View.GONE);
			updateChecked(selectedType);
		}

		// A tab other than 1 or 2 leaves texts null, so only tabType changes and the labels keep
		// their earlier text.
		if (texts != null) {
			defaultRadio.setText(texts[0]);
			salesRadio.setText(texts[1]);
			priceUpRadio.setText(texts[2]);
			priceDownRadio.setText(texts[3]);
		}
	}

	/**
	 * 切换弹出框可见性
	 * 
	 * @param parent
	 */
	public void toggle(View parent) {
		if (!isShowing()) {
			// Anchors the popup below parent.
			showAsDropDown(parent);
		} else {
			dismiss();
		}
	}

	/**
	 * 设置选中项
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The highlight and callback run before the id is stored for the current tab. view_null
		// skips both and only closes the popup.
		if (v.getId() != R.id.view_null) {
			updateChecked(v.getId());
			if (tabType == 1)
				selectedSort = v.getId();
			if (tabType == 2)
				selectedType = v.getId();
		}
		// Always dismisses, which triggers SortDismissListener.
		dismiss();
	}

	/**
	 * 设置排序选中回调接口
	 * 
	 * @param cb 实现类
	 */
	public void setCallback(SortCallback cb) {
		this.callback = cb;
	}

	/**
	 * 排序接口
	 */
	public interface SortCallback {
		void onDismiss(int tab);

		/**
		 * type is the 1-based button position, from 1 to 4.
		 */
		void onSortSelected(int tab, int type);
	}

}
