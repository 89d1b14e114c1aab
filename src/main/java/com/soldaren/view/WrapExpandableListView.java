/*
 * An ExpandableListView that asks for as much height as its rows need instead of a parent-limited
 * height.
 */
package com.soldaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class WrapExpandableListView extends ExpandableListView {

    public WrapExpandableListView(Context context) {
        super(context);
    }

    public WrapExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right two bits because a MeasureSpec keeps its mode in the top two
        // bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
