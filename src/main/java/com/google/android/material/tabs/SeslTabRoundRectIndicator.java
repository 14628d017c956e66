/*
 * A tab indicator whose background is a light or dark drawable, chosen at construction from the
 * theme's isLightTheme attribute. Setting a color through applySelectedColor and a change of
 * visibility can both leave an unselected indicator fully transparent. Both use a zero-length
 * alpha animation that keeps its end state, together with an alpha of 0.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.indicator.IndicatorView;

import com.samsung.android.gtscell.R;

public class SeslTabRoundRectIndicator extends IndicatorView {

    public SeslTabRoundRectIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.isLightTheme, typedValue, true);
        // The attribute resolves to a boolean whose data is nonzero for true; if it can't be
        // resolved, data keeps the fresh TypedValue's 0 and the dark drawable is chosen.
        boolean isLightTheme = typedValue.data != 0;

        setBackground(getContext().getDrawable(
                isLightTheme ? com.samsung.android.app.fentavex.R.drawable.sesl_tablayout_subtab_indicator_background
                        : com.samsung.android.app.fentavex.R.drawable.sesl_tablayout_subtab_indicator_background_dark));
    }

    @Override // app.indicator.IndicatorView
    public final void applySelectedColor(int i) {
        // A nine-patch background is left untinted and visible; any other background takes the
        // tint and is then hidden when the indicator is not selected.
        if (!(getBackground() instanceof NinePatchDrawable)) {
            getBackground().setTint(i);
            if (!isSelected()) {
                // A 0 to 0 alpha animation with fill-after keeps the view drawn transparent, in
                // step with the alpha set just after.
                Animation alphaAnimation = new AlphaAnimation(0.0f, 0.0f);
                alphaAnimation.setDuration(0L);
                alphaAnimation.setFillAfter(true);
                startAnimation(alphaAnimation);
                setAlpha(0.0f);
            }
        }
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // This hides the indicator only when it becomes hidden or gone and is not selected.
        if (i != View.VISIBLE && !isSelected()) {
            Animation alphaAnimation = new AlphaAnimation(0.0f, 0.0f);
            alphaAnimation.setDuration(0L);
            alphaAnimation.setFillAfter(true);
            startAnimation(alphaAnimation);
            setAlpha(0.0f);
        }
    }
}
