/*
 * Declares the contract for a source of launcher customisation settings. Each setting group is a
 * data class that implements the marker HomeUpData and is exposed as its own read-only StateFlow.
 * Callers observe the flows for current values and write changes back through save. Because save
 * takes any HomeUpData, implementations have only the runtime type to tell which group a value
 * belongs to. Many companion constants serve as constructor defaults, so a no-argument instance
 * carries the stock values. StateFlow compares by equals and these are data classes, so setting a
 * value equal to the current one does not notify collectors.
 */
package com.cyrerel.sdk.source

import android.graphics.Color
import android.graphics.Point
import com.cyrerel.sdk.FloatingTaskbarAnimStyle
import kotlinx.coroutines.flow.StateFlow

interface HomeUpDataSource {
    /**
     * Carries a HomeUpFeature rather than a bare Boolean, so isV2PlugIn always arrives together
     * with the enabled flag.
     */
    val enabled: StateFlow<HomeUpFeature>
    /**
     * The workspace and cover variants pair a Point with disableWidgetResize, while the applist
     * variants hold only the Point.
     */
    val workspaceGrid: StateFlow<WorkspaceGrid>
    val workspaceCoverGrid: StateFlow<WorkspaceCoverGrid>
    val applistGrid: StateFlow<ApplistGrid>
    val applistCoverGrid: StateFlow<ApplistCoverGrid>
    val folderSetting: StateFlow<FolderCommonSetting>

    /**
     * Suspends, so it must be called from a coroutine. It accepts every HomeUpData subtype,
     * including the gesture sub-groups that have no flow of their own.
     */
    suspend fun save(value: HomeUpData)

    // for grid update
    fun updateGridData(value: HomeUpData)

    /**
     * Has no members. Its only job is to let save and updateGridData accept every setting group
     * through one parameter type.
     */
    interface HomeUpData

