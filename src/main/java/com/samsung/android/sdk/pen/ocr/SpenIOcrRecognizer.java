package com.samsung.android.sdk.pen.ocr;

import android.graphics.Bitmap;

public interface SpenIOcrRecognizer {

    /**
     * Recognizes the given image.
     *
     * @param inputImage An image file in Bitmap format.
     * @param recogConfig Recognition configuration.
     * @param recognitionProgressListener Listener receiving the recognition progress and results.
     *
     * @return Error code of the request.
     */
    public SpenOcrError recognize(Bitmap inputImage, SpenRecogConfig recogConfig, SpenOcrRecognitionListener recognitionProgressListener);
    /**
     * Takes pixels already packed into SpenOcrImageData instead of a Bitmap, with the same config
     * and listener.
     */
    public SpenOcrError recognize(SpenOcrImageData spenOcrImageData, SpenRecogConfig recogConfig, SpenOcrRecognitionListener recognitionProgressListener);

    public SpenOcrError detect(Bitmap inputImage, SpenRecogConfig spenRecogConfig, SpenOcrRecognitionListener recognitionProgressListener);
    public SpenOcrError detect(Bitmap inputImage);
    /**
     * Takes a SpenOcrLineData object in place of a progress listener.
     */
    public SpenOcrError recognize_line(Bitmap inputImage, SpenRecogConfig spenRecogConfig, SpenOcrLineData spenOcrLineData);

    public void cancelRequest();
    public void close();
    public String getVersion();

}
