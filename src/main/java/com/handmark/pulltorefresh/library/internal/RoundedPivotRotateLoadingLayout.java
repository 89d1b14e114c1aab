/*
 * Header loading icon for a pull-to-refresh view. It turns its drawable through the image matrix
 * while the user pulls, and spins the whole view with a RotateAnimation while refreshing.
 * onLoadingDrawableSet fixes the pivot that onPullImpl uses. refreshingImpl starts the spin, and
 * resetImpl clears both the spin and the matrix angle.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

/**
 * Loader icon that follows the pull and then spins. With rotate-while-pulling set it turns a
 * quarter turn over a full pull; otherwise it turns a half turn during the second half only.
 */
public class RoundedPivotRotateLoadingLayout extends LoadingLayout {

    static final int ANIMATION_DURATION = 1200;

    /**
     * Both stay 0, the image's top-left corner, until a non-null drawable has been set.
     */
    private float pivotX, pivotY;

    private final Matrix matrix;
    private final Animation rotateAnimation;

    private final boolean rotateWhilePulling;

    public RoundedPivotRotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        // Without the attribute, the icon turns while pulling.
        rotateWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

        // MATRIX scaling is what lets setImageMatrix take effect on the image.
        mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);

        matrix = new Matrix();
        mHeaderImage.setImageMatrix(matrix);

        // Two full turns per 1200 ms cycle around the view centre, restarting from 0 forever.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // Pivot is the drawable's own centre, rounded; a 45 px width gives 23 (22.5 rounds
            // up). A null drawable keeps the previous pivot.
            pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        float angle;
        if (rotateWhilePulling) {
            // There is no upper clamp here: scale 0.5 gives 45 degrees, 1.0 gives 90 and 1.5 gives
            // 135.
            angle = scaleOfLayout * 90f;
        } else {
            // Otherwise nothing turns below scale 0.5; then 0.75 gives 90 and 1.0 or more
            // stays at 180.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }
        // setRotate replaces the matrix rather than adding to it, so each call sets an absolute
        // angle.
        matrix.setRotate(angle, pivotX, pivotY);
        mHeaderImage.setImageMatrix(matrix);
    }

    @Override
    protected void refreshingImpl() {
        // The view-level spin runs on top of whatever angle the image matrix still holds from the
        // last pull.
        mHeaderImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void resetImpl() {
        // The spin is stopped before the matrix reset so the image ends at 0 degrees.
        mHeaderImage.clearAnimation();
        resetImageRotation();
    }

    private void resetImageRotation() {
        if (null != matrix) {
            matrix.reset();
            mHeaderImage.setImageMatrix(matrix);
        }
    }

    /**
     * Nothing changes on these state switches; the angle comes only from onPullImpl.
     */
    @Override
    protected void pullToRefreshImpl() {
        // NO-OP
    }

    @Override
    protected void releaseToRefreshImpl() {
        // NO-OP
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }


}
