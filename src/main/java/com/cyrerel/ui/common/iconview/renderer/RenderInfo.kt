/*
 * Bundles everything an icon view needs to draw one item into a single immutable value. The Common
 * part, with cell geometry and item metrics, is required. The folder, badge, title, checkbox,
 * minus-button and renderer parts are optional. Each part is its own nested data class, so values
 * compare and copy field by field.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Size
import com.cyrerel.common.iconview.IconView
import com.cyrerel.sdk.source.BadgeType
import com.cyrerel.sdk.source.entity.LabelStyle

/**
 * Only common has no default; every other part defaults to null, so a caller passes just the parts
 * it has by named arguments.
 */
data class RenderInfo(
    val common: Common,
    val folder: Folder? = null,
    val badge: Badge? = null,
    val title: Title? = null,
    val checkBox: CheckBox? = null,
    val minus: MinusButton? = null,
    val renderer: Renderer? = null,
) {

    /**
     * Holds one optional BaseRenderer per drawable element, each defaulting to null.
     */
    data class Renderer(
        val notification: BaseRenderer? = null,
        val folderBackground: BaseRenderer? = null,
        val titleBackground: BaseRenderer? = null,
        val runningCue: BaseRenderer? = null,
        val checkBox: BaseRenderer? = null,
        val minusButton: BaseRenderer? = null,
    ) {
        override fun toString(): String {
            // Prints every field by name in declaration order; with nothing set it yields
            // "Renderer(notification=null, folderBackground=null, ...)".
            return "Renderer(notification=$notification, " +
                    "folderBackground=$folderBackground, " +
                    "titleBackground=$titleBackground, " +
                    "runningCue=$runningCue, " +
                    "checkBox=$checkBox, " +
                    "minusButton=$minusButton)"
        }
    }
    // common
    data class Common(
        val info: RenderItemInfo,
        val center: Point,
        val cellWidth: Int,
        val cellHeight: Int,
        val padding: Rect,
        val needToAdjust: Boolean = false,
        val isDockedTaskbar: Boolean = false,
        val isGestureHintEnabled: Boolean = false
    )

    /**
     * labelStyle is nullable, so readers must handle an item with no label style.
     */
    data class RenderItemInfo(
        val size: Size,
        val drawablePadding: Int,
        val labelStyle: LabelStyle?
    )

    // folder
    data class Folder(
        val background: Drawable?,
        val scale: Float
    )

    // badge
    data class Badge(
        val badgeType: BadgeType,
        val count: Int,
        val badgeTextSize: Float
    )

    // title
    data class Title(
        val typeface: Typeface,
        val label: String?,
        val size: Float,
        val labelLength: Int,
        val labelHeight: Int
    )

    /**
     * Holds a callback that takes a RectF instead of stored bounds; data class equality compares
     * the lambda by reference, so two instances built with separate lambdas are unequal.
     */
    data class MinusButton(
        val setBound: (RectF) -> Unit
    )

    /**
     * Holds one DrawableProperty each for the checkbox background, border and selected state.
     */
    data class CheckBox(
        val background: IconView.DrawableProperty,
        val border: IconView.DrawableProperty,
        val selected: IconView.DrawableProperty
    )
}
