/*
 * Draws a bitmap scaled to span the view and cut to the shape of a mask bitmap. fitImage resizes
 * the mask and works out one scale factor and centring offsets. onDraw renders offscreen with
 * these values, masks the result with DST_IN and copies it to the canvas. The setters and onLayout
 * all call fitImage, which waits for both bitmaps and a size, so the bitmaps can be set in any
 * order.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class SemPreviewIconView extends View {
    public Bitmap image;
    public final Paint bitmapPaint;
    public final Paint maskPaint;
    public Bitmap maskImage;
    public Matrix matrix;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float scale = 0.0f;

    public int viewWidth;

    public int viewHeight;

    public SemPreviewIconView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // Flag 1 is ANTI_ALIAS_FLAG. DST_IN keeps image pixels only where the mask has alpha,
        // scaling them by it.
        final Paint paint = new Paint(1);
        maskPaint = paint;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        bitmapPaint = new Paint(1);
    }

    public final void fitImage() {
        if (maskImage == null || image == null) {
            return;
        }

        // Before layout viewWidth is 0, so dw is -1 and fitImage returns until onLayout supplies a
        // size.
        int dw = viewWidth - 1;
        int dh = viewHeight - 1;
        int mw = maskImage.getWidth();
        int mh = maskImage.getHeight();
        int sw = image.getWidth();
        int sh = image.getHeight();

        if (dw <= 0 || dh <= 0 || maskImage == null) {
            return;
        }

        // The scaled copy replaces maskImage, so a later call at the same size skips rescaling.
        if (dw != mw || dh != mh) {
            maskImage = Bitmap.createScaledBitmap(maskImage, dw, dh, true);
        }

        if (image == null) {
            return;
        }

        if (matrix == null) {
            matrix = new Matrix();
        }

        // Portrait images fill the width and all others fill the height, with the other axis
        // centred. For a 201x201 view and a 100x400 image, factor 2 makes the height 800 and
        // offsetY (200 - 800) / 2 = -300.
        if (sw < sh) {
            float factor = (float) dw / sw;
            scale = factor;
            offsetX = 0.0f;
            float resultY = (dh - (sh * factor)) * 0.5f;
            if (factor != 0.0f) {
                offsetY = resultY;
            }
        } else {
            float factor2 = (float) dh / sh;
            scale = factor2;
            offsetY = 0.0f;
            float resultX = (dw - (sw * factor2)) * 0.5f;
            if (factor2 != 0.0f) {
                offsetX = resultX;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (maskImage == null || image == null) {
            return;
        }

        // Drawing offscreen lets DST_IN mask only the image, not what is already on the view's
        // canvas.
        Bitmap surface = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas surfaceCanvas = new Canvas(surface);

        int width = image.getWidth();
        int height = image.getHeight();
        float s = scale;
        surfaceCanvas.save();

        Bitmap img = image;
        Rect src = new Rect(0, 0, width, height);
        // Casts drop fractions, and any part of the destination outside the surface is clipped.
        Rect dest = new Rect((int) offsetX, (int) offsetY, (int) (width * s) + (int) offsetX,
            (int) (height * s) + (int) offsetY);
        Paint paint = bitmapPaint;
        surfaceCanvas.drawBitmap(img, src, dest, paint);
        surfaceCanvas.restore();

        surfaceCanvas.drawBitmap(maskImage, 0.0f, 0.0f, maskPaint);

        canvas.drawBitmap(surface, 0.0f, 0.0f, paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = right - left;
            viewHeight = bottom - top;

            if (image != null && maskImage != null) {
                fitImage();
            }
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        fitImage();
        invalidate();
    }

    public void setMaskImage(Bitmap bitmap) {
        maskImage = bitmap;
        fitImage();
        invalidate();
    }
}
