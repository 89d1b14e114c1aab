/*
 * A Button that decodes a drawable resource into a bitmap and paints it over the normal button
 * drawing, shifted left of centre by the text's size.
 */
package com.soldaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class BitmapButton extends Button {

    Bitmap bitmap;

    public BitmapButton(Context context) {
	super(context);
    }

    public BitmapButton(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public BitmapButton(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public void setResId(int resId) {
	bitmap = BitmapFactory.decodeResource(getResources(), resId);
	invalidate();
    }

    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	// Example: measured width 200, bitmap 40, text size 20 and three characters give (200-40)/2 -
	// 20*3 = 20; with no bitmap x stays 0.
	int x = bitmap == null ? 0 : (int) ((getMeasuredWidth() - bitmap.getWidth()) / 2 - getTextSize() * getText().length());
	int y = (int) (getHeight() - getTextSize()) / 2;
	if (bitmap != null) {
	    canvas.drawBitmap(bitmap, x, y, null);
	}
    }

}
