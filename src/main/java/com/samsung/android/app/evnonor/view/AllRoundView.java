/*
 * Draws a plain view and then paints rounded-corner masks over all four corners in one color taken
 * from resources, so whatever has been drawn looks clipped to a rounded rectangle.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.android.app.fentavex.R;

public class AllRoundView extends View {
    private final SeslRoundedCorner mSeslAllRoundedCorner;

    public AllRoundView(Context context) {
        this(context, null);
    }

    public AllRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The color is resolved once, at construction, and kept inside the corner painter; later
        // draws reuse it.
        int color = context.getColor(R.color.sst_round_background_color);
        mSeslAllRoundedCorner = new SeslRoundedCorner(context, true);
        // The enable call and the color call take the same four-flag OR, so every corner is both
        // turned on and given the same color.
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
        // Corners must be painted after super.dispatchDraw so they sit on top of what was drawn;
        // swapping the two calls would let content cover the masks.
        super.dispatchDraw(canvas);

        mSeslAllRoundedCorner.drawRoundedCorner(canvas);
    }
}
