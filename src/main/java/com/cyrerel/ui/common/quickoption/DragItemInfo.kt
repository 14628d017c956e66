/*
 * Reads the item being dragged from a DragEvent. The clip description label is parsed as an intent
 * URI, and that intent's extras fill the id, user, component and icon size fields once, at
 * construction.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ComponentName
import android.content.Intent
import android.view.DragEvent
import com.cyrerel.common.log.LogTag

class DragItemInfo(
    private val dragEvent: DragEvent
) : LogTag {
    override val TAG = "DragItemView"

    var id = 0
    var userId = 0
    private var className: String = ""
    private var packageName: String = ""

    var iconSize: Int = DEFAULT_ICON_SIZE

    /**
     * Missing extras fall back to -1 for id, 0 for user, empty strings for the component parts and
     * DEFAULT_ICON_SIZE for the icon size.
     */
    init {
        val intent = getIntent()
        id = intent.getIntExtra("id", -1)
        userId = intent.getIntExtra("user", 0)
        className = intent.getStringExtra("className") ?: ""
        packageName = intent.getStringExtra("packageName") ?: ""
        iconSize = intent.getIntExtra("iconsize", DEFAULT_ICON_SIZE)
    }

    fun getComponentName() = ComponentName(packageName, className)

    /**
     * Parses the label again on every call; the init block calls it once.
     */
    fun getIntent() : Intent {
        val clipData = dragEvent.clipDescription?.label
        return Intent.parseUri(clipData.toString(), Intent.URI_INTENT_SCHEME)
    }

    companion object {
        const val DEFAULT_ICON_SIZE = 48
    }
}
