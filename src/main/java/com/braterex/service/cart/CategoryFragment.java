/*
 * Shows the category screen: a list of top-level categories beside a grid of the chosen category's
 * subcategories, with a search box, a scanner button and a title that leads to drugstore search.
 * onResume sends a CategoryRequest while the category list is empty, and onGetData refills
 * categories and preselects the first row. CategoryItemClickListener then swaps the grid contents
 * on taps, reading categories and gridAdapter directly. Drugstore admins and clerks with no
 * drugstore chosen see an empty view asking them to pick one, which onResume hides once a
 * drugstore id exists. showNoNet and hideNoNet toggle a retry layout that resends the request.
 */
package com.braterex.service.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.activity.SearchDrugStoreActivity;
import com.braterex.service.activity.SearchProductActivity;
import com.braterex.service.adapter.CategoryGridAdapter;
import com.braterex.service.adapter.CategoryListAdapter;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.BaseFragment;
import com.braterex.service.qr_scan.CaptureActivity;
import com.braterex.service.request.CategoryRequest;
import com.braterex.service.response.CategoryResponse;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class CategoryFragment extends BaseFragment{
    /**
     * Request code for the scanner; onActivityResult acts only on results that carry it.
     */
    private final int scanRequestCode = 10001;

    private EditText searchEdit;
    private ImageView searchButton;
    private LinearLayout searchLayout;
    private ImageView scanButton;

    private TextView titleView;

    private ListView categoryListView;
    private GridView categoryGridView;
    private CategoryListAdapter categoryListAdapter;
    CategoryGridAdapter gridAdapter;

    /**
     * Refilled in place and never reassigned, so the instance passed to CategoryListAdapter in
     * initViews is the one that changes before notifyDataSetChanged.
     */
    ArrayList<CategoryResponse.CategorySub1> categories = new ArrayList<>();
    private View emptyView;
    private View noNetLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.category_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.title_content);
        titleView.setOnClickListener(this);
        // Only salesmen get a title here; other roles keep the layout's title until onResume or
        // the no-drugstore branch below sets one.
        updateTitle();

        searchEdit = (EditText) rootView.findViewById(R.id.et_search_product);
        searchButton = (ImageView) rootView.findViewById(R.id.search_product);
        searchButton.setOnClickListener(this);

        scanButton = (ImageView) rootView.findViewById(R.id.scan_code);
        scanButton.setOnClickListener(this);

        searchLayout = (LinearLayout) rootView.findViewById(R.id.search_ll);
        emptyView = rootView.findViewById(R.id.empty_view);
        noNetLayout = rootView.findViewById(R.id.nonet_lay);
        noNetLayout.findViewById(R.id.retry).setOnClickListener(this);

        //未选择药店
        if ((SessionManager.getUserType() == AppConstants.USER_TYPE_DRUGSTORE_ADMIN || SessionManager.getUserType() == AppConstants.USER_TYPE_DRUGSTORE_CLERK) && TextUtils.isEmpty(SessionManager.getDrugstoreId())){
            titleView.setText("分类");
            emptyView.setVisibility(View.VISIBLE);
            ((ImageView)emptyView.findViewById(R.id.empty_pic)).setImageResource(R.drawable.category_empty);
            emptyView.findViewById(R.id.empty_tips).setVisibility(View.VISIBLE);
            ((TextView)emptyView.findViewById(R.id.empty_tips)).setText("请先去选择要下单的药店");
            emptyView.findViewById(R.id.selectDrugstore).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.selectDrugstore).setOnClickListener(this);
        }

        categoryListView = (ListView) rootView.findViewById(R.id.category_listview);
        categoryGridView = (GridView) rootView.findViewById(R.id.category_gridview);

        // Adapters are created once and kept in fields, so a rebuilt view reuses them, and the
        // list adapter keeps the same categories instance that onGetData refills.
        if (categoryListAdapter == null) {
            categoryListAdapter = new CategoryListAdapter(activity, categories);
        }
        if (gridAdapter == null) {
            gridAdapter = new CategoryGridAdapter(activity);
        }
        categoryListView.setAdapter(categoryListAdapter);
        categoryGridView.setAdapter(gridAdapter);

        categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    @Override
    public void onGetData(BaseResponse response) {
        super.onGetData(response);
        if (response instanceof CategoryResponse) {
            CategoryResponse categoryResponse = (CategoryResponse) response;
            // Both a success code and non-null data are needed; otherwise the categories already
            // on screen stay as they are.
            if (categoryResponse.code == BaseResponse.SUCCESS_CODE && categoryResponse.data != null) {
                categories.clear();
                for (int i = 0; i < categoryResponse.data.directoryList.size(); i++) {
                    categories.add(categoryResponse.data.directoryList.get(i));
                }
                categoryListAdapter.notifyDataSetChanged();
                // The first category is preselected. Its subcategories fill the grid and row 0 is
                // checked, the same state a tap on row 0 produces. An empty directory has none.
                if (!categories.isEmpty()) {
                    gridAdapter.setSubCategories(categories.get(0).categorySubArray);
                    categoryListView.setItemChecked(0, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_product:

                // The search text goes as the wd extra, even when it is empty.
                String key = searchEdit.getText().toString();
                Intent intent = new Intent(getActivity(), SearchProductActivity.class);
                intent.putExtra("wd", key);
                startActivity(intent);
                break;
            case R.id.title_content:
                // Only drugstore admins and clerks open the drugstore search from the title; for
                // other roles the tap does nothing here.
                if (SessionManager.getUserType() == AppConstants.USER_TYPE_DRUGSTORE_ADMIN || SessionManager.getUserType() == AppConstants.USER_TYPE_DRUGSTORE_CLERK) {
                    Intent item = new Intent(activity, SearchDrugStoreActivity.class);
                    activity.startActivity(item);
                }
                break;
            case R.id.scan_code:
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), scanRequestCode);
                break;
            case R.id.selectDrugstore:
                Intent item = new Intent(activity, SearchDrugStoreActivity.class);
                activity.startActivity(item);
                break;
            case R.id.retry:
                // Retry sends the same category request that onResume sends.
                sendRequest(new CategoryRequest(), CategoryResponse.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Categories load only while the list is empty, so returning to a loaded screen sends no
        // request, and an empty result is asked for again on the next resume or on retry.
        if (categories == null || categories.size() <=0){
            sendRequest(new CategoryRequest(),CategoryResponse.class);
        }
        // A chosen drugstore name overrides any title set in initViews, for every role.
        if (!TextUtils.isEmpty(SessionManager.getDrugstoreId())) {
            titleView.setText(SessionManager.getDrugstoreName());
        }
        // The empty view is hidden once a drugstore admin or clerk has a drugstore; nothing here
        // shows it again.
        if ((SessionManager.getUserType() == AppConstants.USER_TYPE_DRUGSTORE_ADMIN || SessionManager.getUserType() == AppConstants.USER_TYPE_DRUGSTORE_CLERK) && !TextUtils.isEmpty(SessionManager.getDrugstoreId())){
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan that returns OK with a non-empty qrCode extra opens product search with that
        // code; cancelled or empty scans do nothing.
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("qrCode");
            if (!TextUtils.isEmpty(code)) {
                Intent intent = new Intent(getActivity(), SearchProductActivity.class);
                intent.putExtra("qrCode", code);
                startActivity(intent);
            }
        }
    }

    private void updateTitle() {
        // Salesmen see their role name, or their user name when the role name is empty.
        if (AppConstants.USER_TYPE_SALESMAN == SessionManager.getUserType()) {
            if (TextUtils.isEmpty(SessionManager.getRoleName())) {
                titleView.setText(SessionManager.getUserName());
            } else {
                titleView.setText(SessionManager.getRoleName());
            }
        }
    }

    @Override
    public void showNoNet() {
        super.showNoNet();
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNet() {
        super.hideNoNet();
        // The layout is set to GONE only when it is not GONE already.
        if (noNetLayout.getVisibility()!=View.GONE){
            noNetLayout.setVisibility(View.GONE);
        }
    }

}
