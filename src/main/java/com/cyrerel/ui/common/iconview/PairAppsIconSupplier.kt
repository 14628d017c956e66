/*
 * Builds one composite launcher icon for a group of two or three apps, and publishes the group's
 * joined label as a side effect. The secondary constructor resolves each child's icon and label
 * through the companion's blocking loader, then hands that list to the primary constructor.
 * Property initialization then renders the first bitmap: a themed background, then each child icon
 * placed by a LayoutType using pixel offsets from PositionInfo. Later calls to updateIcon or
 * updateIconSize reload the children (only when built from a PairAppsItem), redraw, and post the
 * result to the weakly held IconItem.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import android.content.pm.PackageInstaller
import android.content.pm.semGetDrawableForIconTray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Process
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.iconview.IconSupplier
import com.cyrerel.common.iconview.LiveIconManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.copyWithConfig
import com.cyrerel.sdk.source.IconSource
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconAndLabel
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.ui.common.InstallSessionHelper
import com.cyrerel.ui.common.R

import dagger.hilt.EntryPoints

import java.lang.ref.WeakReference

import kotlinx.coroutines.runBlocking

class PairAppsIconSupplier(
    private val context: Context,
    private val layoutType: Int,
    iconsWithComponents: List<Pair<ComponentKey, Drawable?>>,
    private var requireIconSize: Int,
    private var iconItem: WeakReference<IconItem?>? = null,
) : IconSupplier, LogTag {

    companion object {
        /**
         * Label given to a child whose icon and label the IconSource cannot resolve.
         */
        private const val UNDEFINED_LABEL = "-"
        /**
         * The bitmap is drawn this much larger than the requested size, so a request of 100 px
         * yields a 125 px canvas.
         */
        private const val QUALITY_ICON_RATIO = 1.25f
        /**
         * Inset applied on each side of an adaptive background, as a fraction of the drawn size.
         */
        private const val OFFSET_RATIO = 0.01f

        /**
         * Resolves one Pair per child, in child order, so the list index matches the icon slot
         * used by LayoutType.drawIcons. It also rewrites each child's label in place and posts the
         * combined label to item.label. runBlocking keeps the calling thread waiting until the
         * whole block finishes, including any suspending work done inside it.
         */
        private fun getIconsWithComponents(
            context: Context,
            item: PairAppsItem,
            iconSource: IconSource
        ): List<Pair<ComponentKey, Drawable?>> {
            return runBlocking {
                var childrenLabels = ""
                // Exactly two children get a label joined in child order, for example "Mail" and
                // "Maps" become "Mail/Maps". Any other count uses makeTripleItemTitle after the
                // loop.
                val registeredLabel = item.children.size == 2
                val icons = mutableListOf<Pair<ComponentKey, Drawable?>>().apply {
                    item.children.forEach { child ->
                        if (item.iconState.value == IconState.SMARTSWITCH_RESTORED) {
                            // Resolved lazily but used on the very next statement, so the entry
                            // point is looked up once per restored child.
                            val installSessionHelper by lazy {
                                EntryPoints.get(
                                    context.getHomeAppContext(),
                                    InstallSessionHelper.InstallSessionHelperEntryPoint::class.java
                                ).installSessionHelper
                            }
                            // Install session for this package under the current user, or null
                            // when no session is active.
                            val sessionInfo = installSessionHelper.getSessionInfo(
                                child.componentKey.packageName,
                            )
                            val quietModeApp = child.componentKey
                            // Icon fallback order: the IconSource icon, then the session's icon,
                            // then the default icon. Each is copied as ARGB_8888.
                            var icon = iconSource.getAppIconAndLabel(quietModeApp)?.icon
                                ?.copyWithConfig(Bitmap.Config.ARGB_8888)
                            if (icon == null) {
                                icon = if (sessionInfo != null) {
                                    val appIcon = sessionInfo.appIcon
                                    if (appIcon != null) {
                                        appIcon.copyWithConfig(Bitmap.Config.ARGB_8888)
                                    } else iconSource.getDefaultIcon()
                                } else iconSource.getDefaultIcon()
                            }
                            add((Pair(child.componentKey, BitmapDrawable(context.resources, icon))))
                            // Label fallback order: the IconSource label, then the session label,
                            // then an empty string. getAppIconAndLabel is queried a second time
                            // here.
                            val label = iconSource.getAppIconAndLabel(quietModeApp)?.label
                                ?: sessionInfo?.appLabel
                                ?: ""
                            // Writes the resolved label back into item.children, so
                            // makeTripleItemTitle reads the fresh labels.
                            updateChildrenInfo(item, child, label.toString())
                            if (registeredLabel) {
                                if (childrenLabels.isNotEmpty()) childrenLabels += "/"
                                childrenLabels = "$childrenLabels$label"
                            }
                        } else {
                            val componentKey = child.componentKey
                            // An unresolvable child falls back to the default icon with
                            // UNDEFINED_LABEL, so its label slot shows "-".
                            val iconAndLabel =
                                iconSource.getAppIconAndLabel(componentKey)
                                    ?: iconSource.getUndefinedIconAndLabel()
                            // Live-attachable components prefer LiveIconSupplier's icon and drop
                            // back to the static icon only when that returns null.
                            val icon = if (LiveIconSupplier.isAttachable(componentKey)) {
                                LiveIconSupplier.getIcon(context, componentKey)
                                ?: iconAndLabel.icon?.copyWithConfig(Bitmap.Config.ARGB_8888)
                            } else iconAndLabel.icon?.copyWithConfig(Bitmap.Config.ARGB_8888)
                            add((Pair(componentKey, BitmapDrawable(context.resources, icon))))
                            updateChildrenInfo(item, child, iconAndLabel.label.toString())
                            if (registeredLabel) {
                                if (childrenLabels.isNotEmpty()) childrenLabels += "/"
                                childrenLabels = "$childrenLabels${iconAndLabel.label}"
                            }
                        }
                    }
                }
                // Runs after the loop because makeTripleItemTitle reads the labels that
                // updateChildrenInfo just stored.
                if (!registeredLabel) {
                    childrenLabels = makeTripleItemTitle(item)
                }
                // postValue allows this to run off the main thread; observers receive the value
                // later.
                item.label.postValue(childrenLabels)
                icons
            }
        }

        /**
         * Orders the three child labels by orientation. For example, orientation 2 with labels A,
         * B, C (indices 0 to 2) yields "C/A/B". Orientations 2 to 5 read index 2, so they need at
         * least three children. Any other orientation returns an empty string.
         */
        internal fun makeTripleItemTitle(item: PairAppsItem): String {
            return when (item.orientation) {
                2 -> {
                    "${item.children[2].label}/${item.children[0].label}/${item.children[1].label}"
                }
                3 -> {
                    "${item.children[0].label}/${item.children[2].label}/${item.children[1].label}"
                }
                4 -> {
                    "${item.children[1].label}/${item.children[0].label}/${item.children[2].label}"
                }
                5 -> {
                    "${item.children[1].label}/${item.children[2].label}/${item.children[0].label}"
                }
                else -> ""
            }
        }

        /**
         * get SessionInfo of install app
         */
        internal fun InstallSessionHelper.getSessionInfo(
            packageName: String?,
        ): PackageInstaller.SessionInfo? {
            // A null package name never matches a session, so it short-circuits to null.
            if (packageName != null) {
                // Sessions are looked up only under the current process user, so sessions of other
                // profiles are not found here.
                val packageKey = PackageKey(packageName, Process.myUserHandle())
                return getActiveSessions().get(packageKey)
            }
            return null
        }

        /**
         * Replaces the matching child with a copy carrying the new label. indexOf compares by
         * equality, so with duplicate equal children only the first is updated. A child not found
         * gives -1 and is left untouched.
         */
        internal fun updateChildrenInfo(
            item: PairAppsItem, child: PairAppsItem.PairAppChildren, label: String
        ) {
            val index = item.children.indexOf(child)
            if (index in 0..<item.children.size) {
                item.children[index] =
                    PairAppsItem.PairAppChildren(child.componentKey, label)
            }
        }

        /**
         * Pairs the IconSource default icon with UNDEFINED_LABEL.
         */
        internal fun IconSource.getUndefinedIconAndLabel(): IconAndLabel {
            return IconAndLabel(getDefaultIcon(), UNDEFINED_LABEL)
        }
    }

    override val TAG = "PairAppsIconSupplier"

    /**
     * getIconsWithComponents lives in the companion because it must run before delegation, while
     * no instance exists yet. By the time this body runs, the property initializers have already
     * rendered the first icon from that list.
     */
    constructor(
        context: Context,
        item: PairAppsItem,
        iconSource: IconSource,
        iconSize: Int,
        view: View? = null,
        iconItem: WeakReference<IconItem?>? = null
    ) : this (
        context,
        item.pairAppType,
        getIconsWithComponents(
            context,
            item,
            iconSource
        ),
        iconSize,
        iconItem
    ) {
        // These two are set only here and always together. updateIcon reads iconSource only when
        // pairAppsItem is non-null, so the lateinit field is never read unset.
        this.pairAppsItem = item
        this.iconSource = iconSource
        item?.let {item ->
            view?.run {
                item.children.forEach { appChild ->
                    if (LiveIconSupplier.isAttachable(appChild.componentKey)) {
                        // Placeholder AppItem with id -1 and empty LiveData, created so that
                        // LiveIconSupplier.attach has an item for this component. Its callback
                        // re-renders the whole composite.
                        val appItem = AppItem(
                            -1,
                            MutableLiveData(null),
                            MutableLiveData(null),
                            badgeCount = MutableLiveData(0),
                            style = MutableLiveData(ItemStyle()),
                            component = appChild.componentKey,
                        )
                        LiveIconSupplier.attach(appItem, this) {
                            updateIcon()
                        }
                        // Stored in a list owned by this supplier, so each placeholder stays
                        // strongly referenced for the supplier's lifetime.
                        dummyAppItem.add(appItem)
                        LiveIconManager.createKey(appChild.componentKey)?.let {
                            // Records the live icon key for this child, with an empty string as
                            // the value.
                            liveIconInfo[it] = ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutable copy of the constructor list; updateIcon replaces it before each redraw.
     */
    private var iconsWithComponents = iconsWithComponents

    /**
     * Resolved on first use, which happens during the initial createIcon through drawBackground.
     */
    private val openThemeDataSource: OpenThemeDataSource by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).openThemeDataSource
    }

    private var pairAppsItem: PairAppsItem? = null

    private lateinit var iconSource: IconSource
    /**
     * Must be declared above the icon field: createIcon runs from that initializer, and fields
     * declared below it would still be unset at that point.
     */
    private val decoratedIcons = mutableListOf<Drawable?>()

    private val liveIconInfo = mutableMapOf<LiveIconManager.LiveIconKey, String>()
    private val dummyAppItem = mutableListOf<AppItem>()
    /**
     * Rendered during construction from the initial component list, before the secondary
     * constructor body runs.
     */
    private var icon: Drawable = createIcon()
    private val iconSize: Int
        get() = (requireIconSize * QUALITY_ICON_RATIO).toInt()

    /**
     * Rebuilds at the new size, and reloads the children when built from a PairAppsItem.
     */
    override fun updateIconSize(newSize: Int) {
        requireIconSize = newSize
        updateIcon()
    }

    /**
     * Reloading also re-posts the group label. The IconItem receives the new drawable only while
     * the weak reference still holds it.
     */
    override fun updateIcon() {
        pairAppsItem?.let {
            iconsWithComponents = getIconsWithComponents(context, it, iconSource)
        }
        icon = createIcon()
        iconItem?.get()?.icon?.postValue(icon)
    }

    /**
     * Synchronized on this instance so that the clearing and refilling of decoratedIcons and the
     * drawing that follows are not interleaved between concurrent callers.
     */
    @Synchronized
    private fun createIcon(): Drawable {
        val destBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        decoratedIcons.clear()
        decoratedIcons.addAll(
            iconsWithComponents.map { componentKey ->
                val shortcutBadgeDrawableFactory = AppShortcutBadgeCreator.create(
                    context, componentKey.first
                )
                // check shortcut badge for icons
                if (shortcutBadgeDrawableFactory != null && iconSize > 0) {
                    componentKey.second?.let { shortcutBadgeDrawableFactory.get(it) }
                } else {
                    componentKey.second
                }
            }
        )
        val canvas = Canvas(destBitmap)
        drawBackground(canvas)
        val layout = getLayoutType()
        // Copy of decoratedIcons handed to the layout, so the drawing does not hold the shared
        // list.
        val icons = mutableListOf<Drawable?>().also { it.addAll(decoratedIcons) }

        // When the icon count does not match the layout (two for pair layouts, three for triple
        // layouts), only the background is drawn and the mismatch is logged.
        if (layout.getChildIconCount() != icons.size) {
            info("Invalid request. not match with layout type child count: $layout, ${icons.size}")
        } else {
            layout.drawIcons(canvas, getPositionInfo(), icons)
        }
        return BitmapDrawable(context.resources, destBitmap)
    }

    /**
     * Each caller gets a fresh drawable from the shared constant state, so setting bounds on one
     * does not move another. It returns the same instance when there is no constant state.
     */
    override fun get(): Drawable = icon.constantState?.newDrawable() ?: icon

    /**
     * Maps layoutType to an enum by ordinal: 0 is HORIZONTAL, 2 is TRIPLE_LEFT, 5 is
     * TRIPLE_BOTTOM. Any value outside 0 to 5 falls back to VERTICAL.
     */
    private fun getLayoutType(): LayoutType {
        LayoutType.entries.forEach {
            if (layoutType == it.ordinal) return it
        }
        return LayoutType.VERTICAL
    }

    /**
     * Pair layouts use the gap between the two icons as centerArea and leave centerMargin at 0.
     * Triple layouts take all four values from the triple fraction resources.
     */
    private fun getPositionInfo(): PositionInfo {
        return when (getLayoutType()) {
            LayoutType.HORIZONTAL, LayoutType.VERTICAL -> PositionInfo(
                iconSize,
                getFractionBasedIcon(R.fraction.pair_app_icon_size),
                getFractionBasedIcon(R.fraction.pair_app_icon_center_gap),
                0f,
                getFractionBasedIcon(R.fraction.pair_app_icon_margin_start)
            )

            LayoutType.TRIPLE_LEFT, LayoutType.TRIPLE_TOP,
            LayoutType.TRIPLE_RIGHT, LayoutType.TRIPLE_BOTTOM -> PositionInfo(
                iconSize,
                getFractionBasedIcon(R.fraction.triple_app_icon_size),
                getFractionBasedIcon(R.fraction.triple_app_icon_gap),
                getFractionBasedIcon(R.fraction.triple_app_icon_center_margin),
                getFractionBasedIcon(R.fraction.triple_app_icon_margin_start)
            )
        }
    }

    /**
     * Scales a fraction resource by the drawn size. For example, a value of 40% with iconSize 125
     * gives 50 px. The pbase of 1 applies to %p values.
     */
    private fun getFractionBasedIcon(id: Int) =
        context.resources.getFraction(id, iconSize, 1)

    private fun drawBackground(canvas: Canvas) {
        var backgroundDrawable: Drawable?
        context.resources.apply {
            // The default icon theme selects the adaptive background resource and then passes it
            // through the icon tray conversion. Other themes use the theme resource as is.
            val id = getLayoutType().getBackgroundId(openThemeDataSource.isDefaultIconTheme())
            backgroundDrawable = getDrawable(id, null)
            if (openThemeDataSource.isDefaultIconTheme()) {
                backgroundDrawable = this@PairAppsIconSupplier.context.packageManager.semGetDrawableForIconTray(
                    backgroundDrawable,
                    1
                )
            }
        }
        backgroundDrawable?.run {
            if (this is AdaptiveIconDrawable) {
                // Adaptive backgrounds are inset on every side. With iconSize 125 the offset is 1
                // (1.25 truncated), so the bounds become 1..124.
                val offset = (iconSize * OFFSET_RATIO).toInt()
                setBounds(offset, offset, iconSize - offset, iconSize - offset)
            } else {
                setBounds(0, 0, iconSize, iconSize)
            }
        }
        if (backgroundDrawable is BitmapDrawable) {
            (backgroundDrawable as BitmapDrawable).setFilterBitmap(true)
            (backgroundDrawable as BitmapDrawable).setAntiAlias(true)
        }
        backgroundDrawable?.draw(canvas)
    }

    /**
     * Each entry draws its icons at offsets computed from PositionInfo and picks its background
     * resource. Icon index order in each entry follows the order of the children list.
     */
    enum class LayoutType {
        // PairApps
        HORIZONTAL {
            // Side by side: x runs from startMargin, the second icon adds childIconSize plus the
            // gap, and y is centered. For example, size 125, child 50, gap 5, margin 10 places the
            // icons at (10, 37.5) and (65, 37.5).
            override fun drawIcons(
                canvas: Canvas,
                position: PositionInfo,
                icons: List<Drawable?>
            ) {
                drawChild(
                    canvas,
                    icons[0],
                    position.startMargin,
                    (position.parentIconSize - position.childIconSize) / 2,
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[1],
                    position.startMargin + position.childIconSize + position.centerArea,
                    (position.parentIconSize - position.childIconSize) / 2,
                    position.childIconSize.toInt()
                )
            }

            override fun getBackgroundId(isDefaultTheme: Boolean): Int {
                return if (isDefaultTheme) {
                    R.drawable.app_pair_dockside_right_adaptive
                } else {
                    R.drawable.app_pair2_theme_dockside_right
                }
            }
        },

        VERTICAL {
            // HORIZONTAL transposed: the icons are centered on x and stacked on y, starting at
            // startMargin.
            override fun drawIcons(
                canvas: Canvas,
                position: PositionInfo,
                icons: List<Drawable?>
            ) {
                drawChild(
                    canvas,
                    icons[0],
                    (position.parentIconSize - position.childIconSize) / 2,
                    position.startMargin,
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[1],
                    (position.parentIconSize - position.childIconSize) / 2,
                    position.startMargin + position.childIconSize + position.centerArea,
                    position.childIconSize.toInt()
                )
            }

            override fun getBackgroundId(isDefaultTheme: Boolean): Int {
                return if (isDefaultTheme) {
                    R.drawable.app_pair_dockside_top_adaptive
                } else {
                    R.drawable.app_pair2_theme_dockside_top
                }
            }
        },

        // Triple Apps
        TRIPLE_LEFT {
            // Icon 2 sits at (centerArea, centerArea) and icon 0 sits below it, shifted down by
            // one icon plus centerMargin. Icon 1 takes the right column, vertically centered.
            override fun drawIcons(
                canvas: Canvas,
                position: PositionInfo,
                icons: List<Drawable?>
            ) {
                drawChild(
                    canvas,
                    icons[0],
                    position.centerArea,
                    position.centerArea + position.childIconSize + position.centerMargin,
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[1],
                    position.centerArea + position.childIconSize + position.startMargin,
                    (position.parentIconSize - position.childIconSize) / 2,
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[2],
                    position.centerArea,
                    position.centerArea,
                    position.childIconSize.toInt()
                )
            }

            override fun getBackgroundId(isDefaultTheme: Boolean): Int {
                return if (isDefaultTheme) {
                    R.drawable.app_triple_dockside_left_adaptive
                } else {
                    R.drawable.app_pair3_theme_dockside_left
                }
            }

            override fun getChildIconCount(): Int {
                return 3
            }
        },
        TRIPLE_TOP {
            // Icons 0 and 2 share the top row at y = centerArea, with icon 2 one icon plus
            // centerMargin to the right. Icon 1 is horizontally centered below them.
            override fun drawIcons(
                canvas: Canvas,
                position: PositionInfo,
                icons: List<Drawable?>
            ) {
                drawChild(
                    canvas,
                    icons[0],
                    position.centerArea,
                    position.centerArea,
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[1],
                    (position.parentIconSize - position.childIconSize) / 2,
                    position.centerArea + position.childIconSize + position.startMargin,
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[2],
                    position.centerArea + position.childIconSize + position.centerMargin,
                    position.centerArea,
                    position.childIconSize.toInt()
                )
            }

            override fun getBackgroundId(isDefaultTheme: Boolean): Int {
                return if (isDefaultTheme) {
                    R.drawable.app_triple_dockside_top_adaptive
                } else {
                    R.drawable.app_pair3_theme_dockside_top
                }
            }

            override fun getChildIconCount(): Int {
                return 3
            }
        },
        TRIPLE_RIGHT {
            override fun drawIcons(
                canvas: Canvas,
                position: PositionInfo,
                icons: List<Drawable?>
            ) {
                // Icons 0 and 2 share the right column at x = childIconSize + 2 × startMargin,
                // with icon 2 one icon plus centerMargin lower. Icon 1 sits at startMargin,
                // vertically centered.
                drawChild(
                    canvas,
                    icons[0],
                    position.childIconSize + (position.startMargin * 2),
                    position.centerArea,
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[1],
                    position.startMargin,
                    (position.parentIconSize - position.childIconSize) / 2,
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[2],
                    position.childIconSize + (position.startMargin * 2),
                    position.centerArea + position.childIconSize + position.centerMargin,
                    position.childIconSize.toInt()
                )
            }

            override fun getBackgroundId(isDefaultTheme: Boolean): Int {
                return if (isDefaultTheme) {
                    R.drawable.app_triple_dockside_right_adaptive
                } else {
                    R.drawable.app_pair3_theme_dockside_right
                }
            }

            override fun getChildIconCount(): Int {
                return 3
            }
        },

        TRIPLE_BOTTOM {
            override fun drawIcons(
                canvas: Canvas,
                position: PositionInfo,
                icons: List<Drawable?>
            ) {
                // Icons 0 and 2 share the bottom row at y = childIconSize + 2 × startMargin, with
                // icon 0 to the right of icon 2. Icon 1 is horizontally centered at y =
                // startMargin.
                drawChild(
                    canvas,
                    icons[0],
                    position.centerArea + position.childIconSize + position.centerMargin,
                    position.childIconSize + (position.startMargin * 2),
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[1],
                    (position.parentIconSize - position.childIconSize) / 2,
                    position.startMargin,
                    position.childIconSize.toInt()
                )
                drawChild(
                    canvas,
                    icons[2],
                    position.centerArea,
                    position.childIconSize + (position.startMargin * 2),
                    position.childIconSize.toInt()
                )
            }

            override fun getBackgroundId(isDefaultTheme: Boolean): Int {
                return if (isDefaultTheme) {
                    R.drawable.app_triple_dockside_bottom_adaptive
                } else {
                    R.drawable.app_pair3_theme_dockside_bottom
                }
            }

            override fun getChildIconCount(): Int {
                return 3
            }
        };

        abstract fun drawIcons(
            canvas: Canvas,
            position: PositionInfo,
            icons: List<Drawable?>
        )

        abstract fun getBackgroundId(isDefaultTheme: Boolean): Int

        /**
         * Pair layouts draw two icons; each triple entry overrides this to 3. createIcon compares
         * this count with the list size before drawing.
         */
        open fun getChildIconCount() = 2

        /**
         * Draws one child at (left, top) with a square of pairIconSize. save and restore undo the
         * translation, so each child is positioned from the canvas origin and not from the
         * previous child.
         */
        fun drawChild(
            canvas: Canvas,
            drawable: Drawable?,
            left: Float,
            top: Float,
            pairIconSize: Int
        ) {
            if (drawable == null) return
            if (drawable is BitmapDrawable) {
                drawable.setFilterBitmap(true)
                drawable.setAntiAlias(true)
            }
            canvas.save()
            canvas.translate(left, top)

            // Bounds start at 0 because the canvas is already translated. They overwrite any
            // bounds the drawable had before.
            drawable.setBounds(0, 0, pairIconSize, pairIconSize)
            drawable.draw(canvas)

            canvas.restore()
        }
    }

    /**
     * All values are pixels derived from iconSize. parentIconSize is the scaled canvas size, not
     * the requested size.
     */
    data class PositionInfo(
        val parentIconSize: Int,
        val childIconSize: Float,
        val centerArea: Float,
        val centerMargin: Float,
        val startMargin: Float
    )
}
