/*
 * Web view whose measured height follows its whole content instead of the parent's height limit;
 * width is measured as given.
 */
package com.braterex.service.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SearchWebview extends BaseWebView {
	public SearchWebview(Context context) {
		super(context);
	}

	public SearchWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 高度不受限，展开全部内容
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is a size that
		// fits beside the mode; with AT_MOST the view takes as much height as its content needs.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
