/*
 * Builds the home screen: a pull-to-refresh page whose layout is trimmed by user role, a looping
 * banner carousel, order totals, and buttons that open search, scan, store, city and statistics
 * screens. onCreateView builds a MainRequest, and each onResume or pull-down sends it; onGetData
 * fills the totals, caches order statuses and cities, and rebuilds the banner views. Those views
 * feed BannerAdapter, MainPageChangeListener redraws the dots through showIndicator, and
 * CarouselHandler is driven by messages from onGetData, onResume, onPause and the page listener.
 * imageDataList, handler and request are read by the listener classes in this package.
 */
package com.braterex.service.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braterex.service.R;
import com.braterex.service.activity.AreaCityActivity;
import com.braterex.service.activity.HospitalListActivity;
import com.braterex.service.activity.OrderStatisticsActivity;
import com.braterex.service.activity.PeopleListActivity;
import com.braterex.service.activity.SearchDrugStoreActivity;
import com.braterex.service.activity.SearchProductActivity;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseFragment;
import com.braterex.service.qr_scan.CaptureActivity;
import com.braterex.service.request.MainRequest;
import com.braterex.service.response.MainResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.soldaren.commons.net.BaseResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 首页
 */
public class MainFragment extends BaseFragment {

    /**
     * Request code for the scanner; onActivityResult acts only on results that carry it.
     */
    private final int scanRequestCode = 10001;
    private final int secondRequestCode = 10002;

    private TextView titleView, subtitleView, statisticsView;
    private TextView allMoneyView, monthMoneyView, stationView;
    public ViewPager bannerPager;
    private EditText searchEdit;
    private ImageView scanButton, chooseStoreButton;
    private ImageView searchButton;
    private LinearLayout searchLayout, salesmanLayout, storeLayout;
    private RelativeLayout chooseStoreLayout;
    private Button checkAllButton;
    private LinearLayout pointLayout;
    private int screenWidth;
    private View bottomFloorView, horizontalFloorView, centerFloorView;
    private PullToRefreshScrollView refreshScrollView;

    private int userRole;
    /**
     * Pages of the carousel, cleared and rebuilt in onGetData; BannerAdapter maps every pager
     * position onto this list.
     */
    private List<ImageView> bannerViews = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    /**
     * Banner data from the latest response; showIndicator draws one dot per entry, which is fewer
     * than bannerViews when two banners are doubled.
     */
    List<MainResponse.ImageData> imageDataList = new ArrayList<>();
    /**
     * The handler gets the fragment only through a WeakReference; its messages drive the banner
     * auto-advance.
     */
    public CarouselHandler handler = new CarouselHandler(new WeakReference<>(this));
    /**
     * Kept from the last response whose city list was non-empty and passed to AreaCityActivity.
     */
    public ArrayList<MainResponse.AllAreaCity> allAreaCities;
    /**
     * Built once per view creation and reused by onResume and by the pull-down listener.
     */
    MainRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        // The user id and role are read from the session here, so a different user shows only
        // after the view is rebuilt.
        request = new MainRequest();
        request.userId = SessionManager.getUserId();
        userRole = SessionManager.getUserType();
        initViews(rootView);

