/*
 * Adds a free-grid sticker item to a cell layout as a sticker view, using a StickerOperator that
 * is created lazily. bindSticker first asks the operator whether the sticker can be accepted and
 * removes the item from home if not. Otherwise it builds ViewProperties and chooses an add path by
 * sticker type. Every type-specific callback writes the edited attribute or text back onto
 * item.item and saves it through viewModel.updateSticker. A shared ViewPropertiesChangedCallback
 * handles removal, dragging against a page edge and clone requests. Image and text stickers are
 * added inside viewModelScope coroutines, so they may appear after bindSticker returns, while
 * container stickers are added at once.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.view.View
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.sticker.ContainerStickerCallback
import com.cyrerel.ui.honeypots.sticker.DragDirection
import com.cyrerel.ui.honeypots.sticker.ImageStickerCallback
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import com.cyrerel.ui.honeypots.sticker.StickerView
import com.cyrerel.ui.honeypots.sticker.TextStickerCallback
import com.cyrerel.ui.honeypots.sticker.ViewProperties
import com.cyrerel.ui.honeypots.sticker.ViewPropertiesChangedCallback
import kotlinx.coroutines.launch

class StickerBinder(
    private val context: Context,
    private val viewModel: FreeGridViewModel
) : LogTag {
    override val TAG: String = "StickerBinder"
    /**
     * getInstance runs on first use, so it reads viewModel.isPreview at that moment and not when
     * the binder is built.
     */
    private val stickerOperator : StickerOperator by lazy {
        StickerOperator.getInstance(viewModel.isPreview)
    }

    fun bindSticker(item: FreeGridItem.Sticker, cellLayout: FreeGridCellLayout,
                    childInflater: () -> View? ) {

        val viewPropertyChangedCallback = createStickerCallback(item)

        info("addSticker(${item.item.id}) ${item.item.type} to ${item.x}, ${item.y}")
        // A sticker the operator rejects is taken off home with this reason, and no view is added
        // for it.
        if (!stickerOperator.isAcceptable(context, item.item.type)) {
            viewModel.removeFromHome(listOf(item.item), "Max size of Sticker")
            return
        }
        // Null and empty ids both become null, so the flag passed into ViewProperties is true only
        // for a non-empty id; for example, "" gives false.
        val resourceName = item.item.resourceId.takeIf { !it.isNullOrEmpty() }
        val prop = ViewProperties(
            item.item.id,
            item.item.type,
            item.x,
            item.y,
            item.spanX,
            item.spanY,
            item.angle,
            item.elevation,
            resourceName != null,
            viewPropertyChangedCallback
        )

        // BITMAP and RESOURCE both use the image path, and any type not listed here is removed
        // from home.
        when (item.item.type) {
            // For each type, cellLayout must implement StickerContainer or the cast throws
            // ClassCastException.
            StickerType.BITMAP, StickerType.RESOURCE -> {
                addImageSticker(
                    item, cellLayout, prop,
                    object : ImageStickerCallback {
                        override fun onPropertyChanged(attribute: String) {
                            // The model is changed in place before saving, so the same item object
                            // carries the latest attribute into later callbacks.
                            item.item.attribute = attribute
                            viewModel.updateSticker(item)
                            info("Sticker(${item.id}) onPropertyChanged : $attribute")
                        }
                    }
                )
            }
            StickerType.TEXT -> {
                // The text sticker is added only if viewModelScope is still active when the
                // coroutine runs.
                viewModel.viewModelScope.launch {
                    stickerOperator.addTextSticker(
                        cellLayout as StickerContainer, prop, item.item,
                        object : TextStickerCallback {
                            override fun onTextChanged(text: String) {
                                item.item.text = text
                                viewModel.updateSticker(item)
                                info("Sticker(${item.id}) onTextChanged : $text")
                            }
                            override fun onPropertyChanged(attribute: String) {
                                item.item.attribute = attribute
                                viewModel.updateSticker(item)
                                info("Sticker(${item.id}) onPropertyChanged : $attribute")
                            }
                        }
                    )
                }
            }
            StickerType.CONTAINER -> {
                stickerOperator.addContainerSticker(
                    cellLayout as StickerContainer, prop, item.item,
                    object : ContainerStickerCallback {
                        // The container pulls child views on demand, and a null from childInflater
                        // is passed through unchanged.
                        override fun onChildRequested(): View? {
                            return childInflater()
                        }
                        override fun onPropertyChanged(attribute: String) {
                            item.item.attribute = attribute
                            viewModel.updateSticker(item)
                            info("Sticker(${item.id}) onPropertyChanged : $attribute")
                        }
                    }
                )
            }
            else -> viewModel.removeFromHome(listOf(item.item), "Sticker(${item.id}) remove")
        }
    }

    /**
     * Each sticker gets its own callback object, which keeps a reference to that sticker's item
     * for removal and cloning.
     */
    private fun createStickerCallback(item: FreeGridItem.Sticker) = object : ViewPropertiesChangedCallback {
        override fun onRemoved(view : View) {
            viewModel.removeFromHome(listOf(item.item), "Sticker(${item.id}) remove")
        }

        // Here the parameter item is the dragged StickerView and hides the FreeGridItem captured
        // by the enclosing function.
        override fun onEdgeAreaDragDetecting(view : View, item: StickerView, direction: DragDirection) {
            StickerContainerChangeExecutor(view, item, direction).execute()
        }

        override fun onCloneRequest() {
            info("Sticker(${item.id}) onCloneRequest")
            viewModel.requestStickerClone(item)
        }

    }

    /**
     * Returns the launched Job, and the drawable is resolved before the view is added.
     */
    private fun addImageSticker(
        item: FreeGridItem.Sticker,
        parent: FreeGridCellLayout,
        prop: ViewProperties,
        callback: ImageStickerCallback
    ) = viewModel.viewModelScope.launch {
        val resourceId = item.item.resourceId
        info("addImageSticker ${item.pageId}, $item")
        // If the id is null or the lookup fails, any drawable already set on the item is kept.
        resourceId?.let {
            getHomeUpResource(it)?.let { drawable ->
                item.item.drawable = drawable
            }
        }
        stickerOperator.addImageSticker(
            parent as StickerContainer, prop, item.item, callback
        )
    }

    /**
     * Looks up a drawable by name in the resources of another installed package. A missing
     * package, a name that resolves to id 0 or any other exception gives null.
     */
    fun getHomeUpResource(resourceName: String) = runCatching {
        context.packageManager.getResourcesForApplication("com.samsung.android.app.fentavex").run {
            getDrawable(getIdentifier(resourceName, "drawable", "com.samsung.android.app.fentavex"), null)
        }
    }.getOrNull()
}
