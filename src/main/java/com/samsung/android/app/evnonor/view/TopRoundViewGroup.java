/*
 * FrameLayout that paints rounded corners on its top-left and top-right edges over its children,
 * filled with a background color read from resources. The shorter constructors chain down to the
 * three-argument one, which builds and sets up the corner helper once. After that, dispatchDraw
 * uses the helper on every draw pass.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.android.app.fentavex.R;

@Deprecated
public class TopRoundViewGroup extends FrameLayout {
    private final SeslRoundedCorner mSeslTopRoundedCorner;

    public TopRoundViewGroup(Context context) {
        this(context, null);
    }

    public TopRoundViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRoundViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final int bgColor = context.getColor(R.color.sst_round_background_color);

        mSeslTopRoundedCorner = new SeslRoundedCorner(context, true);
        mSeslTopRoundedCorner.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT);
        mSeslTopRoundedCorner.setRoundedCornerColor(SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT, bgColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the corner fill lands on top of them and masks their square top
        // corners.
        super.dispatchDraw(canvas);
        mSeslTopRoundedCorner.drawRoundedCorner(canvas);
    }
}
