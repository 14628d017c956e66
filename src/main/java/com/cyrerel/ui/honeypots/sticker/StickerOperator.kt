/*
 * Keeps one shared registry of sticker views across all sticker containers and decides which are
 * added, selected, edited, removed, hit by a touch or temporarily hidden during a view transition.
 * The add methods build typed sticker views, reject duplicate ids and register them in a single
 * list. That list's selection state is then driven by the StickerView.Callback overrides and by
 * setEditMode. Containers that support unified edit mode get multi-selection and a selected-item
 * notification after each change, while other containers keep a single exclusive selection. Views
 * hidden by hideOverlapStickers are remembered until restoreOverlapStickers brings them back and
 * clears the launch view.
 */
package com.cyrerel.ui.honeypots.sticker

import android.content.Context
import android.graphics.Rect
import android.provider.Settings
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import com.cyrerel.common.fontutil.FontListUtil
import com.cyrerel.common.utils.then
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.sdk.source.entity.StickerType

class StickerOperator : StickerView.Callback {

    private val viewOrderManager = StickerViewOrderManager()

    /**
     * Every registered sticker from every container, in insertion order; most queries filter it by
     * containerId or by selection state.
     */
    private val stickers = mutableListOf<StickerView>()

    interface StickerStateChangeListener {
        fun onStickerEditMode(isEditMode: Boolean)
    }

    /**
     * Views faded out by the last hideOverlapStickers call; restoreOverlapStickers and the next
     * hide call reset them and empty the list.
     */
    private val overlapStickersForTransition = mutableListOf<View>()

    /**
     * Once found or set, the launch view is reused by later hide calls until
     * restoreOverlapStickers resets it to null.
     */
    private var launchedView: View? = null
    fun setLaunchView(view: View?) {
        launchedView = view
    }

    /**
     * Hides whatever would visually cover the view being launched: first registered stickers via
     * the other overload, then sibling item views with a higher elevation. If no launch view is
     * set and none of the item views matches the rect, nothing is hidden or restored.
     */
    fun hideOverlapStickers(
        rectToCheckOverlap: Rect,
        container: StickerContainer,
        itemViews: List<View>,
        animate: Boolean
    ) {
        if (launchedView == null) {
            // Pick the topmost item view whose visible bounds start at the transition rect's origin
            val tmpRect = Rect()
            for (view in itemViews.sortedByDescending { view -> view.elevation }) {
                view.getGlobalVisibleRect(tmpRect)
                // Negative lefts are clamped to 0 so a rect reaching past the left edge can still
                // match a view whose visible bounds start at 0; this writes into the caller's Rect
                // and also affects the overlap checks below.
                if (rectToCheckOverlap.left < 0) {
                    rectToCheckOverlap.left = 0
                }
                if (rectToCheckOverlap.contains(tmpRect)
                    && rectToCheckOverlap.left == tmpRect.left
                    && rectToCheckOverlap.top == tmpRect.top
                ) {
                    launchedView = view
                    break
                }
            }
        }
        val launched = launchedView ?: return

        // The launch elevation is truncated to an Int before comparison, e.g. 4.7 becomes 4, so a
        // sticker at elevation 4.5 counts as lying above the launched view.
        hideOverlapStickers(
            rectToCheckOverlap,
            animate,
            launched.elevation.toInt(),
            container.containerId
        )
        // Runs after the sticker pass because that pass empties overlapStickersForTransition
        // before refilling it; item views added here would otherwise be lost.
        itemViews.forEach { view ->
            if (view != launchedView && launched.elevation < view.elevation) {
                if (with(ViewBoundsUtil) { view.isIntersect(container.viewGroup, 0, rectToCheckOverlap, false) }) {
                    printDebug("hideOverlapStickers - $view")
                    if (animate) {
                        view.animate()
                            .alpha(0f)
                            .scaleX(STICKER_TRANSITION_SCALE)
                            .scaleY(STICKER_TRANSITION_SCALE)
                            .setInterpolator(DecelerateInterpolator())
                            .setDuration(HIDE_STICKER_ANIMATION_DURATION_MS)
                    } else {
                        view.alpha = 0f
                    }
                    overlapStickersForTransition.add(view)
                }
            }
        }
    }

