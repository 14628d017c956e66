/*
 * Contract for judging whether an image, given as a Bitmap or as raw image data, is handwritten or
 * printed.
 */
package com.samsung.android.sdk.pen.ocr;

import android.graphics.Bitmap;

public interface SpenITypeClassifier {
    public boolean isHandwrittenImage(Bitmap bitmap);
    public boolean isHandwrittenImage(SpenOcrImageData spenOcrImageData);
    public boolean isPrintedImage(Bitmap bitmap);
    public void close();
}
