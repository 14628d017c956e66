/*
 * String keys for suggestion parameters: an image object, knowledge, an AND condition, a context
 * filter list and a candidate action list. The object is kept from shrinking.
 */
package com.samsung.android.app.sdk.deepsky.suggestion

import androidx.annotation.Keep

@Keep
object SuggestionParameterKey {
    const val IMAGE_OBJECT = "suggestion_image_object"
    const val KNOWLEDGE = "knowledge"

    const val CONDITION_AND = "condition_and"
    const val CONTEXT_FILTER_LIST = "context_filter_list"
    const val CANDIDATE_ACTION_LIST = "candidate_action_list"
}
