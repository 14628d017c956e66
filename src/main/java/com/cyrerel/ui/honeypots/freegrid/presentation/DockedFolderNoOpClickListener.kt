package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View

import com.cyrerel.sdk.source.action.FolderPreClickListener

/**
 * Pre-click listener that never consumes the click.
 */
class DockedFolderNoOpClickListener : FolderPreClickListener {
    /**
     * Returning false leaves the click unconsumed, whatever the view or container.
     */
    override fun onClick(view: View, container: Int): Boolean = false
}
