/*
 * Wraps each kind of home-screen object (app, folder, shortcut, widget, sticker and so on) in one
 * sealed type that carries a page, position, span, scale, angle and elevation, and converts it
 * into an ItemData database row. The base class holds the geometry shared by every subclass, and
 * each subclass adds its own payload in toItemData through createCommonItemData. Edits travel as
 * FreeEditInfo: toFreeEditInfo takes a snapshot, apply writes only the non-null fields back, and
 * hasSameInfo checks a partial edit against the current state. copy and clone move geometry
 * between instances, because data-class copy only carries constructor properties.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import android.graphics.Point
import android.os.UserHandle
import com.cyrerel.common.iconview.IconSupplier
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.SpannableIconItem
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StackedWidgetItem
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.folderlock.Lockable
import com.cyrerel.ui.common.util.BitmapUtils

/**
 * Holds mutable layout state, so whoever owns an instance must expect setters, apply and copy to
 * change it in place rather than produce new objects.
 */
sealed class FreeGridItem : ModelItemSupplier, PopupAnchorInfo {
    abstract override val item: BaseItem
    abstract var pageId: Int
    abstract var x: Int
    abstract var y: Int

    /**
     * Lazy, so the id is read from item once, on first access, and cached; Widget and
     * StackedWidget override it with a constructor value instead.
     */
    open val id: Int by lazy {
        item.id
    }

    /**
     * Defaults to 1x1; Folder, Widget, StackedWidget and Sticker override these from their
     * constructors, while the other subclasses keep the base values unless initSpan, copySpan or
     * apply change them.
     */
    open var spanX = 1
    open var spanY = 1
    /**
     * Builds a new Point on every read, so changing the returned Point does not change spanX or
     * spanY.
     */
    val span get() = Point(spanX, spanY)

    var scale = 1f
    var angle = 0f
    /**
     * Starts at -1 and is written out as the ItemData rank; StackedWidget folds it into a combined
     * rank instead.
     */
    var elevation = -1
    open var dragged: Boolean = false

    /**
     * Each subclass fills in the fields of its own type on top of the shared row from
     * createCommonItemData.
     */
    abstract fun toItemData(containerId: Int): ItemData

    override val itemInfo: BaseItem get() = item

    open fun dump() = toString()