    companion object {
        const val HOME_UP_PACKAGE = "com.samsung.android.app.fentavex"

        const val BNR_BY_HOME_UP = 0
        const val BNR_BY_HOME_UP_GTS = 1
        /**
         * Default for MultiFingerGestureData.fingerCount, so a new instance starts at 2 fingers.
         */
        const val GESTURE_MULTI_FINGER_COUNT_DEFAULT = 2

        /**
         * The home group feeds GestureAnimationData's home fields: homeDuration 700, homeScale
         * 0.85, homeTranslation 90. Each interpolator is a group of four values named X1, Y1, X2,
         * Y2.
         */
        const val GESTURE_TUNING_HOME_DURATION = 700
        const val GESTURE_TUNING_HOME_SCALE = 0.85f
        const val GESTURE_TUNING_HOME_TRANSLATION = 90
        const val GESTURE_TUNING_HOME_INTERPOLATOR_X1 = 0.3f
        const val GESTURE_TUNING_HOME_INTERPOLATOR_Y1 = 0.9f
        const val GESTURE_TUNING_HOME_INTERPOLATOR_X2 = 0.5f
        const val GESTURE_TUNING_HOME_INTERPOLATOR_Y2 = 1.0f

        /**
         * The wallpaper group feeds GestureAnimationData's wallpaper fields. Blur defaults to
         * false.
         */
        const val GESTURE_TUNING_WALLPAPER_DURATION = 1200
        const val GESTURE_TUNING_WALLPAPER_SCALE = 1.3f
        const val GESTURE_TUNING_WALLPAPER_BLUR = false
        const val GESTURE_TUNING_WALLPAPER_INTERPOLATOR_X1 = 0.05f
        const val GESTURE_TUNING_WALLPAPER_INTERPOLATOR_Y1 = 0.3f
        const val GESTURE_TUNING_WALLPAPER_INTERPOLATOR_X2 = 0f
        const val GESTURE_TUNING_WALLPAPER_INTERPOLATOR_Y2 = 0.99f

        /**
         * Damping and stiffness are the same for X and Y (0.82 and 140), so default icon movement
         * matches on both axes. Friction has a single value shared by both.
         */
        const val GESTURE_TUNING_ICON_MOVE_DAMPING_X = 0.82f
        const val GESTURE_TUNING_ICON_MOVE_DAMPING_Y = 0.82f
        const val GESTURE_TUNING_ICON_MOVE_STIFFNESS_X = 140f
        const val GESTURE_TUNING_ICON_MOVE_STIFFNESS_Y = 140f
        const val GESTURE_TUNING_ICON_MOVE_FRICTION = 0.5f
        const val GESTURE_TUNING_ICON_SCALE_DAMPING = 0.96f
        const val GESTURE_TUNING_ICON_SCALE_STIFFNESS = 260f
        const val GESTURE_TUNING_ICON_SCALE_INTERPOLATOR_X1 = 0f
        const val GESTURE_TUNING_ICON_SCALE_INTERPOLATOR_Y1 = 0f
        const val GESTURE_TUNING_ICON_SCALE_INTERPOLATOR_X2 = 0.9f
        const val GESTURE_TUNING_ICON_SCALE_INTERPOLATOR_Y2 = 1.0f
        const val GESTURE_TUNING_ICON_TRACKING_POSITION = 0.5f

        /**
         * Default interpolator for the window alpha, copied into GestureAnimationData's
         * windowAlpha fields.
         */
        const val GESTURE_TUNING_WINDOW_ALPHA_INTERPOLATOR_X1 = 1.0f
        const val GESTURE_TUNING_WINDOW_ALPHA_INTERPOLATOR_Y1 = 0f
        const val GESTURE_TUNING_WINDOW_ALPHA_INTERPOLATOR_X2 = 0.82f
        const val GESTURE_TUNING_WINDOW_ALPHA_INTERPOLATOR_Y2 = 1.0f

        // Gesture tuning values
        const val GESTURE_TUNING_DEFAULT_PROGRESS = 50
        /**
         * homeTransitionType defaults to SCALE (0). GestureAnimationData carries both homeScale
         * and homeTranslation whichever type is set.
         */
        const val HOME_TRANSITION_TYPE_SCALE = 0
        const val HOME_TRANSITION_TYPE_TRANSLATION = 1
        /**
         * Presets take 0 to 3, TYPE_SIMPLE is 4 and TYPE_ADVANCED is 5. SyreVelData.layoutType
         * defaults to TYPE_ADVANCED. GestureTuningData.gestureTuningType defaults to the literal
         * 0, which equals TYPE_PRESET_1 numerically.
         */
        const val TYPE_PRESET_1 = 0
        const val TYPE_PRESET_2 = 1
        const val TYPE_PRESET_3 = 2
        const val TYPE_PRESET_4 = 3
        const val TYPE_SIMPLE = 4
        const val TYPE_ADVANCED = 5
    }

    /**
     * Both flags default to false, so a no-argument instance reports the feature as off.
     */
    data class HomeUpFeature(
        val enabled: Boolean = false,
        val isV2PlugIn: Boolean = false
    ): HomeUpData

    data class FreeGrid(
        val enabled: Boolean = false
    ): HomeUpData

    /**
     * Has no defaults, so every instance needs an explicit grid. Point is mutable, so set a new
     * Point rather than changing x or y in place: an in-place change does not make the flow emit.
     */
    data class WorkspaceGrid(
        val grid: Point,
        val disableWidgetResize: Boolean
    ) : HomeUpData

    data class WorkspaceCoverGrid(
        val grid: Point,
        val disableWidgetResize: Boolean
    ) : HomeUpData

    data class ApplistGrid(
        val grid: Point
    ) : HomeUpData

    data class ApplistCoverGrid(
        val grid: Point
    ) : HomeUpData

    data class Hotseat(
        val show: Boolean = true
    ) : HomeUpData

    data class SettingDialog(
        val enabled: Boolean = false
    ) : HomeUpData

    /**
     * showListTimeStamp is a Long that defaults to 0L.
     */
    data class Sticker(
        val enabled: Boolean = false,
        val showListTimeStamp: Long = 0L
    ) : HomeUpData

    /**
     * scaleFactor defaults to 1.0f, and removeAllBlur is a separate flag from enabled.
     */
    data class BackgroundBlurData(
        val enabled: Boolean = false,
        val scaleFactor: Float = 1.0f,
        val removeAllBlur: Boolean = false
    ) : HomeUpData

