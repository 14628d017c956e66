/*
 * Holds a raw pixel buffer with its width, height, row stride and channel layout, for handing
 * images to the OCR code. The buffer is filled either directly by the constructor or by setBitmap,
 * which converts an Android Bitmap into packed 4-byte ARGB or 3-byte BGR pixels. The accessors
 * then return those fields as stored.
 */
package com.samsung.android.sdk.pen.ocr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

public class SpenOcrImageData {
    public enum PixelLayoutType
    {
        ARGB32(0),         // (Alpha, R, G, B) order with 1-byte channels
        XRGB32(1),
        RGB565(2),
        BGR(3),            // (B, G, R) order with 1-byte channels
        GrayScale(4);
        private final int value;
        private PixelLayoutType(int i) {this.value = i;}
        public int getValue() {return this.value;}
    };


    /**
     * Stays null until the full constructor or a successful setBitmap supplies it.
     */
    private byte[] mBuffer = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mStride = 0;
    private PixelLayoutType mPixelLayoutType = PixelLayoutType.ARGB32;

    private static final String TAG = "SpenOcrImageData";

    public SpenOcrImageData(){}
    public SpenOcrImageData(byte[] input, int w, int h, int s, PixelLayoutType pl)
    {
        mBuffer = input;
        mWidth = w;
        mHeight = h;
        mStride = s;
        mPixelLayoutType = pl;
    }
    /**
     * A null bitmap returns false and leaves every field as it was.
     */
    public boolean setBitmap(Bitmap img, boolean useAlpha)
    {
        if(img == null)    return false;

        img.getConfig();

        mWidth = img.getWidth();
        mHeight = img.getHeight();

        // Rows are packed with no padding, so a 100x50 bitmap yields 5000 ints and stride is
        // simply width times bytes per pixel.
        int[] pixels = new int[mWidth * mHeight];
        img.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);

        if(useAlpha)
        {
            // Each pixel becomes four bytes in A, R, G, B order, so a 10-pixel row takes 40 bytes.
            mBuffer = new byte[mWidth * mHeight*4];
            int elem;
            for (int i = 0; i < pixels.length; i++)
            {
                elem = pixels[i];
                mBuffer[i*4]     = (byte) Color.alpha(elem);
                mBuffer[i*4+1] = (byte) Color.red(elem);
                mBuffer[i*4+2] = (byte) Color.green(elem);
                mBuffer[i*4+3] = (byte) Color.blue(elem);
            }
            mPixelLayoutType = PixelLayoutType.ARGB32;
            mStride = mWidth *4;
        }
        else {
            // Alpha is dropped and channels are written blue first to match BGR, so a 10-pixel row
            // takes 30 bytes.
            mBuffer = new byte[mWidth * mHeight*3];
            int elem;
            for (int i = 0; i < pixels.length; i++)
            {
                elem = pixels[i];
                mBuffer[i*3]     = (byte) Color.blue(elem);
                mBuffer[i*3+1] = (byte) Color.green(elem);
                mBuffer[i*3+2] = (byte) Color.red(elem);
            }
            mPixelLayoutType = PixelLayoutType.BGR;
            mStride = mWidth *3;
        }

        Log.i(TAG, "SpenOcrImageData::setBitmap() mWidth : " + mWidth + ", mHeight : " + mHeight);

        return true;
    }

    public byte[] buffer()    {return mBuffer;}
    public int width()        {return mWidth;}
    public int height()        {return mHeight;}
    public int stride()        {return mStride;}
}
