/*
 * Stateless singleton predicate that returns true only for ItemAncestor instances; null gives
 * false.
 */
package com.cyrerel.ui.common.iconview

import com.cyrerel.ui.common.ItemAncestor
import kotlin.jvm.internal.Lambda

@Suppress("RestrictedApi")
object IsItemAncestor : Lambda<Boolean>(1), Function1<Any?, Boolean> {

    override fun invoke(obj: Any?): Boolean {
        return obj is ItemAncestor
    }
}
