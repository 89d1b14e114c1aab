/*
 * Shows order statistics in a pull-to-refresh list. handleCreate picks a title from the session
 * user type, wires the list to an adapter that reads the shared orderStatisticsList, and sends the
 * first request. Pulls and reload send the same request object again. Each reply arrives in
 * onGetData, which empties the list, refills it on success and lets the adapter rebuild its rows
 * from it.
 */
package com.braterex.service.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braterex.service.R;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.OrderStatisticsRequest;
import com.braterex.service.response.OrderStatisticsResponse;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

/**
 * 订单信息
 * 
 */
public class OrderStatisticsActivity extends BaseActivity {
	private PullToRefreshListView pullRefreshListView;
	private ListView listView;
	/**
	 * Shared between onGetData, which fills it, and the adapter, which reads it by position; it
	 * must exist before the adapter is set on the list.
	 */
	private ArrayList<OrderStatisticsResponse.OrderStatisticsList> orderStatisticsList;
	private OrderStatisticsAdapter adapter;
	OrderStatisticsRequest request;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_order_statistics,
				null);
	}

	@Override
	public void handleCreate() {
		// A buyer sees a purchase title, a seller a sales title, and any other user type a general
		// order title.
		if (AppConstants.USER_TYPE_BUYER==SessionManager.getUserType()) {
			setTitleContent("采购统计");
		} else if(AppConstants.USER_TYPE_SELLER==SessionManager.getUserType()){
			setTitleContent("销售统计");
		}else{
			setTitleContent("订单统计");
		}
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.order_statistics_list);
		listView = pullRefreshListView.getRefreshableView();
		orderStatisticsList = new ArrayList<OrderStatisticsResponse.OrderStatisticsList>();
		adapter = new OrderStatisticsAdapter();
		listView.setAdapter(adapter);
		pullRefreshListView
				.setOnRefreshListener(new OrderStatisticsRefreshListener(this));
		// One request instance is kept so reload can send it again unchanged.
		request = new OrderStatisticsRequest();
		getData(request, OrderStatisticsResponse.class);
	}

	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);
		pullRefreshListView.onRefreshComplete();
		if (response instanceof OrderStatisticsResponse) {
			// The list is emptied on every statistics reply, failed or not, so a failed refresh
			// leaves no stale rows; notifying right away keeps the adapter count in step with the
			// list.
			orderStatisticsList.clear();
			adapter.notifyDataSetChanged();
			OrderStatisticsResponse mResponse = (OrderStatisticsResponse) response;
			if (mResponse.code == mResponse.SUCCESS_CODE) {
				if(mResponse.data.orderStatisticsList.size()>0){
					orderStatisticsList.addAll(mResponse.data.orderStatisticsList);
				if (adapter == null) {
					adapter = new OrderStatisticsAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				}else{
					// A successful reply with no rows shows an empty-list tip instead of rows.
					CommonUtils.setEmptyTips(this, listView, "暂无数据，请下拉加载");
				}
			} else {
				// On failure the server message is toasted only when non-empty, and the list stays
				// empty.
				if (!TextUtils.isEmpty(mResponse.msg)) {
					Toast.makeText(this, mResponse.msg, Toast.LENGTH_SHORT)
							.show();
				}

			}

		}
	}

	@Override
	public void reload() {
		super.reload();
		getData(request, OrderStatisticsResponse.class);
	}

	class OrderViewHolder {
		public TextView nameText;
		public TextView allText;
		public TextView monthText;
		public TextView nameOneText;
		public TextView nameTwoText;

	}

	public class OrderStatisticsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderStatisticsList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderStatisticsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the holder of the row bound last; it is overwritten on each getView call.
		 */
		public OrderViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated and its five text views are looked up once, then stored
			// as the tag so recycled views skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_order_statistics, null);
				holder = new OrderViewHolder();
				holder.nameText=(TextView)convertView.findViewById(R.id.name);
				holder.allText = (TextView) convertView
						.findViewById(R.id.statistics_all);
				holder.monthText = (TextView) convertView
						.findViewById(R.id.statistics_month);
				holder.nameOneText = (TextView) convertView
						.findViewById(R.id.name_one);
				holder.nameTwoText = (TextView) convertView
						.findViewById(R.id.name_two);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			holder.nameText.setText(orderStatisticsList.get(position).name);
			holder.allText.setText(orderStatisticsList.get(position).stringb);
			holder.monthText.setText(orderStatisticsList.get(position).stringd);
			// stringa and stringc are shown with a colon and two spaces appended, beside stringb
			// and stringd; for example stringa "X" becomes "X:  ".
			holder.nameOneText.setText(orderStatisticsList.get(position).stringa+":  ");
			holder.nameTwoText.setText(orderStatisticsList.get(position).stringc+":  ");
			return convertView;
		}

	}

}
