/*
 * Plays a one-off slide of a view across the window. startSlide lays a transparent full-screen
 * layer over the activity's decor view and adds the target to it at the start point through
 * margins. It then runs a 500 ms set made of a linear horizontal move and an accelerating vertical
 * move, and SlideAnimationListener later removes the layer and calls the SlideListener. The
 * context must be an AbstractActivity, and the target must have no parent yet, since addView
 * rejects a view that already has one.
 */
package com.braterex.service.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.soldaren.AbstractActivity;

public class SlideAnimator {
	/**
	 * Package-private so SlideAnimationListener can read it when a slide ends.
	 */
	SlideListener listener;

	public interface SlideListener {
		void onSlideEnd(View view, Animation animation);
	}

	/**
	 * Holds only the newest layer; each startSlide replaces it.
	 */
	private ViewGroup overlay;

	private AbstractActivity activity;

	private Context context;

	public SlideAnimator(Context context) {
		this.context = context;
		activity = (AbstractActivity) context;
	}

	/**
	 * 铺设拖动视图组件层
	 **/
	private ViewGroup addOverlayLayout() {
		// Each call adds another transparent full-screen layer on top of the window's content; the
		// slide's end removes it.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		LinearLayout overlay = new LinearLayout(activity);
		overlay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		overlay.setBackgroundResource(android.R.color.transparent);
		decor.addView(overlay);
		return overlay;
	}

	/***
	 * 按指定位置设置视图组件的布局边距
	 **/
	private View placeAt(ViewGroup layout, View view, int[] position) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = position[0];
		lp.topMargin = position[1];
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 开始拖动动画
	 * 
	 * @param targetView
	 *            目标组件
	 * @param dragFrom
	 *            点击位置
	 * @param dragEnd
	 *            停放位置
	 **/
	public void startSlide(final View targetView, int[] dragFrom, int[] dragEnd) {
		overlay = addOverlayLayout();
		overlay.addView(targetView);

		final View dragView = placeAt(overlay, targetView, dragFrom);

		// The horizontal move ignores dragEnd[0] and ends at x = 60, so starting from x 300 it
		// moves -240. The vertical move spans the full gap, so going from y 800 to 200 gives -600.
		int moveX = (0 - dragFrom[0] + 60);
		int moveY = (dragEnd[1] - dragFrom[1]);

		/* 创建水平移动动画 */
		Animation xmove = new TranslateAnimation(0, moveX, 0, 0);
		xmove.setInterpolator(new LinearInterpolator());
		xmove.setRepeatCount(0);
		xmove.setFillAfter(true);

		/* 创建垂直移动动画 */
		Animation ymove = new TranslateAnimation(0, 0, 0, moveY);
		ymove.setInterpolator(new AccelerateInterpolator());
		ymove.setRepeatCount(0);
		xmove.setFillAfter(true);

		/* 水平/垂直合并动画 */
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(ymove);
		animationSet.addAnimation(xmove);
		animationSet.setDuration(500);
		dragView.startAnimation(animationSet);

		animationSet.setAnimationListener(new SlideAnimationListener(this, targetView));
	}

	public void setListener(SlideListener listener) {
		this.listener = listener;
	}
}
