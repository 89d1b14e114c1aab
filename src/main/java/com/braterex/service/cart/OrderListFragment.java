/*
 * Shows the user's orders in two tabs, a pend tab with review actions and a mine tab with
 * cancelling, each with its own order list, page index, reset flag and status filter.
 * requestOrders fills one shared OrderListRequest from the current tab's state and sends it.
 * onGetData files each list response under whichever tab is current, sets the pull mode and the
 * management bar, and posts a message to handler. bindViews may hide one tab depending on the user
 * type, and it issues the first request. Checked orders are read back from each adapter's checked
 * map to build cancel and review actions, and static fields carry the tab index and a pending
 * status name across instances.
 */
package com.braterex.service.cart;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braterex.service.NApplication;
import com.braterex.service.R;
import com.braterex.service.adapter.OrderListAdapter;
import com.braterex.service.adapter.OrderStatusAdapter;
import com.braterex.service.adapter.OrderUnConfirmListAdapter;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.util.DeviceInfo;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.BaseFragment;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.request.CancelOrderRequest;
import com.braterex.service.request.OrderListRequest;
import com.braterex.service.response.CancelOrderResponse;
import com.braterex.service.response.MainResponse;
import com.braterex.service.response.OrderListResponse;
import com.braterex.service.response.OrderListResponse.OrderBean;
import com.braterex.service.response.RefuseResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, tab-change and list-checkbox listener, so one instance links the views,
 * the adapters and the requests.
 */
