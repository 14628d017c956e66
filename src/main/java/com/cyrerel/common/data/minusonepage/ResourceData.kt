/*
 * Holds the preview resource details for one component; appName, appPrevResId and embeddedPreview
 * can be changed after creation.
 */
package com.cyrerel.common.data.minusonepage

import android.content.ComponentName

data class ResourceData(
    val componentName: ComponentName,
    var appName: String,
    val appPrevResFilePath: String,
    var appPrevResId: Int,
    var embeddedPreview: Boolean
) {
    /**
     * The printed form leaves out appPrevResFilePath.
     */
    override fun toString(): String {
        return "ResourceData{$componentName, $appName, $appPrevResId, $embeddedPreview}"
    }
}
