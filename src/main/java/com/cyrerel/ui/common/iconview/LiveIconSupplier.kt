/*
 * Supplies time-dependent launcher icons for two fixed packages, keeping one shared bitmap per
 * type and user in LiveIconManager's icons map. The companion functions fill or refresh that map
 * from LauncherApps and decorate each icon through AppShortcutBadgeCreator. Each instance watches
 * its view's attach state. While the view is attached, it collects LiveIconManager.updateEvent,
 * and when the formatted time changes it refreshes the shared entry, wraps it in its own localIcon
 * and posts that to the item. get() hands out copies of localIcon and schedules a refresh when it
 * is stale, while clear() stops the job and drops every reference.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.Trace
import android.util.Log
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.cyrerel.common.iconview.IconSupplier
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.iconview.LiveIconManager
import com.cyrerel.common.iconview.LiveIconManager.Icon
import com.cyrerel.common.iconview.LiveIconManager.LiveIconKey
import com.cyrerel.common.iconview.LiveIconManager.Type
import com.cyrerel.common.iconview.LiveIconManager.icons
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.wrapper.LauncherActivityInfoWrapper
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.IconState
import java.lang.ref.WeakReference
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LiveIconSupplier(
    private val view: WeakReference<IconView>,
    private val appItem: WeakReference<AppItem>
) : IconSupplier, LogTag {
    companion object {
        private const val TAG = "LiveIconSupplier"

        /**
         * Only these two package names qualify, and the same strings choose Type in init, so a
         * package added here without a matching init branch gets Type.NONE, and get() then returns
         * null.
         */
        val isAttachable: (ComponentKey) -> Boolean = {
            it.packageName == "com.sec.android.app.clockpackage" ||
                    it.packageName == "com.samsung.android.calendar"
        }

        /**
         * A new supplier replaces the item's current one only when the view is an IconView and the
         * package qualifies; otherwise nothing changes.
         */
        fun attach(app: AppItem, view: View, updateCallback: (() -> Unit)? = null) {
            if (view is IconView && isAttachable(app.component)) {
                app.supplier.value = LiveIconSupplier(
                    WeakReference(view), WeakReference(app)
                ).apply {
                    supplierUpdateCallback = updateCallback
                }
            }
        }

        /**
         * Returns the cached bitmap for the component's type and user, refreshing it first when
         * needed, or null when createKey yields no key or loading fails.
         */
        fun getIcon(context: Context, component: ComponentKey, forceNotUpdate: Boolean = false): Bitmap? {
            synchronized(icons) {
                try {
                    Trace.beginSection("LiveIcon getIcon")
                    val key = LiveIconManager.createKey(component) ?: return null
                    // The formatter sets the refresh granularity, because two times that format to
                    // the same string count as unchanged.
                    val currentTime = key.type.formatter().format(LocalDateTime.now())
                    when {
                        // A missing entry also lands here, since null differs from currentTime;
                        // the branch is skipped only when forceNotUpdate is set.
                        icons[key]?.updatedDateTime != currentTime && !forceNotUpdate -> {
                            updateIconsIfNeeded(context, key.type, currentTime, component)
                        }

                        // With forceNotUpdate a stale entry is kept, but an absent one is still
                        // loaded once.
                        icons[key] == null -> {
                            updateIconsIfNeeded(context, key.type, currentTime, component)
                        }
                    }
                    return icons[key]?.icon
                } finally {
                    Trace.endSection()
                }
            }
        }

        /**
         * @return true if hasChanged
         */
        private fun updateIconsIfNeeded(
            context: Context,
            type: Type,
            lastUpdatedTime: String,
            component: ComponentKey
        ): Boolean {
            // Returns true when a bitmap was loaded or replaced, or when the caller's
            // lastUpdatedTime differs from now even though nothing was loaded.
            try {
                Trace.beginSection("LiveIcon updateIconsIfNeeded")
                synchronized(icons) {
                    val iconSize = IconBaseInfo.requiredIconSize
                    var hasChanged = false
                    val key = LiveIconKey(type, component.user)
                    val currentTime = type.formatter().format(LocalDateTime.now())
                    // A first load is stamped with the current time, so the check below sees it as
                    // fresh and does not load a second time.
                    if (!icons.containsKey(key)) {
                        getIconFromLauncherApps(context, component)?.let {
                            icons[key] = Icon(
                                it.toBitmap(iconSize, iconSize),
                                currentTime
                            )
                            hasChanged = true
                        }
                    }

                    // If the first load failed, the result is false even when the caller's time is
                    // stale.
                    val icon = icons[key] ?: return false

                    // The existing Icon is changed in place, so every supplier that reads this key
                    // sees the new bitmap.
                    if (currentTime != icon.updatedDateTime) {
                        getIconFromLauncherApps(context, component)?.let {
                            icon.icon = it.toBitmap(iconSize, iconSize)
                            icon.updatedDateTime = currentTime
                            hasChanged = true
                        }
                    }

                    // For example, when the caller last saw "10:14" and another supplier already
                    // refreshed the entry to "10:15", nothing loads here, yet true is returned.
                    if (lastUpdatedTime != currentTime) {
                        hasChanged = true
                    }
                    return hasChanged
                }
            } finally {
                Trace.endSection()
            }
        }

        private fun getIconFromLauncherApps(
            context: Context, component: ComponentKey
        ): Drawable? {
            // This only logs a warning, and the lookup still runs on the main thread.
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                Log.w(TAG, "getIconFromLauncherApps should be called on none main thread")
            }
            try {
                Trace.beginSection("LiveIcon getIconFromLauncherApps")
                Log.d(TAG, "getIconFromLauncherApps - $component")
                try {
                    val sLaunchIntent = Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(component.componentName)

                    val appContext = context.applicationContext
                    val launcherApps =
                        appContext.getSystemService(LauncherApps::class.java)
                    // A null service or an activity that does not resolve for this user leads to
                    // the null return below.
                    val resolved = launcherApps?.resolveActivity(sLaunchIntent, component.user)
                    resolved?.let {
                        LauncherActivityInfoWrapper
                            .semGetBadgedIconForIconTray(it, IconBaseInfo.iconDensity)
                            ?.let {
                                return getDecoratedIcon(it, context, component)
                            }
                    }
                } catch (e: RuntimeException) {
                }
                // Reached when the service, activity or badged icon is missing, or after a
                // RuntimeException was caught and ignored.
                return null
            } finally {
                Trace.endSection()
            }
        }

        private fun getDecoratedIcon(
            icon: Drawable, context: Context, componentKey: ComponentKey
        ): Drawable {
            // The undecorated icon is returned when there is no provider or the provider returns
            // null.
            val provider = AppShortcutBadgeCreator.create(context, componentKey)
            return provider?.get(icon) ?: icon
        }
    }

    override val TAG: String = LiveIconSupplier.TAG

    /**
     * Per-instance drawable built from the shared bitmap; null makes get() schedule a rebuild.
     */
    private var localIcon: Drawable? = null

    private val type: Type
    /**
     * Time string of the cache entry last copied into localIcon, compared with the formatted
     * current time to detect staleness.
     */
    private var lastUpdatedTime: String = ""
    private var updateJob: Job? = null
    private var supplierUpdateCallback: (() -> Unit)? = null
    private var viewAttachedListener: View.OnAttachStateChangeListener? = null

    init {
        type = when (appItem.get()?.component?.packageName) {
            "com.sec.android.app.clockpackage" -> {
                Type.CLOCK
            }
            "com.samsung.android.calendar" -> {
                Type.CALENDAR
            }
            else -> {
                Type.NONE
            }
        }

        // Ticks are handled only while the view is attached, because detaching cancels the
        // collection job.
        val listener = object : View.OnAttachStateChangeListener {

            override fun onViewAttachedToWindow(attachedView: View) {
                setUpdateJob(attachedView)
            }

            override fun onViewDetachedFromWindow(view: View) {
                updateJob?.cancel()
                updateJob = null
            }
        }
        view.get()?.addOnAttachStateChangeListener(listener)
        viewAttachedListener = listener

        // The attach callback does not fire for a view that is already attached, so collection
        // starts here in that case.
        view.get()?.view?.apply {
            if (isAttachedToWindow && updateJob == null) {
                setUpdateJob(this)
            }
        }
    }

    /**
     * Each attach replaces updateJob; the job runs in the view's scope, and the upstream flow runs
     * on Dispatchers.IO.
     */
    private fun setUpdateJob(view: View) {
        updateJob = LiveIconManager.updateEvent.onEach { time ->
            val appItem = appItem.get() ?: return@onEach
            val currentTime = type.formatter().format(time)
            // A tick is skipped only when the view has no parent and is also not visible.
            if (view.parent == null && view.visibility != View.VISIBLE) {
                return@onEach
            }

            if (currentTime != lastUpdatedTime) {
                this.info("time tick - ${appItem.id}, $type, $currentTime - $lastUpdatedTime, ${getAdditionalInfo()}")

                updateIcon(view)
            }
        }.flowOn(Dispatchers.IO).launchIn(view.viewScope)
    }

    /**
     * The listener is removed before the weak references are cleared, so a later attach cannot
     * restart collection; after this, get and updateIcon do nothing.
     */
    override fun clear() {
        this.info("clear $appItem")
        updateJob?.cancel()
        updateJob = null
        viewAttachedListener?.let { listener ->
            view.get()?.removeOnAttachStateChangeListener(listener)
        }
        viewAttachedListener = null
        view.clear()
        appItem.clear()
    }

    /**
     * Falls back to super.dump() once the item has been released.
     */
    override fun dump(): String {
        return appItem.get()?.let { item ->
            icons[LiveIconKey(type, item.component.user)].let {
                "$type $updateJob $it ${getAdditionalInfo()}"
            }
        } ?: super.dump()
    }

    /**
     * Refreshes the shared entry first, then copies its time and bitmap into this instance and
     * posts the new drawable to the item's icon.
     */
    private fun updateIcon(view: View) {
        try {
            Trace.beginSection("LiveIcon updateIcon")
            appItem.get()?.let { appItem ->
                val hasChanged = updateIconsIfNeeded(
                    view.context, type, lastUpdatedTime, appItem.component
                )

                icons[LiveIconKey(type, appItem.component.user)]?.let { iconWrapper ->
                    lastUpdatedTime = iconWrapper.updatedDateTime
                    localIcon = BitmapDrawable(
                        view.context.resources,
                        iconWrapper.icon
                    )
                    appItem.icon.postValue(localIcon)
                    // The message records whether the cache changed, next to the copied time.
                    this.info("updateIcon - ${appItem.id}, $type, $hasChanged - ${lastUpdatedTime}, ${getAdditionalInfo()}"
                    )
                }
                // The callback runs after every refresh attempt, even when no cache entry exists.
                supplierUpdateCallback?.invoke()
            }
        } finally {
            Trace.endSection()
        }
    }

    private fun getAdditionalInfo(): String {
        val view = view.get() as? View
        val viewHashCode = view?.let { Integer.toHexString(view.hashCode()) }
        val parentView = view?.parent
        val viewParentHashCode = parentView?.let { Integer.toHexString(parentView.hashCode()) }
        return "view: #$viewHashCode, parent: ${parentView?.javaClass?.simpleName}#$viewParentHashCode"
    }

    /**
     * Returns null for Type.NONE or when the item's iconState is not NONE. Otherwise it returns
     * the current localIcon at once, which may be old or null, and starts a refresh on
     * Dispatchers.Default when the time string changed or no icon is held.
     */
    override fun get(): Drawable? {
        if (type == Type.NONE) return null
        if (appItem.get()?.iconState?.value != IconState.NONE) return null
        view.get()?.let { view ->
            val currentTime = type.formatter().format(LocalDateTime.now())
            if (lastUpdatedTime != currentTime || localIcon == null) {
                view.view.viewScope.launch(Dispatchers.Default) {
                    updateIcon(view.view)
                }
            }
        }
        return localIcon?.run {
            // A new drawable from the constant state keeps callers from sharing one drawable's
            // mutable state.
            constantState?.newDrawable()
        }
    }

    override fun updateIcon(item: IconItem) {
        super.updateIcon(item)
    }

    /**
     * Dropping localIcon makes the next get() return null and schedule a rebuild from the cache.
     */
    override fun updateIcon() {
        localIcon = null
    }

    override fun updateIconSize(size: Int) {
        super.updateIconSize(size)
    }

    override fun needToGetOnDraw(): Boolean = super.needToGetOnDraw()
}
