package com.samsung.android.app.sdk.deepsky.contract.widgetcategory

/**
 * WidgetContract is the consolidated contract used to provide stable API contract between one UI
 * host and Deep Sky Clients. Note that String value of the calls serves as contract between one UI
 * host and the Widget Clients and should not be changed.
 */
object WidgetContract {
    const val SUBSCRIBE_CATEGORY = "subscribeCategory"

    const val UNSUBSCRIBE_CATEGORY = "unsubscribeCategory"

    const val IS_SUBSCRIBED_CATEGORY = "isSubscribedCategory"

    const val GET_ENABLED_CATEGORY_ID_LIST = "getEnabledCategoryIdList"

    const val IS_ENABLED_CATEGORY = "isEnabledCategory"

    const val ENABLE_CATEGORY = "enableCategory"

    const val DISABLE_CATEGORY = "disableCategory"

    const val GET_SUPPORTED_WIDGET_NAMES = "getSupportedWidgetNames"

    const val IS_ENABLED = "isEnabled"

    const val IS_DONATION_ENABLED = "isDonationEnabled"

    const val ENABLE_WIDGET_FOCUS = "enableWidgetFocus"

    const val DISABLE_WIDGET_FOCUS = "disableWidgetFocus"

    const val SUBSCRIBE_WIDGET_FOCUS = "subscribeWidgetFocus"

    const val UNSUBSCRIBE_WIDGET_FOCUS = "unsubscribeWidgetFocus"

    const val IS_SUBSCRIBED_WIDGET_FOCUS = "isSubscribedWidgetFocus"

    const val GET_ENABLED_WIDGET_FOCUS_ID_LIST = "getEnabledWidgetFocusIdList"

    /**
     * Result keys use snake_case while the call names use camelCase; keep each string exactly as
     * written rather than moving them to one style.
     */
    const val RESULT_WIDGET_FOCUS = "result_widget_focus"

    const val RESULT_WIDGET_CATEGORY = "result_widget_category"

    const val KEY_PENDING_INTENT = "pendingIntentKey"

    const val KEY_WIDGET_CATEGORY = "widgetCategoryKey"

    /**
     * Unlike the other keys, this value has no "Key" suffix; it must stay as written to match the
     * other side of the contract.
     */
    const val KEY_WIDGET_COMPONENT_NAME = "widgetComponentName"

    const val KEY_WIDGET_COMPONENT_NAME_LIST = "widgetComponentNameListKey"

    const val KEY_SMART_WIDGET_ID = "smartWidgetIdKey"
}