    /**
     * A plain list, so a listener registered twice is called twice and each unregister removes
     * only one entry.
     */
    private val stateChangeListeners = mutableListOf<StickerStateChangeListener>()
    fun registerStateChangeListener(listener: StickerStateChangeListener) = stateChangeListeners.add(listener)
    fun unregisterStateChangeListener(listener: StickerStateChangeListener) = stateChangeListeners.remove(listener)
    fun clearStateChangeListener() = stateChangeListeners.clear()

    /**
     * Applies the current edit mode and the dark-font setting to a new sticker. Every add method
     * passes selected = false and selects the sticker itself afterwards, so the select and notify
     * branches here stay inactive for them.
     */
    private fun addStickerView(item: StickerView, selected: Boolean = true) {
        if (isInEditMode && selected) item.select()
        stickers.add(item)
        val needDarkColor = isNeedDarkColor(item.getStickerView().context)
        item.setEditMode(isInEditMode, needDarkColor, false)
        if (isInEditMode && selected && item.parent.supportUnifiedEditMode) {
            notifySelectedItemChanged(item)
        }
    }

    /**
     * Duplicate ids are rejected silently apart from a debug log, so the first sticker with a
     * given id keeps it.
     */
    private fun hasId(stickerList: List<StickerView>, id: Int): Boolean {
        val item = stickerList.firstOrNull {
            it.id == id
        }
        if (item != null) {
            printDebug("WARN! - already added id : $id")
            return true
        }
        return false
    }

    /**
     * Only containers with unified edit mode may supply their own order manager; every other
     * container shares the operator's one.
     */
    private fun viewOrderManager(container: StickerContainer) =
        if (container.supportUnifiedEditMode) {
            container.customViewOrderManager ?: viewOrderManager
        } else {
            viewOrderManager
        }

    fun addTextSticker(container: StickerContainer, properties: ViewProperties, item: StickerItem, callback: TextStickerCallback) {
        printDebug("addTextSticker : $item")
        if (hasId(stickers, properties.id)) return

        // The font list is loaded on demand the first time a text sticker is added while it is
        // empty.
        if (FontListUtil.isEmpty()) {
            FontListUtil.load(container.viewGroup.context)
        }

        val stickerItem = TextStickerView(callback, container, properties, viewOrderManager(container), this) {
            getSelectedView()
        }
        item.text?.let { stickerItem.text = it }
        item.attribute?.let { stickerItem.attribute = it }
        item.fontName.takeIf { it.isNotEmpty() }?.let {
            stickerItem.fontName = it
        }
        // With no stored attribute the sticker gets its default size, and the resulting attribute
        // is passed back through the callback so the caller can keep it.
        if (item.attribute == null) {
            stickerItem.setDefaultSize(properties.width, properties.height)
            callback.onPropertyChanged(stickerItem.attribute)
        }
        addStickerView(stickerItem, false)
        if (item.select) stickerItem.select()
    }

    fun addImageSticker(
        container: StickerContainer,
        properties: ViewProperties,
        item: StickerItem,
        callback: ImageStickerCallback
    ) {
        printDebug("addImageSticker : $item")
        if (hasId(stickers, properties.id)) return

        val stickerItem = ImageStickerView(callback, container, properties, viewOrderManager(container), this) {
            getSelectedView()
        }
        item.image?.let { stickerItem.setContent(it) }
        item.drawable?.let { stickerItem.setContent(it) }

        item.attribute?.let { stickerItem.attribute = it }
        if (item.attribute == null) {
            if (!item.isFreeContent) {
                stickerItem.setFreeContent(false)
            }
            val maxSize = item.maxSize
            // A limit is applied when either dimension is positive, e.g. (0, 400) still calls
            // setMaxSize.
            if (maxSize.x > 0 || maxSize.y > 0) {
                stickerItem.setMaxSize(maxSize, true)
            }
            stickerItem.setDefaultSize(properties.width, properties.height)
            callback.onPropertyChanged(stickerItem.attribute)
        }
        addStickerView(stickerItem, false)
        if (item.select) {
            stickerItem.select()
        }
    }

