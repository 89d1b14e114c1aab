/*
 * Shows the user's lottery records in a pull-to-refresh list, loading them a page at a time.
 * handleCreate sets up an empty records list, attaches RecordAdapter, enables pulling from both
 * ends and asks for page 1 through loadRecords. loadRecords reuses one LotteryRecordRequest
 * carrying the current pageIndex. onGetData turns each reply into list changes: it may first clear
 * the list, then sets whether more pages can be pulled. It appends the records or shows an empty
 * view and notifies the adapter, which reads the same records list.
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
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.LotteryRecordRequest;
import com.braterex.service.response.LotteryRecordResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

/**
 * 抽奖历史记录
 */
public class LotteryRecordActivity extends BaseActivity {
  private PullToRefreshListView refreshList;
  private ListView listView;
  private ArrayList<LotteryRecordResponse.Record> records;
  private RecordAdapter adapter;
  private LotteryRecordRequest request;
  /**
   * While true, each reply clears the list before adding its records, so the reply replaces what
   * was shown instead of extending it.
   */
  boolean refreshing = true;
  int pageIndex;

  @Override
  public View initContentView() {
    // Reuses the order statistics layout, whose list id is order_statistics_list.
    return getLayoutInflater().inflate(R.layout.activity_order_statistics, null);
  }

  @Override
  public void handleCreate() {
    setTitleContent("抽奖记录");
    refreshList = (PullToRefreshListView) findViewById(R.id.order_statistics_list);
    listView = refreshList.getRefreshableView();
    records = new ArrayList<>();
    pageIndex = 1;
    adapter = new RecordAdapter();
    listView.setAdapter(adapter);
    // Both directions stay allowed until the first reply tells whether more pages exist.
    refreshList.setMode(PullToRefreshBase.Mode.BOTH);
    refreshList.setOnRefreshListener(new LotteryRecordRefreshListener(this));

    loadRecords();
  }

  public void loadRecords() {
    if (request == null) {
      request = new LotteryRecordRequest();
    }
    // Only pageIndex changes between calls; the request object is created once.
    request.pageIndex = pageIndex;
    getData(request, LotteryRecordResponse.class);
  }

  @Override
  public void onGetData(BaseResponse baseResult) {
    super.onGetData(baseResult);
    // Called before the type check, so the refresh indicator stops for any reply.
    refreshList.onRefreshComplete();
    if (baseResult instanceof LotteryRecordResponse) {
      if (refreshing) {
        records.clear();
        // Notifying right after clearing keeps the adapter count matched to the list, even when
        // the reply is an error and nothing is added.
        adapter.notifyDataSetChanged();
      }
      LotteryRecordResponse response = (LotteryRecordResponse) baseResult;
      if (response.code == BaseResponse.SUCCESS_CODE) {
        // With totalPage 2, page 1 keeps pull-up enabled for the next page, while page 2 leaves
        // only pull-down.
        if (pageIndex < response.data.totalPage) {
          refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        } else if (pageIndex >= response.data.totalPage) {
          refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if (response.data.recordList != null && response.data.recordList.size() > 0) {
          records.addAll(response.data.recordList);
          adapter.notifyDataSetChanged();
        } else {
          // Shown whenever a successful reply carries no records.
          CommonUtils.showEmptyView(this, listView, R.drawable.empty_lottery, "暂时没有抽奖记录");
        }
      } else {
        if (!TextUtils.isEmpty(response.msg)) {
          Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  public class RecordAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call; it only holds the views of the row being bound.
     */
    public RecordViewHolder holder;

    @Override public int getCount() {
      return records.size();
    }

    @Override public Object getItem(int position) {
      return records.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      // Rows are inflated only when there is no recycled view; recycled rows take their holder
      // back from the tag.
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.item_lottery_record, null);
        holder = new RecordViewHolder();
        holder.activityNameView = (TextView) convertView.findViewById(R.id.lottery_name);
        holder.prizeNameView = (TextView) convertView.findViewById(R.id.lottery_case);
        holder.createdAtView = (TextView) convertView.findViewById(R.id.lottery_time);
        convertView.setTag(holder);
      } else {
        holder = (RecordViewHolder) convertView.getTag();
      }

      holder.activityNameView.setText(records.get(position).activityName);
      holder.prizeNameView.setText(records.get(position).prizeName);
      holder.createdAtView.setText(records.get(position).createdAtView);

      return convertView;
    }
  }

  class RecordViewHolder {
    public TextView activityNameView;
    public TextView prizeNameView;
    public TextView createdAtView;
  }
}
