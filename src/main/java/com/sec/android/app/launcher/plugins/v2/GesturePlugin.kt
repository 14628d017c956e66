/*
 * Declares the gesture settings a launcher plug-in exposes as a tree of typed properties, plus the
 * register, save and refresh operations an implementation must provide for them. Every property
 * gets a key prefixed with "gesture_" and a content Uri under V2Plugin.BASE_URI/gesture, both
 * fixed when the object is constructed. Groups list their children in subItems, and each leaf's
 * literal initial value fixes its type as Boolean, Int or Float. The companion supplies the action
 * and version that the ProvidesInterface annotation reads.
 */
package com.sec.android.app.launcher.plugins.v2

import android.net.Uri
import com.sec.android.app.launcher.plugins.annotations.BaseVersion
import com.sec.android.app.launcher.plugins.annotations.ProvidesInterface
import com.sec.android.app.launcher.plugins.v2.V2Plugin.PropertyType
import java.util.function.Consumer

/**
 * ACTION and VERSION are annotation arguments here, and Kotlin requires those to be compile-time
 * constants, so both must stay const val.
 */
@ProvidesInterface(action = GesturePlugin.ACTION, version = GesturePlugin.VERSION)
interface GesturePlugin : V2Plugin {
    /**
     * URI is a plain val because a Uri cannot be const; it is built once, when the companion is
     * initialized, from V2Plugin.BASE_URI.
     */
    companion object {
        const val VERSION = 1

        /**
         * Property root Uri path
         */
        val URI: Uri = Uri.withAppendedPath(V2Plugin.BASE_URI, "gesture")

        // ------------------------------------
        // Interface-Version info
        // ------------------------------------
        const val ACTION = "com.sec.android.app.launcher.action.v2.gesture"
        /**
         * The "gesture_" prefix in Property.key is a string literal, not built from KEY, so
         * changing KEY alone leaves every property key unchanged.
         */
        const val KEY = "gesture"
    }

