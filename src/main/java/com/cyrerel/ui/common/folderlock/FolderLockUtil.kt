/*
 * Folder lock is enabled only if Rune.SUPPORT_FOLDER_LOCK and app lock are both on.
 */
package com.cyrerel.ui.common.folderlock

import android.content.Context
import com.cyrerel.common.Rune
import com.cyrerel.ui.common.wrapper.SemAppLockManagerWrapper

object FolderLockUtil {
    fun isEnabled(context: Context) = Rune.SUPPORT_FOLDER_LOCK && SemAppLockManagerWrapper.isAppLockEnabled(context)
}
