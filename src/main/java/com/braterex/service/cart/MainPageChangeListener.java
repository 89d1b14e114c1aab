/*
 * Keeps the home banner's dots and auto-advance in step with the pager. Each selected page redraws
 * the dots through showIndicator and reports its position to the fragment's CarouselHandler. A
 * drag sends MSG_STOP, and settling to idle queues MSG_SWITCH_PAGE after SWITCH_DELAY, so
 * auto-advance pauses while the user swipes.
 */
package com.braterex.service.cart;

import android.os.Message;
import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainFragment fragment;

    MainPageChangeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The check keeps showIndicator from dividing by a zero banner count.
        if (this.fragment.imageDataList != null && this.fragment.imageDataList.size() > 0) {
            this.fragment.showIndicator(position);
        }
        // MSG_SET_POSITION carries the selected position in arg1, keeping the handler's position in
        // step with manual swipes.
        this.fragment.handler.sendMessage(Message.obtain(this.fragment.handler, CarouselHandler.MSG_SET_POSITION, position, 0));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:// 开启轮播
                this.fragment.handler.sendEmptyMessageDelayed(CarouselHandler.MSG_SWITCH_PAGE, CarouselHandler.SWITCH_DELAY);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:// 停止轮播
                this.fragment.handler.sendEmptyMessage(CarouselHandler.MSG_STOP);
                break;
        }
    }
};