public class OrderListFragment extends BaseFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, OrderListAdapter.OrderListCallback,
        OrderUnConfirmListAdapter.UnConfirmCallback {

    /**
     * TAB_PEND and TAB_MINE are child indexes of statusTabGroup, used through selectedTab in
     * onResume, so they must follow the order of the radio buttons in the layout.
     */
    public static final int TAB_PEND = 0;
    public static final int TAB_MINE = 1;
    /**
     * TAB_MINE_ID and TAB_PEND_ID are the tabType values that requestOrders sends as orderBelong;
     * they are not the same numbers as the child indexes, since TAB_PEND is 0 while TAB_PEND_ID is
     * 2.
     */
    public static final int TAB_MINE_ID = 1;
    public static final int TAB_PEND_ID = 2;
    /**
     * These are static, so they outlive a fragment instance. onResume() consumes reloadOnResume and then
     * clears it. selectedTab is used as a child index of statusTabGroup, and onDestroy() resets both.
     */
    public static boolean reloadOnResume = false;
    public static int selectedTab = TAB_PEND;
    /**
     * Status name to select on the next refreshStatusFilter; it is cleared only when a status with
     * exactly this name is found, so a name that matches nothing stays set.
     */
    public static String pendingStatusName = "";

    private View rootView;
    private RadioGroup statusTabGroup;
    private RadioButton pendRadio, mineRadio;
    private ListView pendListView, mineListView;

    private EditText searchEdit;
    private ImageView searchImage;
    private Button pendButton, pendNoButton, pendYesButton;

    private View pendManagerLayout,pendLayout, orderManagerLayout;
    private TextView pendingCountText;

    /**
     * Both are replaced with new objects each time showStatusPopup runs.
     */
    OrderStatusAdapter statusPopupAdapter;
    PopupWindow statusPopup;
    private CheckBox selectAllBox;
    private LinearLayout selectAllLayout;
    private OrderListRequest orderListRequest;
    private CancelOrderRequest cancelOrderRequest;
    private PullToRefreshListView pendRefreshList, mineRefreshList;
    private HashMap<String, Boolean> checkedMap;

    private OrderListAdapter pendAdapter, mineAdapter;
    private View noNetLayout;
    private GridView chooseStatusGrid;
    private NApplication appInstance;

    int tabType = TAB_PEND_ID;  // Currently selected tab
    int mineStatusId = -1;      // Default selected status for my order list tab
    int pendStatusId = -1;      // Default selected status for pend order list tab
    TextView statusFilterText; // Title of current selected status
    private ArrayList<OrderListResponse.OrderBean> pendOrders = new ArrayList<>();
    private ArrayList<OrderListResponse.OrderBean> mineOrders = new ArrayList<>();
    /**
     * pendPageIndex is the last page loaded into pendOrders. While pendReset is true,
     * requestOrders sends page 1 and onGetData clears pendOrders before adding the result; the
     * mine fields below work the same way.
     */
    int pendPageIndex = 1;
    boolean pendReset = true;
    int minePageIndex = 1;
    boolean mineReset = true;
    // Order status list
    ArrayList<MainResponse.OrderStatus> orderStatuses = new ArrayList<>();
    /**
     * These stay -1 when no status has the matching name; with an empty status list mineStatusId
     * also stays -1, so the rejected-status check in onGetData then matches.
     */
    public int rejectedStatusId = -1;
    public int reviewStatusId = -1;   // 待审核
    /**
     * One watcher instance is added to every reject-remark field created in onClick.
     */
    TextWatcher remarkWatcher = new MaxLengthTextWatcher(this);
    private int userType;

    private static final long TIMEOUT_SECONDS = 30;

    /**
     * Indexes into orderStatuses that match the defaults bindViews applies with get(7) and get(1);
     * showStatusPopup marks them as selected.
     */
    int mineStatusIndex = 7;    // Selected status for mine order list tab init status
    int pendStatusIndex = 1;

    /**
     * Reassigned to the field of each reject dialog built in onClick, so it refers to the newest
     * one.
     */
    EditText refuseContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.order_list_fragment, container, false);
        appInstance = NApplication.getInstance();
        // Scans the names for the rejected and awaiting-review statuses; a later status with the
        // same name overwrites an earlier match.
        orderStatuses = SessionManager.getOrderStatusList();
        if (orderStatuses != null && orderStatuses.size() > 0) {
            for (MainResponse.OrderStatus orderStatus : orderStatuses) {
                if (orderStatus.status.equals("未通过")) {
                    rejectedStatusId = orderStatus.statusId;
                }
                if (orderStatus.status.equals("待审核")) {
                    reviewStatusId = orderStatus.statusId;
                }
            }
        }
        bindViews(rootView);
        return rootView;
    }

    /**
     * 初始化布局控件
     */
    private void bindViews(View view) {
        // The user type is read first because it decides below which tab stays visible, and so the
        // value of tabType.
        userType = SessionManager.getUserType();
        statusFilterText = (TextView) view.findViewById(R.id.popwindow_all);
        statusFilterText.setOnClickListener(this);

        searchEdit = (EditText) view.findViewById(R.id.keyword);
        searchImage = (ImageView) view.findViewById(R.id.search);
        searchImage.setOnClickListener(this);

        statusTabGroup = (RadioGroup) view.findViewById(R.id.order_status_tab);
        statusTabGroup.setOnCheckedChangeListener(this);

        pendRadio = (RadioButton) view.findViewById(R.id.order_pend);
        mineRadio = (RadioButton) view.findViewById(R.id.order_mine);

        cancelOrderRequest = new CancelOrderRequest();
        orderListRequest = new OrderListRequest();

        pendRadio.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        mineRadio.setOnTouchListener(new HideKeyboardOnTouchListener(this));

        pendRefreshList = (PullToRefreshListView) view.findViewById(R.id.pend_order_list);
        pendListView = pendRefreshList.getRefreshableView();
        mineRefreshList = (PullToRefreshListView) view.findViewById(R.id.mine_order_list);
        mineListView = mineRefreshList.getRefreshableView();

        pendNoButton = (Button) view.findViewById(R.id.pend_no);
        pendYesButton = (Button) view.findViewById(R.id.pend_yes);
        pendButton = (Button) view.findViewById(R.id.cancel_order);
        noNetLayout = view.findViewById(R.id.nonet_lay);
        noNetLayout.findViewById(R.id.retry).setOnClickListener(this);
        pendButton.setOnClickListener(this);

        pendingCountText = (TextView) view.findViewById(R.id.pending_count);
        pendManagerLayout = view.findViewById(R.id.pend_manager_layout);
        orderManagerLayout = view.findViewById(R.id.order_manager_layout);
        pendLayout = view.findViewById(R.id.pend_layout);
        pendNoButton.setOnClickListener(this);
        pendYesButton.setOnClickListener(this);

        selectAllBox = (CheckBox) view.findViewById(R.id.select_all);
        selectAllLayout = (LinearLayout) view.findViewById(R.id.select_all_layout);
        selectAllBox.setOnClickListener(this);

        // 只显示一个tab，显示字样改为“订单查询”
        if (userType == AppConstants.USER_TYPE_ORDERER) {
            // Orderers keep only the mine tab, restyled as a single heading, and search by order
            // number.
            tabType = TAB_MINE_ID;

            pendRadio.setVisibility(View.GONE);
            pendRefreshList.setVisibility(View.GONE);
            mineRadio.setChecked(true);
            mineRadio.setText("订单查询");
            statusTabGroup.setBackgroundResource(R.color.transparent);
            mineRadio.setBackgroundResource(R.color.transparent);
            mineRadio.setTextColor(getResources().getColor(R.color.white));
            mineRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.text_size_48));

            searchEdit.setHint("订单编号");
        }
        if (userType == AppConstants.USER_TYPE_REVIEWER) {
            // Reviewers keep only the pend tab; any other user type keeps both tabs and the
            // default tabType of TAB_PEND_ID.
            tabType = TAB_PEND_ID;

            mineRadio.setVisibility(View.GONE);
            mineRefreshList.setVisibility(View.GONE);
            pendRadio.setChecked(true);
            pendRadio.setText("订单查询");
            statusTabGroup.setBackgroundResource(R.color.transparent);
            pendRadio.setBackgroundResource(R.color.transparent);
            pendRadio.setTextColor(getResources().getColor(R.color.white));
            pendRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.text_size_48));
        }

        // Picks the default filter: position 7 for mine and position 1 for pend, whose name 待审核 is
        // shown as 需审核. With an empty status list the filter id stays -1 and the label is left
        // unchanged.
        if (tabType == TAB_MINE_ID) {
            if (orderStatuses.size() != 0) {
                mineStatusId = orderStatuses.get(7).statusId;
                statusFilterText.setText(orderStatuses.get(7).status);
            }
        } else {
            if (orderStatuses.size() != 0) {
                pendStatusId = orderStatuses.get(1).statusId;
                statusFilterText.setText(orderStatuses.get(1).status.equalsIgnoreCase("待审核") ? "需审核" : orderStatuses.get(1).status);
            }
        }

        // The pull listeners are set before the first request, whose response then sets each
        // list's pull mode.
        pendRefreshList.setOnRefreshListener(new PendRefreshListener(this));
        mineRefreshList.setOnRefreshListener(new MineRefreshListener(this));

        // First load, for whichever tab tabType now names.
        requestOrders();
    }

    /**
     * 获取订单数据
     */
    final void requestOrders() {
        if (orderListRequest == null) {
            orderListRequest = new OrderListRequest();
        }
        // requestOrders never clears the reset flags, so each flag keeps sending page 1 until
        // other code sets it false.
        if (pendReset) {
            pendPageIndex = 1;
        }
        if (mineReset) {
            minePageIndex = 1;
        }

        if (tabType == TAB_PEND_ID) {
            orderListRequest.orderStatusId = pendStatusId;
            orderListRequest.pageIndex = pendPageIndex;
        } else if (tabType == TAB_MINE_ID) {
            orderListRequest.orderStatusId = mineStatusId;
            orderListRequest.pageIndex = minePageIndex;
        }
        orderListRequest.key = searchEdit.getText().toString().trim();
        orderListRequest.orderBelong = tabType;
        sendRequest(orderListRequest, OrderListResponse.class);
    }

    /**
     * Change status for search
     */
    private void refreshStatusFilter() {
        if (tabType == TAB_MINE_ID) {  // mine tab
            if (!pendingStatusName.isEmpty()) {  // Status filter has been set
                for (int index = 0; index < orderStatuses.size(); index++) {
                    MainResponse.OrderStatus status = orderStatuses.get(index);
                    if (status.status.equals(pendingStatusName)) {
                        mineStatusIndex = index;
                        mineStatusId = status.statusId;
                        pendingStatusName = "";
                        break;
                    }
                }
            } else { // Status filter has not be set
                // Change status for search
                mineStatusId = orderStatuses.get(mineStatusIndex).statusId;
            }
            statusFilterText.setText(orderStatuses.get(mineStatusIndex).status);
        } else if (tabType == TAB_PEND_ID) {
            if (!pendingStatusName.isEmpty()) {
                for (int index = 0; index < orderStatuses.size(); index++) {
                    MainResponse.OrderStatus status = orderStatuses.get(index);
                    if (status.status.equals(pendingStatusName)) {
                        pendStatusIndex = index;
                        pendStatusId = status.statusId;
                        pendingStatusName = "";
                        break;
                    }
                }
            } else {
                pendStatusId = orderStatuses.get(pendStatusIndex).statusId;
            }
            // The pend tab labels the 待审核 status as 需审核, as bindViews and onCheckedChanged do.
            statusFilterText.setText(orderStatuses.get(pendStatusIndex).status.equalsIgnoreCase("待审核") ? "需审核" : orderStatuses.get(pendStatusIndex).status);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onGetData(BaseResponse data) {
        super.onGetData(data);
        pendRefreshList.onRefreshComplete();
        mineRefreshList.onRefreshComplete();
        Message msg = new Message();
        msg.what = 32005;
        if (data instanceof OrderListResponse) { // Request all orders
            // Any list response puts the page size back to 10, undoing the enlarged size set on a
            // tab switch. That reload brought pageSize / 10 pages of 10 at once, so once the paging
            // mode is set the tab's page index moves on to the last of them.
            int loadedPages = orderListRequest.pageSize / 10;
            orderListRequest.pageSize = 10;
            OrderListResponse orderListResponse = (OrderListResponse) data;
            if (orderListResponse.code == BaseResponse.SUCCESS_CODE) {
                // A successful list response with no data returns here, so no message is posted.
                if(orderListResponse.data == null) return;
                // The branch follows the tab that is current when the response arrives, not the
                // tab that sent the request.
                if (tabType == TAB_MINE_ID) {
                    if (mineReset) {
                        mineOrders.clear();
                    }
                    OrderListResponse.Data mData = (orderListResponse.data);
                    if (mData != null && mData.orderList != null) {
                        for (OrderBean bean : mData.orderList) {
                            mineOrders.add(bean);
                        }
                    }
                    // The adapter is built and attached on this tab's first response; later
                    // responses change mineOrders and then only call notifyDataSetChanged.
                    if (mineAdapter == null) {
                        mineAdapter = new OrderListAdapter(this,
                                appInstance, mineOrders);
                        mineRefreshList.setAdapter(mineAdapter);
                    } else {
                        mineAdapter.notifyDataSetChanged();
                    }

                    // Both branches leave pendManagerLayout hidden and the mine list not
                    // checkable; the rejected-status branch with orders also hides
                    // orderManagerLayout and pendLayout.
                    if (mineStatusId == rejectedStatusId && !mineOrders.isEmpty()) {
                        pendManagerLayout.setVisibility(View.VISIBLE);
                        orderManagerLayout.setVisibility(View.GONE);
                        pendLayout.setVisibility(View.GONE);
                        mineAdapter.setCheckable(false);
                        pendManagerLayout.setVisibility(View.GONE);
                    } else {
                        pendManagerLayout.setVisibility(View.GONE);
                        mineAdapter.setCheckable(false);
                    }
                    // Mode.BOTH allows pulling up for the next page while the index is below
                    // totalPage; otherwise only pulling down to refresh is left.
                    if (minePageIndex < mData.totalPage) {
                        mineRefreshList.setMode(Mode.BOTH);
                    } else {
                        mineRefreshList.setMode(Mode.PULL_FROM_START);
                    }
                    // An ordinary page request has pageSize 10, so loadedPages is 1 and the index
                    // stays the same; the mode check above uses the index before this step.
                    minePageIndex *= loadedPages;

                    // An empty list gets the order-empty picture and tips as its empty view.
                    if (mineOrders.isEmpty())
                        CommonUtils.setEmptyViewWithPic(activity, mineListView,
                                R.drawable.order_empty, getString(R.string.order_list_empty_tips));
                } else if (tabType == TAB_PEND_ID) {
                    if(pendReset) {
                        pendOrders.clear(); // 重置或者第一次进入刷新
                    }
                    OrderListResponse.Data mData = orderListResponse.data;
                    if (mData != null && mData.orderList != null) {
                        for (OrderBean bean : mData.orderList) {
                            pendOrders.add(bean);
                        }
                    }
                    if (pendAdapter == null) {
                        pendAdapter = new OrderListAdapter(this, appInstance,
                                pendOrders);
                        pendRefreshList.setAdapter(pendAdapter);
                    } else {
                        pendAdapter.notifyDataSetChanged();
                    }
                    if (pendPageIndex < mData.totalPage) {
                        pendRefreshList.setMode(Mode.BOTH);
                    } else {
                        pendRefreshList.setMode(Mode.PULL_FROM_START);
                    }
                    pendPageIndex *= loadedPages;

                    // An awaiting-review filter with orders shows pendManagerLayout and pendLayout
                    // and makes the pend list checkable; any other filter, or an empty list, hides
                    // the bar.
                    if (pendStatusId == reviewStatusId && !pendOrders.isEmpty()) {  // 显示管理栏
                        pendManagerLayout.setVisibility(View.VISIBLE);
                        pendLayout.setVisibility(View.VISIBLE);
                        orderManagerLayout.setVisibility(View.GONE);
                        pendAdapter.setCheckable(true);
                    } else {
                        pendManagerLayout.setVisibility(View.GONE);
                        pendAdapter.setCheckable(false);
                    }
                    // Uses the server's totalCount for whatever filter was requested.
                    pendingCountText.setText("待审核 " + mData.totalCount + " 笔");

                    if (pendOrders.isEmpty())
                        CommonUtils.setEmptyViewWithPic(activity, pendListView, R.drawable.order_empty,
                                getString(R.string.order_list_empty_tips));
                }
            } else {  // update error message
                // A failed list response leaves both lists as they are and passes the server
                // message on.
                msg.obj = orderListResponse.msg;
            }
        } else if (data instanceof CancelOrderResponse) {
            CancelOrderResponse response = (CancelOrderResponse) data;
            if (response.code == BaseResponse.SUCCESS_CODE) {
                // The checked orders are read before the checked map is cleared; in the other
                // order removeAll would find nothing to remove.
                mineOrders.removeAll(getCheckedMineOrders());
                msg.obj = response.msg;
                mineAdapter.notifyDataSetChanged();
                mineAdapter.getCheckedMap().clear();
                if (mineOrders.isEmpty()) {
                    pendManagerLayout.setVisibility(View.GONE);
                }
            } else {  // 其余状态码均未处理
                msg.obj = response.msg;
            }
        } else if (data instanceof RefuseResponse) {
            RefuseResponse refuseResponse = (RefuseResponse) data;
            if (refuseResponse.code == BaseResponse.SUCCESS_CODE) {
                // On success the checked pend orders leave the list; the server message is posted
                // whether or not the refuse succeeded.
                pendOrders.removeAll(getCheckedPendOrders());
                pendAdapter.notifyDataSetChanged();
                if (pendOrders.isEmpty()) {
                    pendManagerLayout.setVisibility(View.GONE);
                }
            }
            msg.obj = refuseResponse.msg;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int newTabId) {
        pendManagerLayout.setVisibility(View.GONE);  // Initialized to hidden

        switch (newTabId) {
            case R.id.order_pend:  // Pend fragment
                tabType = TAB_PEND_ID;
                selectedTab = TAB_PEND;
                pendReset = true;
                // Computed before requestOrders resets the index to 1, so one request reloads
                // every page shown so far. For example, page 3 gives pageSize 30 from page 1, and
                // onGetData then moves the index back to 3.
                orderListRequest.pageSize = (pendPageIndex * 10);
                mineRefreshList.setVisibility(View.GONE);
                mineListView.setVisibility(View.GONE);

                pendRefreshList.setVisibility(View.VISIBLE);
                pendListView.setVisibility(View.VISIBLE);
                break;
            case R.id.order_mine:  // Mine fragment
                tabType = TAB_MINE_ID;
                selectedTab = TAB_MINE;
                mineReset = true;
                // Same page-count rule as the pend case above.
                orderListRequest.pageSize = (minePageIndex * 10);
                mineRefreshList.setVisibility(View.VISIBLE);
                mineListView.setVisibility(View.VISIBLE);

                pendRefreshList.setVisibility(View.GONE);
                pendListView.setVisibility(View.GONE);
                break;
        }
        if (orderStatuses != null && !orderStatuses.isEmpty()) {  // Change status or search
            if (tabType == TAB_MINE_ID) {  // Mine tab
                refreshStatusFilter();
            } else {  // Pend tab
                // The pend tab reads the statuses from SessionManager again and applies its stored
                // index, ignoring pendingStatusName.
                orderStatuses = SessionManager.getOrderStatusList();
                pendStatusId = orderStatuses.get(pendStatusIndex).statusId;
                statusFilterText.setText(orderStatuses.get(pendStatusIndex).status.equalsIgnoreCase("待审核") ?
                        "需审核" : orderStatuses.get(pendStatusIndex).status);
            }
            requestOrders();
        }
    }

    // 2 is pend;1 is mine
    public int getTabType() {
        return tabType;
    }

    @Override
    public void onClick(View v) {
        int i;
        switch (v.getId()) {
            case R.id.popwindow_all:
                // Show orderStatuses
                toggleStatusPopup();
                break;
            case R.id.search:
                // Search checks the radio state, not tabType, to pick which tab starts again at
                // page 1.
                if (pendRadio.isChecked()) {
                    pendReset = true;
                } else if (mineRadio.isChecked()) {
                    mineReset = true;
                }
                requestOrders();
                break;
            case R.id.retry:
                // Retry resends with the current page, filter and keyword.
                requestOrders();
                break;
            case R.id.select_all:
                // Writes the box's state into the current tab's checked map for every order id in
                // that tab's list, then redraws the list.
                if (tabType == TAB_PEND_ID) {
                    if (selectAllBox.isChecked()) {
                        for (i = 0; i < pendOrders.size(); i++) {
                            pendAdapter.getCheckedMap().put(pendOrders.get(i).orderId, true);
                        }
                    } else {
                        for (i = 0; i < pendOrders.size(); i++) {
                            pendAdapter.getCheckedMap().put(pendOrders.get(i).orderId, false);
                        }
                    }
                    pendAdapter.notifyDataSetChanged();
                } else if (tabType == TAB_MINE_ID) {
                    if (selectAllBox.isChecked()) {
                        for (i = 0; i < mineOrders.size(); i++) {
                            mineAdapter.getCheckedMap().put(mineOrders.get(i).orderId, true);
                        }
                    } else {
                        for (i = 0; i < mineOrders.size(); i++) {
                            mineAdapter.getCheckedMap().put(mineOrders.get(i).orderId, false);
                        }
                    }
                    mineAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.pend_no:
                // Needs at least one checked pend order; otherwise it shows the order_none message
                // and stops.
                if (getCheckedPendOrders().size() == 0) {
                    activity.showDialog(getString(R.string.order_none));
                    return;
                }

                // A new remark layout is inflated on each click, and its field is stored in
                // refuseContent.
                View currentLayout = View.inflate(activity, R.layout.alert_dialog_unpend, null);
                refuseContent = (EditText) currentLayout.findViewById(R.id.refuse_content);
                refuseContent.addTextChangedListener(remarkWatcher);
                // The field is 80% of the screen width, for example 864 px on a 1080-px screen,
                // and 4% of the width, 43 px there, is passed to setView.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DeviceInfo.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                refuseContent.setLayoutParams(layoutParams);
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setView(currentLayout, (int) (DeviceInfo.getScreenWidth() * 0.04), 0, 0, 0)
                        .setTitle("确认审核不通过选中的" + getCheckedPendOrders().size() + "条数据")
                        .setPositiveButton(R.string.ok, new RefuseWithRemarkListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            case R.id.pend_yes:
                if (getCheckedPendOrders().size() == 0) {
                    activity.showDialog(getString(R.string.order_none));
                    return;
                }
                AlertDialogBuilder builder2 = new AlertDialogBuilder(activity);
                // The title counts the checked orders, computed again from the adapter's map.
                builder2.setMessage("确认审核通过选中的" + getCheckedPendOrders().size() + "条数据")
                        .setTitle("提示")
                        .setPositiveButton(R.string.ok, new RefuseListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            case R.id.cancel_order:
                if (cancelOrderRequest == null) {
                    cancelOrderRequest = new CancelOrderRequest();
                }
                // Needs at least one checked mine order before anything is sent.
                if (getCheckedMineOrders().size() == 0) {
                    activity.showDialog(getString(R.string.order_none));
                    return;
                }
                // The order list is sent as the String form of an ArrayList, built from each
                // OrderBean's toString in list order.
                cancelOrderRequest.orderList = getCheckedMineOrders().toString();
                sendRequest(cancelOrderRequest, CancelOrderResponse.class);
                break;
            default:
                break;
        }
    }

    /**
     * 取出选中的订单
     */
    private ArrayList<OrderListResponse.OrderBean> getCheckedMineOrders() {
        // Collects the ids mapped to true, then walks mineOrders, so the result keeps list order
        // and ids no longer in the list are dropped; an id that appears twice in the list adds
        // both beans. It also stores the adapter's map in checkedMap.
        checkedMap = mineAdapter.getCheckedMap();
        List<String> checkedStrings = new ArrayList<>();
        ArrayList<OrderListResponse.OrderBean> checkedOrders = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
            if (entry.getValue()) {
                checkedStrings.add(entry.getKey());
            }
        }
        for (OrderListResponse.OrderBean order : mineOrders) {
            for (String checkedId : checkedStrings) {
                if (checkedId.equals(order.orderId)) {
                    checkedOrders.add(order);
                }
            }
        }
        return checkedOrders;
    }

    /**
     * 获取订单状态帅选布局
     */
    private void showStatusPopup() {
        //窗口布局
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View rootView = layoutInflater.inflate(R.layout.orderstatus_view, null);
        statusPopup = new PopupWindow(rootView, DeviceInfo.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        if (tabType == TAB_MINE_ID) {
            orderStatuses.get(1).status = "待审核";
            statusPopupAdapter = new OrderStatusAdapter(activity, orderStatuses);
            statusPopupAdapter.setSelected(mineStatusIndex);  // Selected mine status
            statusFilterText.setText(orderStatuses.get(mineStatusIndex).status);
        } else {
            orderStatuses.get(1).status = "需审核";
            statusPopupAdapter = new OrderStatusAdapter(activity, orderStatuses);
            // Read again after the adapter is built from the renamed list; the label below comes
            // from the list read here.
            orderStatuses = SessionManager.getOrderStatusList();
            statusPopupAdapter.setSelected(pendStatusIndex);
            statusFilterText.setText(orderStatuses.get(pendStatusIndex).status.equalsIgnoreCase
                    ("待审核") ? "需审核" : orderStatuses.get(pendStatusIndex).status);
        }
        statusPopupAdapter.notifyDataSetChanged();
        // Setting popupWindow views
        rootView.findViewById(R.id.content_view).setOnClickListener(new DismissDialogListener(this));
        chooseStatusGrid = (GridView) rootView.findViewById(R.id.choose_status);
        chooseStatusGrid.setAdapter(statusPopupAdapter);
        chooseStatusGrid.setOnItemClickListener(new StatusItemClickListener(this));

        // Dims the rest of the screen behind the grid; being focusable, the popup receives key
        // events such as back.
        ColorDrawable darkcolor = new ColorDrawable(getResources().getColor(R.color.color_66000000));
        statusPopup.setBackgroundDrawable(darkcolor);
        statusPopup.setOutsideTouchable(false);
        statusPopup.setFocusable(true);
        statusPopup.update();
    }

    /**
     * 显示/隐藏订单状态帅选
     */
    private void toggleStatusPopup() {
        // Does nothing until statuses are loaded, so the popup never opens with an empty grid.
        if (orderStatuses == null || orderStatuses.isEmpty()) {  // Data has not been prepared
            return;
        }

        showStatusPopup();

        // A hidden fragment still builds the popup but leaves it unshown.
        if (isHidden()) {
            return;
        }

        if (statusPopup.isShowing()) {
            statusPopup.dismiss();
        } else {
            // Shows the popup below the select-all row.
            statusPopup.showAsDropDown(selectAllLayout);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closes the popup when the fragment is hidden, matching the hidden check in
        // toggleStatusPopup.
        if (hidden && statusPopup != null) {
            statusPopup.dismiss();
        }
    }

    /**
     * 获取被选中的订单
     */
    final ArrayList<OrderBean> getCheckedPendOrders() {
        checkedMap = pendAdapter.getCheckedMap();
        List<String> checkedStrings = new ArrayList<>();
        ArrayList<OrderBean> checkedOrders = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
            if (entry.getValue()) {
                checkedStrings.add(entry.getKey());
            }
        }
        for (OrderBean order : pendOrders) {
            for (String checkedId : checkedStrings) {
                if (checkedId.equals(order.orderId)) {
                    checkedOrders.add(order);
                }
            }
        }
        return checkedOrders;
    }

    // An item was unchecked: clear "select all"
    @Override
    public void onOrderUnchecked() {
        if (selectAllBox.isChecked()) {
            selectAllBox.setChecked(false);
        }
    }

    // All items are checked: set "select all"
    @Override
    public void onAllOrdersChecked() {
        selectAllBox.setChecked(true);
    }

    /**
     * Same handling as onOrderUnchecked, for the unconfirm callback.
     */
    @Override
    public void onItemUnchecked() {
        if (selectAllBox.isChecked()) {
            selectAllBox.setChecked(false);
        }
    }

    /**
     * Same handling as onAllOrdersChecked, for the unconfirm callback.
     */
    @Override
    public void onAllChecked() {
        selectAllBox.setChecked(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending reload applies the stored filter, reselects the saved tab, clears the flag and
        // then reloads. Checking the radio runs onCheckedChanged only when it changes the
        // selection.
        if (reloadOnResume) {
            refreshStatusFilter();
            ((RadioButton) statusTabGroup.getChildAt(selectedTab)).setChecked(true);  // Default tab must be set
            reloadOnResume = false;
            requestOrders();
        } else {
            ((RadioButton) statusTabGroup.getChildAt(selectedTab)).setChecked(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reloadOnResume = false;
        // Clears the shared static state so the next instance starts on the first tab, with no
        // reload pending.
        selectedTab = TAB_PEND;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Counts display width in full-width units: each char outside 0x00 to 0xff counts 1 and the
     * rest count a half, rounded up. For example, ab中c has one wide char and three others, so 1 +
     * 1 + 1 = 3. Chars are counted as UTF-16 units, so a surrogate pair counts 2.
     */
    public int countChineseWidth(String string) {
        Pattern pattern = Pattern.compile("[^\\x00-\\xff]");
        Matcher matcher = pattern.matcher(string);
        int chineseCount = 0;
        while (matcher.find()) {
            chineseCount++;
        }
        int remainCount = string.length() - chineseCount;
        int remainder = remainCount % 2;
        int pairNum = remainCount / 2;

        return remainder != 0 ? pairNum + 1 + chineseCount : pairNum + chineseCount;
    }

    @Override
    public void showNoNet() {
        super.showNoNet();
        // Shows the no-network layout, whose retry button calls requestOrders through onClick.
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNet() {
        super.hideNoNet();
        // Changes visibility only when the layout is not already gone.
        if (noNetLayout.getVisibility() != View.GONE) {
            noNetLayout.setVisibility(View.GONE);
        }
    }

}
