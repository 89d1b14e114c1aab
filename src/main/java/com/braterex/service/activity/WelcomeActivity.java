/*
 * Shows the welcome guide as a swipeable pager of full-screen images. handleCreate builds two
 * image views stretched with FIT_XY and keeps them in guideViews. It then gives GuidePagerAdapter
 * those views, and the adapter adds and removes the same view objects as pages scroll. The last
 * page gets a WelcomeLoginClickListener.
 */
package com.braterex.service.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braterex.service.R;
import com.braterex.service.common.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎引导页面
 *
 */
public class WelcomeActivity extends BaseActivity {

	/**
	 * The guide pages themselves; their count is also the pager's page count.
	 */
	private List<View> guideViews;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_welcome, null);
	}

	public static final int PAGE_COUNT = 1;

	@Override
	public void handleCreate() {

		setTitleLayVisibility(false);// 不显示title

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

		guideViews = new ArrayList<View>();
		ImageView regGuide = new ImageView(this);
		ImageView regGuide2 = new ImageView(this);
		regGuide.setImageResource(R.drawable.guide_page1);
		regGuide2.setImageResource(R.drawable.guide_page2);

		regGuide.setScaleType(ImageView.ScaleType.FIT_XY);
		regGuide2.setScaleType(ImageView.ScaleType.FIT_XY);
		guideViews.add(regGuide);
		guideViews.add(regGuide2);
		viewPager.setAdapter(new GuidePagerAdapter());
	}

	public class GuidePagerAdapter extends PagerAdapter {

		/**
		 * The enclosing activity instance.
		 */
		final WelcomeActivity activity = WelcomeActivity.this;

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's object is its own view, so identity is the right match.
			return view == object;
		}

		@Override
		public int getCount() {
			return guideViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(guideViews.get(position), 0);

			// 最后一张引导图添加点击事件
			if (position == guideViews.size() - 1) {
				// The listener receives the adapter; only the last guide image gets it.
				guideViews.get(position).setOnClickListener(new WelcomeLoginClickListener(this));
			}
			return guideViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view must be removed so that a later instantiateItem can add it again, because a
			// view can have only one parent.
			container.removeView(guideViews.get(position));
		}

	}



}
