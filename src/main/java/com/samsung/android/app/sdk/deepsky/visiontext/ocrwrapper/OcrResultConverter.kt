/*
 * Converts the OCR engine's OCRResult into the parcelable OcrResult tree, mapping blocks, lines
 * and words one-to-one in their original order. The engine's coordinates are treated as relative
 * to validRect and are shifted by its left and top, giving positions in the full bitmap. Each
 * node's Rect is built from points 0 and 2 of its point array. Its poly is the engine's own array
 * with the points shifted in place, so conversion changes the OCRResult passed in.
 */
package com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper

import android.graphics.Point
import android.graphics.Rect
import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.OcrResult.BlockInfo
import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.OcrResult.LineInfo
import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.OcrResult.WordInfo
import com.samsung.android.sdk.ocr.OCRResult
import java.util.stream.Collectors

object OcrResultConverter {
    /**
     * Pass a validRect of (0,0,…) when the engine ran on the whole bitmap; only its left and top
     * are used.
     */
    fun convertOCRResultToOcrResult(resultFromOcr: OCRResult, validRect: Rect): OcrResult {
        val blockInfoList = getBlockInfoList(resultFromOcr, validRect)
        return OcrResult(blockInfoList)
    }

    private fun getBlockInfoList(resultFromOcr: OCRResult, validRect: Rect): List<BlockInfo> {
        // The stream's map and collect keep the engine's block order in the returned list.
        return resultFromOcr.blockDataList.stream().map {
            createBlockInfo(getLineInfoListFromLineDataList(it.lineDataList, validRect), it, validRect)
        }.collect(Collectors.toList())
    }

   private fun createBlockInfo(lineInfoList: List<LineInfo>, blockData: OCRResult.BlockData, validRect: Rect): BlockInfo {
        // Kotlin evaluates arguments left to right, so the Rect is built from the unshifted points
        // before getOriginPoint shifts them in place. Swapping the two arguments would add the
        // offset twice.
        return BlockInfo(lineInfoList, getRectFromPointArray(blockData.rect, validRect), getOriginPoint(blockData.rect, validRect))
    }

    /**
     * Point 0 is taken as the top-left corner and point 2 as the bottom-right. For example, with
     * validRect left 100 and top 50, point[0]=(10,20) and point[2]=(60,40) give
     * Rect(110,70,160,90). The method throws if either of those entries is null or the array has
     * fewer than 3 points.
     */
    private fun getRectFromPointArray(point: Array<Point?>, validRect: Rect): Rect {
        val rect = getEmptyRect()
        rect.left = point[0]!!.x + validRect.left
        rect.top = point[0]!!.y + validRect.top
        rect.right = point[2]!!.x + validRect.left
        rect.bottom = point[2]!!.y + validRect.top
        return rect
    }

    /**
     * A fresh Rect is returned on each call so that no two nodes share a mutable Rect.
     */
    fun getEmptyRect(): Rect {
        return Rect()
    }

    // Shifts the given points in place by the offset of validRect.
    private fun getOriginPoint(pointArray: Array<Point>, validRect: Rect): Array<Point> {
        // Running this twice on the same array adds the offset twice, so each point array must
        // pass through here only once.
        for (point in pointArray) {
            point.x += validRect.left
            point.y += validRect.top
        }
        return pointArray
    }

    private fun getLineInfoListFromLineDataList(lines: List<OCRResult.LineData>, validRect: Rect): List<LineInfo> {
        return lines.stream().map { (createListInfo(getWordInfoListFromWordDataList(it.wordDataList, validRect), it, validRect)) }
            .collect(Collectors.toList())
    }

   /**
    * Builds a LineInfo with the same rect-before-shift argument order as createBlockInfo.
    */
   private fun createListInfo(wordInfoList: List<WordInfo>, lineData: OCRResult.LineData, validRect: Rect): LineInfo {
        return LineInfo(wordInfoList, getRectFromPointArray(lineData.rect, validRect), getOriginPoint(lineData.rect, validRect))
    }

    private fun getWordInfoListFromWordDataList(words: List<OCRResult.WordData>, validRect: Rect): List<WordInfo> {
        return words.stream().map { (createWordInfo(it, validRect)) }.collect(Collectors.toList())
    }

    /**
     * The word text is carried over as is, and its Rect and poly follow the same rect-then-shift
     * order as blocks and lines.
     */
    private fun createWordInfo(wordData: OCRResult.WordData, validRect: Rect): WordInfo {
        return WordInfo(wordData.text, getRectFromPointArray(wordData.rect, validRect), getOriginPoint(wordData.rect, validRect))
    }
}
