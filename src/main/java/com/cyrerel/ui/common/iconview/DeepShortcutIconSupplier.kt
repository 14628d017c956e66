/*
 * Builds a shortcut icon by drawing the shortcut's own icon to fill a square ARGB bitmap, then
 * drawing a badge made from the owning app's icon in its bottom-right corner. The constructor
 * composes the first icon on the calling thread. updateIcon repeats the shortcut lookup, base icon
 * and composition on Dispatchers.Default, then posts the result to the given item and to the
 * weakly held iconItem. When the app's activity supports a live icon and a view is present, a
 * placeholder AppItem is attached so that each live-icon change calls updateIcon.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import android.content.pm.ShortcutInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Trace
import android.view.View

import androidx.core.graphics.drawable.toDrawable
import androidx.lifecycle.MutableLiveData

import com.cyrerel.common.iconview.BaseIconSupplier
import com.cyrerel.common.iconview.IconSupplier
import com.cyrerel.common.iconview.LiveIconManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.utils.copyWithConfig
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.ShortcutKey
import com.cyrerel.sdk.transition.AnimatableIconView

import java.lang.ref.WeakReference
import java.time.LocalDateTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeepShortcutIconSupplier(
    private val context: Context,
    private val shortcutKey: ShortcutKey,
    private var iconSize: Int,
    private val shortcutDataSource: ShortcutDataSource,
    private val honeySystemSource: HoneySystemSource,
    private val scope: CoroutineScope,
    private var defaultIcon: Drawable? = null,
    private val view: View? = null,
    private val iconItem: WeakReference<IconItem?>? = null
) : IconSupplier, BaseIconSupplier, LogTag {
    companion object {
        /**
         * The badge side is this fraction of iconSize: with iconSize 100, badgeIconSize is 40 and
         * the badge is offset by 60 on both axes.
         */
        const val BADGE_ICON_SCALE = 0.4f
    }

    override val TAG: String = DeepShortcutIconSupplier::class.java.simpleName

    private val systemDefaultIcon: BitmapDrawable by lazy {
        honeySystemSource.iconSource.getDefaultIcon().toDrawable(context.resources)
    }

    /**
     * Set from the live icon key's formatter when the placeholder is attached; otherwise it stays
     * at its initial value.
     */
    private var liveIconLastUpdatedTime = ""

    override lateinit var baseIcon: Drawable
    private lateinit var icon: Drawable

    private var liveIconKey: LiveIconManager.LiveIconKey? = null

    /**
     * Keeps the placeholder passed to LiveIconSupplier.attach referenced by this supplier.
     */
    private var dummyAppItem: AppItem? = null

    init {
        val shortcutInfo = getShortcutInfo()
        baseIcon = getBaseIcon(shortcutInfo)
        icon = createIcon(false, shortcutInfo, baseIcon, false)

        view?.let {
            if (it is AnimatableIconView) {
                it.isBadgedIcon = true
            }
        }
    }

    private fun getBaseIcon(info: ShortcutInfo?): Drawable {
        try {
            Trace.beginSection("DeepShortcut getBaseIcon")
            // The caller's defaultIcon is used only when the shortcut lookup returned null.
            // Otherwise the data source's icon is used, with the system default when the source
            // returns none.
            return if (defaultIcon != null && info == null) {
                defaultIcon ?: systemDefaultIcon
            } else {
                when {
                    info != null -> shortcutDataSource.getShortcutIcon(info)?.toDrawable(context.resources) ?: systemDefaultIcon
                    else -> systemDefaultIcon
                }
            }
        } finally {
            Trace.endSection()
        }
    }

    private fun getShortcutInfo(): ShortcutInfo? {
        try {
            Trace.beginSection("DeepShortcut getShortcutInfo")
            return shortcutDataSource.getShortcutInfo(shortcutKey)
        } finally {
            Trace.endSection()
        }
    }

    private fun createIcon(
        updateCache: Boolean = false,
        info: ShortcutInfo?,
        baseIcon: Drawable,
        updateInBackground: Boolean = false
    ): Drawable {
        // A new bitmap is allocated for each composition at the current iconSize, so a size change
        // only shows up in the next composition.
        val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawBaseIcon(canvas, baseIcon, updateCache)
        drawSmallIcon(canvas, info, updateInBackground)
        return BitmapDrawable(context.resources, bitmap)
    }

    private fun drawBaseIcon(canvas: Canvas, drawable: Drawable, updateCache: Boolean) {
        // With updateCache, defaultIcon is replaced only if one was supplied. If a later lookup
        // then returns null, the last composed base icon is reused instead of the system default.
        if (updateCache && defaultIcon != null) {
            defaultIcon = drawable
        }
        drawable.setBounds(0, 0, iconSize, iconSize)
        drawable.draw(canvas)
    }

    private fun drawSmallIcon(canvas: Canvas, info: ShortcutInfo?, updateInBackground: Boolean = false) {
        // The badge is drawn onto the same bitmap that createIcon returns. On Main.immediate from
        // the main thread this runs before createIcon returns; in background mode it runs in place
        // on the calling thread, so it also finishes before the drawable is returned and posted.
        scope.launch(if (updateInBackground) Dispatchers.Unconfined else Dispatchers.Main.immediate) {
            // Without shortcut info or an activity, the bitmap keeps only the base icon and no
            // badge.
            if (info == null) return@launch
            val activity = info.activity ?: return@launch
            val userHandle = info.userHandle
            val componentKey = ComponentKey(activity, userHandle)

            val appIcon = if (LiveIconSupplier.isAttachable(componentKey)) {
                // Attachment happens at most once per supplier, and only when there is a view. A
                // non-null liveIconKey skips this block on later recompositions.
                if (liveIconKey == null && view != null) {
                    liveIconKey = LiveIconManager.createKey(componentKey)
                    liveIconKey?.let { key ->
                        // Placeholder item that lets the live icon refresh this shortcut icon
                        val appItem = AppItem(
                            id = -1,
                            label = MutableLiveData(null),
                            icon = MutableLiveData(null),
                            badgeCount = MutableLiveData(0),
                            iconState = MutableLiveData(null),
                            component = componentKey
                        )
                        LiveIconSupplier.attach(appItem, view) {
                            // This calls the no-argument updateIcon, so the recomposition runs
                            // with updateCache set to true.
                            updateIcon()
                        }
                        dummyAppItem = appItem
                        liveIconLastUpdatedTime = key.type.formatter()
                            .format(LocalDateTime.now())
                    }
                }

                LiveIconSupplier.getIcon(context, componentKey)?.toDrawable(
                    context.resources
                ) ?: systemDefaultIcon
            } else {
                // For apps without a live icon, the app icon bitmap is copied to ARGB_8888 before
                // it is wrapped.
                honeySystemSource.iconSource
                    .getAppIconAndLabel(componentKey, false)?.icon?.copyWithConfig(Bitmap.Config.ARGB_8888)
                    ?.toDrawable(context.resources) ?: systemDefaultIcon
            }

            val badgeIconSize = (iconSize * BADGE_ICON_SCALE).toInt()
            val badgeIcon = AppShortcutBadgeCreator.create(
                context, ComponentKey(activity, userHandle)
            )?.let {
                // With a very small iconSize (for example 2, where 2 × 0.4 truncates to 0), the
                // badge creator's result is skipped and appIcon is drawn with empty bounds.
                if (badgeIconSize > 0) {
                    it.get(appIcon)
                } else {
                    null
                }
            } ?: appIcon

            // The app badge goes in the bottom-right corner of the shortcut icon
            val dx = (iconSize - badgeIconSize).toFloat()
            // The translation is left on the canvas; this is the last drawing step for the canvas
            // created in createIcon.
            canvas.translate(dx, dx)
            badgeIcon.setBounds(0, 0, badgeIconSize, badgeIconSize)
            badgeIcon.draw(canvas)
        }
    }

    fun updateIcon(updateCache: Boolean, item: IconItem? = null): Job {
        return scope.launch {
            // The three steps run one after another, so baseIcon is assigned before createIcon
            // reads it.
            val info = withContext(Dispatchers.Default) { getShortcutInfo() }
            baseIcon = withContext(Dispatchers.Default) { getBaseIcon(info) }
            icon = withContext(Dispatchers.Default) {
                createIcon(updateCache, info, baseIcon, true)
            }
            // The explicit item and the constructor's weakly held item both receive the same
            // drawable. The weak one is skipped if it has been collected or was never given.
            item?.icon?.postValue(icon)
            iconItem?.get()?.icon?.postValue(icon)
        }
    }

    override fun get(): Drawable {
        // Callers get a new drawable from the shared constant state, so changing its bounds does
        // not affect the cached icon. If there is no constant state, the cached instance itself is
        // returned.
        return icon.constantState?.newDrawable() ?: icon
    }

    override fun updateIconSize(newSize: Int) {
        // Recomposition is asynchronous, so get keeps returning the old-size icon until the
        // launched job finishes.
        iconSize = newSize
        updateIcon()
    }

    override fun updateIcon() {
        updateIcon(true)
    }

    override fun updateIcon(item: IconItem) {
        updateIcon(true, item)
    }
}
