// Stands in for the vendor OCR SDK's result: blocks of lines of words, each with its corner points.
package com.samsung.android.sdk.ocr;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class OCRResult {
    public static class WordData {
        public final String text;
        public final Point[] rect;

        public WordData(String text, Point[] rect) {
            this.text = text;
            this.rect = rect;
        }
    }

    public static class LineData {
        public final List<WordData> wordDataList;
        public final Point[] rect;

        public LineData(List<WordData> wordDataList, Point[] rect) {
            this.wordDataList = wordDataList;
            this.rect = rect;
        }
    }

    public static class BlockData {
        public final List<LineData> lineDataList;
        public final Point[] rect;

        public BlockData(List<LineData> lineDataList, Point[] rect) {
            this.lineDataList = lineDataList;
            this.rect = rect;
        }
    }

    public final List<BlockData> blockDataList = new ArrayList<>();
}
