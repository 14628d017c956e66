package com.cyrerel.ui.common.iconview

import kotlin.jvm.internal.Lambda

@Suppress("RestrictedApi")
internal class SetFolderBackgroundAction(private val visible: Boolean, private val iconView: IconViewImpl) :
    Lambda<Unit>(0), Function0<Unit> {

    /**
     * When visible is true this does nothing; only hiding clears the drawable.
     */
    override fun invoke() {
        // Drop the folder background drawable once it is hidden.
        if (!visible) {
            iconView.folderBackground.drawable = null
        }
    }
}
