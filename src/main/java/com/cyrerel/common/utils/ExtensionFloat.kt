package com.cyrerel.common.utils

/**
 * No clamping: 1.5f.comp() gives -0.5f, so inputs outside 0..1 leave that range.
 */
object ExtensionFloat {
    /**
     * Called when you want to get complement number. (i.e. 0.5f.comp() -> 0.5f)
     */
    fun Float.comp(): Float = 1 - this
}
