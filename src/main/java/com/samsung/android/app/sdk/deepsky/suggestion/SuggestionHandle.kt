/*
 * Launches suggestion actions and forwards feedback. The doAction overloads for SuggestionItem and
 * SuggestionData both reduce to a URL string. The private startActivity parses that string as an
 * intent URI, adjusts it, and passes it to both startActivity and sendBroadcast on the caller's
 * Context. Feedback skips the URL path and goes to FeedbackRequest, keyed by the suggestion item's
 * id.
 */
package com.samsung.android.app.sdk.deepsky.suggestion

import android.content.Context
import android.content.Intent
import com.samsung.android.app.sdk.deepsky.contract.feedback.FeedbackType
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem
import com.samsung.android.app.sdk.deepsky.feedback.FeedbackRequest
import java.net.URISyntaxException

/**
 * [SuggestionHandle] provides APIs for handling and processing Deep Sky suggestions.
 * This object contains the logic for executing actions associated with [SuggestionItem] and [SuggestionData],
 * as well as sending feedbacks.
 *
 * @see SuggestionItem
 * @see SuggestionData
 */
object SuggestionHandle {

    /**
     * Executes the action defined in the data item of the given [SuggestionItem].
     * This method retrieves the first [SuggestionData] from the [SuggestionItem] and executes its action.
     * The URL is parsed as an intent URI, the activity it specifies is started,
     * and the same intent is also sent as a broadcast.
     *
     * @param context [Context] of the caller application.
     * @param suggestionItem [SuggestionItem] to be executed.
     */
    @JvmStatic
    @Throws(URISyntaxException::class)
    fun doAction(context: Context, suggestionItem: SuggestionItem) {
        // Only the first SuggestionData is used; an empty items list does nothing and raises no
        // error.
        suggestionItem.items.getOrNull(0)?.let { doAction(context, it) }
    }

    /**
     * Executes the action defined in the given [SuggestionData].
     * This method extracts the URL from [SuggestionData] and processes it.
     * The URL is parsed as an intent URI, the activity it specifies is started,
     * and the same intent is also sent as a broadcast.
     *
     * @param context [Context] of the caller application.
     * @param suggestionData [SuggestionData] to be executed.
     */
    @JvmStatic
    @Throws(URISyntaxException::class)
    fun doAction(context: Context, suggestionData: SuggestionData) {
        doAction(context, suggestionData.url)
    }

    /**
     * Executes an action based on the given URL string.
     *
     * This method uses [Intent.parseUri] with `FLAG_ACTIVITY_NEW_TASK` to handle the URL.
     * It tries to start the activity and then broadcasts the intent as well;
     * failures of either step are ignored. A null URL does nothing.
     *
     * @param context [Context] of the caller application.
     * @param url The URL to execute.
     */
    @JvmStatic
    @Throws(URISyntaxException::class)
    fun doAction(context: Context, url: String?) {
        url ?: return
        startActivity(context, url)
    }

    @Throws(URISyntaxException::class)
    private fun startActivity(context: Context, url: String) {
        // A malformed URL throws URISyntaxException here, before either runCatching block, so it
        // reaches the caller of doAction instead of being swallowed.
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        // Clearing the selector makes the intent resolve by its own action, data and component
        // rather than by a selector intent carried in the URL.
        intent.selector = null
        // URI grant flags set in the URL are stripped, so the started activity or broadcast
        // receivers get no read or write access to the intent's URIs through these flags.
        intent.removeFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The same intent, including this "callingPackage" extra holding the caller's package
        // name, is used for both the activity start and the broadcast.
        intent.putExtra("callingPackage", context.packageName)

        runCatching {
            context.startActivity(intent)
        }

        runCatching {
            context.sendBroadcast(intent)
        }
    }

    /**
     * Sends user feedback for a suggestion to the Deep Sky system.
     *
     * @param context [Context] of the caller application.
     * @param suggestionItem [SuggestionItem] that this feedback relates to.
     * @param feedback [FeedbackType] representing user feedback.
     */
    fun sendFeedback(context: Context, suggestionItem: SuggestionItem, feedback: FeedbackType) {
        // getInstance may return null, and in that case no feedback is sent.
        FeedbackRequest.getInstance(context)?.sendFeedback(suggestionItem.id, feedback)
    }
}
