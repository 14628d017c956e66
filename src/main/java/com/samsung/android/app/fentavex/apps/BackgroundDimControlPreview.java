/*
 * View that paints the dim overlay preview. setPreviewColor loads the
 * background_dim_preview_color_filter layer list, sets the color and alpha of its
 * dim_preview_shape layer, and installs it as this view's background.
 */
package com.samsung.android.app.fentavex.apps;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.samsung.android.app.fentavex.R;

public class BackgroundDimControlPreview extends LinearLayout {

    public BackgroundDimControlPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setPreviewColor(int color, int alpha) {
        LayerDrawable drawable = (LayerDrawable) getContext().getDrawable(R.drawable.background_dim_preview_color_filter);
        // If the drawable cannot be loaded, the current background stays as it is.
        if (drawable == null) return;
        
        GradientDrawable shape = (GradientDrawable) drawable.findDrawableByLayerId(R.id.dim_preview_shape);
        // alpha runs from 0 to 255, as produced by the activity's percent scaling.
        shape.setAlpha(alpha);
        shape.setColor(color);
        
        setBackground(drawable);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }
}
