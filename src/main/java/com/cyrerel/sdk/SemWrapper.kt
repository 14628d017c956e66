/*
 * Forwards to the vendor platform's SEM extension calls through top-level functions that take the
 * framework object as a parameter, such as a PackageManager, View, WindowManager.LayoutParams or
 * InputMethodManager, and call the matching extension on it. Vendor managers such as
 * SemPersonaManager, SemDualAppManager and SemWindowManager are reached statically or through
 * getInstance on each call. No function keeps state between calls, so every result is read fresh
 * from the platform. Only the Configuration.semDisplayDeviceType property adds a reflective
 * fallback, and isMainDisplay depends on it to answer true where the field is absent.
 */
package com.cyrerel.sdk

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.hardware.display.SemWifiDisplayStatus
import android.os.Build
import android.os.SemBuildVersion
import android.os.SemDebug
import android.os.SemVibrationEffect
import android.os.semAddTag
import android.os.semGetSupportedVibrationType
import android.os.Handler
import android.os.IBinder
import android.os.SemSystemProperties
import android.os.UserHandle
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextPaint
import android.text.TextUtils
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.picker.eyeDropper.SeslEyeDropperActivity
import android.app.semGetDeviceOwner
import android.app.semHasActiveAdminForPackage
import android.app.semIsFreeform
import android.app.semIsKeyguardShowingAndNotOccluded
import android.app.semSetPendingIntentAfterUnlock
import android.app.semUpdateNotificationChannels
import android.content.res.semDesktopModeEnabled
import android.content.semGetItems
import android.content.semRegisterReceiverAsUser
import android.content.semSetLaunchOverTargetTask
import android.content.pm.semGetApplicationIconForIconTray
import android.content.pm.semGetDrawableForIconTray
import android.content.pm.semGetPackageInfoAsUser
import android.content.pm.semQueryIntentActivitiesAsUser
import android.hardware.display.semGetWifiDisplayStatus
import android.view.inputmethod.semForceHideSoftInput
import android.view.inputmethod.semIsInputMethodShown
import android.view.inputmethod.semMinimizeSoftInput
import android.view.semAddExtensionFlags
import android.view.semAddPrivateFlags
import android.view.semClearExtensionFlags
import android.view.semIsScreenReaderEnabled
import android.view.semRequestAccessibilityFocus
import android.view.semSetButtonShapeEnabled
import android.view.semSetEnterDimDuration
import android.view.semSetGfxImageFilter
import android.view.semSetHoverPopupType
import android.view.semSetRoundedCornerColor
import android.view.semSetRoundedCorners
import android.view.semSetScreenDimDuration
import android.view.semSetVerticalScrollBarPadding
import android.view.semSetVerticalScrollBarPaddingPosition

import com.samsung.android.app.SemDualAppManager
import com.samsung.android.graphics.SemGfxImageFilter
import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.view.SemWindowManager

/**
 * Reads and writes the vendor platform's Configuration field; where the platform lacks it, it reads 0
 * (the main display) and a write does nothing.
 */
var Configuration.semDisplayDeviceType: Int
    get() = runCatching { Configuration::class.java.getField("semDisplayDeviceType").getInt(this) }.getOrDefault(0)
    set(value) { runCatching { Configuration::class.java.getField("semDisplayDeviceType").setInt(this, value) } }
/**
 * The property has no backing field, so each read calls getBuildVersion again. Java callers see
 * the getter as buildVersionOf() because of the JvmName annotation.
 */
@get:JvmName("buildVersionOf")
val buildVersion: Int get() = getBuildVersion()
fun getBuildVersion() : Int { return SemBuildVersion.SEM_PLATFORM_INT }
fun isKnoxId(userId: Int) : Boolean { return SemPersonaManager.isKnoxId(userId) }
fun isSecureFolderId(userId: Int) : Boolean {
    return SemPersonaManager.isSecureFolderId(userId)
}
fun semQueryIntentActivitiesAsUser(packageManager: PackageManager, intent: Intent, flags: Int, userId: Int) : MutableList<ResolveInfo> {
    return packageManager.semQueryIntentActivitiesAsUser(intent, flags, userId)
}
fun semAddExtensionFlags(lp: WindowManager.LayoutParams, flags: Int) { lp.semAddExtensionFlags(flags) }
fun semClearExtensionFlags(lp: WindowManager.LayoutParams, flags: Int) { lp.semClearExtensionFlags(flags) }
fun semIsProductDev(): Boolean = SemDebug.semIsProductDev()
fun semIsKeyguardShowingAndNotOccluded(keyguardManager: KeyguardManager): Boolean {
    return keyguardManager.semIsKeyguardShowingAndNotOccluded()
}
fun semSetPendingIntentAfterUnlock(
    keyguardManager: KeyguardManager,
    pendingIntent: PendingIntent?,
    fillInIntent: Intent
) {
    keyguardManager.semSetPendingIntentAfterUnlock(pendingIntent, fillInIntent)
}
/**
 * The manager is given the application context rather than the context passed in, so an Activity
 * handed to this function is never passed to the manager.
 */
