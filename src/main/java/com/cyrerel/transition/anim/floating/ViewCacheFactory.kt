/*
 * Singleton factory that returns a new ViewCache on every call.
 */
package com.cyrerel.transition.anim.floating

import com.cyrerel.transition.utils.ViewCache

internal object ViewCacheFactory : () -> ViewCache {
    override fun invoke(): ViewCache = ViewCache()
}
