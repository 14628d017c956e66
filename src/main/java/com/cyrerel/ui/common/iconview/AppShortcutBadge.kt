/*
 * Composes an app icon with a corner badge picked by BadgeType and caches the result. The first
 * get given a drawable or bitmap with a positive size stores it as baseIcon and draws the badged
 * bitmap once. From then on, every get ignores its arguments and hands out a new drawable from the
 * cached icon.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.toBitmap
import androidx.core.util.Supplier

import com.cyrerel.common.iconview.BaseIconSupplier
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.utils.copyWithConfig
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.ui.common.R

class AppShortcutBadge(
    private val context: Context,
    private val badgeType: BadgeType
) : LogTag, Supplier<Drawable>, BaseIconSupplier {

    override val TAG: String = "BadgeIconDecorator"

    /**
     * Set only once, by the first get with a positive size. Its being non-null is what makes later
     * calls skip their arguments.
     */
    override var baseIcon: Drawable? = null
        private set
    private lateinit var icon: Drawable
    /**
     * Side in pixels of the composed bitmap; it stays 0 until a base icon is stored.
     */
    private var iconSize = 0

    companion object {
        private const val BADGE_ICON_SCALE = 0.444f
        private const val SMALL_BADGE_ICON_SCALE = 0.33f
    }

    fun get(drawable: Drawable, requiredSize: Int = IconBaseInfo.requiredIconSize): Drawable {
        if (baseIcon != null) {
            return get()
        }
        // A non-positive size returns the input unbadged and caches nothing, so a later call can
        // still set the base icon.
        if (requiredSize <= 0) return drawable
        this.baseIcon = BitmapDrawable(
            context.resources,
            drawable.toBitmap(requiredSize, requiredSize).copyWithConfig(
                Bitmap.Config.ARGB_8888,
            )
        )
        // iconSize is still 0 on first use, so with a positive requiredSize the badged icon is
        // composed here.
        if (iconSize != requiredSize) {
            iconSize = requiredSize
            icon = newIcon()
        }
        return get()
    }

    fun get(bitmap: Bitmap, requiredSize: Int = IconBaseInfo.requiredIconSize): Drawable {
        if (baseIcon != null) {
            return get()
        }
        val drawable = BitmapDrawable(
            context.resources,
            bitmap
        )
        // Unlike the drawable overload, the bitmap is stored unscaled, and newIcon stretches it to
        // iconSize through its bounds.
        if (requiredSize <= 0) return drawable
        this.baseIcon = drawable
        if (iconSize != requiredSize) {
            iconSize = requiredSize
            icon = newIcon()
        }
        return get()
    }

    private fun drawSmallIcon(canvas: Canvas) {
        val badgeIcon = badgeType.getBadgeIcon(context)
        // The badge is a square in the bottom-right corner. With iconSize 144 and scale 0.444,
        // size is 63 and the bounds run from 81,81 to 144,144.
        val size = (iconSize * badgeType.getBadgeScale()).toInt()
        badgeIcon.setBounds(iconSize - size, iconSize - size, iconSize, iconSize)
        badgeIcon.draw(canvas)
    }

    override fun get(): Drawable {
        if (!::icon.isInitialized) {
            icon = newIcon()
        }
        // Each caller gets its own drawable from the constant state, so setting bounds on one
        // leaves the cached icon alone. Without a constant state, the cached instance itself is
        // returned.
        return icon.constantState?.newDrawable() ?: icon
    }

    private fun newIcon(): Drawable {
        val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        baseIcon?.setBounds(0, 0, iconSize, iconSize)
        baseIcon?.draw(canvas)
        drawSmallIcon(canvas)
        return BitmapDrawable(context.resources, bitmap)
    }

    /**
     * WORK_APP and SECURE_FOLDER draw the badge at 0.444 of the icon side, while INSTANT_APP and
     * CHINA_REMOVABLE use 0.33. The badge drawable is loaded from resources on each compose.
     */
    enum class BadgeType {
        WORK_APP {
            override fun getBadgeIcon(context: Context): Drawable {
                return context.resources.getDrawable(R.drawable.ic_work_app_badge, null)
            }
            override fun getBadgeScale(): Float = BADGE_ICON_SCALE
        },
        INSTANT_APP {
            override fun getBadgeIcon(context: Context): Drawable {
                return context.resources.getDrawable(R.drawable.ic_instant_app_badge, null)
            }
            override fun getBadgeScale(): Float = SMALL_BADGE_ICON_SCALE
        },
        SECURE_FOLDER {
            override fun getBadgeIcon(context: Context): Drawable {
                return context.resources.getDrawable(R.drawable.ic_secure_folder_app_badge, null)
            }
            override fun getBadgeScale(): Float = BADGE_ICON_SCALE
        },
        CHINA_REMOVABLE {
            override fun getBadgeIcon(context: Context): Drawable {
                return context.resources.getDrawable(R.drawable.ic_china_shortcut_badge, null)
            }
            override fun getBadgeScale(): Float = SMALL_BADGE_ICON_SCALE
        };

        abstract fun getBadgeIcon(context: Context): Drawable
        abstract fun getBadgeScale(): Float
    }
}
