/*
 * Turns a drag-and-drop onto the home screen into a sticker event. accept picks a path from the
 * clip description extras. A captured image is decoded from the clip URI in two passes (bounds,
 * then down-sampled), shrunk if its area exceeds MAX_AREA, and centered on the drop point. A
 * sticker intent is read for its type, data and options. Both paths emit AddStickerItemEventData
 * on the AddStickerItem event from a coroutine on scope, so accept returns before the event is
 * sent.
 */
package com.cyrerel.ui.common

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.util.Log
import android.view.DragEvent

import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.CyreRelManager
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AddStickerItemEventData
import com.cyrerel.sdk.source.entity.StickerType

import dagger.hilt.EntryPoints

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StickerContentReceiver constructor(
    private val context: Context,
    private val scope:CoroutineScope,
    private val honeyScreenManager: HoneyScreenManager,
    private val editState: HoneyState
) {
    companion object {
        private const val TAG = "StickerContentReceiver"
        private const val MAX_SIZE = 256
        private const val MIN_SIZE = 32
        private const val MAX_AREA = 256 * 256
    }

    /**
     * Looked up through the Hilt entry point on every read; nothing is cached.
     */
    private val cyreRelManager: CyreRelManager
        get() {
            val appEntryPoint = EntryPoints.get(
                context.getHomeAppContext(),
                SingletonEntryPoint::class.java
            )
            return appEntryPoint.cyreRelUtility.getCyreRelManager()
        }

    fun accept(event: DragEvent): Boolean {
        return when {
            // The captured-file key is checked first, so it wins when both keys are present; null
            // extras match neither and give false.
            event.clipDescription.extras?.containsKey("captured_file_path") == true ->
                dropCapturedItem(event)
            event.clipDescription.extras?.containsKey("add_sticker") == true ->
                dropStickerItem(event)
            else -> false
        }
    }


    private fun dropCapturedItem(event: DragEvent): Boolean {
        val extra = event.clipDescription.extras
        // Only the path's emptiness is checked; the image itself comes from the clip URI.
        val path = extra.getString("captured_file_path", "")
        if (path.isEmpty()) {
            return false
        }

        val uriItem = event.clipData.getItemAt(0).uri ?: return false

        // One Options object serves both passes: the bounds pass fills outWidth and outHeight,
        // which the second pass uses for sampling and positioning.
        val boundsOptions = BitmapFactory.Options()
        try {
            val contextWrapper = context.getHomeContext()
            (contextWrapper as? Activity)?.requestDragAndDropPermissions(event)
            // Each pass opens its own stream, because a decode consumes the stream it reads.
            ContentResolverWrapper.openInputStream(contextWrapper, uriItem)?.use { input ->
                boundsOptions.inJustDecodeBounds = true
                BitmapFactory.decodeStream(input, null, boundsOptions)
            }
            ContentResolverWrapper.openInputStream(contextWrapper, uriItem)?.use { input ->

                boundsOptions.inSampleSize = calculateInSampleSize(boundsOptions)
                boundsOptions.inJustDecodeBounds = false
                var x = samplePosition(boundsOptions, event.x.toInt(), boundsOptions.outWidth)
                var y = samplePosition(boundsOptions, event.y.toInt(), boundsOptions.outHeight)

                BitmapFactory.decodeStream(input, null, boundsOptions)?.let {
                    // Example: a 500 by 375 bitmap has area 187500, so each step trims 31.25 and
                    // 23.4375 and moves x and y by half that to keep the center. After seven steps
                    // it is 281.25 by 210.9375, area about 59326, and the loop stops. It also
                    // stops once a side falls below MIN_SIZE, so a side can end just under it.
                    val bitmap = if (it.height * it.width > MAX_AREA) {
                        var w = it.width.toFloat()
                        var h = it.height.toFloat()
                        val dw = w / 16
                        val dh = h / 16
                        do {
                            w -= dw
                            h -= dh
                            x += dw/2
                            y += dh/2
                        } while (w * h > MAX_AREA && w >= MIN_SIZE && h >= MIN_SIZE)
                        Bitmap.createScaledBitmap(it, w.toInt(), h.toInt(), true).apply {
                            Log.i(TAG, "resized : ${boundsOptions.outWidth} * ${boundsOptions.outHeight} to $w * $h")
                        }
                    } else {
                        it
                    }

                    // Positions are clamped to non-negative only; there is no upper bound.
                    addImageSticker(bitmap, x.coerceAtLeast(0F).toInt(), y.coerceAtLeast(0F).toInt())
                }
            }
        } catch (e: Exception) {
            // Any exception while opening or decoding ends the drop with false; failures inside
            // the launched coroutine are outside this catch.
            Log.e(TAG, "error : $e")
            return false
        }

        return true
    }

    private fun dropStickerItem(event: DragEvent): Boolean {
        val clipData = event.clipData
        val itemAt = clipData.getItemAt(0)
        val intent = itemAt.intent ?: return false

        // A missing type is treated as BITMAP.
        val type = intent.getParcelableExtra("sticker_type", StickerType::class.java) ?: StickerType.BITMAP
        // BITMAP expects a Bitmap and TEXT or RESOURCE a String; any other type or a missing value
        // rejects the drop.
        val data = when (type) {
            StickerType.BITMAP -> intent.getParcelableExtra("sticker_data", Bitmap::class.java)
            StickerType.TEXT, StickerType.RESOURCE -> intent.getStringExtra("sticker_data")
            else -> null
        } ?: return false
        val font = if(type == StickerType.TEXT) intent.getStringExtra("sticker_font") else null
        // Point(-1, -1) is passed when no maximum size is given.
        val size = intent.getParcelableExtra("sticker_max_size", Point::class.java) ?: Point(-1, -1)

        val defaultSize = context.getDimensionValue(R.dimen.sticker_default_size)
        // Shifting by half the default size centers a default-size sticker on the drop point.
        val x = event.x.toInt() - defaultSize/2
        val y = event.y.toInt() - defaultSize/2

        addStickerToHome(type, data, x, y, size, font
            ?: "",
            intent.getStringExtra("sticker_content_uri"),
            intent.getBooleanExtra("sticker_free_content", true)
        )

        return true
    }


    // Shifts a drop position back by half of the sampled image size
    private fun samplePosition(options: BitmapFactory.Options, pos: Int, size: Int): Float {
        // Example: a 2000-wide image dropped at x 600 with sample size 4 gives 600 - 1000 / 4 =
        // 350.
        return pos - (size/2f)/options.inSampleSize
    }

    // Function to calculate the inSampleSize value
    private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        var height = options.outHeight
        var width = options.outWidth
        var inSampleSize = 1

        // Halving stops as soon as either side is 512 or less; 2000 by 1500 goes to 1000 by 750,
        // then 500 by 375, giving 4.
        while (width > 512 && height > 512) {
            width /= 2
            height /= 2
            inSampleSize *= 2
        }

        return inSampleSize
    }

    private fun addImageSticker(bitmap: Bitmap, x: Int, y: Int) = scope.launch {
        // The switch to Normal, the emit and the switch to editState run in this order inside one
        // coroutine; a missing event skips only the emit.
        honeyScreenManager.gotoScreen(HomeScreen.Normal)
        val eventData = AddStickerItemEventData(StickerType.BITMAP, bitmap, Point(x, y), fromCaptureTool = true)
        cyreRelManager.honeySharedData.getEvent<AddStickerItemEventData>("AddStickerItem")?.emit(eventData)
        honeyScreenManager.gotoScreenWithAnimation(editState)
    }

    private fun addStickerToHome(
        type: StickerType,
        data: Any,
        x: Int,
        y: Int,
        size: Point,
        font: String = "",
        contentUri: String? = null,
        isFreeContent: Boolean = true
    ) = scope.launch {
        val eventData = AddStickerItemEventData(type, data, Point(x, y), size, true,
            fontName = font,
            contentUri = contentUri,
            isFreeContent = isFreeContent
        )
        // Unlike the captured-image path, no screen change follows; a missing event drops the
        // sticker silently.
        cyreRelManager.honeySharedData.getEvent<AddStickerItemEventData>("AddStickerItem")?.emit(eventData)
    }
}
