/*
 * Describes a widget by its flattened component string, its user and its widget id, and can match
 * itself against a package and user.
 */
package com.cyrerel.sdk.source.entity

import android.content.ComponentName
import android.os.UserHandle

interface WidgetItem: BaseItem, SpannableWidgetItem {
    val component: String

    val user: UserHandle

    val appWidgetId: Int

    val restored: Int

    /**
     * This is an overload and does not replace Any.equals. It returns false when component can't
     * be unflattened, because a null packageName never equals the non-null packageName argument.
     */
    fun equals(packageName: String, user: UserHandle): Boolean {
        val component =  ComponentName.unflattenFromString(component)
        return component?.packageName == packageName && this.user == user
    }
}