    fun addContainerSticker(
        container: StickerContainer,
        properties: ViewProperties,
        item: StickerItem,
        callback: ContainerStickerCallback
    ) {
        printDebug("addContainerSticker : $item")
        if (hasId(stickers, properties.id)) return

        val stickerItem = ContainerStickerView(
            callback,
            container,
            properties,
            viewOrderManager(container),
            this
        ) {
            getSelectedView()
        }

        item.attribute?.let {
            stickerItem.attribute = it
        }
        addStickerView(stickerItem, false)
        if (item.select) {
            stickerItem.select()
        }
    }

    /**
     * Unlike the other add methods, this one does not check for duplicate ids, registers the view
     * with the order manager explicitly and returns it to the caller, which keeps the link to
     * targetView.
     */
    fun addFrameControlSticker(
        container: StickerContainer,
        properties: ViewProperties,
        targetView: View,
        itemSizeStrategy: ItemSizeStrategy
    ): FrameControlStickerView {
        val frameControlStickerView = FrameControlStickerView(
            container,
            properties,
            viewOrderManager(container),
            this,
            itemSizeStrategy
        )
        frameControlStickerView.targetView = targetView
        frameControlStickerView.setDefaultSize(
            itemSizeStrategy.default.width,
            itemSizeStrategy.default.height
        )

        addStickerView(frameControlStickerView, false)
        viewOrderManager(container).add(frameControlStickerView)
        return frameControlStickerView
    }

    fun clearAllFrameControlSticker() {
        // filterIsInstance builds a new list, so removing entries from stickers inside the loop is
        // allowed.
        val items = stickers.filterIsInstance<FrameControlStickerView>()
        Log.i(TAG, "clearFrameControlSticker : ${items.size}")
        items.forEach {
            clearFrameControlSticker(it)
        }
    }

    /**
     * Removes the view, drops it from the registry and, when the container supplies its own order
     * manager, removes the entry for this container and target view.
     */
    fun clearFrameControlSticker(frameControlStickerView: StickerView) {
        frameControlStickerView.remove()
        stickers.remove(frameControlStickerView)
        val customViewOrderManager = frameControlStickerView.parent.customViewOrderManager
        customViewOrderManager?.remove(frameControlStickerView.containerId,
            frameControlStickerView.targetView)
    }

    fun findSticker(id: Int) = stickers.firstOrNull { it.id == id }

    /**
     * Highest order first, so callers that take the first element get the topmost selected
     * sticker.
     */
    fun getSelectedViews(): List<StickerView> =
        stickers.filter { it.isSelectedState }
            .sortedByDescending { it.order }

    fun getControlPanelVisibleSticker() =
        getSelectedViews()
            .firstOrNull { it.isControlPanelShowing() }

    fun hideControlPanel() {
        getControlPanelVisibleSticker()?.hideControlPanel()
    }

    /**
     * A value of -1 for elevation or containerId turns that filter off. Views hidden by an earlier
     * call are first restored at once without animation, and only stickers with an order above 0
     * that intersect the rect are faded out and recorded.
     */
    fun hideOverlapStickers(
        rectToCheckOverlap: Rect,
        animate: Boolean,
        elevation: Int = -1,
        containerId: Int = -1
    ) {
        printDebug("hideOverlapStickers[${animate}], ${overlapStickersForTransition.size}, ${hashCode()}")

        overlapStickersForTransition.forEach {
            it.scaleX = 1f
            it.scaleY = 1f
            it.alpha = 1f
        }
        overlapStickersForTransition.clear()

        stickers.filter { it.order > 0 }.forEach { stickerView ->

            if ((containerId == -1 || containerId == stickerView.containerId
                ) && (elevation == -1 || elevation < stickerView.getStickerView().elevation)) {
                if (stickerView.isIntersect(rectToCheckOverlap)) {
                    val view = stickerView.getStickerView()
                    if (animate) {
                        view.animate()
                            .alpha(0f)
                            .scaleX(STICKER_TRANSITION_SCALE)
                            .scaleY(STICKER_TRANSITION_SCALE)
                            .setInterpolator(DecelerateInterpolator())
                            .setDuration(HIDE_STICKER_ANIMATION_DURATION_MS)
                    } else {
                        view.alpha = 0f
                    }
                    overlapStickersForTransition.add(view)
                    printDebug("hide : ${view}, ${overlapStickersForTransition.size}, ${view.hashCode()}")
                }
            }
        }
    }

