package com.handmark.pulltorefresh.library.b;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.h;
import com.handmark.pulltorefresh.library.r;

/**
 * Loader icon that follows the pull and then spins. With flip enabled it turns a quarter turn over
 * a full pull; otherwise it turns a half turn during the second half only.
 */
public class e extends d {

    static final int ANIMATION_DURATION = 1200;

    private float pivotX, pivotY;

    private final Matrix matrix;
    private final Animation rotateAnimation;

    private final boolean flipEnabled;

    public e(Context context, h.b mode, h.h_2 scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        flipEnabled = attrs.getBoolean(r.h.B, true);

        d_3.setScaleType(ImageView.ScaleType.MATRIX);

        matrix = new Matrix();
        d_3.setImageMatrix(matrix);

        // Two full turns per 1200 ms cycle around the view centre, restarting from 0 forever.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(c);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void a(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // Pivot is the drawable's own centre, rounded; a 45 px width gives 23 (22.5 rounds
            // up). A null drawable keeps the previous pivot.
            pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void a(float scaleOfLayout) {
        float angle;
        if (flipEnabled) {
            angle = scaleOfLayout * 90f;
        } else {
            // Without flip, nothing turns below scale 0.5; then 0.75 gives 90 and 1.0 or more
            // stays at 180.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }
        matrix.setRotate(angle, pivotX, pivotY);
        d_3.setImageMatrix(matrix);
    }

    @Override
    protected void b() {
        d_3.startAnimation(rotateAnimation);
    }

    @Override
    protected void d() {
        // The spin is stopped before the matrix reset so the image ends at 0 degrees.
        d_3.clearAnimation();
        resetImageRotation();
    }

    private void resetImageRotation() {
        if (null != matrix) {
            matrix.reset();
            d_3.setImageMatrix(matrix);
        }
    }

    @Override
    protected void a() {
        // NO-OP
    }

    @Override
    protected void c() {
        // NO-OP
    }

    @Override
    protected int getDefaultDrawableResId() {
        return r.d.b;
    }


}