    /**
     * color is a packed Int colour that defaults to Color.BLACK, and transparency defaults to 0.
     */
    data class BackgroundDimData(
        val enabled: Boolean = false,
        val color: Int = Color.BLACK,
        val transparency: Int = 0
    ) : HomeUpData

    data class AppsButton(
        val allowToMove: Boolean = false
    ) : HomeUpData

    /**
     * Only suggestedApps defaults to true. layoutType takes the TYPE_ constants and starts at
     * TYPE_ADVANCED.
     */
    data class SyreVelData(
        val enabled: Boolean = false,
        val layoutType: Int = TYPE_ADVANCED,
        val miniMode: Boolean = false,
        val centerRunningApp: Boolean = false,
        val appLabel: Boolean = false,
        val circularList: Boolean = false,
        val searchBar: Boolean = false,
        val suggestedApps: Boolean = true
    ) : HomeUpData

    data class TaskbarData(
        val enabled: Boolean = false,
        val edit: Boolean = false,
        val hideSuggestedApps: Boolean = false,
        val typeQuickSwitch: Boolean = false,
        val fixHistoryCount: Boolean = false
    ) : HomeUpData

    /**
     * maintainCurrentLocation is the only flag here that defaults to true.
     */
    data class EdgePanelData(
        val appsEdgeMoreItems: Boolean = false,
        val appsEdgeScrollRecents: Boolean = false,
        val showHandleInImmersiveMode: Boolean = false,
        val showHandleInKeyboard: Boolean = false,
        val maintainCurrentLocation: Boolean = true,
        val addHomeButton: Boolean = false,
        val panelIndicatorEnabled: Boolean = false,
        val tapInMainScreenOnly: Boolean = false
    ) : HomeUpData

    /**
     * size is a Float that defaults to 0.9f. The other five flags default to false.
     */
    data class PopupFolderData(
        val enabled: Boolean = false,
        val size: Float = 0.9f,
        val flexibleSize: Boolean = false,
        val fixedPosition: Boolean = false,
        val hideEdit: Boolean = false,
        val removeBlur: Boolean = false
    ) : HomeUpData

    data class AppsFinderAccessData(
        val enabled: Boolean = false
    ) : HomeUpData

    data class AppsPageLoopingData(
        val enabled: Boolean = false
    ) : HomeUpData

    data class FolderCommonSetting(
        val bgColorEnabled: Boolean = false
    ) : HomeUpData

    /**
     * Defaults are span 2, gridX 3 and iconSize 1, stored as plain Ints with no range checks.
     */
    data class LargeFolderData(
        val enabled: Boolean = false,
        val span: Int = 2,
        val gridX: Int = 3,
        val iconSize: Int = 1
    ) : HomeUpData

    /**
     * Has no default, so the column count must always be supplied.
     */
    data class FolderIconGrid(
        val gridX: Int
    ) : HomeUpData

    /**
     * showHomeLabel and showAppsLabel default to true, independent of hideLabel, which defaults to
     * false. sizeScale defaults to 1.0f.
     */
    data class IconViewData(
        val hideLabel: Boolean = false,
        val sizeScale: Float = 1.0f,
        val showHomeLabel: Boolean = true,
        val showAppsLabel: Boolean = true,
        val useCustomLabel: Boolean = false
    ) : HomeUpData

    data class HomePageLoopingData(
        val enabled: Boolean = false
    ) : HomeUpData

    data class HomeFinderAccessData(
        val enabled: Boolean = false
    ) : HomeUpData

    data class BackupAndRestoreData(
        val enabled: Boolean = false
    ) : HomeUpData

    /**
     * animationStyle stores the enum ordinal as an Int. Reordering FloatingTaskbarAnimStyle
     * entries therefore changes which style an existing Int maps to.
     */
    data class FloatingTaskbarData(
        val enabled: Boolean = false,
        val animationStyle: Int = FloatingTaskbarAnimStyle.STANDARD.ordinal,
        val reactionLatency: Int = 0,
        val callSensitivity: Int = 0,
        val holdingTime: Int = 0,
        val colorEnabled: Boolean = true,
        val windowHeight: Float = 0.0f,
        val criticalHeight: Float = 0.0f,
        val recentEnterHeight: Float = 0.0f
    ) : HomeUpData

