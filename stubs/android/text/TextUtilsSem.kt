// Stands in for the vendor platform's TextUtils.semGetPrefixCharForSpan: the vendor maps a typed
// search prefix to the characters it matches in a label (e.g. across scripts). AOSP has no such
// mapping, so no equivalent is found and the caller searches for the prefix as typed.
package android.text

@Suppress("UNUSED_PARAMETER")
fun semGetPrefixCharForSpan(paint: TextPaint, text: CharSequence, prefix: CharArray): CharArray? = null
