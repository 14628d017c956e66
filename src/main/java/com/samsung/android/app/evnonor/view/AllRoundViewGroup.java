/*
 * Applies the same four-corner rounding to a container: children are drawn first and the corner
 * masks are painted over them. Because it extends AnimateFrameLayout, the container can also
 * animate its height.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.android.app.fentavex.R;

public class AllRoundViewGroup extends AnimateFrameLayout {
    private final SeslRoundedCorner mSeslAllRoundedCorner;

    public AllRoundViewGroup(Context context) {
        this(context, null);
    }

    public AllRoundViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllRoundViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Uses the same color resource as the single rounded view, so both paint identical
        // corners.
        int color = context.getColor(R.color.sst_round_background_color);
        mSeslAllRoundedCorner = new SeslRoundedCorner(context, true);
        mSeslAllRoundedCorner.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT
                | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT
                | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT
                | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT);
        mSeslAllRoundedCorner.setRoundedCornerColor(
                SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT
                        | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT
                        | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT
                        | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT,
                color);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn by super.dispatchDraw before the masks, so a child reaching into a
        // corner is covered by the rounding rather than drawn over it.
        super.dispatchDraw(canvas);

        mSeslAllRoundedCorner.drawRoundedCorner(canvas);
    }
}
