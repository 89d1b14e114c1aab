/*
 * Builds the home screen: five fragments go into a list in a fixed order (main, category, shop
 * car, order list, personal center) and TabController shows them in tab_content, switched by the
 * tabs_rg radio group. A tab's index is its position in that list, so selectTab(3) opens the order
 * list. Intents arrive both at creation and through onNewIntent. A "currentTab" extra picks a tab
 * directly. Otherwise handleIntent reads "from" and the push extras, then either opens the order
 * list on a chosen sub-tab or starts OrderDetailActivity. Static fields on OrderListFragment are
 * set before tab 3 is selected, so that fragment reloads when it resumes.
 */
package com.braterex.service.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.RadioGroup;

import com.braterex.service.R;
import com.braterex.service.TabController;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.cart.CategoryFragment;
import com.braterex.service.cart.MainFragment;
import com.braterex.service.cart.OrderListFragment;
import com.braterex.service.cart.PersonalCenterFragment;
import com.braterex.service.cart.ShopCarFragment;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.util.UmengUpdateHelper;
import com.soldaren.AbstractActivity;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 主类 底部显示 菜单 中部加载子Fragment
 */
public class MainActivity extends AbstractActivity {
	/**
	 * Created at the end of onCreate, after all five fragments are in the list, so
	 * getTabController returns null before then.
	 */
	private TabController tabController;
	/**
	 * List order fixes the tab index: 0 main, 1 category, 2 shop car, 3 order list, 4 personal
	 * center.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup tabGroup;
	private com.umeng.update.k updateListener = new com.braterex.service.activity.MainUpdateListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);

		UmengUpdateHelper.configureUpdate(this, updateListener);

		if (SessionManager.getUserType() == AppConstants.SALE_INNER_BOUNTER) {
		}
		// Positions 0 to 2 come out the same for every user type, so the indexes used in
		// onNewIntent and handleIntent hold.
		if (SessionManager.getUserType() == AppConstants.PURCHASER) {
			fragments.add(new MainFragment());
			fragments.add(new CategoryFragment());
			fragments.add(new ShopCarFragment());
		} else if (SessionManager.getUserType() == AppConstants.SALE_HELPER) {
			fragments.add(new MainFragment());
			fragments.add(new CategoryFragment());
			fragments.add(new ShopCarFragment());
		} else {
			fragments.add(new MainFragment());
			fragments.add(new CategoryFragment());
			fragments.add(new ShopCarFragment());
		}
		fragments.add(new OrderListFragment());
		fragments.add(new PersonalCenterFragment());
		// Built only after the list is complete, because the controller takes the whole list at
		// construction.
		tabController = new TabController(this, fragments, R.id.tab_content, tabGroup);
		tabController.setListener(new MainTabChangeListener(this));
		// The launching intent goes through the same routing as later intents, so a push that
		// starts the activity still opens its target. This call must come after tabController is
		// set, because handleIntent calls selectTab.
		handleIntent(getIntent());
	}

	Dialog loadingDialog;

	private void dismissDialog() {
		// Does nothing when no dialog has been assigned or it is not currently showing.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.hide();
			}
		}
	}

	/**
	 * Returns the dialog without showing it, so the caller must call show(). A touch outside the
	 * dialog cancels it.
	 */
	final Dialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessage(msg);
		return dialog;
	}

	public TabController getTabController() {
		return tabController;
	}

	@Override
	protected void tokenShixiao(String msg) {
		AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
		alertDialog.setMessage(msg).setTitle("提示").setCancelable(false).setLeftButton(getString(R.string.ok), new MainLogoutDialogListener(this)).show();

	}

	/** Values of the "from" extra handled by handleIntent */
	public static final int PUSH_FROM = 0x65;
	public static final int ORDER_FROM = 0x66;

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("mafg", "onNewIntent==" + intent);
		super.onNewIntent(intent);
		// handleIntent runs when "currentTab" is missing (as with "from") or not 0, 2 or 3.
		int index = intent.getIntExtra("currentTab", -1);
		if (index == 2) {
			tabController.selectTab(2);

		} else if (index == 3) {
			// Set before the tab switch so the order list fragment reloads when it resumes.
			OrderListFragment.reloadOnResume = true;
			tabController.selectTab(3);
		} else if (index == 0) {
			tabController.selectTab(0);
		} else {
			// For example, an intent with "from" equal to PUSH_FROM and no "currentTab" reads
			// index -1 and comes here.
			handleIntent(intent);
		}
	}

	private void handleIntent(Intent intent) {
		// A null intent, or a missing "from" (read as -1), matches neither branch and changes
		// nothing.
		if (intent != null && intent.getIntExtra("from", -1) == PUSH_FROM) {
			int pushType = intent.getIntExtra("pushType", -1);
			String sourceId = intent.getStringExtra("sourceId");
			// A pushType of 1 acts only for SALE_HELPER and PURCHASER users. For other user types
			// it does nothing.
			if (pushType == 1 && (SessionManager.getUserType() == AppConstants.SALE_HELPER || SessionManager.getUserType() == AppConstants.PURCHASER)) {
				OrderListFragment.reloadOnResume = true;
				OrderListFragment.selectedTab = OrderListFragment.TAB_MINE;
				tabController.selectTab(3);
			} else if (pushType == 3) {
				// sourceId is passed on as the order id, together with fixed "caigou" 1 and
				// "orderType" 0 extras.
				Intent order = new Intent(this, OrderDetailActivity.class);
				order.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				order.putExtra("orderId", sourceId);
				order.putExtra("caigou", 1);
				order.putExtra("orderType", 0);
				startActivity(order);
			}
		} else if (intent != null && intent.getIntExtra("from", -1) == ORDER_FROM) {
			OrderListFragment.reloadOnResume = true;
			// ORDER_FROM always opens the pending sub-tab of the order list.
			OrderListFragment.selectedTab = OrderListFragment.TAB_PEND;
			tabController.selectTab(3);
		}
	}

}