        return rootView;
    }

    public void initViews(View rootView) {
        refreshScrollView = (PullToRefreshScrollView) rootView
                .findViewById(R.id.mainPullToRefreshScrollView);
        bottomFloorView = rootView.findViewById(R.id.floor_bottom);
        horizontalFloorView = rootView.findViewById(R.id.floor_horzital);
        centerFloorView = rootView.findViewById(R.id.floor_center);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        allMoneyView = (TextView) rootView.findViewById(R.id.all_money);
        monthMoneyView = (TextView) rootView.findViewById(R.id.month_money);

        statisticsView = (TextView) rootView.findViewById(R.id.tv_statistics);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_text);

        stationView = (TextView) rootView.findViewById(R.id.tv_station);
        stationView.setOnClickListener(this);
        if (!TextUtils.isEmpty(SessionManager.getCityName())) {
            stationView.setText(SessionManager.getCityName());
        }

        chooseStoreButton = (ImageView) rootView.findViewById(R.id.choose_store);
        chooseStoreButton.setOnClickListener(this);

        scanButton = (ImageView) rootView.findViewById(R.id.scan_code);
        scanButton.setOnClickListener(this);

        searchButton = (ImageView) rootView.findViewById(R.id.search_product);
        searchButton.setOnClickListener(this);

        checkAllButton = (Button) rootView.findViewById(R.id.check_all);
        checkAllButton.setOnClickListener(this);

        searchLayout = (LinearLayout) rootView.findViewById(R.id.search_ll);

        salesmanLayout = (LinearLayout) rootView.findViewById(R.id.query_salesman);
        salesmanLayout.setOnClickListener(this);

        storeLayout = (LinearLayout) rootView.findViewById(R.id.query_store);
        storeLayout.setOnClickListener(this);

        chooseStoreLayout = (RelativeLayout) rootView.findViewById(R.id.choose_store_rl);
        chooseStoreLayout.setOnClickListener(this);

        bannerPager = (ViewPager) rootView.findViewById(R.id.home_viewpager);
        pointLayout = (LinearLayout) rootView.findViewById(R.id.pointLayout);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner height keeps a 300:700 ratio to the screen width; on a 1080-pixel-wide screen
        // that is 1080 * 300 / 700 = 462 after integer division.
        layoutParams.height = (screenWidth * 300) / 700;
        bannerPager.setLayoutParams(layoutParams);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search_product);
        // Only pull-from-start is enabled, and its callback resends the home request.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        MainRefreshListener listener = new MainRefreshListener(this);
        refreshScrollView.setOnRefreshListener(listener);
        bannerPager.setOnPageChangeListener(new MainPageChangeListener(this));
        // Salesmen lose the store chooser; buyers also lose the salesman and store queries and the
        // three floor views; drugstore admins lose only the salesman query. Other roles keep the
        // full layout.
        if (AppConstants.USER_TYPE_SALESMAN == userRole) {
            updateTitle();
            chooseStoreButton.setVisibility(View.INVISIBLE);
            chooseStoreLayout.setClickable(false);
            searchEdit.setHint("搜索药品");
        } else if (AppConstants.USER_TYPE_BUYER == userRole) {
            statisticsView.setText("采购统计");
            subtitleView.setText("实时查询采购情况");
            updateTitle();
            chooseStoreButton.setVisibility(View.INVISIBLE);
            chooseStoreLayout.setClickable(false);
            salesmanLayout.setVisibility(View.INVISIBLE);
            salesmanLayout.setClickable(false);
            storeLayout.setVisibility(View.INVISIBLE);
            storeLayout.setClickable(false);
            bottomFloorView.setVisibility(View.GONE);
            horizontalFloorView.setVisibility(View.GONE);
            centerFloorView.setVisibility(View.GONE);
        }
        else if (AppConstants.USER_TYPE_DRUGSTORE_ADMIN == userRole) {
            salesmanLayout.setVisibility(View.INVISIBLE);
            salesmanLayout.setClickable(false);
        }
    }

    @Override
    public void onGetData(BaseResponse response) {
        super.onGetData(response);
        // Ends the refresh spinner on every response, failed or of another type, before any check.
        refreshScrollView.onRefreshComplete();
        if (response instanceof MainResponse) {
            MainResponse mainResponse = (MainResponse) response;
            if (mainResponse.code == BaseResponse.SUCCESS_CODE) {
                // Order statuses and cities are stored only when non-empty, so an empty list in a
                // response keeps the earlier values.
                if (mainResponse.data != null && mainResponse.data.orderStatus != null
                        && mainResponse.data.orderStatus.size() != 0) {
                    SessionManager.saveOrderStatusList(mainResponse.data.orderStatus);
                }
                if (mainResponse.data != null && mainResponse.data.allAreaCity != null
                        && mainResponse.data.allAreaCity.size() != 0) {
                    allAreaCities = mainResponse.data.allAreaCity;
                }
                if (mainResponse.data != null) {
                    // The old banner views are dropped before rebuilding, so a refresh never adds
                    // to them.
                    bannerViews.clear();
                    allMoneyView.setText("累计金额：" + mainResponse.data.cumulativeCreateOrderMoney);
                    monthMoneyView.setText("本月金额：" + mainResponse.data.monthCreateOrderMoney);

                    imageDataList = mainResponse.data.imageUrList;
                    if (imageDataList != null && imageDataList.size() > 0) {
                        for (int i = 0; i < imageDataList.size(); i++) {
                            final ImageView imageView = new ImageView(getActivity());
                            ImageLoader.getInstance().displayImage(imageDataList.get(i).imageUrl, imageView);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            bannerViews.add(imageView);

                            final String url = imageDataList.get(i).linkUrl;
                            if (!TextUtils.isEmpty(url)) {
                                imageView.setOnClickListener(new BannerWebLinkListener(this, url));
                            }
                        }
                        // Two banners are doubled to four views. The pages beside page p need
                        // views (p-1)%n and (p+1)%n; with n = 2 both are the same view, and
                        // instantiateItem would move it from one slot into the other. With n = 4
                        // they differ, e.g. page 5 needs views 0 and 2.
                        if (bannerViews.size() == 2) {
                            for (int i = 0; i < imageDataList.size(); i++) {
                                final ImageView imageView = new ImageView(getActivity());
                                ImageLoader.getInstance().displayImage(imageDataList.get(i).imageUrl, imageView);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                bannerViews.add(imageView);

                                final String url = imageDataList.get(i).linkUrl;
                                if (!TextUtils.isEmpty(url)) {
                                    imageView.setOnClickListener(new BannerWebLinkListener(this, url));
                                }
                            }
                        }
                        // A new adapter makes the pager rebuild its pages from the refreshed
                        // views; showIndicator(0) and setCurrentPosition(0) put the dots and the
                        // handler back on page 0.
                        bannerAdapter = new BannerAdapter();
                        bannerPager.setAdapter(bannerAdapter);
                        showIndicator(0);
                        handler.setCurrentPosition(0);
                    } else {
                        // No banners now: the pager lets go of the old adapter and its pages, whose
                        // views were just cleared, and the dots go with them.
                        bannerPager.setAdapter(null);
                        pointLayout.removeAllViews();
                    }
                }
                // A page switch is queued SWITCH_DELAY ahead only when there is more than one banner
                // view. A single view means a single page.
                if (bannerViews.size() > 1) {
                    // The switch is queued after every successful response that leaves more than
                    // one view, not only the first.
                    handler.sendEmptyMessageDelayed(CarouselHandler.MSG_SWITCH_PAGE, CarouselHandler.SWITCH_DELAY);
                }
            } else if (!TextUtils.isEmpty(mainResponse.msg)) {
                // A failed response shows its message as a toast only when the message is
                // non-empty.
                ToastUtil.showToast(getActivity(), mainResponse.msg);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // MSG_STOP is the same message the pager sends when a drag starts.
        handler.sendEmptyMessage(CarouselHandler.MSG_STOP);
    }

    /**
     * Turns a pager position, which can be very large, into a dot index by imageDataList.size():
     * with 3 banners, page 7 lights dot 1; with two banners doubled to four views, page 3 shows
     * the copy of banner 1 and lights dot 3 % 2 = 1. Callers call it only with a non-empty
     * imageDataList, since a size of 0 would divide by zero.
     */
    void showIndicator(int position) {
        int currentPosition = position % imageDataList.size();
        // All dots are redrawn on each call, so exactly one is focused.
        pointLayout.removeAllViews();
        for (int j = 0; j < imageDataList.size(); j++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setPadding(10, 10, 10, 10);
            if (currentPosition == j) {
                imageView.setImageDrawable(getResources().getDrawable(
                        R.drawable.page_indicator_focused));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator));
            }
            pointLayout.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_product:// 搜索商品
                // Search needs a chosen drugstore unless the user is a salesman; otherwise a
                // dialog asks for one.
                if (TextUtils.isEmpty(SessionManager.getDrugstoreId())
                        && AppConstants.USER_TYPE_SALESMAN != userRole) {
                    activity.showDialog("请选择药店");
                } else {
                    String key = searchEdit.getText().toString();
                    Intent intent = new Intent(getActivity(), SearchProductActivity.class);
                    intent.putExtra("wd", key);
                    startActivity(intent);
                }
                break;
            case R.id.scan_code:
                // Scanning needs a drugstore for every role; without one the user is sent to the
                // drugstore search instead of the scanner.
                if (TextUtils.isEmpty(SessionManager.getDrugstoreId())) {
                    Toast.makeText(getActivity(), "请选择药店", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), SearchDrugStoreActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class),
                            scanRequestCode);
                }
                break;
            case R.id.choose_store_rl:
                startActivity(new Intent(getActivity(), SearchDrugStoreActivity.class));
                break;
            case R.id.tv_station: {// 切换站点
                Intent cityIntent = new Intent(getActivity(), AreaCityActivity.class);
                Bundle extras = new Bundle();
                // Passes allAreaCities as a Serializable extra, as left by the last response with
                // a non-empty city list.
                extras.putSerializable("allAreaCities", allAreaCities);
                cityIntent.putExtras(extras);
                startActivity(cityIntent);
            }
                break;
            case R.id.check_all:// 查看全部
                startActivity(new Intent(getActivity(), OrderStatisticsActivity.class));
                break;
            case R.id.query_store:// 查询药店
                startActivity(new Intent(getActivity(), HospitalListActivity.class));
                break;
            case R.id.query_salesman:// 查询销售
                startActivity(new Intent(getActivity(), PeopleListActivity.class));
                break;
        }
    }

    private void updateTitle() {
        // The role name is preferred; the user name is used only when the role name is empty.
        if (TextUtils.isEmpty(SessionManager.getRoleName())) {
            titleView.setText(SessionManager.getUserName());
        } else {
            titleView.setText(SessionManager.getRoleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A chosen drugstore name replaces the role or user title that updateTitle set.
        if (!TextUtils.isEmpty(SessionManager.getDrugstoreName())) {
            titleView.setText(SessionManager.getDrugstoreName());
        }
        if (!TextUtils.isEmpty(SessionManager.getCityName())) {
            stationView.setText(SessionManager.getCityName());
        }
        // Reloads the home data on every resume; the result arrives in onGetData, which rebuilds
        // the banners.
        sendRequest(request, MainResponse.class);
        // The search box is emptied each time the screen comes back.
        searchEdit.setText(null);
        // MSG_RESUME is paired with the MSG_STOP sent in onPause.
        handler.sendEmptyMessage(CarouselHandler.MSG_RESUME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A scan that returns OK with a non-empty qrCode extra opens product search with that
        // code; anything else is ignored.
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            if (result != null) {
                String code = result.getStringExtra("qrCode");
                if (!TextUtils.isEmpty(code)) {
                    Intent intent = new Intent(getActivity(), SearchProductActivity.class);
                    intent.putExtra("qrCode", code);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Serves bannerViews as pager pages, reusing each view for every position that maps to it by
     * modulo.
     */
    class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One banner gives a single fixed page; otherwise the count is Integer.MAX_VALUE so
            // swiping seems endless, with each position mapped back by modulo.
            return bannerViews.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with 4 views, position 9 gives index 1.
            int index = position % (bannerViews.size());
            if (index < 0) {
                index = bannerViews.size() + index;
            }
            ImageView iv = bannerViews.get(index);
            // A view may still sit in the container from another position, since destroyItem
            // removes nothing; it is detached first because a view can have only one parent and
            // addView would fail otherwise.
            ViewParent vp = iv.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(iv);
            }
            container.addView(iv);
            return iv;
        }
    }

}