    /**
     * Each hidden view is set to the shrunk scale before animating, so it grows back from 0.7 even
     * if it was hidden with alpha only; the end action pins the final values in case the animation
     * is cancelled midway.
     */
    fun restoreOverlapStickers() {
        printDebug("restoreOverlapStickers, ${overlapStickersForTransition.size}, ${hashCode()}")
        overlapStickersForTransition.forEach { view ->
            printDebug("restoreOverlapStickers, ${hashCode()} - $view")
            view.scaleX = STICKER_TRANSITION_SCALE
            view.scaleY = STICKER_TRANSITION_SCALE
            view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(RESTORE_STICKER_ANIMATION_DURATION_MS)
                .withEndAction {
                    view.scaleX = 1f
                    view.scaleY = 1f
                    view.alpha = 1f
                }
        }
        overlapStickersForTransition.clear()
        // Clearing the launch view makes the next hideOverlapStickers call search the item views
        // again.
        launchedView = null
    }

    override fun onDeselectAll(container: StickerContainer) {
        stickers
            .filter { sticker ->
                sticker.containerId == container.containerId && sticker.isSelectedState
            }.forEach {
                it.deselect()
            }
    }

    /**
     * The filtered list is a snapshot, so removals during iteration do not change it; the callback
     * receives the ids of exactly the views returned.
     */
    fun deleteSelectedItems(callback: (List<Int>) -> Unit = {}): List<StickerView> =
        stickers.filter {
            it.isSelectedState
        }.also { list ->
            list.forEach { stickerView ->
                stickerView.remove(notify = true)
            }
            callback(list.map { it.id })
        }

    /**
     * The first selected sticker in registration order is the reference; it is reset last, after
     * every other selected sticker has been reset against it.
     */
    fun resetSelectedItemSize() {
        val selectedView = stickers.firstOrNull { it.isSelectedState } ?: return
        stickers.filter {
            it.isSelectedState && selectedView != it
        }.forEach {
            it.resetSize(selectedView)
        }
        selectedView.resetSize(selectedView)
    }

    fun resetSelectedItemRotation() {
        val selectedView = stickers.firstOrNull { it.isSelectedState } ?: return
        stickers.filter {
            it.isSelectedState && selectedView != it
        }.forEach {
            it.resetRotation(selectedView)
        }
        selectedView.resetRotation(selectedView)
    }

    /**
     * Removes the view, drops it from the registry and, for unified containers, reports the new
     * selection so selected counts stay current.
     */
    override fun onRemoved(stickerView: StickerView) {
        val item = stickers.firstOrNull { it == stickerView }
        item?.remove()
        stickers.remove(stickerView)
        if (stickerView.parent.supportUnifiedEditMode) {
            notifySelectedItemChanged(stickerView)
        }
    }

    fun removeSticker(stickerId: Int) = stickers.firstOrNull { it.id == stickerId }?.let {
        onRemoved(it)
    }

    fun clearStickers() {
        printDebug("clearStickers")
        if (stickers.size < 1) return
        stickers.forEach { view ->
            view.remove()
        }
        stickers.clear()
        viewOrderManager.clear()
    }

    fun getSelectedView(): StickerView? {
        return stickers.firstOrNull { it.isSelectedState }
    }

    /**
     * Frame control stickers are never counted. UNDEFINED counts every other sticker, and any
     * other type counts only the stickers of that type.
     */
    fun getStickerSize(type: StickerType = StickerType.UNDEFINED): Int {
        if (stickers.isEmpty()) {
            return 0
        }

        val list = stickers.filterNot { it is FrameControlStickerView }
        return when (type) {
            StickerType.UNDEFINED -> list.size
            else -> list.count { it.type == type }
        }
    }

