/*
 * When the slide animation ends, copies the activity's current cartSumNum into sumNumView, so the
 * shown count changes only after the slide finishes.
 */
package com.braterex.service.activity;

import android.view.View;
import android.view.animation.Animation;

import com.braterex.service.util.SlideAnimator;

class SearchProductAnimationListener implements SlideAnimator.SlideListener
{
	final SearchProductActivity activity;

	SearchProductAnimationListener(SearchProductActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSlideEnd(View view, Animation animation)
	{
		activity.sumNumView.setText(activity.cartSumNum + "");
	}
}
