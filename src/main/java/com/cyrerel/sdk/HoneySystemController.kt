/*
 * Declares the operations the home and recents screens call on the system: starting activities and
 * shell, gesture, pip and split transitions, driving the recents screen, requesting permissions
 * and dumping state. Transitions are tracked per RunningTransition kind, queried with isRunning,
 * observed with getRunningState and ended with finishRunningTransition. Activity results reach
 * onActivityResult and the optional callback of startActivity as the same ActivityResult type.
 * Permission requests take a callback for a map of permission to granted flag, and
 * onPermissionResult receives a map of that same shape. Several members have default bodies, so
 * implementers may leave them out.
 */
package com.cyrerel.sdk

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Message
import android.view.KeyboardShortcutGroup
import android.view.RemoteAnimationTarget
import android.view.View

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentManager

import com.android.systemui.shared.recents.model.Task
import com.android.systemui.shared.recents.model.ThumbnailData
import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.source.entity.EndPip
import com.cyrerel.sdk.source.entity.EndTransition
import com.cyrerel.sdk.source.entity.HomeEntering
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.StartPip
import com.cyrerel.sdk.source.entity.StartTransition
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition

import java.io.FileDescriptor
import java.io.PrintWriter

import kotlinx.coroutines.flow.StateFlow

interface HoneySystemController {
    fun init(context: Context)
    fun onActivityResult(result: ActivityResult)
    /**
     * callback defaults to null, so callers that do not need the ActivityResult can omit it.
     */
    fun startActivity(intent: Intent, callback: ((ActivityResult) -> Unit)? = null)
    fun startShellTransition(info: ShellTransition.Info)
    /**
     * isDeepShortcut defaults to true when a caller leaves it out.
     */
    fun startShellTransitionForShortcut(info: ShellTransition.Info, item: ShortcutItem, isDeepShortcut: Boolean = true)
    fun startCloseRecents(info: ShellTransition.Info)
    fun startCloseTransition(homeEnteringData: HomeEntering)
    fun startPairActivity(message: Message, item: PairAppsItem, view: View)

    fun enableInputConsumer()

    /**
     * Produces ActivityOptions of the same type that startSplitTask and startActivityFromRecents
     * accept.
     */
    fun makeShellTransitionOptions(info : ShellTransition.Info) : ActivityOptions

    /**
     * This is the only member marked with EnabledSince, here with targetSdkVersion 5.
     */
    @EnabledSince(targetSdkVersion = 5)
    fun emulateHomeKeyPressInLauncher()

    fun startTopScreenContentsAnimation(params: ContentsAnimation.AnimationParams)
    fun setRecentsActivity(recents : ComponentActivity)
    fun setRecentWallpaper(wallpaper: Bitmap)
    fun setRecentsAlpha(alpha: Float)
    fun runTheRest(rest: Runnable)
    fun shouldShowRequestPermissionRationale(activity: Activity, permission: String): Boolean
    fun startSplitTask(info: ShellTransition.TaskInfo, options: ActivityOptions)
    fun startSplitTaskWithoutAnimation(taskId: Int)
    fun overlayFadeOutLauncherFadeIn(overlay: RemoteAnimationTarget, launcher: RemoteAnimationTarget)
    fun setFinishTaskTransaction(endPipData: EndPip)
    fun setRecentsBlurVisibility(visibility: Int)
    fun setActivityOrientation(portraitMode: Int?)

    fun createColorPicker(
        currentColor: Int, recentlyUsedColors: IntArray, action: (color: Int) -> Unit
    ): AppCompatDialog
    fun startActivityFromRecents(key: Task.TaskKey, activityOptions: ActivityOptions) : Boolean
    /**
     * The return type is nullable, so callers must handle a missing thumbnail.
     */
    fun getScreenshotTask(taskId: Int): ThumbnailData?
    fun getFragmentManager(): FragmentManager?
    fun startPipTransition(pipData: StartPip)
    /**
     * isRecents defaults to false, so a plain call asks for the non-recents case.
     */
    fun getCurrentTopScreen(isRecents: Boolean = false) : HoneyScreen
    /**
     * Cancels the content animation and reports the progress it had reached, both in one call.
     */
    fun cancelContentAnimAndGetLastProgress(): Float
    fun startGestureTransition(startData: StartTransition)
    fun finishGestureTransition(endData: EndTransition)
    fun clear(uiContext: Context)
    fun isLauncherVisible() : Boolean
    fun isRecentsVisible() : Boolean

    // print honeyservice info
    fun dump(prefix: String, fd: FileDescriptor, writer: PrintWriter, args: Array<out String>?)
    fun setRecentScreenState(state: HoneyState)

    /**
     * The callback receives a map keyed by permission string with one Boolean per entry.
     */
    fun requestPermissions(permissions: Array<String>, resultCallback: (Map<String, Boolean>) -> Unit)
    fun onPermissionResult(result: Map<String, Boolean>)

    /**
     * The result is nullable, so callers must handle null as well as a list.
     */
    fun onProvideKeyboardShortcuts(context: Context, displayId: Int, data: List<KeyboardShortcutGroup>) : List<KeyboardShortcutGroup>?

    fun setWillFinishToHome(willFinishToHome: Boolean)

    /**
     * isRunning answers once, while getRunningState returns a StateFlow that holds the current
     * value and emits each later change for the same kind.
     */
    fun isRunning(transition: RunningTransition): Boolean

    fun getRunningState(transition: RunningTransition): StateFlow<Boolean>

    fun finishRunningTransition(transition: RunningTransition)

    fun playSameAppLaunchForwardForcibly()

    val activityData: HoneyActivityData
    /**
     * Default bodies make these optional: the setters do nothing and possibleHomeQuickSwitch
     * returns false unless an implementer overrides them.
     */
    fun setCloseFloatingTaskbar(action: (reason: String) -> Unit) {}
    fun possibleHomeQuickSwitch() = false

    /**
     * As a StateFlow, collectors get the current value at once and then every change.
     */
    val openStartedState: StateFlow<Boolean>
    fun setGestureTransitionCallback(action: ((Boolean, Boolean) -> Unit)?) {}

    /**
     * currentRootTarget, currentRecentTarget and animatingTargetView are all nullable, so callers
     * must check for null.
     */
    val currentRootTarget: View?
    fun hideFloatingAnimator(alpha: Float, showOriginalIconAtTheEnd: Boolean = false)
    val currentRecentTarget: View?
    val animatingTargetView: View?
    fun setGestureTransitionCallbackForSmartPage(action: (Boolean, Boolean) -> Unit) {}

    /**
     * Kinds of transition passed to isRunning, getRunningState and finishRunningTransition.
     */
    enum class RunningTransition {
        GESTURE,
        APP_LAUNCH,
        TASK_LAUNCH,
        APP_CLOSE,
        CONTENT,
        OPEN_RECENTS_FROM_HOME
    }
}