    /**
     * Every field defaults to zero. GestureAnimationData, by contrast, defaults to the tuned
     * constants.
     */
    data class FloatingTaskbarAdvancedTuningData(
        val scaleX: Float = 0.0f,
        val scaleY: Float = 0.0f,
        val duration: Float = 0.0f,
        val stiffness: Int = 0,
        val damping: Float = 0.0f
    ) : HomeUpData

    /**
     * Does not implement HomeUpData, so it cannot be passed to save alone. It travels nested
     * inside GestureTuningData. Its defaults bundle the companion constants: homeDuration 700,
     * wallpaperDuration 1200, iconScaleStiffness 260.
     */
    data class GestureAnimationData(
        val iconMoveDampingX: Float = GESTURE_TUNING_ICON_MOVE_DAMPING_X,
        val iconMoveDampingY: Float = GESTURE_TUNING_ICON_MOVE_DAMPING_Y,
        val iconMoveStiffnessX: Float = GESTURE_TUNING_ICON_MOVE_STIFFNESS_X,
        val iconMoveStiffnessY: Float = GESTURE_TUNING_ICON_MOVE_STIFFNESS_Y,
        val iconMoveFriction: Float = GESTURE_TUNING_ICON_MOVE_FRICTION,
        val iconScaleDamping: Float = GESTURE_TUNING_ICON_SCALE_DAMPING,
        val iconScaleStiffness: Float = GESTURE_TUNING_ICON_SCALE_STIFFNESS,
        val iconScaleInterpolatorX1: Float = GESTURE_TUNING_ICON_SCALE_INTERPOLATOR_X1,
        val iconScaleInterpolatorY1: Float = GESTURE_TUNING_ICON_SCALE_INTERPOLATOR_Y1,
        val iconScaleInterpolatorX2: Float = GESTURE_TUNING_ICON_SCALE_INTERPOLATOR_X2,
        val iconScaleInterpolatorY2: Float = GESTURE_TUNING_ICON_SCALE_INTERPOLATOR_Y2,
        val iconTrackingPosition: Float = GESTURE_TUNING_ICON_TRACKING_POSITION,
        val windowAlphaInterpolatorX1: Float = GESTURE_TUNING_WINDOW_ALPHA_INTERPOLATOR_X1,
        val windowAlphaInterpolatorY1: Float = GESTURE_TUNING_WINDOW_ALPHA_INTERPOLATOR_Y1,
        val windowAlphaInterpolatorX2: Float = GESTURE_TUNING_WINDOW_ALPHA_INTERPOLATOR_X2,
        val windowAlphaInterpolatorY2: Float = GESTURE_TUNING_WINDOW_ALPHA_INTERPOLATOR_Y2,
        val wallpaperScale: Float = GESTURE_TUNING_WALLPAPER_SCALE,
        val wallpaperDuration: Int = GESTURE_TUNING_WALLPAPER_DURATION,
        val wallpaperInterpolatorX1: Float = GESTURE_TUNING_WALLPAPER_INTERPOLATOR_X1,
        val wallpaperInterpolatorY1: Float = GESTURE_TUNING_WALLPAPER_INTERPOLATOR_Y1,
        val wallpaperInterpolatorX2: Float = GESTURE_TUNING_WALLPAPER_INTERPOLATOR_X2,
        val wallpaperInterpolatorY2: Float = GESTURE_TUNING_WALLPAPER_INTERPOLATOR_Y2,
        val wallpaperBlur: Boolean = GESTURE_TUNING_WALLPAPER_BLUR,
        val homeScale: Float = GESTURE_TUNING_HOME_SCALE,
        val homeDuration: Int = GESTURE_TUNING_HOME_DURATION,
        val homeTranslation: Int = GESTURE_TUNING_HOME_TRANSLATION,
        val homeTransitionType: Int = HOME_TRANSITION_TYPE_SCALE,
        val homeInterpolatorX1: Float = GESTURE_TUNING_HOME_INTERPOLATOR_X1,
        val homeInterpolatorY1: Float = GESTURE_TUNING_HOME_INTERPOLATOR_Y1,
        val homeInterpolatorX2: Float = GESTURE_TUNING_HOME_INTERPOLATOR_X2,
        val homeInterpolatorY2: Float = GESTURE_TUNING_HOME_INTERPOLATOR_Y2
    )