fun isDualAppSupported(context: Context) : Boolean {
    return SemDualAppManager.getInstance(context.applicationContext).isSupported
}
fun semSetLaunchOverTargetTask(intent: Intent, taskId: Int, forceLaunch: Boolean) {
    intent.semSetLaunchOverTargetTask(taskId, forceLaunch)
}
/**
 * The weight is returned unchanged, so the index always equals the input; for example, 3 gives 3.
 */
fun semGetVibrationIndex(vibweight: Int): Int {
    return vibweight
}
// Display device type 0 is the main display
fun isMainDisplay(configuration: Configuration): Boolean  = configuration.semDisplayDeviceType == 0
/**
 * The check uses only the package name; no user id is taken into account.
 */
fun isInstalledAllowListedPackage(packageName: String) : Boolean {
    return SemDualAppManager.isInstalledWhitelistedPackage(packageName)
}
fun isDualAppId(userId: Int) : Boolean {
    return SemDualAppManager.isDualAppId(userId)
}
fun addWindowManagerPrivateFlags(layoutParams: WindowManager.LayoutParams, flags: Int) {
    layoutParams.semAddPrivateFlags(flags)
}
fun addRoundedCorners(layout: LinearLayout) {
    // 15: mask of all four corners
    layout.semSetRoundedCorners(15)
}
/**
 * The rounded corners are fixed by the constant in the first call whatever corner is. The corner
 * argument only chooses which corners receive the colour.
 */
fun addRoundedCornersWithColor(view: View, corner: Int, color: Int) {
    view.semSetRoundedCorners(12)
    view.semSetRoundedCornerColor(corner, color)
}
/**
 * This uses the same corner mask as addRoundedCorners, so it colours exactly the corners that
 * function rounds.
 */
fun addRoundedCornersColor(layout: LinearLayout, color: Int) {
    layout.semSetRoundedCornerColor(15, color)
}
fun semSetButtonShapeEnabled(textView: TextView, shapeEnabled: Boolean) {
    textView.semSetButtonShapeEnabled(shapeEnabled)
}
/**
 * The raw int field is returned rather than a Boolean, so callers must compare the value
 * themselves.
 */
fun getSemDesktopModeEnabled(configuration: Configuration): Int = configuration.semDesktopModeEnabled
fun semIsScreenReaderEnabled(accessibilityManager: AccessibilityManager): Boolean {
    return accessibilityManager.semIsScreenReaderEnabled()
}
/**
 * A null view does nothing; no focus request is made.
 */
fun semRequestAccessibilityFocus(textView: TextView?) {
    if (textView != null) {
        textView.semRequestAccessibilityFocus()
    }
}
fun semRequestAccessibilityFocusForView(view: View) {
    view.semRequestAccessibilityFocus()
}
fun semGetPackageInfoAsUser(packageManager: PackageManager,packageName: String, flags: Int, userId: Int): PackageInfo {
    return packageManager.semGetPackageInfoAsUser(packageName,flags,userId)
}
fun isInputMethodShown(inputMethodManager: InputMethodManager): Boolean {
    return inputMethodManager.semIsInputMethodShown()
}
fun minimizeSoftInput(
    inputMethodManager: InputMethodManager,
    windowToken: IBinder,
    height: Int
) : Boolean {
    return inputMethodManager.semMinimizeSoftInput(windowToken, height)
}
/**
 * This calls the public framework method rather than a SEM extension, passes the token through
 * even when it is null, and returns the framework's result.
 */
fun hideSoftInput(inputMethodManager: InputMethodManager, windowToken: IBinder?, flags: Int): Boolean {
    return inputMethodManager.hideSoftInputFromWindow(windowToken, flags)
}
/**
 * SemWindowManager.getInstance() is fetched on every call, so the folded state is read at call
 * time and never cached.
 */
fun semIsFolded() = SemWindowManager.getInstance().isFolded

fun getDrawableForIconTray(context: Context, drawable: Drawable, mode: Int): Drawable {
    return context.packageManager.semGetDrawableForIconTray(drawable, mode)
}

fun semSetHoverPopupType(view: View, popupType: Int) {
    view.semSetHoverPopupType(popupType)
}

fun semSetGfxImageFilter(view: View, filter: SemGfxImageFilter?) {
    view.semSetGfxImageFilter(filter)
}

