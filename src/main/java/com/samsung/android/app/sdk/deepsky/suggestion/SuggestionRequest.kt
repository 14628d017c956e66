package com.samsung.android.app.sdk.deepsky.suggestion

import android.app.PendingIntent
import android.os.Bundle
import org.json.JSONException
import java.util.function.Function

/**
 * [SuggestionRequest] is a client interface for requesting Deep Sky related suggestions from Deep Sky.
 * It is used to send out single-shot suggestion requests and to subscribe
 * to new incoming suggestions as well.
 *
 */
interface SuggestionRequest {

    /**
     * Requests suggestions from the Deep Sky for a given capability.
     *
     * Capabilities are dynamically supported and may be changed by Deep Sky.
     * They can be used to request specific kinds of suggestions with custom parameters.
     *
     * A list of supported capabilities can be obtained using the [getCapabilities] member.
     *
     * @param capability the requested [CapabilityEnum].
     * @param extras data request context information as bundle.
     *
     * @return [SuggestionResponse] with suggestions.
     *
     */
    @Throws(JSONException::class)
    fun requestSuggestion(capability: CapabilityEnum, extras: Bundle): SuggestionResponse

    /**
     * Subscribe to get suggestions for the specified capability.
     * Suggestions related to this capability will be delivered through the given [PendingIntent] when available.
     *
     * Returns true when the suggestion subscription is started successfully, false otherwise.
     *
     * @param id subscription id used for unsubscribing the suggestions later.
     * @param capability the [CapabilityEnum] to subscribe to.
     * @param extras data extras which will be passed to subscriber, e.g. app id to subscribe.
     * @param pendingIntent [PendingIntent] to deliver the suggestion.
     */
    fun subscribeSuggestion(
        id: Int,
        capability: CapabilityEnum,
        extras: Bundle,
        pendingIntent: PendingIntent
    ): Boolean

    /**
     * Unsubscribe from all incoming suggestions of the given `subscription`.
     *
     * @param id the subscription id previously subscribed to.
     * @return true if the subscription was removed successfully.
     */
    fun unsubscribeSuggestion(id: Int): Boolean

    /**
     * Get dynamically supported [Capability] list from Deep Sky.
     *
     * The application should call this function to get supported list for [requestSuggestion]
     * and [subscribeSuggestion].
     */
    fun getCapabilities(): List<Capability>

    /**
     * Get list of subscription ids [subscribeSuggestion] for this application.
     */
    fun getSubscriptionIdList(): List<Int>

    /**
     * Check whether the subscription id [subscribeSuggestion] is already active or not.
     */
    fun isSubscribed(id: Int): Boolean

    /**
     * Execute test function for internal development.
     */
    fun test(): SuggestionRequest

    /**
     * Execute Functional Interface for internal development.
     * Usage :
     * ```
     * suggestionRequest.requestSuggestion(
     *   { capList: List<Capability> -> capList.first().capability },
     *   extras
     * )
     * ```
     *
     * @param mapper [Function] that maps the list of [Capability] to the requested [CapabilityEnum]
     * @param extras additional [Bundle] data to pass with the request
     */
    @Throws(JSONException::class)
    fun requestSuggestion(
        mapper: Function<List<Capability>, CapabilityEnum>,
        extras: Bundle
    ): SuggestionResponse?

    /**
     * Execute Functional Interface for internal development.
     * Usage
     * ```
     * suggestionRequest.subscribeSuggestion(
     *   id,
     *   { capList: List<Capability> -> capList.first().capability },
     *   extras,
     *   pendingIntent
     * )
     * ```
     *
     * @param id subscription id used for unsubscribing the suggestions later.
     * @param mapper [Function] that maps the list of [Capability] to the requested [CapabilityEnum]
     * @param extras additional [Bundle] data to pass with the subscription
     * @param pendingIntent [PendingIntent] to deliver the suggestion.
     */
    fun subscribeSuggestion(
        id: Int,
        mapper: Function<List<Capability>, CapabilityEnum>,
        extras: Bundle,
        pendingIntent: PendingIntent
    ): Boolean
}
