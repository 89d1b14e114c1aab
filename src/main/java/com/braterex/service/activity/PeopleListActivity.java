/*
 * Lists contacts page by page with keyword search. handleCreate binds the views and calls
 * loadContacts, which sends the shared ContactsRequest with the current pageIndex; the search
 * button sets the keyword and restarts from page 1. onGetData appends each page's buyers to the
 * shared buyers list, or replaces them while searching, updates the total count, and sets the pull
 * mode from totalPage so pull-up is offered only while pages remain. setNoNet and setNet show and
 * hide the no-network layout, whose retry button reloads.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.ContactsRequest;
import com.braterex.service.response.ContactsResponse;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */
public class PeopleListActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView salesmanCountText;// 业务员数量
	private ImageView searchButton;// 搜索按钮
	private EditText keywordEdit;// 关键字输入框
	private View noNetLayout;// 没有网络

	private PullToRefreshListView pullRefreshListView;
	private ListView listView;

	private PeopleListAdapter adapter;
	private ContactsRequest request;
	/**
	 * Shared between onGetData, which appends to it, and the adapter, which reads rows by
	 * position.
	 */
	List<ContactsResponse.Buyer> buyers = new ArrayList<ContactsResponse.Buyer>();
	/**
	 * The page number sent with the next request; pages count from 1.
	 */
	int pageIndex = 1;
	/**
	 * Set only by the search button and never cleared here, so after the first search every
	 * loadContacts asks for page 1 and each reply replaces the list instead of appending.
	 */
	boolean searching = false;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.people_fragment, null);
	}

	@Override
	public void handleCreate() {
		setTitleLayVisibility(false);
		keywordEdit = (EditText) this.findViewById(R.id.keyword);
		// 返回
		findViewById(R.id.back).setOnClickListener(
				new PeopleListBackListener(this));
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltoRefresh_listview);
		pullRefreshListView
				.setOnRefreshListener(new PeopleListRefreshListener(this));
		listView = pullRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(new PeopleListItemClickListener(this));

		adapter = new PeopleListAdapter();
		listView.setAdapter(adapter);
		searchButton = (ImageView) findViewById(R.id.search);
		searchButton.setOnClickListener(this);
		salesmanCountText = (TextView) findViewById(R.id.salesman_number);

		noNetLayout = findViewById(R.id.nonet_lay);
		findViewById(R.id.retry).setOnClickListener(this);
		loadContacts();
	}

	final void loadContacts() {
		// The request is created lazily and then reused, so a keyword set by search is kept for
		// later loads.
		if (request == null) {
			request = new ContactsRequest();
		}

		if (searching) {
			pageIndex = 1;
		}
		request.pageIndex = pageIndex;
		getData(request, ContactsResponse.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			if (request == null) {
				request = new ContactsRequest();
			}
			// The keyword is trimmed; an empty box sends an empty key.
			request.key = keywordEdit.getText().toString().trim();
			pageIndex = 1;
			searching = true;
			request.pageIndex = pageIndex;
			getData(request, ContactsResponse.class);
			break;
		case R.id.retry:
			loadContacts();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);
		pullRefreshListView.onRefreshComplete();
		if (response instanceof ContactsResponse) {
			ContactsResponse mResponse = (ContactsResponse) response;
			if (mResponse.code == mResponse.SUCCESS_CODE) {
				if (mResponse.data != null) {
					if (searching) {
						if (buyers.size() > 0) {
							buyers.clear();
						}
					}
					salesmanCountText.setVisibility(View.VISIBLE);
					salesmanCountText.setText("共有"
							+ mResponse.data.salesmanCount + "名业务员");
					// For example with totalPage 3, pages 1 and 2 allow both pulls, while page 3
					// allows only pull-down refresh.
					if (pageIndex < mResponse.data.totalPage) {
						pullRefreshListView
								.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					} else if (pageIndex >= mResponse.data.totalPage) {
						pullRefreshListView
								.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// A null or empty buyerList adds nothing but still counts as success.
					if (mResponse.data.buyerList != null) {
						if (mResponse.data.buyerList.size() > 0) {

							for (ContactsResponse.Buyer buyer : mResponse.data.buyerList) {
								buyers.add(buyer);
							}

						}
					}
					// When no buyers are held after the merge, the count is hidden and an empty
					// view with a picture is shown.
					if (buyers.isEmpty()) {
						salesmanCountText.setVisibility(View.GONE);
						CommonUtils.setEmptyViewWithPic(this, listView,
								R.drawable.empty_salesman, "未找到相关业务员信息");
					}
				}
				// Runs on every successful reply, even when data is null.
				adapter.notifyDataSetChanged();
			} else {
				// A failed next page is asked for again by the next pull-up; without network the
				// retry button asks for it.
				if (!searching && pageIndex > 1 && mResponse.getErrCode() != 32547) {
					pageIndex--;
				}
				if (!TextUtils.isEmpty(mResponse.msg)) {
					ToastUtil.show((Context) this, mResponse.msg);
				}
			}

		}
	}

	@Override
	public void setNoNet() {
		super.setNoNet();
		noNetLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void setNet() {
		super.setNet();
		// Only hides the layout when it is not already gone.
		if (noNetLayout.getVisibility() != View.GONE) {
			noNetLayout.setVisibility(View.GONE);
		}
	}

	public class PeopleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return buyers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the buyer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		PeopleViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new PeopleViewHolder();
				convertView = LayoutInflater.from(PeopleListActivity.this)
						.inflate(R.layout.item_people, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				holder.dutyText = (TextView) convertView
						.findViewById(R.id.duty);
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.phone);
				holder.realPhoneText = (TextView) convertView
						.findViewById(R.id.real_phone);
				convertView.setTag(holder);
			} else {
				holder = (PeopleViewHolder) convertView.getTag();
			}

			holder.nameText.setText(buyers.get(position).userName);
			// Visibility is set on every bind because row views are recycled; phoneText is only
			// made visible and keeps the text it was inflated with.
			holder.dutyText.setVisibility(View.VISIBLE);
			holder.phoneText.setVisibility(View.VISIBLE);
			holder.realPhoneText.setVisibility(View.VISIBLE);

			holder.dutyText.setText(buyers.get(position).userRoleName);
			holder.realPhoneText.setText(buyers.get(position).userPhone);
			return convertView;
		}
	}

	public class PeopleViewHolder {
		public TextView nameText;
		public TextView dutyText;
		public TextView phoneText;
		public TextView realPhoneText;

	}
}
