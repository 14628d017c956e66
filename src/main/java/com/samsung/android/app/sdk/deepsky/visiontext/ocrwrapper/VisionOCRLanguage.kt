/*
 * Maps integer language codes to the OCR library's OCRLanguage. Each constant carries its code and
 * overrides getConvertedId. getByValue finds the constant for a code and falls back to All, which
 * means AUTO, when none matches, e.g. 5 gives All.
 */
package com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper

import com.samsung.android.sdk.ocr.OCRLanguage

enum class VisionOCRLanguage(val id: Int) {
    All(-1) {
        override fun getConvertedId(): OCRLanguage {
            return OCRLanguage.AUTO
        }
    },
    English(0) {
        override fun getConvertedId(): OCRLanguage {
            return OCRLanguage.ENGLISH
        }
    },
    Korean(1) {
        override fun getConvertedId(): OCRLanguage {
            return OCRLanguage.KOREAN
        }
    };

    internal abstract fun getConvertedId(): OCRLanguage

    companion object {
        fun getByValue(value: Int): VisionOCRLanguage {
            return entries.firstOrNull { it.id == value } ?: All
        }
    }
}
