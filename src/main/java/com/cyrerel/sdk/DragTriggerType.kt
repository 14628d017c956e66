/*
 * Names how a drag started: from a guide, by holding, or otherwise.
 */
package com.cyrerel.sdk

enum class DragTriggerType {
    FROM_GUIDE,
    HOLD,
    OTHER
}
