// Stand-in for the vendor SESL preference members (Preference.seslSetSummaryColor), not served by any registry:
// the summary is redrawn in the given colour.
package androidx.preference

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

fun Preference.seslSetSummaryColor(color: Int) {
    val text = summary ?: return
    summary = SpannableString(text.toString()).apply {
        setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
