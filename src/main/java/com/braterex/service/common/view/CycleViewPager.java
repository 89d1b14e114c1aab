package com.braterex.service.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CycleViewPager extends ViewPager {
	
	private LoopPagerAdapter loopAdapter;
	
	/**
	 * 循环viewPager，请用在需要循环滚动的地方
	 * 对ViewPager的OnPageChangeListener对外透明,这里对position的处理已封装在内部的OnPagerChangeListener里
	 * 在使用时，不能再设置addOnPageChangeListener，应该使用setOnPageChangeListener
	 * @param context
	 * @param attrs
	 */
    public CycleViewPager(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	// Installs the loop wrapper even with no user listener, so the jump away from the copy
    	// pages always runs.
    	setOnPageChangeListener(null);
    }

    public CycleViewPager(Context context) {
    	super(context);
    	setOnPageChangeListener(null);
    }
    
    @Override
    public void setAdapter(PagerAdapter adapter) {
    	loopAdapter=new LoopPagerAdapter(adapter);
    	super.setAdapter(loopAdapter);
    	// Item 1 is the first real page; item 0 is the copy of the last one.
    	setCurrentItem(1);
    }
    
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
    	super.setOnPageChangeListener(new LoopPageChangeListener(listener));
    }
    
    private class LoopPageChangeListener implements OnPageChangeListener{

    	/*最近选中的页*/
    	private int position;
    	
    	private OnPageChangeListener userListener;
    	
    	public LoopPageChangeListener(OnPageChangeListener listener) {
    		userListener=listener;
		}
    	
		@Override
		public void onPageScrollStateChanged(int state) {
    		if(userListener!=null){
    			userListener.onPageScrollStateChanged(state);
    		}
			/*假入此时前一个动作是末页，且松开了手指，那么就设置到首页*/
        	if(state==CycleViewPager.SCROLL_STATE_IDLE){
        		// On idle, a copy page is swapped for its real page without animation. With three
        		// pages getCount() is 5, so position 4 jumps to 1 and position 0 jumps to 3. This needs
        		// setAdapter to have run first.
        		if(position==loopAdapter.getCount()-1){
        			setCurrentItem(1, false);
        		}else if(position==0){
        			setCurrentItem(loopAdapter.getCount()-2, false);
        		}
        	}
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
    		if(userListener!=null){
    			userListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    		}
		}

		@Override
		public void onPageSelected(int position) {
			// Recorded so onPageScrollStateChanged knows where the pager settled.
			this.position=position;
	    		if(userListener!=null){
	    			userListener.onPageSelected(position);
				}
	    	}
	}
    
    class LoopPagerAdapter extends PagerAdapter{

    	private PagerAdapter wrappedAdapter;
    	
    	public LoopPagerAdapter(PagerAdapter adapter) {
    		// r7 offers no public way to observe the wrapped adapter; setAdapter wraps a new one.
    		wrappedAdapter=adapter;
		}
    	
		@Override
		public int getCount() {
			// Two extra pages, one at each end.
			return wrappedAdapter.getCount()+2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return wrappedAdapter.isViewFromObject(view, object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With n = wrappedAdapter.getCount() = 3, positions 0..4 map to 2, 0, 1, 2, 0.
			int newPosition=(position==0?wrappedAdapter.getCount()-1:position==wrappedAdapter.getCount()+1?0:position-1);
			return wrappedAdapter.instantiateItem(container, newPosition);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			wrappedAdapter.destroyItem(container, position, object);
		}
		
	}
}
