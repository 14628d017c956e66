/*
 * Two database kinds, each holding a fixed integer code returned by getValue.
 */
package com.samsung.android.sdk.pen.ocr;

enum SpenDBType {
    OCR(61440),
    BlockAnalyzer(3844);

    private final int value;
    SpenDBType(int i) { this.value = i; }
    public int getValue() { return value; }
}
