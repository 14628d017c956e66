/*
 * A frame layout that paints rounded-corner masks on only its bottom-left and bottom-right
 * corners, after its children are drawn, using the shared round-background color.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.android.app.fentavex.R;

public class BottomRoundViewGroup extends FrameLayout {
    private final SeslRoundedCorner mSeslBottomRoundedCorner;

    public BottomRoundViewGroup(Context context) {
        this(context, null);
    }

    public BottomRoundViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRoundViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int color = context.getColor(R.color.sst_round_background_color);
        mSeslBottomRoundedCorner = new SeslRoundedCorner(context, true);
        // Only the two bottom flags are enabled and colored, so the top corners stay square.
        mSeslBottomRoundedCorner.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT
                | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT);
        mSeslBottomRoundedCorner.setRoundedCornerColor(
                SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT
                        | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT,
                color);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The masks are drawn after the children so they cover any child content at the bottom
        // corners.
        super.dispatchDraw(canvas);

        mSeslBottomRoundedCorner.drawRoundedCorner(canvas);
    }
}
