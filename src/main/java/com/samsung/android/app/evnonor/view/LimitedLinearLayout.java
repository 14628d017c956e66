/*
 * Caps a LinearLayout's height: when a maximum is set, the height measure spec is shrunk before
 * normal measuring runs.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LimitedLinearLayout extends LinearLayout {
    /**
     * -1 means no cap; calling setMaxHeight(-1) removes a cap again.
     */
    private int mMaxHeight = -1;

    public LimitedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight != -1) {
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Example: a spec of 800 with a cap of 500 becomes AT_MOST 500. The mode is replaced
            // even when it was EXACTLY, and a spec at or under the cap passes through unchanged.
            if (measuredHeight > mMaxHeight) {
                heightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(
                                mMaxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
