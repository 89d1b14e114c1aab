/*
 * Cycles a banner pager: each MSG_SWITCH_PAGE moves the fragment's bannerPager one item further
 * and posts the next switch to the fragment's handler after SWITCH_DELAY, 6 seconds. The fragment
 * is held only weakly, so messages that arrive after it is gone are dropped. MSG_RESUME restarts
 * the cycle, and MSG_SET_POSITION records the item to continue from without scheduling anything.
 */
package com.braterex.service.cart;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CarouselHandler extends Handler {

    protected static final int MSG_SWITCH_PAGE = 1;
    protected static final int MSG_STOP = 2;
    protected static final int MSG_RESUME = 3;
    protected static final int MSG_SET_POSITION = 4;
    protected static final long SWITCH_DELAY = 6000;

    private int currentPosition = 0;
    private WeakReference<MainFragment> pagerRef;

    protected CarouselHandler(WeakReference<MainFragment> pagerRef) {
        this.pagerRef = pagerRef;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainFragment fragment = pagerRef.get();
        if (fragment == null) {
            return;
        }
        // Every handled message first removes pending switches, so at most one switch stays
        // queued, and MSG_STOP, which falls to default, just ends the cycle.
        if(fragment.handler.hasMessages(MSG_SWITCH_PAGE)){
            fragment.handler.removeMessages(MSG_SWITCH_PAGE);
        }

        switch (msg.what) {
            case MSG_SWITCH_PAGE:
                currentPosition++;
                fragment.bannerPager.setCurrentItem(currentPosition);
                fragment.handler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, SWITCH_DELAY);
                break;
            case MSG_RESUME:
                fragment.handler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, SWITCH_DELAY);
                break;
            case MSG_SET_POSITION:
                currentPosition = msg.arg1;
                break;
            default:
                break;
        }
    }
}
