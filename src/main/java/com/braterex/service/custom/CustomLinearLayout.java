/*
 * Extends LinearLayout to pass every size change, with the old and new width and height, to one
 * optional listener after the base class has handled it.
 */
package com.braterex.service.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout
{

    private CustomLinearLayoutListener resizeListener;

    public void setOnResizeListener(CustomLinearLayoutListener resizeListener)
    {
        this.resizeListener = resizeListener;
    }

    public CustomLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 布局尺寸变化监听
     */
    public interface CustomLinearLayoutListener
    {
        void onResize(int w, int h, int oldw, int oldh);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, only the default LinearLayout behaviour runs.
        if (resizeListener != null)
        {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }
}