fun semUpdateNotificationChannels(manager: NotificationManager, channels: List<NotificationChannel>) {
    manager.semUpdateNotificationChannels(channels)
}
fun semRequestSystemKeyEvent(keyCode: Int, cn: ComponentName, request: Boolean): Boolean {
    return SemWindowManager.getInstance().requestSystemKeyEvent(keyCode, cn, request)
}

/**
 * Unless flags are given, the receiver is registered with Context.RECEIVER_EXPORTED, so broadcasts
 * from other apps can reach it.
 */
fun semRegisterReceiverAsUser(
    context: Context,
    receiver: BroadcastReceiver,
    user: UserHandle,
    filter: IntentFilter,
    broadcastPermission: String?,
    scheduler: Handler?,
    flags: Int = Context.RECEIVER_EXPORTED,
) {
    context.semRegisterReceiverAsUser(receiver, user, filter, broadcastPermission, scheduler, flags)
}

/**
 * This returns the foreground user, which can differ from UserHandleWrapper.getMyUserId when the
 * calling process belongs to another user.
 */
fun semGetCurrentUser(): Int {
    return ActivityManager.getCurrentUser()
}

fun semForceHideSoftInput(
    imm: InputMethodManager) {
    imm.semForceHideSoftInput()
}

/**
 * The system property is read as an integer, with the default supplied in this call.
 */
fun getSepVersion(): Int {
     return SemSystemProperties.getInt("ro.build.version.sep", 160000)
}

/**
 * Unlike setEnterDimDuration, this is an extension, so it is called as
 * layoutParams.setScreenDimDuration(duration).
 */
fun WindowManager.LayoutParams.setScreenDimDuration(semDuration: Long) {
    this.semSetScreenDimDuration(semDuration)
}

fun semGetSupportedVibrationType(vibrator: Vibrator): Int {
    return vibrator.semGetSupportedVibrationType()
}

fun semCreateTouchTypeWaveform(type: Int, repeat: Int): VibrationEffect {
    return SemVibrationEffect.semCreateWaveform(type, repeat)
}

/**
 * The builder the SEM call returns is handed back, so callers can keep chaining builder calls.
 */
fun addVibrationAttributesTag(builder: VibrationAttributes.Builder, tag: String): VibrationAttributes.Builder {
    return builder.semAddTag(tag)
}
fun semGetItems(clipData: ClipData): ArrayList<ClipData.Item>  {
    return clipData.semGetItems()
}

fun semSetVerticalScrollBarPadding(view:View, enable: Boolean){
    view.semSetVerticalScrollBarPadding(enable)
}

fun semSetVerticalScrollBarPaddingPosition(view: View, paddingHalfPx: Int) {
    view.semSetVerticalScrollBarPaddingPosition(paddingHalfPx)
}

fun semIsFreeform(runningTaskInfo: ActivityManager.RunningTaskInfo): Boolean {
    return runningTaskInfo.semIsFreeform()
}

fun semGetWifiDisplayStatus(displayManager: DisplayManager): SemWifiDisplayStatus {
    return displayManager.semGetWifiDisplayStatus()
}

fun setEnterDimDuration(layoutParams: WindowManager.LayoutParams, semDuration: Long) {
    layoutParams.semSetEnterDimDuration(semDuration)
}

/**
 * The service lookup is cast without a null check, so if getSystemService returns null the cast
 * throws instead of this function returning null.
 */
fun semGetDeviceOwner(context: Context): String? {
    return (context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager).semGetDeviceOwner()
}

fun semGetApplicationIconForIconTray(packageManager: PackageManager,
                                     info: ApplicationInfo, backgroundColor: Int): Drawable {
    return packageManager.semGetApplicationIconForIconTray(info, backgroundColor)
}

/**
 * This sets the eye dropper's static listener to null, so a listener registered earlier receives
 * no later picks.
 */
fun clearEyeDropperActivityOnColorPickListener() {
    SeslEyeDropperActivity.setOnColorPickListener(null)
}

/**
 * The input is returned only when label starts with its characters, ignoring case; otherwise the
 * result is null, and a null input also gives null. For example, label "Hello" with ['h','e']
 * returns the array, while ['x'] returns null.
 */
fun getPrefixForSpan(paint: TextPaint, label: String, input: CharArray?): CharArray? {
    return input?.takeIf { label.startsWith(String(it), ignoreCase = true) }
}

fun semHasActiveAdminForPackage(devicePolicyManager: DevicePolicyManager, packageName: String): Boolean {
    return devicePolicyManager.semHasActiveAdminForPackage(packageName)
}

/**
 * This reads the first SDK constant, which is separate from SEM_PLATFORM_INT returned by
 * getBuildVersion.
 */
fun semFirstSdkVersion(): Int {
    return SemBuildVersion.SEM_FIRST_SDK_INT
}
