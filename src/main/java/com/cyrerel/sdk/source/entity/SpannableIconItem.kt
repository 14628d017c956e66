package com.cyrerel.sdk.source.entity

interface SpannableIconItem : SpannableItem {
    /**
     * Items at most 1x1, including spans of zero, skip remove animation, outline and shared span
     * logic.
     */
    override fun supportRemoveAnim() = !isIcon()

    override fun supportSpannableOutLine(): Boolean = !isIcon()

    override val needCommonSpannableLogic: Boolean
        get() = !isIcon()

    // An item spanning at most a single cell is shown as an icon
    fun isIcon() = spanX <= 1 && spanY <= 1

}