    fun setPos(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    fun initSpan(x: Int, y: Int) {
        spanX = x
        spanY = y
    }

    /**
     * Copies only the span and leaves position, page and transform alone; clone uses it after a
     * data-class copy.
     */
    fun copySpan(item: FreeGridItem) {
        spanX = item.spanX
        spanY = item.spanY
    }

    /**
     * Copies page, position, span and transform so that this item takes the other's place in the
     * layout; animateRemove is not copied either.
     */
    fun copy(item: FreeGridItem) {
        setPos(item.x, item.y)
        initSpan(item.spanX, item.spanY)
        pageId = item.pageId
        scale = item.scale
        angle = item.angle
        elevation = item.elevation
        // Do not copy dragged!
    }

    /**
     * Treats null fields in info as wildcards, but the id must always match, e.g. info(id=5, x=10,
     * everything else null) matches an item with id 5 at x=10 whatever its y, span or scale.
     */
    fun hasSameInfo(info: FreeEditInfo): Boolean {
        val target = toFreeEditInfo
        if (target.id != info.id) return false
        // Each check below runs only when the edit actually sets that field, so a partial edit
        // compares only what it would change.
        if (info.pageId != null && info.pageId != target.pageId) return false
        if (info.x != null && info.x != target.x) return false
        if (info.y != null && info.y != target.y) return false
        if (info.spanX != null && info.spanX != target.spanX) return false
        if (info.spanY != null && info.spanY != target.spanY) return false
        if (info.scale != null && info.scale != target.scale) return false
        if (info.rotation != null && info.rotation != target.rotation) return false
        if (info.elevation != null && info.elevation != target.elevation) return false
        return true
    }

    abstract fun equals(packageName: String, user: UserHandle): Boolean

    /**
     * Fills the fields shared by every type: rank comes from elevation and refPackageName is a
     * fixed constant. Span is not set here, so only subclasses that assign it themselves store a
     * span.
     */
    fun createCommonItemData(type: ItemType, containerId: Int): ItemData {
        return ItemData(
            id = item.id,
            type = type,
            rank = elevation,
            positionX = x,
            positionY = y,
            containerId = containerId,
            scale = scale,
            angle = angle,
            refPackageName = "com.samsung.android.app.fentavex",
        )
    }

    /**
     * Span defaults to the FolderItem's own span, so a folder built without explicit spans keeps
     * its stored size.
     */
    data class Folder(
        override val item: FolderItem,
        override var pageId: Int,
        override var x: Int,
        override var y: Int,
        override var spanX: Int = item.spanX,
        override var spanY: Int = item.spanY,
        override var spannableStyle: SpannableStyle = SpannableStyle(),
    ) : FreeGridItem(), Lockable, SpannableIconItem {

        /**
         * The setter discards any value, so the label always reflects the FolderItem's a11yLabel.
         */
        override var label: String
            get() = item.a11yLabel
            set(_) {}
        /**
         * A null lock state counts as unlocked.
         */
        override val isLocked: Boolean get() = item.isLocked.value ?: false
        /**
         * Any size other than 1x1 counts as large, e.g. 2x1 gives true and 1x1 gives false.
         */
        override val isLargeFolderItem: Boolean get() = spanX != 1 || spanY != 1
        override val isFolderItem: Boolean get() = true

        override fun equals(packageName: String, user: UserHandle): Boolean {
            return false
        }

        /**
         * Locking is not applied here; the request is emitted on the folder's event stream, and
         * whatever collects lockOrUnLock acts on it.
         */
        override suspend fun lock() {
            item.folderEvent.lockOrUnLock.emit(true)
        }

        override suspend fun unLock() {
            item.folderEvent.lockOrUnLock.emit(false)
        }

        override fun toItemData(containerId: Int): ItemData {
            return createCommonItemData(ItemType.FOLDER, containerId).apply {
                title = item.label.value.toString()
                // Stores -1 when the folder has no color value.
                color = item.color.value ?: -1
                options = item.options
                profileId = item.profileId
                this.spanX = this@Folder.spanX
                this.spanY = this@Folder.spanY
            }
        }
    }

    data class App(
        override val item: AppItem,
        override var pageId: Int,
        override var x: Int,
        override var y: Int
    ) : FreeGridItem() {
        /**
         * Matches only when both the package and the user profile of the app's component are the
         * same.
         */
        override fun equals(packageName: String, user: UserHandle): Boolean {
            return item.component.packageName == packageName && item.component.user == user
        }

        override var label: String
            get() = item.a11yLabel
            set(_) {}

        override val isApplicationItem: Boolean get() = true

        /**
         * Adds the icon supplier's dump only when the supplier is an IconSupplier; otherwise the
         * suffix is the string "null".
         */
        override fun dump(): String {
            val appIcon = (item.supplier.value as? IconSupplier)?.dump()
            return "$this $appIcon"
        }

        override fun toItemData(containerId: Int): ItemData {
            return createCommonItemData(ItemType.APP, containerId).apply {
                title = item.label.value.toString()
                component = item.component.toStringWithoutUserInfo()
                profileId = item.component.userId
                // Stores IconState.NONE's state when the icon state has no value.
                restored = item.iconState.value?.state ?: IconState.NONE.state
            }
        }
    }

    data class AppsButton(
        override val item: AppsButtonItem,
        override var pageId: Int,
        override var x: Int,
        override var y: Int
    ) : FreeGridItem() {
        override val isAppsButton: Boolean get() = true

        override fun equals(packageName: String, user: UserHandle): Boolean {
            return false
        }

        override fun toItemData(containerId: Int): ItemData {
            // Only the shared fields are written, since the apps button carries no extra payload.
            return createCommonItemData(ItemType.APPS_BUTTON, containerId)
        }
    }

    /**
     * Unlike the item-backed subclasses, a widget keeps its own id, component and user in the
     * constructor and acts as its own BaseItem.
     */
    data class Widget(
        override val id: Int,
        override val appWidgetId: Int,
        override val component: String,
        override var spanX: Int,
        override var spanY: Int,
        override var pageId: Int,
        override var x: Int,
        override var y: Int,
        override val user: UserHandle,
        override val restored: Int = IconState.NONE.state,
        override var spannableStyle: SpannableStyle = SpannableStyle(),
    ) : FreeGridItem(), WidgetItem {
        /**
         * Set to the widget itself, so code that reads item receives this instance; a data-class
         * copy points at the new copy, because the initializer runs again there.
         */
        override val item: BaseItem = this
        override val widgetSpanX get() = spanX
        override val widgetSpanY get() = spanY
        override val widgetId get() = appWidgetId
        override val isWidgetItem: Boolean get() = true

        override fun equals(packageName: String, user: UserHandle): Boolean {
            return super<WidgetItem>.equals(packageName, user)
        }

        /**
         * Position, span and page are ignored, so a moved or resized widget still equals its
         * earlier state in sets and maps.
         */
        override fun equals(other: Any?): Boolean {
            return other is Widget && id == other.id && appWidgetId == other.appWidgetId
        }

        // Must agree with equals, which only compares id and appWidgetId
        override fun hashCode(): Int {
            return Integer.hashCode(id) * 31 + Integer.hashCode(appWidgetId)
        }

        // Label spoken by TalkBack
        private var labelForTTS: String = ""

        /**
         * Until it is set, the label is an empty string.
         */
        override var label: String
            get() = labelForTTS
            set(value) {
                labelForTTS = value
            }

        /**
         * Stores the component and widget id so the row can be tied back to the hosted widget,
         * with profileId taken from the user handle.
         */
        override fun toItemData(containerId: Int): ItemData {
            return createCommonItemData(ItemType.WIDGET, containerId).apply {
                this.component = this@Widget.component
                this.appWidgetId = this@Widget.appWidgetId
                this.spanX = this@Widget.spanX
                this.spanY = this@Widget.spanY
                this.profileId = UserHandleWrapper.getIdentifier(this@Widget.user)
            }
        }
    }

    data class StackedWidget(
        override val id: Int,
        override var spanX: Int,
        override var spanY: Int,
        override var pageId: Int,
        override var x: Int,
        override var y: Int,
        override var component: String = "",
        override var currentPageWidgetId: Int = -1,
        override var currentPage: Int = 0,
        override val restored: Int = IconState.NONE.state,
        override var userId: Int = 0,
        override var spannableStyle: SpannableStyle = SpannableStyle()
    ) : FreeGridItem(), StackedWidgetItem {
        /**
         * Like Widget, the stack is its own BaseItem, and widgetId follows whichever widget page
         * is currently shown.
         */
        override val item: BaseItem = this
        override val widgetSpanX get() = spanX
        override val widgetSpanY get() = spanY
        override val widgetId get() = currentPageWidgetId
        override val isStackedWidgetItem: Boolean get() = true

        // Label spoken by TalkBack
        private var labelForTTS: String = ""

        override var label: String
            get() = labelForTTS
            set(value) {
                labelForTTS = value
            }

        override fun equals(packageName: String, user: UserHandle): Boolean {
            return false
        }

        /**
         * No component, widget id or user is written here, only span and the combined rank.
         */
        override fun toItemData(containerId: Int): ItemData {
            return createCommonItemData(ItemType.STACKED_WIDGET, containerId).apply {
                this.spanX = this@StackedWidget.spanX
                this.spanY = this@StackedWidget.spanY
                // Packs elevation and the current page into one rank, e.g. elevation 3 and page 2
                // give 302, while the default elevation -1 with page 0 gives -100.
                this.rank = this@StackedWidget.elevation * 100 + this@StackedWidget.currentPage
            }
        }
    }

    /**
     * The plain shortcut differs from DeepShortcut only in its item type and flags, and both match
     * by the intent's package and the user.
     */
    data class Shortcut(
        override val item: ShortcutItem,
        override var pageId: Int,
        override var x: Int,
        override var y: Int
    ) : FreeGridItem() {
        /**
         * The match fails when the intent has no package, since a null package never equals a
         * String.
         */
        override fun equals(packageName: String, user: UserHandle): Boolean {
            return item.intent.`package` == packageName && item.user == user
        }

        override var label: String
            get() = item.a11yLabel
            set(_) {}

        override fun dump() =
            "Shortcut(id:$id label:${item.label.value} intent:${item} user:${item.user}) iconState:${item.iconState.value}"

        override fun toItemData(containerId: Int): ItemData {
            return createCommonItemData(ItemType.SHORTCUT, containerId).apply {
                title = item.label.value.toString()
                // The drawable is turned into a bitmap only when present; otherwise icon is stored
                // as null.
                icon = item.icon.value?.let { BitmapUtils.drawableToBitmap(it) }
                intent = item.toString()
                profileId = UserHandleWrapper.getIdentifier(item.user)
            }
        }
    }

    data class DeepShortcut(
        override val item: ShortcutItem,
        override var pageId: Int,
        override var x: Int,
        override var y: Int
    ) : FreeGridItem() {
        override fun equals(packageName: String, user: UserHandle): Boolean {
            return item.intent.`package` == packageName && item.user == user
        }

        /**
         * Exposes the shortcut's id so callers can address the deep shortcut without casting to
         * ShortcutItem.
         */
        override val shortcutId: String get() = item.getShortcutId()

        override var label: String
            get() = item.a11yLabel
            set(_) {}

        override val isDeepShortcutItem: Boolean get() = true

        override fun dump() =
            "DeepShortcut(id:$id label:${item.label.value} intent:${item} user:${item.user}) iconState:${item.iconState.value}"

        override fun toItemData(containerId: Int): ItemData {
            return createCommonItemData(ItemType.DEEP_SHORTCUT, containerId).apply {
                title = item.label.value.toString()
                icon = item.icon.value?.let { BitmapUtils.drawableToBitmap(it) }
                intent = item.toString()
                profileId = UserHandleWrapper.getIdentifier(item.user)
            }
        }
    }

    /**
     * Wraps an item made of several child apps, which shows in equals matching against any of
     * them.
     */
    data class PairApps(
        override val item: PairAppsItem,
        override var pageId: Int,
        override var x: Int,
        override var y: Int
    ) : FreeGridItem() {
        /**
         * Matches when any child app has the package and user, so removing one app hits the pair;
         * with no children the result is false.
         */
        override fun equals(packageName: String, user: UserHandle): Boolean {
            return item.children.any {
                it.componentKey.packageName == packageName && it.componentKey.user == user
            }
        }

        override var label: String
            get() = item.a11yLabel
            set(_) {}

        override val isPairAppsItem: Boolean get() = true

        /**
         * The intent part prints the PairAppsItem's own toString, the same text toItemData stores
         * as the intent.
         */
        override fun dump() = "PairApps(id:$id label:${item.label.value} intent:$item)"
        override fun toItemData(containerId: Int): ItemData {
            return createCommonItemData(ItemType.PAIR_APPS, containerId).apply {
                title = item.label.value.toString()
                intent = item.toString()
            }
        }
    }

    /**
     * Span is required here because sticker size comes from stored data, with no defaults from the
     * item.
     */
    data class Sticker(
        override val item: StickerItem,
        override var pageId: Int,
        override var x: Int,
        override var y: Int,
        override var spanX: Int,
        override var spanY: Int
    ) : FreeGridItem() {
        override fun equals(packageName: String, user: UserHandle): Boolean {
            return false
        }

        override val isStickerItem: Boolean get() = true

        /**
         * Sticker fields are stored in generic columns: type in options, text in title, attribute
         * in component and orientation in restored, and create reads them back from the same
         * columns.
         */
        override fun toItemData(containerId: Int): ItemData {
            return createCommonItemData(ItemType.STICKER, containerId).apply {
                this.spanX = this@Sticker.spanX
                this.spanY = this@Sticker.spanY
                options = this@Sticker.item.type.value
                icon = this@Sticker.item.image
                title = this@Sticker.item.text
                component = this@Sticker.item.attribute
                iconResource = this@Sticker.item.resourceId
                restored = this@Sticker.item.orientation
                refPackageName = "com.samsung.android.app.fentavex"
            }
        }

        /**
         * Updates an existing row in place with only the fields a sticker edit can change
         * (position, span, angle, rank, text and attribute), leaving type, image and resource
         * untouched.
         */
        fun updateData(itemData: ItemData) {
            itemData.apply {
                setPosition(this@Sticker.x, this@Sticker.y)
                setSpan(this@Sticker.spanX, this@Sticker.spanY)
                angle = this@Sticker.angle
                rank = this@Sticker.elevation
                title = this@Sticker.item.text
                component = this@Sticker.item.attribute
            }
        }

        /**
         * Because the base dump calls toString, this format also serves as the sticker's dump,
         * e.g. "item(3), position(10, 20), size(2 x 1)".
         */
        override fun toString(): String {
            return "$item($elevation), position($x, $y), size($spanX x $spanY)"
        }

        /**
         * Builds a new Sticker with the same StickerItem and carries angle and elevation over by
         * hand, since they are body properties that the constructor does not take.
         */
        fun copy(): FreeGridItem {
            return Sticker(item, pageId, x, y, spanX, spanY).apply {
                angle = this@Sticker.angle
                elevation = this@Sticker.elevation
            }
        }

        companion object {
            /**
             * Reverses toItemData: containerId becomes pageId, and the generic columns are read
             * back into StickerItem fields.
             */
            fun create(itemData: ItemData): Sticker {
                return Sticker(
                    StickerItem(
                        id = itemData.id,
                        type = StickerType.getType(itemData.options),
                        orientation = itemData.restored,
                        image = itemData.icon,
                        resourceId = itemData.iconResource,
                        text = itemData.title,
                        attribute = itemData.component
                    ),
                    pageId = itemData.containerId,
                    x = itemData.positionX,
                    y = itemData.positionY,
                    spanX = itemData.spanX,
                    spanY = itemData.spanY
                ).apply {
                    // Set after construction because angle and elevation are not constructor
                    // parameters.
                    angle = itemData.angle
                    elevation = itemData.rank
                }
            }
        }
    }

    /**
     * Every position field defaults to -1 and the item is written as UNDEFINED, so a Dummy has no
     * place or real type of its own.
     */
    data class Dummy(
        override val item: BaseItem,
        override var pageId: Int = -1,
        override var x: Int = -1,
        override var y: Int = -1
    ) : FreeGridItem() {
        override fun equals(packageName: String, user: UserHandle): Boolean {
            return false
        }

        override fun toItemData(containerId: Int): ItemData {
            return createCommonItemData(ItemType.UNDEFINED, containerId)
        }
    }

    /**
     * Snapshots every field as non-null, with angle exposed as rotation, so hasSameInfo compares a
     * full state against a possibly partial edit.
     */
    val toFreeEditInfo get() = FreeEditInfo(
        id = id,
        pageId = pageId,
        x = x,
        y = y,
        spanX = spanX,
        spanY = spanY,
        scale = scale,
        rotation = angle,
        elevation = elevation,
    )

    /**
     * True for every subclass, since none of them overrides it.
     */
    override val isWorkspaceItem: Boolean get() = true

    /**
     * Writes only the fields the edit sets and returns this for chaining, so after apply(info),
     * hasSameInfo(info) holds whenever the ids match.
     */
    fun apply(info: FreeEditInfo): FreeGridItem {
        info.x?.let { x = it }
        info.y?.let { y = it }
        info.pageId?.let { pageId = it }
        info.spanX?.let { spanX = it }
        info.spanY?.let { spanY = it }
        info.scale?.let { scale = it }
        info.rotation?.let { angle = it }
        info.elevation?.let { elevation = it }
        return this
    }

    /**
     * Not carried over by copy or clone, so each instance starts with false.
     */
    var animateRemove: Boolean = false

    // clone function
    fun clone(): FreeGridItem {
        // Data-class copy carries only constructor properties; body state such as scale, angle,
        // elevation and, for some subclasses, span falls back to defaults, which is why the lines
        // after the when set them again.
        val newItem = when (this) {
            is App -> this.copy()
            is Folder -> this.copy()
            is Shortcut -> this.copy()
            is DeepShortcut -> this.copy()
            is PairApps -> this.copy()
            is Widget -> this.copy()
            is StackedWidget -> this.copy()
            is AppsButton -> this.copy()
            is Sticker -> this.copy()
            is Dummy -> this.copy()
        }
        // Position is set again even though copy already carried it, so every branch ends with the
        // same geometry; dragged, animateRemove and widget TalkBack labels are not carried over.
        newItem.setPos(this.x, this.y)
        newItem.copySpan(this)
        newItem.scale = this.scale
        newItem.angle = this.angle
        newItem.elevation = this.elevation
        return newItem
    }
}
