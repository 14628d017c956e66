/*
 * Draws a row of evenly spaced round dots across the padded width as a tab indicator. It draws
 * only while the view is pressed or selected and its background is a ColorDrawable. The
 * constructor converts the 2.5dp dot size and gap to pixels and sets up an anti-aliased paint.
 * applySelectedColor sets that paint's color, so onDraw uses whichever color was set last. Pixels
 * that don't fit into whole dot steps are shared out over the gaps, so the row stretches to the
 * end padding.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.indicator.IndicatorView;

public class SeslTabDotLineIndicator extends IndicatorView {
    public int lastWidth;
    public final Paint paint;
    /**
     * Pixel space between the edges of neighbouring dots; like DOT_SIZE, the constructor replaces
     * the starting value with 2.5dp in pixels.
     */
    public int DOT_GAP;
    public int DOT_SIZE;

    public SeslTabDotLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lastWidth = 0;
        this.DOT_SIZE = 1;
        this.DOT_GAP = 2;
        float dotDp = 2.5f;
        // 2.5dp at density 2.0 gives 5px, truncated by the int cast.
        this.DOT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotDp, context.getResources().getDisplayMetrics());
        this.DOT_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotDp, context.getResources().getDisplayMetrics());
        Paint paint = new Paint();
        this.paint = paint;
        // The dot edges are smoothed.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, context.getResources().getDisplayMetrics());
    }

    @Override
    public final void applySelectedColor(int selectedColor) {
        this.paint.setColor(selectedColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.lastWidth != getWidth() || this.lastWidth == 0) {
            this.lastWidth = getWidth();
        }
        if (isPressed() || isSelected()) {
            if (getBackground() instanceof ColorDrawable) {
                int width = (getWidth() - getPaddingStart()) - getPaddingEnd();
                int height = getHeight();
                int dotSize = this.DOT_SIZE;
                int dotGap = this.DOT_GAP;
                // Number of dots that fit: one dot plus as many dot-and-gap steps as the rest of
                // the width allows; for width 100, dot 5 and gap 5 this is 95 / 10 + 1 = 10.
                int dotCount = ((width - dotSize) / (dotSize + dotGap)) + 1;
                int gapCount = dotCount - 1;
                // Moves the first centre in by half a dot, rounded, so the first circle sits
                // inside the start padding; a 5px dot gives 3.
                int paddingStart = getPaddingStart() + ((int) ((dotSize / 2.0f) + 0.5f));
                // Pixels left after the dots and fixed gaps; in the same example this is 95 - 10 *
                // 9 = 5, and an odd dot size takes one away, leaving 4.
                int extraSpace = (width - dotSize) - ((dotSize + dotGap) * gapCount);
                int size = this.DOT_SIZE;
                if (size % 2 != 0) {
                    extraSpace--;
                }
                int remainder = 0;
                // Splits the extra space into whole pixels per gap plus a remainder; 4 over 9 gaps
                // gives 0 each with remainder 4, so the first four gaps get one pixel more. A
                // single dot has no gaps, which avoids dividing by zero.
                if (gapCount > 0) {
                    remainder = extraSpace % gapCount;
                    extraSpace /= gapCount;
                } else {
                    extraSpace = 0;
                }
                int offset = 0;
                for (int index = 0; index < dotCount; index++) {
                    // Each centre sits at the integer vertical middle, with a radius of half the
                    // dot size.
                    canvas.drawCircle(paddingStart + offset, height / 2, size / 2.0f, this.paint);
                    offset = offset + size + dotGap + extraSpace;
                    // Spread the leftover pixels over the first gaps
                    if (index < remainder) {
                        offset++;
                    }
                }
            }
        }
    }
}
