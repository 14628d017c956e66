/*
 * Identifies a deep shortcut by package, shortcut id and user, storing the id as the class part of
 * a ComponentName. getIntent builds a launch Intent that carries the package and the id extra.
 * getShortcutKey(intent, user) reads those two values back, so a key can be rebuilt from its
 * intent.
 */
package com.cyrerel.sdk.source.entity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.os.UserHandle

data class ShortcutKey(val componentName: ComponentName, val user: UserHandle) {
    companion object {
        const val INTENT_CATEGORY = "com.android.launcher3.DEEP_SHORTCUT"
        const val EXTRA_SHORTCUT_USER_ID = "userid"
        const val EXTRA_SHORTCUT_ID = "shortcut_id"

        fun getShortcutKey(shortcutInfo: ShortcutInfo): ShortcutKey {
            return ShortcutKey(
                shortcutInfo.`package`,
                shortcutInfo.userHandle,
                shortcutInfo.id
            )
        }

        fun getShortcutKey(intent: Intent, user: UserHandle): ShortcutKey? {
            val shortcutId = intent.getStringExtra(EXTRA_SHORTCUT_ID)
            // Without a package or an id extra no key can be built, so this returns null instead
            // of throwing.
            return if (intent.`package` == null || shortcutId == null) {
                null
            } else {
                ShortcutKey(intent.`package`!!, user, shortcutId)
            }
        }

        fun getIntent(shortcutInfo: ShortcutInfo): Intent {
            // Unlike the two-argument form, this also targets the shortcut's declared activity.
            return getIntent(shortcutInfo.id, shortcutInfo.`package`).setComponent(shortcutInfo.activity)
        }

        fun getIntent(shortcutId: String, packageName: String): Intent {
            return Intent(Intent.ACTION_MAIN)
                .addCategory(INTENT_CATEGORY)
                .setPackage(packageName)
                .setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                )
                .putExtra(EXTRA_SHORTCUT_ID, shortcutId)
        }
    }

    /**
     * Data class equality therefore needs the package, the id and the user all to match.
     */
    constructor(packageName: String, user: UserHandle, id: String) : this(
        ComponentName(packageName, id),
        user
    )
}
