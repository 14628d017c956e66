/*
 * Produces blurred, downscaled screenshots for widget backgrounds, caches them per display type,
 * rotation and scroll-blur flag, and returns crops of them. getCroppedScreenShot asks
 * getCachedBlurScreenshot for the current key's entry, which starts createCachedBlurImage at most
 * once per key; that captures after a delay, blurs with SemGfxImageFilter and scales by
 * SCALE_RATIO. Wallpaper broadcasts and uiMode changes clear the cache and emit on updateEvent,
 * while requests made during a paused lifecycle return null and defer one event to the next
 * resume. setup must run before these listeners work, and clear undoes what it registered.
 */
package com.cyrerel.common.widget

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Surface

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.cyrerel.common.interfaces.widget.WidgetBlurManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.reflection.SemGfxImageFilterReflection
import com.cyrerel.sdk.BackgroundUtils
import com.cyrerel.sdk.SemConfigurationWrapper
import com.cyrerel.sdk.source.DeviceStatusSource
import com.samsung.android.graphics.SemGfxImageFilter

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class WidgetBlurManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val backgroundUtils: BackgroundUtils,
    private val semGfxImageFilterReflection: SemGfxImageFilterReflection
) : WidgetBlurManager, LogTag {
    override val TAG: String = "WidgetBlurManager"
    /**
     * With no replay and one extra slot that drops the oldest, emit never suspends, bursts of
     * changes collapse into one pending event, and collectors that subscribe later never see
     * earlier events.
     */
    private val _updateEvent = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val updateEvent: SharedFlow<Unit> = _updateEvent.asSharedFlow()

    private val wallpaperChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            info("Clear blur bitmap cache by changing wallpaper")
            // The cache is cleared before the event is emitted, so a listener that requests again
            // at once gets a new capture instead of the old blur.
            blurScreenBitmaps.clear()
            scope.launch(Dispatchers.Default) {
                _updateEvent.emit(Unit)
            }
        }
    }

    /**
     * Each value is a shared Deferred of (blurred bitmap or null, rotation angle read when the
     * capture finished), so concurrent callers for one key wait on a single capture.
     */
    private val blurScreenBitmaps = ConcurrentHashMap<Int, Deferred<Pair<Bitmap?, Int>>>()
    private var launcherResumed = true
    private var needToUpdate = false
    private val globalLock = Any()
    private val observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            launcherResumed = true
            // The event fires only if a request was refused while paused, and then the flag is
            // reset so it fires once per pause.
            if (needToUpdate) {
                scope.launch(Dispatchers.Default) {
                    _updateEvent.emit(Unit)
                }
                needToUpdate = false
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            launcherResumed = false
        }
    }

    private var uiMode = context.resources.configuration.uiMode
    private val componentCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // Only a uiMode change invalidates the cache here, since dark mode picks the blur
            // preset and cached blurs would no longer match it.
            if (uiMode != newConfig.uiMode) {
                info("Clear blur bitmap cache by changing uimode: ${newConfig.uiMode}")
                blurScreenBitmaps.clear()
                scope.launch(Dispatchers.Default) {
                    _updateEvent.emit(Unit)
                }
                uiMode = newConfig.uiMode
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onLowMemory() {}
    }

    /**
     * The angle runs opposite to the Surface constant, so ROTATION_90 gives 270. A missing service
     * or display gives 0.
     */
    private fun getRotateAngle() = when (
        context.getSystemService(DisplayManager::class.java)?.getDisplay(Display.DEFAULT_DISPLAY)?.rotation
    ) {
        Surface.ROTATION_90 -> 270
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 90
        else -> 0
    }

    private fun isDarkMode() =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES


    /**
     * Registers the wallpaper receiver, the configuration callbacks and the lifecycle observer;
     * clear removes the same three.
     */
    override fun setup(lifecycle: Lifecycle) {
        registerWallpaperChangedListener()
        registerComponentCallbacks()
        lifecycle.addObserver(observer)
    }

    override fun clear(lifecycle: Lifecycle) {
        unregisterWallpaperChangedListener()
        unregisterComponentCallbacks()
        lifecycle.removeObserver(observer)
    }

    private fun registerWallpaperChangedListener() {
        val filter = IntentFilter(Intent.ACTION_WALLPAPER_CHANGED)
        context.registerReceiver(wallpaperChangedReceiver, filter, Context.RECEIVER_EXPORTED)
    }

    /**
     * unregisterReceiver throws if the receiver was never registered, for example when clear runs
     * without setup, so the exception is caught and printed.
     */
    private fun unregisterWallpaperChangedListener() {
        try {
            context.unregisterReceiver(wallpaperChangedReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun registerComponentCallbacks() {
        context.registerComponentCallbacks(componentCallbacks)
    }

    private fun unregisterComponentCallbacks() {
        context.unregisterComponentCallbacks(componentCallbacks)
    }


    override suspend fun getCroppedScreenShot(
        left: Int,
        top: Int,
        width: Int,
        height: Int,
        isScrollBlur: Boolean
    ): Bitmap? {
        // While paused no capture is taken; the flag makes onResume emit an update so callers ask
        // again.
        if (!launcherResumed) {
            needToUpdate = true
            return null
        }
        val blur = getCachedBlurScreenshot(isScrollBlur) ?: return null


        // Coordinates are scaled to match the downscaled blur, e.g. left 100 and width 512 become
        // 20 and 102 (512 × 0.2 = 102.4).
        val croppedLeft = (left * SCALE_RATIO).roundToInt()
        val croppedTop = (top * SCALE_RATIO).roundToInt()
        val croppedWidth = (width * SCALE_RATIO).roundToInt()
        val croppedHeight = (height * SCALE_RATIO).roundToInt()

        // Bounds are checked first because Bitmap.createBitmap throws when the region leaves the
        // source bitmap.
        return if (
            croppedLeft >= 0 &&
            croppedTop >= 0 &&
            croppedWidth > 0 &&
            croppedHeight > 0 &&
            croppedLeft + croppedWidth <= blur.width &&
            croppedTop + croppedHeight <= blur.height
        ) {
            Bitmap.createBitmap(blur, croppedLeft, croppedTop, croppedWidth, croppedHeight)
        } else {
            info("failed getCroppedScreenShot $croppedLeft $croppedWidth $croppedTop $croppedHeight")
            null
        }
    }

    private suspend fun getCachedBlurScreenshot(isScrollBlur: Boolean): Bitmap? {
        val mapKey = getCurrentStatusHashKey(isScrollBlur)
        // The last three digits of the key hold the rotation at request time (101090 % 1000 = 90).
        // If the finished capture recorded a different angle, the rotation changed during capture,
        // so the entry is dropped and captured again below.
        blurScreenBitmaps[mapKey]?.also { blurBitmap ->
            val result = blurBitmap.await()
            result.second.apply {
                if (this != (mapKey % DIGIT_SHIFT)) {
                    warn("Remove invalid rotation key($mapKey)")
                    blurScreenBitmaps.remove(mapKey)
                }
            }
        }
        // The lock makes check-and-create atomic so only one capture starts per key;
        // createCachedBlurImage only launches async work, so the lock is held briefly.
        val currentBlurBitmap = synchronized(globalLock) {
            var blurBitmap = blurScreenBitmaps[mapKey]
            if (blurBitmap == null) {
                val newBlurBitmap = createCachedBlurImage(mapKey, isScrollBlur)
                blurBitmap = blurScreenBitmaps.putIfAbsent(mapKey, newBlurBitmap) ?: newBlurBitmap
            }
            blurBitmap
        }
        // A failed capture yields a null bitmap that stays cached, as its rotation matches, until
        // a wallpaper or uiMode change clears the map.
        return currentBlurBitmap.await().first
    }

    private fun createCachedBlurImage(mapKey: Int, isScrollBlur: Boolean) = scope.async {
        // Waits 600 ms in the injected scope before capturing.
        delay(TAKE_SCREENSHOT_DELAY_MS)
        val blurScreenBitmap =
            backgroundUtils.captureScreenShot(getWhich(mapKey, isScrollBlur))?.let {
                val screenShot = convertToBlurBitmap(it, isScrollBlur)
                info("success to cache blur wallpaper($mapKey).")
                // The filter context is destroyed right after the blur is applied, before scaling.
                semGfxImageFilterReflection.destroyContext()
                scaledBitmap(screenShot)
            }
        // The rotation is read after the capture, giving the value the key check compares against.
        Pair(blurScreenBitmap, getRotateAngle())
    }

    /**
     * Truncates with toInt, unlike the crop's roundToInt, e.g. a width of 1081 becomes 216.
     */
    private fun scaledBitmap(bitmap: Bitmap) =
        Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * SCALE_RATIO).toInt(),
            (bitmap.height * SCALE_RATIO).toInt(),
            true
        )

    /**
     * Removes the scroll flag and divides by DIGIT_SHIFT to recover the display type, e.g. 101090
     * gives 1090 and then 1. The main display gets FLAG_SYSTEM combined with FLAG_DISPLAY_PHONE;
     * any other display gets the fixed value 17.
     */
    private fun getWhich(statusHashKey: Int, isScrollBlur: Boolean): Int {
        val key = if(isScrollBlur) statusHashKey - IS_SCROLL_BLUR else statusHashKey
        val displayType = key / DIGIT_SHIFT
        return if (displayType == DeviceStatusSource.DISPLAY_MAIN.value) {
            WallpaperManager.FLAG_SYSTEM or FLAG_DISPLAY_PHONE
        } else {
            17
        }
    }

    /**
     * The blur preset depends on dark mode, and scroll blur additionally sets the radius to
     * BLUR_MAX_RADIUS.
     */
    private fun convertToBlurBitmap(originalBitmap: Bitmap, isScrollBlur: Boolean): Bitmap {
        val semImageFilter: SemGfxImageFilter = SemGfxImageFilter().apply {
            setBlurPreset(if (isDarkMode()) 121 else 106)
            if(isScrollBlur) {
                setBlurRadius(BLUR_MAX_RADIUS)
            }
        }
        return semImageFilter.applyToBitmap(originalBitmap)
    }

    // Key = scroll blur flag + display type * DIGIT_SHIFT + rotation angle
    private fun getCurrentStatusHashKey(isScrollBlur: Boolean): Int {
        // Negative device types are clamped to 0 so the key stays non-negative.
        val displayType = SemConfigurationWrapper().getSemDisplayDeviceType(context.resources.configuration)
            .let { if (it < 0) 0 else it }
        // Display type 1, rotation 90 and scroll blur give 1000 + 100000 + 90 = 101090, and 1090
        // without scroll blur. Decoding holds only while the rotation stays below 1000 and the
        // display type below 100.
        return if(isScrollBlur) {
            (displayType * DIGIT_SHIFT) + IS_SCROLL_BLUR + getRotateAngle()
        } else {
            (displayType * DIGIT_SHIFT) + getRotateAngle()
        }
    }

    companion object {
        private const val FLAG_DISPLAY_PHONE = 4
        private const val DIGIT_SHIFT = 1000
        private const val TAKE_SCREENSHOT_DELAY_MS = 600L
        private const val BLUR_MAX_RADIUS = 2000f
        private const val IS_SCROLL_BLUR = 100000
        private const val SCALE_RATIO = 0.2f
    }
}
