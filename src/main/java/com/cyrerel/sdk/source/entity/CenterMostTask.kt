/*
 * Carries a task view event with the centre-most task's position, key, thumbnail and hide
 * callback, each nullable and null unless given.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Bitmap
import android.graphics.Rect
import com.android.systemui.shared.recents.model.Task

data class CenterMostTask(
    val position: Rect? = null,
    val key: Task.TaskKey? = null,
    val thumbnail: Bitmap? = null,
    val hideCallback: Runnable? = null
) : TaskViewEvent() {

    /**
     * Prints every field, with an absent one shown as null.
     */
    override fun toString(): String {
        return "CenterMostTask(" +
                "position=$position, " +
                "key=$key, " +
                "thumbnail=$thumbnail, " +
                "hideCallback=$hideCallback" +
                ")"
    }
}
