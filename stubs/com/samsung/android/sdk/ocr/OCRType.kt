// Stands in for the vendor OCR SDK's recognition mode.
package com.samsung.android.sdk.ocr

enum class OCRType { OCR_ALL, OCR_HANDWRITTEN }
