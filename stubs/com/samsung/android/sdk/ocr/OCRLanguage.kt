// Stands in for the vendor OCR SDK's language choice.
package com.samsung.android.sdk.ocr

enum class OCRLanguage { AUTO, ENGLISH, KOREAN }
