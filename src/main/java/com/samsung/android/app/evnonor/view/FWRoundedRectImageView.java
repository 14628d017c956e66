/*
 * An ImageView that clips its drawn image to a rounded rectangle inside the padding. The
 * four-argument constructor reads the corner radius and stroke width from dimension resources.
 * onSizeChanged rebuilds the clip path for the new size, and onDraw clips to that path before
 * ImageView draws, then strokes a rounded rectangle over it. The one-argument constructor skips
 * the resource reads, so the radius stays 0 and nothing is clipped.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.app.fentavex.R;

@Deprecated
public class FWRoundedRectImageView extends ImageView {

    /**
     * Stays 0 unless the four-argument constructor sets it, and onDraw skips clipping when it is
     * 0.
     */
    private int mRadius = 0;
    /**
     * Filled only by updatePath, so it is empty until the first size change.
     */
    private final Path mPath = new Path();
    private final Paint mRoundRectPaint = new Paint(0);

    public FWRoundedRectImageView(Context context) {
        super(context);
    }

    public FWRoundedRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FWRoundedRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FWRoundedRectImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mRadius = context.getResources().getDimensionPixelSize(R.dimen.sst_main_preview_round_image_view_corner_radius);

        Paint maskPaint = new Paint(0);
        maskPaint.setColor(0x99000000);
        maskPaint.setStyle(Paint.Style.FILL);

        mRoundRectPaint.setColor(Color.TRANSPARENT);
        mRoundRectPaint.setStyle(Paint.Style.STROKE);
        mRoundRectPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.sst_main_preview_round_image_view_corner_border_size));

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sst_main_preview_round_image_view_corner_font_size));
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    private void updatePath(int width, int height) {
        mPath.reset();
        final int outterWidth = width - this.getPaddingRight() - this.getPaddingLeft();
        final int outterHeight = height - this.getPaddingBottom() - this.getPaddingTop();
        // With width 200 and padding 10 on every side, outterWidth is 180, so the rectangle spans
        // from x 10 to x 180.
        mPath.addRoundRect(this.getPaddingLeft(), this.getPaddingTop(), outterWidth, outterHeight, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius != 0) {
            // The clip has to come before super.onDraw so that the image itself is cut at the
            // rounded corners.
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);

        final int left = this.getPaddingLeft();
        final int top = this.getPaddingTop();
        // Uses the same bounds as updatePath, recomputed from the current size on every draw.
        final int maxW = this.getWidth() - this.getPaddingRight() - this.getPaddingLeft();
        final int maxH = this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
        canvas.drawRoundRect(left, top, maxW, maxH, mRadius, mRadius, mRoundRectPaint);
    }
}
