/*
 * Unchecked exception wrapping a caller-supplied message that may be null.
 */
package com.samsung.android.app.fentavex.gts

class UnsupportedValueException(message: String?) : RuntimeException(message)
