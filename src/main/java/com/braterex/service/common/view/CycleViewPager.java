package com.braterex.service.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.support.v4.view.y;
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
    public void setAdapter(y adapter) {
    	loopAdapter=new LoopPagerAdapter(adapter);
    	super.setAdapter(loopAdapter);
    	// Item 1 is the first real page; item 0 is the copy of the last one.
    	setCurrentItem(1);
    }
    
    @Override
    public void setOnPageChangeListener(f listener) {
    	super.setOnPageChangeListener(new LoopPageChangeListener(listener));
    }
    
    private class LoopPageChangeListener implements f{

    	/*最近选中的页*/
    	private int position;
    	
    	private f userListener;
    	
    	public LoopPageChangeListener(f listener) {
    		userListener=listener;
		}
    	
		@Override
		public void b(int state) {
    		if(userListener!=null){
    			userListener.b(state);
    		}
			/*假入此时前一个动作是末页，且松开了手指，那么就设置到首页*/
        	if(state==CycleViewPager.SCROLL_STATE_IDLE){
        		// On idle, a copy page is swapped for its real page without animation. With three
        		// pages b() is 5, so position 4 jumps to 1 and position 0 jumps to 3. This needs
        		// setAdapter to have run first.
        		if(position==loopAdapter.b()-1){
        			setCurrentItem(1, false);
        		}else if(position==0){
        			setCurrentItem(loopAdapter.b()-2, false);
        		}
        	}
			
		}

		@Override
		public void a(int position, float positionOffset,
				int positionOffsetPixels) {
    		if(userListener!=null){
    			userListener.a(position, positionOffset, positionOffsetPixels);
    		}
		}

		@Override
		public void a(int position) {
			// Recorded so b(int) knows where the pager settled.
			this.position=position;
	    		if(userListener!=null){
	    			userListener.a(position);
				}
	    	}
	}
    
    class LoopPagerAdapter extends y{

    	private y wrappedAdapter;
    	
    	public LoopPagerAdapter(y adapter) {
    		wrappedAdapter=adapter;
    		wrappedAdapter.a(new DataSetObserver() {
				
				@Override
				public void onChanged() {
					// Forwards changes of the wrapped adapter so the pager sees them.
					notifyDataSetChanged();
				}
			});
		}
    	
		@Override
		public int b() {
			// Two extra pages, one at each end.
			return wrappedAdapter.b()+2;
		}

		@Override
		public boolean a(View view, Object object) {
			return wrappedAdapter.a(view, object);
		}
		
		@Override
		public Object a(ViewGroup container, int position) {
			// With n = wrappedAdapter.b() = 3, positions 0..4 map to 2, 0, 1, 2, 0.
			int newPosition=(position==0?wrappedAdapter.b()-1:position==wrappedAdapter.b()+1?0:position-1);
			return wrappedAdapter.a(container, newPosition);
		}
		
		@Override
		public void a(ViewGroup container, int position, Object object) {
			wrappedAdapter.a(container, position, object);
		}
		
	}
}
