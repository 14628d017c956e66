/*
 * Animates this layout's height toward a target by rewriting its layout-params height on each
 * animation frame. It can also scroll a linked RecyclerView to its last item when the animation
 * ends. animateHeight starts one ExpandAnim at a time. onLayout records whether the laid-out
 * height still differs from the target, and frames only resize while it does. onAnimationEnd
 * clears the running animation so the next animateHeight call is accepted.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/** Frame-layout with smooth size transform animation */
public class AnimateFrameLayout extends FrameLayout {

    /**
     * Length in milliseconds; a noAnim request sets the duration to 0 instead, so the new height
     * lands in a single step.
     */
    private static final int SIZE_TRANSFORM_DURATION = 300;

    ExpandAnim mExpandAnim;
    /**
     * Recomputed by every onLayout; applyTransformation only changes the height while this is
     * true.
     */
    boolean mNeedLayoutUpdate;
    int mNewHeight;
    RecyclerView mRecyclerView;
    /**
     * Set by requestScrollOnEnd and cleared at animation end only when a RecyclerView is set; with
     * none set it stays true for a later animation.
     */
    boolean mEndScroll = false;

    public AnimateFrameLayout(Context context) {
        super(context);
    }

    public AnimateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void requestScrollOnEnd() {
        mEndScroll = true;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        if (mEndScroll) {
            if (mRecyclerView != null) {
                mEndScroll = false;
                if (mRecyclerView.getChildCount() > 0) {
                    // Scrolls to the adapter's last position; the child-count check skips the
                    // scroll when the list shows nothing.
                    mRecyclerView.smoothScrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                }
            }
        }
        // Clearing this re-opens animateHeight; until it runs, new height requests are ignored.
        mExpandAnim = null;
    }

    public void animateHeight(int height) {
        animateHeight(height, false);
    }

    public void animateHeight(int height, boolean noAnim) {
        // A request made while an animation runs is dropped, not queued, so the first target wins.
        if (mExpandAnim == null) {
            mNewHeight = height;
            mExpandAnim = new ExpandAnim(height, noAnim);
            startAnimation(mExpandAnim);
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: with a target of 500 and a layout at 350, the flag is set; once layout reaches
        // 500 it is cleared and further frames leave the params alone.
        if (mNewHeight != bottom - top) {
            mNeedLayoutUpdate = true;
        } else {
            mNeedLayoutUpdate = false;
        }
    }

    class ExpandAnim extends Animation {
        final int mOldHeight;
        final int mStep;

        ExpandAnim(int newHeight, boolean noAnim) {
            // Starts from the current laid-out height. Example: 200 to 500 gives mStep 300, and
            // interpolatedTime 0.5 sets the height to 200 + 300 * 0.5 = 350.
            mOldHeight = getHeight();
            mStep = newHeight - mOldHeight;
            mNewHeight = newHeight;
            setDuration(noAnim ? 0 : SIZE_TRANSFORM_DURATION);
            setFillAfter(true);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (mNeedLayoutUpdate) {
                // The cast truncates toward zero, so intermediate heights are whole pixels.
                getLayoutParams().height = (int) (mOldHeight + mStep * interpolatedTime);
                requestLayout();
            }
        }
    }
}
