/*
 * A message center with two message types chosen by a radio group, loaded a page at a time through
 * loadMessages and loaded again on each resume. onGetData tells replies apart by type: a page of
 * messages, a clean-one reply that opens an order, a single delete, a batch delete, or a batch
 * read. Each reply updates the shared messages list and redraws the adapter. Edit mode is simply
 * whether buttonLayout is visible. The title's right button toggles it, and the text "编辑" or "取消"
 * is kept in step with it. orderId and removePosition are package-visible fields that are read
 * when the matching reply arrives.
 */
package com.braterex.service.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braterex.service.R;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.CleanOnePushRequest;
import com.braterex.service.request.DeleteMsgRequest;
import com.braterex.service.request.SmsPushRequest;
import com.braterex.service.response.BatchDeleteMsgResponse;
import com.braterex.service.response.BatchReadMsgResponse;
import com.braterex.service.response.CleanOnePushResponse;
import com.braterex.service.response.CommonResponse;
import com.braterex.service.response.SmsPushResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * 我的消息
 */
public class SmsPushActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener {

    private PullToRefreshListView pullListView;
    private ListView listView;
    private SmsPushRequest smsPushRequest;
    private MessageAdapter adapter;
    private RadioGroup typeRadioGroup;
    private RelativeLayout buttonLayout;
    CleanOnePushRequest cleanOnePushRequest;
    /**
     * When true, the next page reply replaces the list instead of adding to it; a tab change sets
     * it back to true.
     */
    boolean clearOnLoad = true;
    /**
     * pageIndex starts at 1. messageType is 2 for the first radio child and 1 for the second.
     */
    int pageIndex, messageType, redirectType, removePosition;
    String orderId;
    ArrayList<SmsPushResponse.SmsPush.Message> messages;
    DeleteMsgRequest deleteMsgRequest;

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_sms_push, null);
    }

    @Override
    public void handleCreate() {
        setTitleContent("消息中心");
        messages = new ArrayList<SmsPushResponse.SmsPush.Message>();
        cleanOnePushRequest = new CleanOnePushRequest();
        // Matches the first radio child, so the first load shows that tab's messages.
        messageType = 2;
        pullListView = (PullToRefreshListView) findViewById(R.id.sms_push_list);
        typeRadioGroup = (RadioGroup) findViewById(R.id.sms_center_rg);
        typeRadioGroup.setOnCheckedChangeListener(this);
        listView = pullListView.getRefreshableView();
        listView.setOnItemLongClickListener(this);
        buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
        findViewById(R.id.delete_all).setOnClickListener(this);
        findViewById(R.id.read_all).setOnClickListener(this);
        pageIndex = 1;
        adapter = new MessageAdapter();
        // Both pull directions are allowed at first; the mode is narrowed to pull-down once the
        // last page has loaded.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new SmsPushRefreshListener(this));
        listView.setAdapter(adapter);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setOnItemClickListener(new SmsPushItemClickListener(this));
    }


    /**
     * Reuses one request object and sends whatever messageType and pageIndex hold at call time.
     */
    public void loadMessages() {
        if (null == smsPushRequest) {
            smsPushRequest = new SmsPushRequest();
        }
        smsPushRequest.type = messageType;
        smsPushRequest.pageIndex = pageIndex;
        getData(smsPushRequest, SmsPushResponse.class);
    }

    @Override
    public void onGetData(BaseResponse baseResponse) {
        super.onGetData(baseResponse);

        pullListView.onRefreshComplete();
        if (baseResponse instanceof SmsPushResponse) { // 刷新数据
            // The clear comes before the success check, so a failed load with clearOnLoad set
            // still empties the list.
            if (clearOnLoad) {
                messages.clear();
            }
            SmsPushResponse smsPushResponse = (SmsPushResponse) baseResponse;
            if (smsPushResponse.code == BaseResponse.SUCCESS_CODE) {
                if (null != smsPushResponse.data.messageList
                        && smsPushResponse.data.messageList.size() > 0) {
                    // For example pageIndex 2 with totalPage 3 keeps pull-up paging; pageIndex 3
                    // allows only pull-down refresh.
                    if (pageIndex < smsPushResponse.data.totalPage) { // 未到最后一页
                        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else if (pageIndex >= smsPushResponse.data.totalPage) { // 当前页已最后一页
                        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    messages.addAll(smsPushResponse.data.messageList);
                    if (null == adapter) {
                        adapter = new MessageAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // After new data the right title button reappears, with text that matches the
                    // current edit state.
                    if (buttonLayout.getVisibility() == View.VISIBLE) {
                        setRightContent("取消");
                    } else {
                        setRightContent("编辑");
                    }
                } else { // 未返回推送消息
                    // Edit controls are hidden only when nothing at all is shown; earlier pages
                    // kept with clearOnLoad false keep them.
                    if (messages != null && messages.size() <= 0) {
                        setRightGone();
                        if (buttonLayout.getVisibility() == View.VISIBLE) {
                            buttonLayout.setVisibility(View.GONE);
                        }
                    }
                    // The empty-list tip is set even when earlier pages are still on screen.
                    CommonUtils.setEmptyTips(this, listView, "暂无数据，请下拉加载");
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (!TextUtils.isEmpty(smsPushResponse.msg)) {
                    Toast.makeText(this, smsPushResponse.msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (baseResponse instanceof CleanOnePushResponse) {
            CleanOnePushResponse responseData = (CleanOnePushResponse) baseResponse;
            if (responseData.code == BaseResponse.SUCCESS_CODE) {
                // The order detail opens only after the clean-one request succeeds, using the
                // orderId field.
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(responseData.msg)) {
                    Toast.makeText(this, responseData.msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (baseResponse instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) baseResponse;
            if (commonResponse.code == BaseResponse.SUCCESS_CODE) {
                // Removes by index, so removePosition must still point at the same row as when the
                // delete was confirmed.
                messages.remove(removePosition);
                adapter.notifyDataSetChanged();
            }
        } else if (baseResponse instanceof BatchDeleteMsgResponse) {
            BatchDeleteMsgResponse batchDeleteMsgResponse = (BatchDeleteMsgResponse) baseResponse;
            if (batchDeleteMsgResponse.code == BaseResponse.SUCCESS_CODE) {
                // Clears only the local list and leaves edit mode; no new page is requested.
                messages.clear();
                adapter.notifyDataSetChanged();
                if (buttonLayout.getVisibility() == View.VISIBLE) {
                    setRightGone();
                    buttonLayout.setVisibility(View.GONE);
                }
            }
        } else if (baseResponse instanceof BatchReadMsgResponse) {
            BatchReadMsgResponse batchReadMsgResponse = (BatchReadMsgResponse) baseResponse;
            if (batchReadMsgResponse.code == BaseResponse.SUCCESS_CODE) {
                // Marks every loaded message read locally, so all rows redraw with the dimmed
                // colors.
                for (SmsPushResponse.SmsPush.Message message : messages) {
                    message.isRead = 1;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching tabs always starts again at page 1 with a fresh list.
        clearOnLoad = true;
        pageIndex = 1;
        // Maps the checked child's index to a type: index 0 gives 2, index 1 gives 1, and any
        // other index leaves messageType as it was.
        for (int i = 0; i < typeRadioGroup.getChildCount(); i++) {
            if (typeRadioGroup.getChildAt(i).getId() == checkedId) {
                if (i == 0) {
                    messageType = 2;
                } else if (i == 1) {
                    messageType = 1;
                }
            }
        }
        loadMessages();
    }

    @Override
    public void onClickTitleRight() {
        super.onClickTitleRight();
        // Toggles edit mode and sets the title text to the action that undoes it.
        if (buttonLayout.getVisibility() == View.VISIBLE) {
            setRightContent("编辑");
            buttonLayout.setVisibility(View.GONE);
        } else {
            setRightContent("取消");
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with the current type and page; pageIndex is not reset here.
        loadMessages(); // 获取推送消息
    }

    public class MessageAdapter extends BaseAdapter {

        /**
         * One holder field is shared by all rows and reassigned in each getView call.
         */
        public ViewHolder holder;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when there is no view to recycle; recycled rows get their
            // holder back from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_sms_push, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_push_title);
                holder.messageView = (TextView) convertView.findViewById(R.id.tv_push_message);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_push_time);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(messages.get(position).title);
            holder.messageView.setText(messages.get(position).message);
            holder.timeView.setText(messages.get(position).sendDate);
            // An isRead of 1 dims all three texts; any other value uses the normal darker colors.
            if (1 == messages.get(position).isRead) {
                holder.titleView.setTextColor(getResources().getColor(R.color.color_dddddd));
                holder.messageView.setTextColor(getResources().getColor(R.color.color_dddddd));
                holder.timeView.setTextColor(getResources().getColor(R.color.color_dddddd));
            } else {
                holder.titleView.setTextColor(getResources().getColor(R.color.color_333333));
                holder.messageView.setTextColor(getResources().getColor(R.color.color_666666));
                holder.timeView.setTextColor(getResources().getColor(R.color.color_888888));
            }
            // For types other than 1 or 2 the arrow keeps whatever visibility the recycled row
            // had.
            if (1 == messageType) { // 类型1不显示小箭头
                holder.iconView.setVisibility(View.GONE);
            } else if (2 == messageType) {
                holder.iconView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position goes to the confirm listener, and the list only changes when the
        // delete reply succeeds.
        new AlertDialogBuilder(
                this).setMessage("确定删除？").setTitle("提示").setPositiveButton(R.string.ok, new SmsPushDeleteConfirmListener(this, position))
                .setNegativeButton(R.string.cancel, null).show();
        // Returning true consumes the long press, so the item click listener does not also fire.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two batch buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.delete_all:  // 全部删除
                new AlertDialogBuilder(this)
                        .setMessage("确认全部删除，删除以后不可恢复？")
                        .setTitle("提示")
                        .setPositiveButton(R.string.ok, new SmsPushBatchDeleteListener(this))
                        .setNegativeButton(R.string.cancel,
                                null).show();
                break;
            case R.id.read_all:  // 全部已读
                new AlertDialogBuilder(this)
                        .setMessage("确认全部标记为已读？")
                        .setTitle("提示")
                        .setPositiveButton(R.string.ok,
                                new SmsPushBatchReadListener(this))
                        .setNegativeButton(R.string.cancel, null).show();
                break;
        }

    }

    class ViewHolder {
        public TextView titleView, messageView, timeView;
        public ImageView iconView;
    }

    @Override
    public void reload() {
        super.reload();
        // A reload fetches the current type and page again without changing clearOnLoad.
        loadMessages();
    }
}
