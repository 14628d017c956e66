/*
 * Scrolling container that draws exactly as ScrollView does, since dispatchDraw only passes the
 * canvas to the superclass.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.samsung.android.app.fentavex.R;

public class RoundScrollView extends ScrollView {

    public RoundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        context.getColor(R.color.sst_round_background_color);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