    /**
     * Sealed, so all subclasses are known at compile time and a when over Property can be
     * exhaustive. The initial value and three flags pass to V2Plugin.AbsProperty, and the flags
     * default to resettable, not system data and not master, so a subclass names only the flags it
     * changes.
     */
    sealed class Property(
        key: String,
        initValue: Any,
        isResettable: Boolean = true,
        isSystemData: Boolean = false,
        isMaster: Boolean = false
    ) : V2Plugin.AbsProperty(initValue, isResettable, isSystemData, isMaster) {
        /**
         * For example, GestureSensitivity.Size has key "gesture_gesture-sensitivity-size" and uri
         * ending "gesture/gesture-sensitivity-size".
         */
        final override val key: String = "gesture_$key"
        /**
         * In this initializer, key means the constructor parameter, which shadows the property
         * above, so the Uri gets the unprefixed segment. For QuickSwitch, the key property is
         * "gesture_quick-switch" but the uri ends "gesture/quick-switch".
         */
        final override val uri: Uri = Uri.withAppendedPath(URI, key)

        /**
         * The only group here passed isMaster = true. Its children's keys are not prefixed with
         * the group name; for example, FullScreenGesture's key is "gesture_fullscreen-gesture".
         */
        class GestureSettings : Property("gesture-settings", false, isMaster = true) {
            // Each GestureSettings instance builds its own five child objects. A nested class left
            // out of this list is not among the group's subItems, even though it extends Property.
            override val subItems = listOf(
                FullScreenGesture(), PayZoneGesture(), OverlayWindow(), QuickSwitch(), HomeVibration()
            )
            class FullScreenGesture : Property("fullscreen-gesture", false)
            class PayZoneGesture : Property("pay-zone-gesture", false)
            class OverlayWindow : Property("overlay-window", false)
            // QuickSwitch and HomeVibration start true; the other three children start false.
            class QuickSwitch : Property("quick-switch", true)
            class HomeVibration : Property("home-vibration", true)
        }
        class GestureSensitivity : Property("gesture-sensitivity", false) {
            override val subItems = listOf(Size())
            /**
             * Int 100 while its group starts false; writing 100f instead would store a boxed Float
             * rather than an Int as the initial value.
             */
            class Size : Property("gesture-sensitivity-size", 100)
        }
        class GestureTuning : Property("gesture-tuning", false) {
            override val subItems = listOf(Type(), Progress())
            /**
             * Type starts at Int 0 and Progress at Int 50, with keys such as
             * "gesture_gesture-tuning_type".
             */
            class Type : Property("gesture-tuning_type", 0)
            class Progress : Property("gesture-tuning_progress", 50)
        }
        class MultiFingerGesture : Property("multi-finger-gesture", false) {
            override val subItems = listOf(FingerCount(), PinchZoomRecent())
            /**
             * FingerCount starts at Int 2; its sibling PinchZoomRecent is a Boolean starting
             * false.
             */
            class FingerCount : Property("multi-finger-gesture_finger-count", 2)
            class PinchZoomRecent : Property("multi-finger-gesture_pinch-zoom-recent", false)
        }
        /**
         * Unlike the Boolean-valued groups, this group's own initial value is PropertyType.NONE
         * rather than true or false; only its 31 children hold numbers and a flag.
         */
        class SimpleTuningData : Property("simple-tuning-data", PropertyType.NONE) {
            /**
             * Lists all 31 nested classes in declaration order. A class added below becomes a
             * child only once it is also added here.
             */
            override val subItems = listOf(
                SimpleHomeDuration(),
                SimpleHomeScale(),
                SimpleHomeTransitionType(),
                SimpleHomeTranslation(),
                SimpleHomeInterpolatorX1(),
                SimpleHomeInterpolatorY1(),
                SimpleHomeInterpolatorX2(),
                SimpleHomeInterpolatorY2(),
                SimpleIconMoveDampingX(),
                SimpleIconMoveDampingY(),
                SimpleIconMoveStiffnessX(),
                SimpleIconMoveStiffnessY(),
                SimpleIconMoveFriction(),
                SimpleIconScaleDamping(),
                SimpleIconScaleStiffness(),
                SimpleIconScaleInterpolatorX1(),
                SimpleIconScaleInterpolatorY1(),
                SimpleIconScaleInterpolatorX2(),
                SimpleIconScaleInterpolatorY2(),
                SimpleIconTrackingPosition(),
                SimpleWallpaperScale(),
                SimpleWallpaperDuration(),
                SimpleWallpaperBlur(),
                SimpleWallpaperInterpolatorX1(),
                SimpleWallpaperInterpolatorY1(),
                SimpleWallpaperInterpolatorX2(),
                SimpleWallpaperInterpolatorY2(),
                SimpleWindowAlphaInterpolatorX1(),
                SimpleWindowAlphaInterpolatorY1(),
                SimpleWindowAlphaInterpolatorX2(),
                SimpleWindowAlphaInterpolatorY2()
            )
            /**
             * Whole-number literals such as 700 here, or 1200 for SimpleWallpaperDuration, box as
             * Int. Literals written with f, such as 0.85f, box as Float.
             */
            class SimpleHomeDuration : Property("simple-tuning-data_home-duration", 700)
            class SimpleHomeScale : Property("simple-tuning-data_home-scale", 0.85f)
            class SimpleHomeTransitionType : Property("simple-tuning-data_home-transition-type", 0)
            class SimpleHomeTranslation : Property("simple-tuning-data_home-translation", 90)
            class SimpleHomeInterpolatorX1 : Property("simple-tuning-data_home-interpolator-x-1", 0.3f)
            class SimpleHomeInterpolatorY1 : Property("simple-tuning-data_home-interpolator-y-1", 0.9f)
            class SimpleHomeInterpolatorX2 : Property("simple-tuning-data_home-interpolator-x-2", 0.5f)
            class SimpleHomeInterpolatorY2 : Property("simple-tuning-data_home-interpolator-y-2", 1.0f)
            class SimpleIconMoveDampingX : Property("simple-tuning-data_icon-move-damping-x", 0.82f)
            class SimpleIconMoveDampingY : Property("simple-tuning-data_icon-move-damping-y", 0.82f)
            class SimpleIconMoveStiffnessX : Property("simple-tuning-data_icon-move-stiffness-x", 140.0f)
            class SimpleIconMoveStiffnessY : Property("simple-tuning-data_icon-move-stiffness-y", 140.0f)
            class SimpleIconMoveFriction : Property("simple-tuning-data_icon-move-friction", 0.5f)
            class SimpleIconScaleDamping : Property("simple-tuning-data_icon-scale-damping", 0.96f)
            class SimpleIconScaleStiffness : Property("simple-tuning-data_icon-scale-stiffness", 260.0f)
            class SimpleIconScaleInterpolatorX1 : Property("simple-tuning-data_icon-scale-interpolator-x-1", 0.0f)
            class SimpleIconScaleInterpolatorY1 : Property("simple-tuning-data_icon-scale-interpolator-y-1", 0.0f)
            class SimpleIconScaleInterpolatorX2 : Property("simple-tuning-data_icon-scale-interpolator-x-2", 0.9f)
            class SimpleIconScaleInterpolatorY2 : Property("simple-tuning-data_icon-scale-interpolator-y-2", 1.0f)
            class SimpleIconTrackingPosition : Property("simple-tuning-data_icon-tracking-position", 0.5f)
            class SimpleWallpaperScale : Property("simple-tuning-data_wallpaper-scale", 1.3f)
            class SimpleWallpaperDuration : Property("simple-tuning-data_wallpaper-duration", 1200)
            /**
             * The only Boolean among the tuning values, starting false.
             */
            class SimpleWallpaperBlur : Property("simple-tuning-data_wallpaper-blur", false)
            class SimpleWallpaperInterpolatorX1 : Property("simple-tuning-data_wallpaper-interpolator-x-1", 0.05f)
            class SimpleWallpaperInterpolatorY1 : Property("simple-tuning-data_wallpaper-interpolator-y-1", 0.3f)
            class SimpleWallpaperInterpolatorX2 : Property("simple-tuning-data_wallpaper-interpolator-x-2", 0.0f)
            class SimpleWallpaperInterpolatorY2 : Property("simple-tuning-data_wallpaper-interpolator-y-2", 0.99f)
            class SimpleWindowAlphaInterpolatorX1 : Property("simple-tuning-data_window-alpha-interpolator-x-1", 1.0f)
            class SimpleWindowAlphaInterpolatorY1 : Property("simple-tuning-data_window-alpha-interpolator-y-1", 0.0f)
            class SimpleWindowAlphaInterpolatorX2 : Property("simple-tuning-data_window-alpha-interpolator-x-2", 0.82f)
            class SimpleWindowAlphaInterpolatorY2 : Property("simple-tuning-data_window-alpha-interpolator-y-2", 1.0f)
        }
        /**
         * Holds the same 31 children as SimpleTuningData, with the same initial values, in the
         * same order, and the same NONE group value. Only the key segment differs:
         * "advanced-tuning-data_" instead of "simple-tuning-data_".
         */
        class AdvancedTuningData : Property("advanced-tuning-data", PropertyType.NONE) {
            override val subItems = listOf(
                HomeDuration(),
                HomeScale(),
                HomeTransitionType(),
                HomeTranslation(),
                HomeInterpolatorX1(),
                HomeInterpolatorY1(),
                HomeInterpolatorX2(),
                HomeInterpolatorY2(),
                IconMoveDampingX(),
                IconMoveDampingY(),
                IconMoveStiffnessX(),
                IconMoveStiffnessY(),
                IconMoveFriction(),
                IconScaleDamping(),
                IconScaleStiffness(),
                IconScaleInterpolatorX1(),
                IconScaleInterpolatorY1(),
                IconScaleInterpolatorX2(),
                IconScaleInterpolatorY2(),
                IconTrackingPosition(),
                WallpaperScale(),
                WallpaperDuration(),
                WallpaperBlur(),
                WallpaperInterpolatorX1(),
                WallpaperInterpolatorY1(),
                WallpaperInterpolatorX2(),
                WallpaperInterpolatorY2(),
                WindowAlphaInterpolatorX1(),
                WindowAlphaInterpolatorY1(),
                WindowAlphaInterpolatorX2(),
                WindowAlphaInterpolatorY2()
            )
            /**
             * Key "gesture_advanced-tuning-data_home-duration", uri ending
             * "gesture/advanced-tuning-data_home-duration"; its Simple counterpart differs only in
             * that segment.
             */
            class HomeDuration : Property("advanced-tuning-data_home-duration", 700)
            class HomeScale : Property("advanced-tuning-data_home-scale", 0.85f)
            class HomeTransitionType : Property("advanced-tuning-data_home-transition-type", 0)
            class HomeTranslation : Property("advanced-tuning-data_home-translation", 90)
            class HomeInterpolatorX1 : Property("advanced-tuning-data_home-interpolator-x-1", 0.3f)
            class HomeInterpolatorY1 : Property("advanced-tuning-data_home-interpolator-y-1", 0.9f)
            class HomeInterpolatorX2 : Property("advanced-tuning-data_home-interpolator-x-2", 0.5f)
            class HomeInterpolatorY2 : Property("advanced-tuning-data_home-interpolator-y-2", 1.0f)
            class IconMoveDampingX : Property("advanced-tuning-data_icon-move-damping-x", 0.82f)
            class IconMoveDampingY : Property("advanced-tuning-data_icon-move-damping-y", 0.82f)
            class IconMoveStiffnessX : Property("advanced-tuning-data_icon-move-stiffness-x", 140.0f)
            class IconMoveStiffnessY : Property("advanced-tuning-data_icon-move-stiffness-y", 140.0f)
            class IconMoveFriction : Property("advanced-tuning-data_icon-move-friction", 0.5f)
            class IconScaleDamping : Property("advanced-tuning-data_icon-scale-damping", 0.96f)
            class IconScaleStiffness : Property("advanced-tuning-data_icon-scale-stiffness", 260.0f)
            class IconScaleInterpolatorX1 : Property("advanced-tuning-data_icon-scale-interpolator-x-1", 0.0f)
            class IconScaleInterpolatorY1 : Property("advanced-tuning-data_icon-scale-interpolator-y-1", 0.0f)
            class IconScaleInterpolatorX2 : Property("advanced-tuning-data_icon-scale-interpolator-x-2", 0.9f)
            class IconScaleInterpolatorY2 : Property("advanced-tuning-data_icon-scale-interpolator-y-2", 1.0f)
            class IconTrackingPosition : Property("advanced-tuning-data_icon-tracking-position", 0.5f)
            class WallpaperScale : Property("advanced-tuning-data_wallpaper-scale", 1.3f)
            class WallpaperDuration : Property("advanced-tuning-data_wallpaper-duration", 1200)
            class WallpaperBlur : Property("advanced-tuning-data_wallpaper-blur", false)
            class WallpaperInterpolatorX1 : Property("advanced-tuning-data_wallpaper-interpolator-x-1", 0.05f)
            class WallpaperInterpolatorY1 : Property("advanced-tuning-data_wallpaper-interpolator-y-1", 0.3f)
            class WallpaperInterpolatorX2 : Property("advanced-tuning-data_wallpaper-interpolator-x-2", 0.0f)
            class WallpaperInterpolatorY2 : Property("advanced-tuning-data_wallpaper-interpolator-y-2", 0.99f)
            class WindowAlphaInterpolatorX1 : Property("advanced-tuning-data_window-alpha-interpolator-x-1", 1.0f)
            class WindowAlphaInterpolatorY1 : Property("advanced-tuning-data_window-alpha-interpolator-y-1", 0.0f)
            class WindowAlphaInterpolatorX2 : Property("advanced-tuning-data_window-alpha-interpolator-x-2", 0.82f)
            class WindowAlphaInterpolatorY2 : Property("advanced-tuning-data_window-alpha-interpolator-y-2", 1.0f)
        }
    }

    /**
     * Member extension functions, so they can be called only with a GesturePlugin as receiver, for
     * example with(plugin) { property.save() }. The implementing class supplies all three bodies.
     * register takes a java.util.function.Consumer<Property>, so Java callers can pass a lambda
     * directly.
     */
    @BaseVersion(version = 1)
    fun Property.register(callback: Consumer<Property>)

    @BaseVersion(version = 1)
    fun Property.save()

    @BaseVersion(version = 1)
    fun Property.refresh()
}
