package com.cyrerel.ui.common.taskScene

// Default condition that always yields false.
internal object IsWiderThanDefault3: () -> Boolean {
    /**
     * Stateless object, so every caller shares one instance.
     */
    override fun invoke() = false
}