    /**
     * A no-argument instance has tuning off, type 0, simple progress 50 and a default
     * GestureAnimationData.
     */
    data class GestureTuningData(
        val gestureTuning: Boolean = false,
        val gestureTuningType: Int = 0,
        val gestureTuningSimpleProgress: Int = GESTURE_TUNING_DEFAULT_PROGRESS,
        val gestureTuningButtonType: Boolean = false,
        val gestureAnimationData: GestureAnimationData = GestureAnimationData()
    ) : HomeUpData

    /**
     * gestureSensitivitySize defaults to -1 while the flag is false.
     */
    data class GestureSensitivityData(
        val gestureSensitivity: Boolean = false,
        val gestureSensitivitySize: Int = -1
    ) : HomeUpData

    /**
     * fingerCount defaults to GESTURE_MULTI_FINGER_COUNT_DEFAULT (2). pinchZoomRecent defaults to
     * false.
     */
    data class MultiFingerGestureData(
        val multiFingerGesture: Boolean = false,
        val fingerCount: Int = GESTURE_MULTI_FINGER_COUNT_DEFAULT,
        val pinchZoomRecent: Boolean = false
    ) : HomeUpData

    /**
     * Nests three sub-groups, so changing one inner value means copying down the chain. For
     * example, settings.copy(multiFingerGestureData =
     * settings.multiFingerGestureData.copy(fingerCount = 3)) leaves every other field as it was.
     */
    data class GestureSettingsData(
        val enabled: Boolean = false,
        val quickSwitch: Boolean = true,
        val fullScreenGesture: Boolean = false,
        val overlayWindow: Boolean = false,
        val homeVibration: Boolean = true,
        val gestureSensitivityData: GestureSensitivityData = GestureSensitivityData(),
        val payZoneGesture: Boolean = false,
        val multiFingerGestureData: MultiFingerGestureData = MultiFingerGestureData(),
        val gestureTuningData: GestureTuningData = GestureTuningData(),
    ) : HomeUpData

    /**
     * Like the flows below, this always holds a current value, so readers can take .value without
     * waiting for an emission.
     */
    val freeGrid: StateFlow<FreeGrid>

    val homeFinderAccess: StateFlow<HomeFinderAccessData>

    val appsFinderAccess: StateFlow<AppsFinderAccessData>

    val appsPageLooping: StateFlow<AppsPageLoopingData>

    val homePageLooping: StateFlow<HomePageLoopingData>

    val hotseat: StateFlow<Hotseat>

    val settingDialog: StateFlow<SettingDialog>

    val sticker: StateFlow<Sticker>

    val backgroundBlur: StateFlow<BackgroundBlurData>

    val backgroundDim: StateFlow<BackgroundDimData>

    val appsButton: StateFlow<AppsButton>

    /**
     * Holds a SyreVelData whose layoutType is one of the TYPE_ constants.
     */
    val syreVel: StateFlow<SyreVelData>

    val taskbarData: StateFlow<TaskbarData>

    val edgePanel: StateFlow<EdgePanelData>

    val popupFolder : StateFlow<PopupFolderData>

    val largeFolder : StateFlow<LargeFolderData>

    val folderIconGrid : StateFlow<FolderIconGrid>

    val iconView : StateFlow<IconViewData>

    val backupAndRestore: StateFlow<BackupAndRestoreData>

    /**
     * The only flow for gesture data. Sensitivity, multi-finger and tuning values are read from
     * its nested fields.
     */
    val gestureSettings: StateFlow<GestureSettingsData>

    /**
     * Holds the basic floating taskbar settings. The advanced tuning values come through the next
     * flow as a separate group.
     */
    val floatingTaskbarData: StateFlow<FloatingTaskbarData>

    val floatingTaskbarAdvancedTuningData: StateFlow<FloatingTaskbarAdvancedTuningData>
}
