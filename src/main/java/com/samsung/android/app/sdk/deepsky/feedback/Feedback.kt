package com.samsung.android.app.sdk.deepsky.feedback

import android.content.ComponentName
import com.samsung.android.app.sdk.deepsky.contract.feedback.FeedbackType

/**
 * Implementations send feedback or raw usage data for a smart widget, which is identified by its
 * component name and, for raw data, its app widget id.
 */
interface Feedback {
    /**
     * The API to send the feedbackType with the content to the DeepSky
     *
     * @param widgetComponentName The component name of smart widget
     * @param feedbackType The corresponding feedback type
     */
    fun send(widgetComponentName: ComponentName, feedbackType: FeedbackType)

    /**
     * The API to send some recommendation and usage information related to the smart widget.
     *
     * @param smartWidgetId The app widget id of smart widget
     * @param widgetComponentName The component name of smart widget
     */
    fun sendRawData(smartWidgetId: Int, widgetComponentName: ComponentName)
}
