/*
 * Pages through a fixed list of prebuilt views. A page's view is added to the ViewPager when the
 * page is created and removed when it is destroyed.
 */
package com.braterex.service.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Held by reference and read on every call, so the pager learns of changes only through
     * notifyDataSetChanged.
     */
    public List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    /* 滑动切换的时候销毁当前的组件 */

    @Override
    public void destroyItem(View view, int position, Object object) {

        ((ViewPager) view).removeView(views.get(position));

    }

    /* 每次滑动的时候生成的组件 */

    @Override
    public Object instantiateItem(View view, int position) {

        ((ViewPager) view).addView(views.get(position), 0);

        // The view itself is the page key, so isViewFromObject can compare by identity.
        return views.get(position);

    }

    @Override
    public int getCount() {

        return views.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);

    }

    @Override
    public void startUpdate(View view) {

    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public void restoreState(Parcelable p, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores whatever it is given.
        return null;

    }


}