    /**
     * The total limit is checked before the bitmap limit, so with 30 stickers a bitmap request
     * shows the total-limit message. With 20 stickers of which 15 are bitmaps, a BITMAP request
     * shows the bitmap message and returns false, while a text request returns true.
     */
    fun isAcceptable(context: Context, type: StickerType): Boolean {
        val res = context.resources
        val message = when {
            getStickerSize() >= ALL_ITEM_LIMIT_COUNT -> {
                String.format(res.getString(R.string.all_item_limit_count_message), ALL_ITEM_LIMIT_COUNT)
            }
            type == StickerType.BITMAP && getStickerSize(type) >= BITMAP_ITEM_LIMIT_COUNT -> {
                String.format(res.getString(R.string.bitmap_item_limit_count_message), BITMAP_ITEM_LIMIT_COUNT)
            }
            else -> ""
        }
        return if (message.isNotEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            false
        } else {
            true
        }
    }

    private var isInEditMode = false
    /**
     * view and targetView are mutually exclusive; passing both fails the require check. Listeners
     * are told about a mode change before isInEditMode and the stickers are updated. In edit mode,
     * the sticker for targetView, or else the given view, is then selected and reported to its
     * container.
     */
    fun setEditMode(context: Context, value: Boolean, view: StickerView? = null, targetView: View? = null) {
        Log.i(TAG, "call setEditMode: $value, isInEditMode = $isInEditMode\nview = $view, targetView = $targetView\nselected = ${getSelectedView()}")
        if (view != null) {
            require(targetView == null)
        } else if (targetView != null) {
            require(view == null)
        }

        val selectedView = getSelectedView()

        // Nothing changes when the mode is the same and the requested view is already the selected
        // one.
        if (isInEditMode == value && selectedView != null && view == selectedView) {
            return
        }

        // This also returns when targetView is null and the selected sticker has no target view
        // either.
        if (selectedView != null && isInEditMode == value && targetView == selectedView.targetView) {
            return
        }

        printDebug("setEditMode : $value - ${view ?: "null"}")
        if (isInEditMode != value) {
            val needDarkColor = isNeedDarkColor(context)
            stateChangeListeners.forEach { listener ->
                listener.onStickerEditMode(value)
            }
            isInEditMode = value
            stickers.forEach {
                it.setEditMode(value, needDarkColor)
            }
        }

        if (isInEditMode) {
            targetView?.also { target ->
                stickers.firstOrNull {
                    it.targetView == target
                }?.apply {
                    select(true)
                    notifySelectedItemChanged(this)
                    prepareToTouchFromMove()
                }
                return
            }

            view?.also { sticker ->
                stickers.firstOrNull {
                    it == sticker
                }?.apply {
                    select(true)
                    notifySelectedItemChanged(this)
                }
                return
            }
        }
    }

    /**
     * Containers are collected as a set before deselecting, so each unified container is notified
     * once, however many of its stickers were selected.
     */
    fun deselectAll() {
        if (stickers.isEmpty()) {
            return
        }
        val list = stickers.filter {
            it.isSelectedState
        }
        val containers = list.map { it.parent }.toSet()
        list.forEach {
            it.deselect()
        }
        containers.forEach { container ->
            container.supportUnifiedEditMode.then {
                notifySelectedItemChanged(container)
            }
        }
    }

    /**
     * Unified containers add the sticker to the current selection. Other containers get exclusive
     * selection, which deselects every other sticker in the registry, including those in other
     * containers. Only unified containers are notified.
     */
    override fun onSelected(stickerView: StickerView) {
        if (!isInEditMode) return
        if (stickerView.parent.supportUnifiedEditMode) {
            stickerView.select()
        } else {
            stickers.forEach { item ->
                if (item == stickerView) {
                    item.select()
                } else {
                    item.deselect()
                }
            }
        }
        if (stickerView.parent.supportUnifiedEditMode.not()) return
        notifySelectedItemChanged(stickerView)
    }

    private fun notifySelectedItemChanged(stickerView: StickerView) {
        notifySelectedItemChanged(stickerView.parent)
    }

    /**
     * Every sticker in the container learns the same count, e.g. three stickers with two selected
     * each receive 2, and the container gets those two in registration order.
     */
    private fun notifySelectedItemChanged(container: StickerContainer) {
        val itemsInContainer = stickers.filter { it.containerId == container.containerId }
        val selectedItems = itemsInContainer.filter { it.isSelectedState }
        container.onSelectedItemChanged(selectedItems)
        itemsInContainer.forEach {
            it.setSelectedItemCount(selectedItems.size)
        }
    }

