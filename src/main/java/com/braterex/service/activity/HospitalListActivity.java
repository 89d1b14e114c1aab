/*
 * Lists drugstores page by page from the server, filtered by an area code and an optional name
 * keyword, and offers a grid popup for choosing an area. handleCreate loads the city list from
 * CityLoader, wires the pull-to-refresh list and search controls, then calls loadDrugstores.
 * loadDrugstores fills one reused HospitalListRequest from addressCode, the keyword box and
 * pageIndex, and passes it to getData. onGetData merges each reply into the shared drugstores
 * list, decides whether pulling up for another page is allowed, and updates the store count or the
 * empty view. It then refreshes DrugstoreAdapter, which renders names and addresses from that same
 * list.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.adapter.CityAdapter;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.util.DeviceInfo;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.HospitalListRequest;
import com.braterex.service.response.CityBean;
import com.braterex.service.response.HospitalListResponse;
import com.braterex.service.util.CityLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HospitalListActivity extends BaseActivity implements View.OnClickListener {
	private EditText keywordEdit;
	private ImageView searchButton;
	TextView areaButton;
	private PullToRefreshListView refreshableListView;
	private ListView listView;
	private TextView storeCountView;
	private LinearLayout selectAllLayout;
	private View emptyView;
	/**
	 * While true, every load restarts at page 1, and each successful reply replaces the list
	 * instead of appending to it.
	 */
	boolean keywordSearch = false;
	List<HospitalListResponse.Drugstore> drugstores = new ArrayList<HospitalListResponse.Drugstore>();
	private DrugstoreAdapter adapter;

	ArrayList<CityBean.City> cities = new ArrayList<>();
	private CityLoader cityHelper = new CityLoader(this);

	/**
	 * Sent as the address filter on every load.
	 */
	String addressCode = "00";
	/**
	 * Grid position marked as selected when the city popup is first built.
	 */
	int cityIndex = 0;

	PopupWindow cityPopup;
	private GridView cityGrid;
	CityAdapter cityAdapter;

	/**
	 * Page asked for by the next load; it starts at 1, and each reply's totalPage is compared with
	 * it to decide whether more pages exist.
	 */
	int pageIndex = 1;

	private HospitalListRequest request;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_query_hospital, null);
	}

	@Override
	public void handleCreate() {
		setTitleContent("药店查询");
		// The loaded address list is copied into cities, which the popup's CityAdapter shows.
		city = cityHelper.loadCityBean();
		cities.addAll(city.address);
		emptyView = findViewById(R.id.view);
		areaButton = (TextView) findViewById(R.id.popwindow_all);
		areaButton.setOnClickListener(this);
		storeCountView = (TextView) findViewById(R.id.store_number);
		selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);

		refreshableListView = (PullToRefreshListView) findViewById(R.id.pulltoRefresh_listview);
		listView = refreshableListView.getRefreshableView();

		listView.setOnItemClickListener(new HospitalItemClickListener(this));
		refreshableListView.setOnRefreshListener(new HospitalRefreshListener(this));

		keywordEdit = (EditText) findViewById(R.id.keyword);
		keywordEdit.setHint("请输入药店名称");
		searchButton = (ImageView) findViewById(R.id.search);
		searchButton.setOnClickListener(this);

		loadDrugstores();
	}

	@Override
	public void reload() {
		super.reload();
		loadDrugstores();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.popwindow_all:
				showCityPopup();
				break;
			case R.id.search:
				keywordSearch = true;
				loadDrugstores();
				break;
		}
	}


	/**
	 * The request is built once and refilled on every call, so the current keyword text and
	 * addressCode are always sent with the page number.
	 */
	final void loadDrugstores() {
		if (request == null) {
			request = new HospitalListRequest();
		}
		if (keywordSearch) {
			pageIndex = 1;
		}
		request.address = addressCode;
		request.key = keywordEdit.getText().toString().trim();
		request.pageIndex = pageIndex;
		getData(request, HospitalListResponse.class);
	}

	@Override
	public void onGetData(BaseResponse baseResult) {
		super.onGetData(baseResult);
		// Ends the refresh animation before any checks, so it stops even for error replies or
		// other response types.
		refreshableListView.onRefreshComplete();
		if (baseResult instanceof HospitalListResponse) {
			HospitalListResponse response = (HospitalListResponse) baseResult;
			if (response.code == BaseResponse.SUCCESS_CODE) {
				// Clearing happens only on success, so a failed search keeps the previous results
				// on screen.
				if (keywordSearch) {
					if (drugstores.size() > 0) {
						drugstores.clear();
					}
				}
				storeCountView.setVisibility(View.VISIBLE);
				if (response.data != null) {
					// With totalPage 3, page 2 allows pulling from both ends to fetch more, while
					// page 3 allows only pull-down.
					if (pageIndex < response.data.totalPage) {
						refreshableListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else if (pageIndex >= response.data.totalPage) {
						refreshableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// New items are appended, so earlier pages stay in the list unless a keyword
					// search cleared it above.
					if ((response.data.drugstoreList != null) && (response.data.drugstoreList.size() > 0)) {
						emptyView.setVisibility(View.GONE);
						for (HospitalListResponse.Drugstore drugstore : response.data.drugstoreList) {
							drugstores.add(drugstore);
						}
					}
					storeCountView.setText("共有" + response.data.totalCount + "家药店");
					// The check uses the merged list, not the reply, so an empty later page leaves
					// earlier results shown.
					if (drugstores.isEmpty()) {
						storeCountView.setVisibility(View.GONE);
						CommonUtils.showEmptyView(this, listView, R.drawable.empty_store, "未找到药店信息");
					}
				}
			} else {
				if (!TextUtils.isEmpty(response.msg)) {
					ToastUtil.show((Context) this, response.msg);
				}
			}
			// The adapter is attached on the first reply of this type, whatever its code, and is
			// only notified after that.
			if (adapter == null) {
				adapter = new DrugstoreAdapter();
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private CityBean city;

	private void showCityPopup() {
		// Built once and reused; cityIndex reaches the adapter only during that first build.
		if (cityPopup == null) {
			createCityPopup();
		}
		cityPopup.showAsDropDown(selectAllLayout);
	}

	private void createCityPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.citylist_view, null);
		// The popup spans the full screen width with MATCH_PARENT height and is anchored below
		// selectAllLayout when shown.
		cityPopup = new PopupWindow(view, DeviceInfo.getScreenWidth(), WindowManager.LayoutParams.MATCH_PARENT);

		cityAdapter = new CityAdapter(this, cities);
		cityAdapter.setSelectedIndex(cityIndex);
		View cancleDialog = view.findViewById(R.id.content_view);
		// Taps on the popup's content area go to CancelDialogClickListener, and grid picks go to
		// HospitalCityClickListener.
		cancleDialog.setOnClickListener(new CancelDialogClickListener(HospitalListActivity.this));
		cityGrid = (GridView) view.findViewById(R.id.choose_city);
		cityGrid.setAdapter(cityAdapter);
		cityGrid.setOnItemClickListener(new HospitalCityClickListener(this));

		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.color_66000000));
		cityPopup.setBackgroundDrawable(dw);
		cityPopup.setOutsideTouchable(false);
		cityPopup.setFocusable(true);
		// Applies the background, touch and focus settings to the popup just created.
		cityPopup.update();
	}

	/**
	 * Keeps a row's text views in the row's tag, so recycled rows skip findViewById.
	 */
	public class DrugstoreViewHolder {
		public TextView nameView;
		public TextView dutyView;
		public TextView phoneView;
		public TextView realPhoneView;
	}

	/**
	 * Reads the activity's drugstores list directly, so every change to that list must be followed
	 * by notifyDataSetChanged, as onGetData does.
	 */
	public class DrugstoreAdapter extends BaseAdapter {
		/**
		 * Overwritten on each getView call; it holds only the row being bound.
		 */
		DrugstoreViewHolder holder;

		@Override
		public int getCount() {
			return drugstores.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the drugstore.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new DrugstoreViewHolder();
				convertView = LayoutInflater.from(HospitalListActivity.this).inflate(R.layout.item_people,
						null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.dutyView = (TextView) convertView.findViewById(R.id.duty);
				holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
				holder.realPhoneView = (TextView) convertView.findViewById(R.id.real_phone);
				convertView.setTag(holder);
			} else {
				holder = (DrugstoreViewHolder) convertView.getTag();
			}
			// The item_people row is reused here: the duty line is hidden, and the phone pair
			// shows an address label and the address. Visibility and size are set on every bind
			// because rows are recycled.
			holder.dutyView.setVisibility(View.GONE);
			holder.phoneView.setVisibility(View.VISIBLE);
			holder.realPhoneView.setVisibility(View.VISIBLE);

			holder.nameView.setText(drugstores.get(position).drugstoreName);

			holder.phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.realPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.phoneView.setText("地址： ");
			holder.realPhoneView.setText(drugstores.get(position).drugstoreAddress);
			return convertView;
		}

	}
}
