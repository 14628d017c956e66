/*
 * Kept interface through which a suggestion result exposes its single SuggestionItem.
 */
package com.samsung.android.app.sdk.deepsky.suggestion

import androidx.annotation.Keep
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem

@Keep
interface SuggestionResponse {

    val suggestionItem: SuggestionItem
}
