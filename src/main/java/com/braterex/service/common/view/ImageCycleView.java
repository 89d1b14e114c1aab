/*
 * Shows product images as a looping banner with one dot per image, or as a single image view when
 * there are fewer than two images. setImageList builds the dots, wraps an ImagePagerAdapter in
 * CycleViewPager and starts a Handler timer of 6000 ms. A touch-down pauses that timer, and a
 * touch-up or a settled scroll restarts it. When a page is selected, its pager position is mapped
 * back to an image index to mark that image's dot. Image loading and click handling are passed to
 * the caller's ImageCycleViewListener.
 */
package com.braterex.service.common.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braterex.service.R;
import com.braterex.service.response.ProductDetailsResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout{
	CycleViewPager viewPager = null;
	private ImagePagerAdapter pagerAdapter;
	private ImageView  indicator = null;
	ImageView[] indicators = null;
	/**
	 * Starts at 1, the first real page, which CycleViewPager.setAdapter selects.
	 */
	int currentPosition = 1;
	//放图片地址的集合
	private ArrayList<String> imageUrls = new ArrayList<String>();
	//放指示点的容器
	private ViewGroup indicatorGroup;
	private Context context;
	/**
	 * 单图的imageview
	 */
	private ImageView defaultImage = null;


	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
		viewPager = (CycleViewPager) findViewById(R.id.pager_banner);
		defaultImage = (ImageView) findViewById(R.id.iv_banner_default);
		defaultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// CycleViewPager wraps this listener, so its edge jumps still run alongside the dot
		// updates.
		viewPager.setOnPageChangeListener(new ImagePageChangeListener());
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the swipe to the pager. Actions other than DOWN and UP do
				// not touch the timer.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					pauseAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					startAutoScroll();
				default:
				}
				return false;
			}
		});
		indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}
	/**
	 * This constructor inflates nothing, so viewPager, defaultImage and indicatorGroup stay null.
	 */
	public ImageCycleView(Context context) {
		super(context);
	}



	public void setImageList(ArrayList<ProductDetailsResponse.ProductImages>imageList,ImageCycleViewListener imageCycleViewListener){
		// Two or more images use the pager. A null list, an empty list or one image goes to
		// setNoDataResources.
		if(imageList!=null&&imageList.size()>1){
			// Cleared so that a repeated call does not keep the dots from the earlier list.
			indicatorGroup.removeAllViews();
			int imageCount = imageList.size();
			indicators = new ImageView[imageCount];

			//分页
			viewPager.setVisibility(View.VISIBLE);
			indicatorGroup.setVisibility(View.VISIBLE);
			defaultImage.setVisibility(View.GONE);


			for (int i = 0; i < imageCount; i++) {
				indicator = new ImageView(context);
				LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//这里注意宽高
				params.setMargins(12, 0, 12, 0);
				indicator.setLayoutParams(params);
				indicators[i] = indicator;
				// Dot 0 gets page_indicator because setAdapter opens on the first image, and
				// onPageSelected gives the selected dot that same drawable.
				if (i == 0) {
					indicators[i].setBackgroundResource(R.drawable.page_indicator);
				} else {
					indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
				}
				indicatorGroup.addView(indicators[i]);
			}
			pagerAdapter = new ImagePagerAdapter(context, imageList, imageCycleViewListener);
			// CycleViewPager adds one copy page at each end and moves to page 1.
			viewPager.setAdapter(pagerAdapter);
			resetAutoScroll();
		}else{
			setNoDataResources(imageList);
		}
	}

	/**
	 * 单个item的时候不显示轮播，
	 * @param imageUrls
	 */
	private void setNoDataResources(ArrayList<ProductDetailsResponse.ProductImages> imageUrls) {
		viewPager.setVisibility(View.GONE);
		indicatorGroup.setVisibility(View.GONE);
		defaultImage.setVisibility(View.VISIBLE);
		// With null or no images, defaultImage is shown but nothing new is loaded into it.
		if (imageUrls == null || imageUrls.size() == 0) {
			return;
		}else if(imageUrls.size()==1){
			ImageLoader.getInstance().displayImage(imageUrls.get(0).imgUrl, defaultImage);
			defaultImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll(){
		resetAutoScroll();
	}

	/**
	 * 暂停自动滚动
	 */
	public void pauseAutoScroll(){
		stopAutoScroll();
	}

	private Handler handler = new Handler();
	private Runnable autoScrollTask = new Runnable(){

		@Override
		public void run() {
			resetAutoScroll();
		}
	};
	/**
	 * Removing the task first keeps at most one post pending. Each run removes and reposts it, so
	 * it repeats every 6000 ms until stopAutoScroll.
	 */
	final void resetAutoScroll(){
		stopAutoScroll();
		handler.postDelayed(autoScrollTask, 6000);
	}

	final void stopAutoScroll(){
		handler.removeCallbacks(autoScrollTask);
	}

	//销毁视图
	public void recycle(){
	}

	//图片轮播监听
	private final class ImagePageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
			// The timer restarts when a scroll settles.
			if(state==ViewPager.SCROLL_STATE_IDLE) {
				resetAutoScroll();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Positions 0 and n+1 are the edge copies. With 3 images, positions 0 and 4 return
			// early, and the jump CycleViewPager makes on idle then selects 3 or 1, which does
			// update the dots. Position 2 marks dot 1.
			if (position==0 || position-1 == indicators.length) {
				return;
			}
			currentPosition = position;
			position-=1;
			indicators[position].setBackgroundResource(R.drawable.page_indicator);
			for (int i = 0; i < indicators.length; i++) {
				if (position != i ) {
					indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
				}
			}
		}
	}

	/**
	 * 填充ImageCycleView数据的适配器
	 *
	 *
	 */
	class ImagePagerAdapter extends PagerAdapter {
		ArrayList<ProductDetailsResponse.ProductImages> images = new ArrayList<ProductDetailsResponse.ProductImages>();
		ImageCycleViewListener listener;
		private Context context;
		private ArrayList<ImageView> recycledViews;

		public ImagePagerAdapter(Context context, ArrayList<ProductDetailsResponse.ProductImages> images,ImageCycleViewListener imageCycleViewListener) {
			this.context = context;
			this.images = images;
			this.listener = imageCycleViewListener;
			this.recycledViews= new ArrayList<ImageView>();
		}
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// Here position is already the image index 0..n-1, mapped by
			// LoopPagerAdapter.instantiateItem.
			final String imageUrl = images.get(position).imgUrl;
			ImageView imageView=null;
			// A view removed in destroyItem is reused when one is available. Otherwise a new one
			// is built.
			if (recycledViews.isEmpty()) {
				imageView = new ImageView(context);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//这里注意宽高
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				imageView = recycledViews.remove(0);
			}


			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the image index, not the pager position.
					listener.onImageClick(images.get(position).imgUrl, position, v);
				}
			});
			// The tag is set before loadImage, so a reused view carries its current URL.
			imageView.setTag(imageUrl);
			container.addView(imageView);
			listener.loadImage(imageUrl,imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = (ImageView) object;
			// Removed from the pager here and kept for the next instantiateItem.
			container.removeView(view);
			// Kept for reuse by the next instantiateItem.
			recycledViews.add(view);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(String imageUrl, int position, View imageView);
		void loadImage(String imageUrl,ImageView imageView);
	}
}
