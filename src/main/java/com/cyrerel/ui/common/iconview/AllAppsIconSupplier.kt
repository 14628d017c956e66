/*
 * Supplies the all-apps button icon, choosing between a platform-processed built-in drawable and
 * one taken from the current open theme. The three drawables are computed eagerly at construction,
 * in declaration order, and cached. get returns the cached choice, and updateIcon rebuilds all
 * three.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import android.content.pm.semGetDrawableForIconTray
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.iconview.IconSupplier
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.entity.ThemeItem
import com.cyrerel.ui.common.R

import dagger.hilt.EntryPoints

class AllAppsIconSupplier (
    private val context: Context
) : LogTag, IconSupplier {

    override val TAG: String = "AllAppsIconSupplier"

    companion object {
        private const val ICON_BG_SCOPE_ALL = 0
    }

    /**
     * Resolved through the Hilt singleton entry point the first time getThemeIcon runs.
     */
    private val openThemeDataSource: OpenThemeDataSource by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).openThemeDataSource
    }

    /**
     * This must stay declared before openThemeAllAppsIcon, because getThemeIcon returns this field
     * under the default icon theme and would otherwise read it before it is set.
     */
    private var defaultThemeAllAppsIcon: Drawable = getDefaultIcon()
    private var openThemeAllAppsIcon: Drawable = getThemeIcon()
    private var icon: Drawable = createIcon()

    override fun get(): Drawable {
        return icon
    }

    private fun createIcon(): Drawable {
        return if (openThemeDataSource.isDefaultIconTheme()) {
            defaultThemeAllAppsIcon
        } else {
            openThemeAllAppsIcon
        }
    }

    private fun getDefaultIcon(): Drawable {
        return context.packageManager.semGetDrawableForIconTray(
            context.resources.getDrawable(R.drawable.adaptive_ic_allapps, null),
            48
        )
    }
    private fun getThemeIcon(): Drawable {
        return if (openThemeDataSource.isDefaultIconTheme()) {
            defaultThemeAllAppsIcon
        } else if (openThemeDataSource.isThemeParkIcon()) {
            // A theme-park bitmap returns straight out of the function as a BitmapDrawable; a null
            // bitmap falls back to the built-in icon.
            openThemeDataSource.getThemeParkIcon(ThemeItem.THEME_PARK_ALL_APPS_ICON)
                ?.let { bitmap ->
                   return BitmapDrawable(context.resources, bitmap)
                } ?: run {
                getDefaultIcon()
            }
        } else {
            var iconDrawable = openThemeDataSource.loadDrawable(ThemeItem.IC_ALLAPPS)
            iconDrawable = if (iconDrawable != null) {
                val iconType = openThemeDataSource.loadInteger(ThemeItem.ICON_BG_RANGE)
                // A background range equal to ICON_BG_SCOPE_ALL sends the theme drawable through
                // the same icon-tray call as the default icon, and any other value keeps it as
                // loaded. A null result from either path falls back to the default icon.
                if (iconType == ICON_BG_SCOPE_ALL) {
                    context.packageManager.semGetDrawableForIconTray(
                        iconDrawable,
                        48
                    )
                } else {
                    iconDrawable
                } ?: getDefaultIcon()
            } else {
                getDefaultIcon()
            }

            return iconDrawable
        }
    }

    /**
     * Recomputes in construction order, so the theme icon can reuse the fresh default icon.
     */
    override fun updateIcon() {
        defaultThemeAllAppsIcon = getDefaultIcon()
        openThemeAllAppsIcon = getThemeIcon()

        icon = createIcon()
    }
}
