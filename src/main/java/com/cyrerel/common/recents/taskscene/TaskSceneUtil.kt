/*
 * Returns true only when the package equals one fixed name and the translucent flag is also set.
 */
package com.cyrerel.common.recents.taskscene

object TaskSceneUtil {
    fun isTranslucentHomeUp(packageName: String, isTranslucent: Boolean): Boolean {
        return packageName == "com.samsung.android.app.fentavex" && isTranslucent
    }

}
