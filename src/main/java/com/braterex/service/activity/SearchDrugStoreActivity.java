/*
 * Lets the user pick a drugstore, either by typing a keyword and searching or by tapping an entry
 * on a local HTML history page shown in a WebView. handleCreate wires the views, registers
 * HistoryJsBridge under the name JSI and loads the stored history. Creation, the page's load
 * callback and the clear button each post message 1 to the handler. A search sends a
 * SearchDrugStoreRequest through getData, and onGetData refills drugStores. The adapter's getView
 * draws each row; for a row the server marks as selected, it also records that store on the
 * application object and closes the screen.
 */
package com.braterex.service.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braterex.service.NApplication;
import com.braterex.service.R;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.db.SearchHistoryHelper;
import com.braterex.service.request.SearchDrugStoreRequest;
import com.braterex.service.response.SearchDrugStoreResponse;
import com.braterex.service.search.SearchWebview;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索药店信息
 */
public class SearchDrugStoreActivity extends BaseActivity implements
		View.OnClickListener {

	EditText drugNameInput;

	private PullToRefreshListView resultContainer;
	ListView resultListView;
	/**
	 * Backing list for DrugStoreAdapter; onGetData clears and refills it in place, so the adapter
	 * keeps the same reference.
	 */
	List<SearchDrugStoreResponse.DrugStoreInfo> drugStores = new ArrayList<>();
	DrugStoreAdapter drugStoreAdapter;

	private ImageView searchButton, backButton;

	private Button clearAllButton;
	/**
	 * Position of the last row getView drew with isSelected equal to 1; it stays -1 until such a
	 * row is drawn.
	 */
	private int selectedIndex = -1;
	private boolean fromAdapter;
	/**
	 * Read from the launching intent; fromAdapter together with currentTab 1 decides whether
	 * choosing a store also starts MainActivity.
	 */
	private int currentTab, toWhere;

	LinearLayout recentSearchLayout;
	SearchWebview historyWebView;

	private String pendingKeyword;

	@Override
	public View initContentView() {
		return getLayoutInflater()
				.inflate(R.layout.activity_search_drugstore, null);
	}

	private View noNetLayout;

	@Override
	public void handleCreate() {
		setTitleLayVisibility(false);
		fromAdapter = getIntent().getBooleanExtra("isFromAdapter", false);
		currentTab = getIntent().getIntExtra("currentTab", 0);
		toWhere = getIntent().getIntExtra("toWhere", 0);
		resultContainer = (PullToRefreshListView) findViewById(R.id.lv_search_drugstore);
		resultListView = resultContainer.getRefreshableView();
		// Pull-to-refresh is switched off, so the list only changes through explicit searches.
		resultContainer.setMode(Mode.DISABLED);

		searchButton = (ImageView) findViewById(R.id.search_drugstore);
		backButton = (ImageView) findViewById(R.id.search_back);
		backButton.setOnClickListener(this);

		historyWebView = (SearchWebview) findViewById(R.id.search_history);
		historyWebView.getSettings().setJavaScriptEnabled(true);
		// Created lazily, so the same bridge instance is reused if handleCreate runs again.
		if (jsBridge == null) {
			jsBridge = new HistoryJsBridge();
		}
		// The history page can reach the bridge only under the name JSI, and JavaScript must
		// already be enabled for the page to run.
		historyWebView.addJavascriptInterface(jsBridge, "JSI");
		historyWebView.requestFocus();
		historyWebView.loadUrl(historyUrl);
		searchButton.setOnClickListener(this);

		clearAllButton = (Button) findViewById(R.id.clear_all);
		clearAllButton.setOnClickListener(this);

		recentSearchLayout = (LinearLayout) findViewById(R.id.recent_search_ll);

		resultListView
				.setOnItemClickListener(new SearchDrugStoreItemClickListener(
						this));
		noNetLayout = findViewById(R.id.nonet_lay);
		findViewById(R.id.retry).setOnClickListener(this);

		drugStoreAdapter = new DrugStoreAdapter();
		resultListView.setAdapter(drugStoreAdapter);

		drugNameInput = (EditText) findViewById(R.id.et_drug_name);
		drugNameInput.addTextChangedListener(keywordWatcher);
		// Loaded before message 1 is posted below, so historyList is already filled when the
		// handler receives that message.
		historyList = SearchHistoryHelper.getSearchHistory();
		handler.sendEmptyMessage(1);
	}

	private HistoryJsBridge jsBridge;

	private String historyUrl = "file:///android_asset/searchHistory/history.html";

	private TextWatcher keywordWatcher = new SearchDrugStoreTextWatcher(this);

	/** 供历史记录页面的 JS 调用 */
	class HistoryJsBridge {

		@JavascriptInterface
		public void htmlOnload() {
			handler.sendEmptyMessage(1);
		}

		@JavascriptInterface
		public void historySearch(String keyword) {
			// Tapping a history entry takes it as the chosen drugstore: the keyword becomes the
			// session drugstore name, its id is looked up from stored history, and the screen
			// closes without a new search.
			SessionManager.setDrugstoreName(keyword);
			SessionManager.setDrugstoreId(SearchHistoryHelper.getStoreId(keyword));
			finish();
		}
	}

	/**
	 * Sends a search for keyWord, and the reply arrives in onGetData. An empty keyword, as sent by
	 * the retry button, still goes out but leaves the history layout on screen instead of
	 * switching to the result list.
	 */
	public void searchDrugStore(String keyWord) {
		if (!TextUtils.isEmpty(keyWord)) {
			resultListView.setVisibility(View.VISIBLE);
			recentSearchLayout.setVisibility(View.GONE);
		}
		SearchDrugStoreRequest searchDrugStoreRequest = new SearchDrugStoreRequest(
				keyWord);
		getData(searchDrugStoreRequest, SearchDrugStoreResponse.class);
	}

	class DrugStoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return drugStores.size();
		}

		@Override
		public Object getItem(int position) {
			return drugStores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses each row view and its ViewHolder through the view tag, highlights the typed text
		 * in the store name, and paints the row according to its isSelected flag.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_search_drugstore, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.item_drugstore_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String drugstoreName = drugStores.get(position).drugstoreName;
			// Only the first occurrence of the trimmed input is coloured. For the name "ABC
			// Pharmacy" and the input "Pharm", start is 4 and end is 9. When the input is not in
			// the name, start is -1 and plain text is shown; an empty input gives start 0 and end
			// 0, a zero-length span.
			int start = drugstoreName.indexOf(drugNameInput.getText()
					.toString().trim());
			int end = start
					+ drugNameInput.getText().toString().trim().length();
			if (start >= 0) {
				SpannableStringBuilder style = new SpannableStringBuilder(
						drugstoreName);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.color_dc1212)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setText(style);
			} else {
				holder.textView.setText(drugstoreName);
			}
			// A row the server flags as selected ends the screen as soon as it is drawn. The
			// store's id and name go to NApplication through setUserName and setRoleName,
			// MainActivity is started only for a launch from the adapter with tab 1, and the
			// screen then finishes with RESULT_OK.
			if (1 == drugStores.get(position).isSelected) {
				selectedIndex = position;
				convertView.setBackgroundColor(getResources().getColor(
						R.color.color_f8f8f8));
				NApplication.getInstance().setUserName(
						drugStores.get(selectedIndex).drugstoreId);
				NApplication.getInstance().setRoleName(
						drugStores.get(selectedIndex).drugstoreName);
				if (fromAdapter && currentTab == 1) {
					Intent intent = new Intent(SearchDrugStoreActivity.this,
							MainActivity.class);
					intent.putExtra("currentTab", currentTab);
					setResult(RESULT_OK, intent);
					startActivity(intent);
				}
				setResult(RESULT_OK);
				finish();
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			return convertView;
		}

		class ViewHolder {
			public TextView textView;
			public ImageView imageView;
		}

		/**
		 * A single holder field shared by all rows; each getView call reassigns it before using
		 * it.
		 */
		public ViewHolder holder;

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_drugstore:
			String drugNameString = drugNameInput.getText().toString().trim();
			// An empty or whitespace-only keyword is rejected with a toast, and no request is
			// sent.
			if (TextUtils.isEmpty(drugNameString)) {
				Toast.makeText(SearchDrugStoreActivity.this,
						"请输入药店关键字", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				searchDrugStore(drugNameString);
			}
			break;
		case R.id.retry:
			// Retry repeats the search with an empty keyword.
			searchDrugStore("");
			break;
		case R.id.clear_all:
			SearchHistoryHelper.clearSearchHistory();
			// After stored history is cleared, message 1 is posted again, as after creation and on
			// page load.
			handler.sendEmptyMessage(1);
			
			drugStoreAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(BaseResponse baseResponse) {
		super.onGetData(baseResponse);
		if (baseResponse instanceof SearchDrugStoreResponse) {
			isNetShowDialog = true;
			SearchDrugStoreResponse response = (SearchDrugStoreResponse) baseResponse;
			if (response.code == baseResponse.SUCCESS_CODE_ONE) {
				// A success reply replaces the whole list, and when it has no stores the empty
				// view with a picture is set on the list. A failed reply keeps the old rows and
				// only toasts a non-empty msg.
				drugStores.clear();
				if (response.data != null && response.data.drugstore != null
						&& response.data.drugstore.size() > 0) {
					drugStores.addAll(response.data.drugstore);
				} else {
					CommonUtils.setEmptyViewWithPic(this, resultListView,
							R.drawable.search_drugstore_empty, "未找到搜索的药店信息！");
				}
				drugStoreAdapter.notifyDataSetChanged();
			} else {
				if (!TextUtils.isEmpty(response.msg)) {
					ToastUtil.show(SearchDrugStoreActivity.this, response.msg);
				}
			}
		}
	}

	/**
	 * Joins the strings the way ArrayList.toString does, then drops the outer brackets: [a, b]
	 * becomes "a, b", and an empty list gives nothing.
	 */
	public String joinHistory(ArrayList<String> list) {

		return list.toString().substring(1, list.toString().length() - 1);
	}

	public ArrayList<String> historyList;
	Handler handler = new SearchDrugStoreHandler(this);

	@Override
	public void setNoNet() {
		super.setNoNet();
		ArrayList<String> list = SearchHistoryHelper.getSearchHistory();
		// The no-network layout appears only when there is no stored history; when history exists
		// it stays hidden.
		if (list.size() == 0 || list == null) {
			noNetLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setNet() {
		super.setNet();
		if (noNetLayout.getVisibility() != View.GONE) {
			noNetLayout.setVisibility(View.GONE);
		}
	}
}
