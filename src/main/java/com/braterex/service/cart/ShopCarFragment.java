/*
 * Shows the current drugstore's shopping cart as a pull-to-refresh list with two modes, which the
 * edit button toggles. In normal mode, a selection is kept on each product's isSelected flag and
 * goes to the server with the full list through syncCarModify. In edit mode, a selection lives
 * only in selectedProducts and is used for deletion. Every reply arrives in onGetData: cart and
 * modify replies rebuild products, the total and the select-all box. Submitting first checks price
 * flags, then chains an address request and a dispatching request before opening the address
 * screen with the gathered data.
 */
package com.braterex.service.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braterex.service.R;
import com.braterex.service.activity.AddressListActivity;
import com.braterex.service.adapter.CarAdapter;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseFragment;
import com.braterex.service.request.AddressListRequest;
import com.braterex.service.request.CarModifyRequest;
import com.braterex.service.request.CarRequest;
import com.braterex.service.request.DispatchingRequest;
import com.braterex.service.response.AddressListResponse;
import com.braterex.service.response.CarModifyResponse;
import com.braterex.service.response.CarResponse;
import com.braterex.service.response.DispatchingResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * Acts as the click listener for edit, select-all, submit, delete and retry, and as the long-click
 * listener for list rows.
 */
public class ShopCarFragment extends BaseFragment implements View.OnClickListener, AdapterView
        .OnItemLongClickListener {

    private PullToRefreshListView refreshListView;
    public ListView listView;
    private TextView totalPriceView;
    private View submitLayout;
    private View noNetLayout;
    private TextView drugstoreNameView;
    private TextView totalPriceLabel;
    private TextView editButton;
    public CheckBox allCheckBox;
    private TextView submitButton;
    private TextView deleteButton;

    /**
     * The adapter's backing list. It is created in onActivityCreated and only refilled in place
     * afterwards, so the adapter and carModifyRequest keep pointing at the live list. It is null
     * before onActivityCreated.
     */
    ArrayList<CarResponse.Product> products;
    /**
     * Rows checked in edit mode. It is created in the constructor, so it is never null, and it is
     * cleared on every mode switch, resume and cart reload.
     */
    public ArrayList<CarResponse.Product> selectedProducts;

    private CarAdapter adapter;

    /**
     * Reused for every sync; its productList is the products list itself, not a copy.
     */
    private CarModifyRequest carModifyRequest;

    /**
     * Identifies the address screen's result when it returns through startActivityForResult.
     */
    private final int addressRequestCode = 10001;
    /**
     * Filled by a successful address reply and handed to the address screen.
     */
    private ArrayList<AddressListResponse.AddressDetail> addressList;
    /**
     * Replaced by the method list of a successful dispatching reply.
     */
    private ArrayList<DispatchingResponse.DispatchingBean> dispatchMethodList;
    /**
     * Cart-level price flags, copied from each successful cart or modify reply.
     */
    private int isLoss = 0;
    private int isHigher = 0;
    /**
     * The last total reported by the server, kept as text and passed to the address screen.
     */
    private String totalPrice = "";
    /**
     * Set by ConfirmSubmitListener when the user submits past a price warning, then passed to the
     * address screen.
     */
    boolean affirmSubmit = false;
    public boolean editMode = false;

    public ShopCarFragment() {
        super();
        // Created here rather than in a lifecycle callback, so onClick, onResume and onGetData can
        // clear it without a null check.
        selectedProducts = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_car_fragment, container, false);
        refreshListView = (PullToRefreshListView)
                view.findViewById(R.id.productPullToRefreshListView);
        drugstoreNameView = (TextView) view.findViewById(R.id.drugstoreName);
        submitLayout = view.findViewById(R.id.submitLayout);
        totalPriceLabel = (TextView) view.findViewById(R.id.totalPriceName);
        totalPriceView = (TextView) view.findViewById(R.id.totalPrice);
        editButton = (TextView) view.findViewById(R.id.shopcarEdit);
        allCheckBox = (CheckBox) view.findViewById(R.id.all);
        submitButton = (TextView) view.findViewById(R.id.submit);
        deleteButton = (TextView) view.findViewById(R.id.delete);

        drugstoreNameView.setText(SessionManager.getDrugstoreName());
        // Refreshing is allowed only by pulling down from the top.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new CarRefreshListener(this));

        editButton.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Positions from this inner ListView include the refresh header, which is why the row
        // listeners subtract one.
        listView = refreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(new CarItemClickListener(this));

        addressList = new ArrayList<AddressListResponse.AddressDetail>();
        dispatchMethodList = new ArrayList<DispatchingResponse.DispatchingBean>();
        // No-cart users never see the drugstore name. Other users without a drugstore get an
        // empty view asking them to choose one.
        if (SessionManager.getUserType() != AppConstants.USER_TYPE_NO_CART) {
            // A cart user with no drugstore chosen gets the empty view asking them to pick a
            // drugstore first, and the name line is hidden.
            if (TextUtils.isEmpty(SessionManager.getDrugstoreId())) {
                drugstoreNameView.setVisibility(View.GONE);
                CommonUtils.setEmptyViewWithButtons(activity, listView, R.drawable.car_empty, "购物车空空的，请先选择药店", 2);
            }
        } else {
            drugstoreNameView.setVisibility(View.GONE);
        }

        noNetLayout=view.findViewById(R.id.nonet_lay);
        // Retry is handled in onClick, which reloads the cart.
        noNetLayout.findViewById(R.id.retry).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once the activity exists, before onResume sends the first cart request.
        products = new ArrayList<>();
        adapter = new CarAdapter(this, products);
        listView.setAdapter(adapter);
    }

    @Override
    public void onGetData(BaseResponse result) {
        super.onGetData(result);
        // Ends the spinner for every reply type, whether or not a pull started the request.
        refreshListView.onRefreshComplete();
        if (result instanceof CarModifyResponse) {
            CarModifyResponse modifyResponse = (CarModifyResponse) result;
            // Both lists are cleared before the code is checked, so a failed modify shows an empty
            // list until the follow-up cart request refills it.
            if (products.size() > 0) {
                products.clear();
            }
            selectedProducts.clear();
            switch (modifyResponse.code) {
                case BaseResponse.SUCCESS_CODE:
                    if (modifyResponse.data != null) {
                        isLoss = modifyResponse.data.isLoss;
                        isHigher = modifyResponse.data.isHigher;
                    }
                    // A non-empty list shows the total and the submit bar. Otherwise the bar is
                    // hidden and the previous total text is left as it was.
                    if (modifyResponse.data != null && modifyResponse.data.productList != null
                            && modifyResponse.data.productList.size() > 0) {
                        products.addAll(modifyResponse.data.productList);
                        totalPriceView.setText("￥" + modifyResponse.data.totalMoney);
                        totalPrice = modifyResponse.data.totalMoney;
                        submitLayout.setVisibility(View.VISIBLE);
                    } else if (modifyResponse.data == null || modifyResponse.data.productList == null ||
                               modifyResponse.data.productList.size() == 0) {
                        submitLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // After a sync, the select-all box follows the server's isSelected flags, or
                    // in edit mode the empty selection.
                    updateSelectAllBox(products, allCheckBox);
                    break;
                default:
                    ToastUtil.show((Context) activity, "修改购物车失败");
                    adapter.notifyDataSetChanged();
                    // Reloading from the server replaces any local edits the server refused, such
                    // as removed rows or toggled flags.
                    sendRequest(new CarRequest(), CarResponse.class);
                    break;
            }
        } else if (result instanceof CarResponse) {
            CarResponse carResponse = (CarResponse) result;
            products.clear();
            selectedProducts.clear();
            switch (carResponse.code) {
            case BaseResponse.SUCCESS_CODE:
                if (carResponse.data != null) {
                    isLoss = carResponse.data.isLoss;
                    isHigher = carResponse.data.isHigher;
                    // The total is updated whenever data is present, even if the product list is
                    // empty.
                    totalPriceView.setText("￥" + carResponse.data.totalMoney);
                    totalPrice = carResponse.data.totalMoney;
                }
                if (carResponse.data != null && carResponse.data.productList != null && carResponse.data.productList.size() > 0) {
                    products.addAll(carResponse.data.productList);
                    submitLayout.setVisibility(View.VISIBLE);
                } else {
                    submitLayout.setVisibility(View.GONE);
                }
                // Cart users and no-cart users get the same empty view, except for the last
                // setEmptyViewWithButtons argument: 1 or 3.
                if (SessionManager.getUserType() != AppConstants.USER_TYPE_NO_CART) {
                    if (products.isEmpty()) {
                        CommonUtils.setEmptyViewWithButtons(activity, listView,
                                R.drawable.car_empty,
                                getString(R.string.car_list_empty_tips),1);
                    }
                } else {
                    if (products.isEmpty()) {
                        CommonUtils.setEmptyViewWithButtons(activity, listView,
                                R.drawable.car_empty,
                                getString(R.string.car_list_empty_tips),3);
                    }
                }
                break;
                default:
                    // On failure, the list stays cleared and the submit bar is hidden. Only
                    // no-cart users also get the "cart not supported" empty view.
                    submitLayout.setVisibility(View.GONE);
                    // No-cart users get a notice that the cart is not available to them.
                    if (SessionManager.getUserType() == AppConstants.USER_TYPE_NO_CART) {
                        CommonUtils.setEmptyViewWithButtons(activity, listView, R.drawable.car_empty, "账户权限，不支持购物车功能", 3);
                    }

                    break;
            }
            // Runs for success and failure alike, so the list always shows the cleared or refilled
            // products.
            adapter.notifyDataSetChanged();
            updateSelectAllBox(products, allCheckBox);
        } else if (result instanceof AddressListResponse) {
            AddressListResponse addressListResponse = (AddressListResponse) result;
            switch (addressListResponse.code) {
            case BaseResponse.SUCCESS_CODE:
                if (addressList.size() > 0) {
                    addressList.clear();
                }
                ArrayList<AddressListResponse.AddressDetail> addressDetails = addressListResponse.data;
                // The chain continues to the dispatching request only when at least one address
                // exists. An empty address list shows the same network-error toast as a failed
                // request and ends the submit.
                if (addressDetails != null && addressDetails.size() != 0) {
                    sendRequest(new DispatchingRequest(), DispatchingResponse.class);
                    for (AddressListResponse.AddressDetail addressDetail : addressDetails) {
                        addressList.add(addressDetail);
                    }

                } else {
                    Toast.makeText(getActivity(), "网络出错，请重新点击", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                Toast.makeText(getActivity(), "网络出错，请重新点击", Toast.LENGTH_SHORT).show();
                break;
            }
        } else if (result instanceof DispatchingResponse) {
            DispatchingResponse dispatchingResponse = (DispatchingResponse) result;
            switch (dispatchingResponse.code) {
            case BaseResponse.SUCCESS_CODE:
                // Only a non-empty method list opens the address screen, which is the last step of
                // the submit chain.
                if (dispatchingResponse.data.methodList != null && dispatchingResponse.data.methodList.size() != 0) {
                    dispatchMethodList = dispatchingResponse.data.methodList;
                    openAddressList();
                } else {
                    Toast.makeText(getActivity(), "网络出错，请重新点击", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                Toast.makeText(getActivity(), "网络出错，请重新点击", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopcarEdit:
                // Switching modes drops the edit selection but leaves every product's isSelected
                // flag as it was.
                editMode = !editMode;
                selectedProducts.clear();
                updateSelectAllBox(products, allCheckBox);
                updateEditState();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.all:
                // In edit mode the box changes only the local selection and nothing is sent.
                if (editMode) {
                    if (allCheckBox.isChecked()) {
                        selectedProducts.clear();
                        selectedProducts.addAll(products);
                    } else {
                        selectedProducts.clear();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // In normal mode every product's flag is set to match the box, and the whole
                    // list is synced. For example, checking the box with three products sends one
                    // modify request with all three set to 1, and the reply rebuilds the list.
                    if (products != null) {
                        if (allCheckBox.isChecked()) {
                            for (CarResponse.Product p : products) {
                                p.isSelected = 1;
                            }
                        } else {
                            for (CarResponse.Product p : products) {
                                p.isSelected = 0;
                            }
                        }
                        syncCarModify();
                    }
                }
                break;
            case R.id.delete:
                if (selectedProducts == null || selectedProducts.size()==0) {
                    activity.showDialog("请选择要删除的商品");
                } else {
                    // The message includes the count, for example 2 selected rows give
                    // "确认将这2条数据删除".
                    new AlertDialogBuilder(activity)
                            .setMessage("确认将这" + selectedProducts.size() + "条数据删除")
                            .setTitle("提示")
                            .setPositiveButton(R.string.ok, new RemoveSelectedListener(this))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
                break;
            case R.id.submit:
                // A positive result (1) means selected products with no price flags, so the
                // address fetch starts at once and affirmSubmit is not set. Flagged selections
                // (-3, -2 or -5) first show a warning whose confirm button starts the same fetch.
                // The products do not change between the repeated calls, so every branch sees the
                // same result.
                if (checkSelectionState(products) > 0) {
                    AddressListRequest addressListRequest = new AddressListRequest();
                    addressListRequest.drugstoreId = SessionManager.getDrugstoreId();
                    sendRequest(addressListRequest, AddressListResponse.class);
                } else if (checkSelectionState(products) == -1) {
                    activity.showDialog("没有商品可提交");
                } else if (checkSelectionState(products) == -3) {
                    new AlertDialogBuilder(activity)
                            .setMessage("有商品（名称已标黄）采购价大于国批价")
                            .setTitle("提示")
                            .setNegativeButton("再看看", null)
                            .setPositiveButton("确认提交", new ConfirmSubmitListener(this))
                            .show();
                } else if (checkSelectionState(products) == -2) {
                    new AlertDialogBuilder(activity)
                            .setMessage("有商品（名称已标红）采购价低于底价")
                            .setTitle("提示")
                            .setNegativeButton("再看看", null)
                            .setPositiveButton("确认提交", new ConfirmSubmitListener(this))
                            .show();
                } else if (checkSelectionState(products) == -5) {
                    new AlertDialogBuilder(activity)
                            .setMessage("有商品（名称已标黄）采购价大于国批价, 有商品（名称已标红）采购价低于底价")
                            .setTitle("提示")
                            .setNegativeButton("再看看", null)
                            .setPositiveButton("确认提交", new ConfirmSubmitListener(this))
                            .show();
                }
                break;
            // Retry from the no-network layout reloads the cart.
            case R.id.retry:
                sendRequest(new CarRequest(), CarResponse.class);
                break;
        }
    }

    /**
     * Sends the whole product list, not a diff, and the server's reply then replaces the local
     * list in onGetData. Nothing is sent while products is still null.
     */
    public void syncCarModify() {
        if (products != null) {
            if (carModifyRequest == null) {
                carModifyRequest = new CarModifyRequest();
            } else {
                carModifyRequest.drugstoreId = SessionManager.getDrugstoreId();
            }
            carModifyRequest.productList = products;

            sendRequest(carModifyRequest, CarModifyResponse.class);
        }

    }

    /**
     * Hands the address screen what the submit chain gathered, plus the total and whether a price
     * warning was confirmed. The result comes back under addressRequestCode.
     */
    public void openAddressList() {
        Intent i = new Intent(activity, AddressListActivity.class);
        i.putExtra("addressLists", addressList);
        i.putExtra("methodList",dispatchMethodList);
        i.putExtra("totalPrice",totalPrice);
        i.putExtra("affirmSubmit",affirmSubmit);
        startActivityForResult(i, addressRequestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume leaves edit mode with an empty selection and reloads the cart, so changes
        // made on other screens show up.
        editMode = false;
        selectedProducts.clear();
        updateEditState();
        // Shows the drugstore name again, which may have changed, once a cart user has a
        // drugstore. This undoes the hiding done in onCreateView.
        if (SessionManager.getUserType() != AppConstants.USER_TYPE_NO_CART && !TextUtils.isEmpty(SessionManager.getDrugstoreId())) {
            drugstoreNameView.setVisibility(View.VISIBLE);
            drugstoreNameView.setText(SessionManager.getDrugstoreName());
        }
        sendRequest(new CarRequest(), CarResponse.class);
    }

    /**
     * A long press asks to delete the row only in normal mode. Returning true in both modes
     * consumes the press, so no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editMode) {
            new AlertDialogBuilder(activity)
                    .setMessage("确定删除此商品？")
                    .setTitle("提示")
                    .setPositiveButton(R.string.ok, new RemoveItemListener(this, position))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
        return true;
    }

    /**
     * In edit mode the box is checked when the selection holds every product; an empty list counts
     * as fully selected. In normal mode the first product with isSelected 0 unchecks it and stops.
     * A null or empty list leaves it unchanged.
     */
    private void updateSelectAllBox(ArrayList<CarResponse.Product> products, CheckBox allCheckBox) {
        if (editMode) {
            if (selectedProducts.containsAll(products)) {
                this.allCheckBox.setChecked(true);
            } else {
                this.allCheckBox.setChecked(false);
            }
        } else {
            if (products != null && products.size() != 0 && allCheckBox != null) {
                for (CarResponse.Product p : products) {
                    if (p.isSelected == 0) {
                        allCheckBox.setChecked(false);
                        return;
                    } else {
                        allCheckBox.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Result codes over selected products (isSelected == 1): -1 none selected, 1 none flagged, -3
     * some above the national wholesale price (isHigher) and none below, -2 some below the floor
     * price (isLoss) and none above, -5 both kinds.
     */
    private int checkSelectionState(ArrayList<CarResponse.Product> products) {
        // Starts at -1 and becomes 1 at the first selected product; unselected products are
        // ignored even when flagged. isHigher is tested first, so a product with both flags counts
        // as above price only. For example, the selected products [higher, plain, loss] go 1, -3,
        // stay -3, then reach -5 and stop.
        int selectionState = -1;
        if (products != null && products.size() != 0) {
            for (CarResponse.Product p : products) {
                if (p.isSelected == 1) {
                    if (selectionState == -1) {
                        selectionState = 1;
                    }
                    if (p.isHigher == 1) {
                        // An earlier below-price product plus this above-price one gives both
                        // kinds, so the result is final.
                        if (selectionState == -2) {
                            selectionState = -5;
                            break;
                        }
                        selectionState = -3;
                    } else if (p.isLoss == 1) {
                        if (selectionState == -3) {
                            selectionState = -5;
                            break;
                        }
                        selectionState = -2;
                    }
                }
            }
        }
        return selectionState;
    }

    @Override
    public void showNoNet() {
        super.showNoNet();
        // The no-network layout covers the cart; its retry button reloads the cart.
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNet() {
        super.hideNoNet();
        // Checks visibility first, so the view is set only when it is actually shown.
        if (noNetLayout.getVisibility() != View.GONE) {
            noNetLayout.setVisibility(View.GONE);
        }
    }

    private void updateEditState() {
        // Edit mode hides the total with INVISIBLE, so it keeps its space. It also swaps the
        // submit button for delete and relabels the edit button "完成" (done).
        if (editMode) {
            totalPriceLabel.setVisibility(View.INVISIBLE);
            totalPriceView.setVisibility(View.INVISIBLE);
            submitButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setText("完成");
        } else {
            totalPriceLabel.setVisibility(View.VISIBLE);
            totalPriceView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            editButton.setText("编辑");
        }
    }
}
