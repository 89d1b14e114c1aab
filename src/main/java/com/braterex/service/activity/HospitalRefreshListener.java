/*
 * Turns the hospital list's pull gestures into paging. Pulling down restarts at page 1 with
 * keywordSearch true, and pulling up moves to the next page with keywordSearch false. Both then
 * call loadDrugstores, which reads those fields.
 */
package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 医院列表上下拉刷新绑定
 */
class HospitalRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final HospitalListActivity activity;

    HospitalRefreshListener(HospitalListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        activity.keywordSearch = true;
        activity.loadDrugstores();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex++;
        activity.keywordSearch = false;
        activity.loadDrugstores();
    }
}
