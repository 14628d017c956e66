// Stands in for the vendor OCR engine. It hands on to Tesseract: the system's libtesseract (Debian's libtesseract5)
// through tess4j's JNA binding, with the language data of tesseract-ocr-eng.
package com.samsung.android.sdk.ocr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import net.sourceforge.tess4j.ITessAPI.TRUE
import net.sourceforge.tess4j.ITessAPI.TessBaseAPI
import net.sourceforge.tess4j.ITessAPI.TessPageIterator
import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel.RIL_BLOCK
import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE
import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel.RIL_WORD
import net.sourceforge.tess4j.TessAPI
import java.io.File
import java.nio.ByteBuffer
import java.nio.IntBuffer

class Recognizer(context: Context, val type: OCRType, val language: OCRLanguage) {
    private val handle: TessBaseAPI? = tess?.let { api ->
        val lang = if (language == OCRLanguage.KOREAN && File(tessdata, "kor.traineddata").exists()) "kor" else "eng"
        val h = api.TessBaseAPICreate()
        if (tessdata != null && api.TessBaseAPIInit3(h, tessdata, lang) == 0) h else null.also { api.TessBaseAPIDelete(h) }
    }

    // A block is only made for a word the engine read.
    fun hasText(bitmap: Bitmap): Boolean = OCRResult().also { recognize(bitmap, it) }.blockDataList.isNotEmpty()

    fun recognize(bitmap: Bitmap, result: OCRResult): Boolean {
        val api = tess ?: return false
        val h = handle ?: return false
        // The engine takes one byte of grey per pixel; transparent pixels count as white paper.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val grey = ByteBuffer.allocateDirect(pixels.size)
        for (c in pixels) {
            val a = c ushr 24
            val lum = (299 * (c shr 16 and 0xff) + 587 * (c shr 8 and 0xff) + 114 * (c and 0xff)) / 1000
            grey.put(((lum * a + 255 * (255 - a)) / 255).toByte())
        }
        grey.flip()
        api.TessBaseAPISetImage(h, grey, bitmap.width, bitmap.height, 1, bitmap.width)
        if (api.TessBaseAPIRecognize(h, null) != 0) return false
        val words = api.TessBaseAPIGetIterator(h) ?: return true
        val page = api.TessResultIteratorGetPageIterator(words)
        do {
            // A block that holds no text (a picture) gives no word.
            val text = api.TessResultIteratorGetUTF8Text(words, RIL_WORD) ?: continue
            if (api.TessPageIteratorIsAtBeginningOf(page, RIL_BLOCK) == TRUE || result.blockDataList.isEmpty()) {
                result.blockDataList.add(OCRResult.BlockData(ArrayList(), corners(api, page, RIL_BLOCK)))
            }
            val lines = result.blockDataList.last().lineDataList
            if (api.TessPageIteratorIsAtBeginningOf(page, RIL_TEXTLINE) == TRUE || lines.isEmpty()) {
                lines.add(OCRResult.LineData(ArrayList(), corners(api, page, RIL_TEXTLINE)))
            }
            lines.last().wordDataList.add(OCRResult.WordData(text.getString(0, "UTF-8"), corners(api, page, RIL_WORD)))
            api.TessDeleteText(text)
        } while (api.TessPageIteratorNext(page, RIL_WORD) == TRUE)
        api.TessResultIteratorDelete(words)
        return true
    }

    // The engine reads print only: it tells no handwriting.
    fun isHandwritten(bitmap: Bitmap?): Boolean = false

    // The block is the box around all the text the engine finds; its corners go into points.
    fun detectBlock(bitmap: Bitmap, points: Array<Point>): Boolean {
        val boxes = OCRResult().also { recognize(bitmap, it) }.blockDataList.map { it.rect }
        if (boxes.isEmpty()) return false
        val found = corners(
            boxes.minOf { it[0].x }, boxes.minOf { it[0].y }, boxes.maxOf { it[2].x }, boxes.maxOf { it[2].y }
        )
        points.forEachIndexed { i, p -> if (i < found.size) p.set(found[i].x, found[i].y) }
        return true
    }

    fun close() {
        handle?.let { tess?.TessBaseAPIEnd(it); tess?.TessBaseAPIDelete(it) }
    }

    companion object {
        private val tess: TessAPI? = runCatching { TessAPI.INSTANCE }.getOrNull()

        // TESSDATA_PREFIX where set, else the data folder of whichever engine version is installed.
        private val tessdata: String? = (listOfNotNull(System.getenv("TESSDATA_PREFIX")) +
            (File("/usr/share/tesseract-ocr").listFiles()?.map { "$it/tessdata" } ?: emptyList()))
            .firstOrNull { File(it, "eng.traineddata").exists() }

        // Top-left, top-right, bottom-right, bottom-left.
        private fun corners(left: Int, top: Int, right: Int, bottom: Int) =
            arrayOf(Point(left, top), Point(right, top), Point(right, bottom), Point(left, bottom))

        private fun corners(api: TessAPI, page: TessPageIterator, level: Int): Array<Point> {
            val box = Array(4) { IntBuffer.allocate(1) }
            api.TessPageIteratorBoundingBox(page, level, box[0], box[1], box[2], box[3])
            return corners(box[0][0], box[1][0], box[2][0], box[3][0])
        }

        fun isSupported(context: Context, type: OCRType): Boolean {
            if (type != OCRType.OCR_ALL) return false
            val probe = Recognizer(context, type, OCRLanguage.AUTO)
            return (probe.handle != null).also { probe.close() }
        }
    }
}