    fun getSelectedItems(containerId: Int) =
        stickers.filter {
            it.containerId == containerId && it.isSelectedState
        }.sortedByDescending { it.order }

    /**
     * If the sticker is not registered, nothing is deselected and no notification is sent.
     */
    override fun onDeselected(stickerView: StickerView) {
        if (!isInEditMode) return

        var isEnabledUnifiedEditMode = false
        stickers.forEach {
            if (it == stickerView) {
                it.deselect()
                isEnabledUnifiedEditMode = it.parent.supportUnifiedEditMode
            }
        }
        if (!isEnabledUnifiedEditMode) return
        notifySelectedItemChanged(stickerView)
    }

    /**
     * Control areas of the container's selected stickers are checked before any content, so a
     * selected sticker's handle wins over the content of a sticker with a higher order. Within
     * each pass, higher order is checked first, and null means nothing was hit.
     */
    fun canHandleTouchEvent(containerId: Int, x: Int, y: Int): StickerView? {
        getSelectedItems(containerId).forEach {
            if (it.canHandleTouchEventForControl(x, y)) {
                return it
            }
        }
        stickers.filter { it.containerId == containerId }
            .sortedByDescending { it.order }.forEach { item ->
                if (item.canHandleTouchEventInContent(x, y)) {
                    return item
                }
            }
        return null
    }

    fun hasSticker(containerId: Int): Boolean {
        return stickers.any { it.containerId == containerId }
    }

    fun hasControllingSticker(containerId: Int): Boolean {
        return stickers.filter { it.containerId == containerId }.any {
            it.isControlling
        }
    }

    /**
     * Frame control stickers keep their own alpha.
     */
    fun animateAllStickers(alpha: Float) {
        stickers.filterNot { it is FrameControlStickerView }.forEach {
            it.animate(alpha)
        }
    }

    /**
     * A view counts as a sticker only when its tag holds a StickerView.
     */
    fun isStickerView(view: View): Boolean {
        return view.tag is StickerView
    }

    /**
     * Reads an integer system setting and treats any non-zero value as true; when the setting is
     * missing it defaults to 0, giving false.
     */
    private fun isNeedDarkColor(context: Context): Boolean {
        return Settings.System.getInt(context.contentResolver, GLOBAL_SETTINGS_NEED_DARK_FONT, 0) != 0
    }

    private fun printDebug(msg: String) {
        if (DEBUG) {
            Log.i(TAG, msg)
        }
    }

    companion object {
        private const val TAG = "StickerOperator"

        @Volatile
        private var instance: StickerOperator? = null

        @Volatile
        private var previewInstance: StickerOperator? = null

        /**
         * Normal and preview screens get separate operators, so their stickers and selections
         * never mix. Creation uses double-checked locking on the companion object, guarded by the
         * volatile fields.
         */
        fun getInstance(isPreview: Boolean = false): StickerOperator = when (isPreview) {
            true -> previewInstance ?: synchronized(this) {
                previewInstance ?: StickerOperator().also { previewInstance = it }
            }
            false -> instance ?: synchronized(this) {
                instance ?: StickerOperator().also { instance = it }
            }
        }

        // Returns 1 for a rotated (landscape) display, 0 otherwise
        fun getOrientation(context: Context): Int {
            return when (context.display.rotation) {
                Surface.ROTATION_90, Surface.ROTATION_270 -> {
                    1
                }

                else -> {
                    0
                }
            }
        }

        private const val DEBUG = true

        private const val GLOBAL_SETTINGS_NEED_DARK_FONT = "need_dark_font"

        /**
         * Both limits are compared against counts that leave out frame control stickers.
         */
        private const val ALL_ITEM_LIMIT_COUNT = 30
        private const val BITMAP_ITEM_LIMIT_COUNT = 15

        /**
         * This scale is the target of the hide animation and the starting scale of the restore
         * animation.
         */
        private const val STICKER_TRANSITION_SCALE = 0.7f
        private const val HIDE_STICKER_ANIMATION_DURATION_MS = 50L
        private const val RESTORE_STICKER_ANIMATION_DURATION_MS = 100L
    }
}
