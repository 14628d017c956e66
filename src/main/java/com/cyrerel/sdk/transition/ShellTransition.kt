/*
 * Describes one shell transition as a mutable bundle built by chained setters. Info holds what any
 * launch or close needs. TaskInfo adds the recents tasks, their thumbnail and bound rectangles,
 * split and cell layout values, and callbacks. Every setter assigns one field and returns the same
 * object, so a caller can chain calls and hand the result on. Only setTargetView, setType and
 * setCornerRadius are overridden in TaskInfo to return TaskInfo, so after any other Info setter
 * the chain is typed as Info. The list setters in TaskInfo append, so calling them twice
 * accumulates entries.
 */
package com.cyrerel.sdk.transition

import android.animation.Animator
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.UserHandle
import android.view.View
import com.android.systemui.shared.recents.model.Task

interface ShellTransition {
    companion object {
        /**
         * Also the default of cellPosition, so an explicit cell position of 0 cannot be told apart
         * from an unset one.
         */
        const val INVALID_POSITION = 0
        /**
         * Default id for Info. cellTaskId also returns it when there are fewer than three
         * tasks.
         */
        const val INVALID_TASK_ID = -1
    }

    enum class Type {
        APP_LAUNCH,
        WIDGET_LAUNCH,
        TASK_LAUNCH,
        APP_CLOSE,
        RECENTS_CLOSE,
        RECENTS_CLOSE_REGISTER,
        HOME_PIP,
        SUGGESTED_APP_LAUNCH,
        RECENTS_LAUNCH
    }

    /**
     * The id is fixed at construction. TaskInfo passes none, so every TaskInfo has INVALID_TASK_ID
     * as its id.
     */
    open class Info(val id: Int = INVALID_TASK_ID) {
        /**
         * type, targetView and user have no default, so reading one before its setter runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var type: Type
        lateinit var targetView: View
        lateinit var user: UserHandle

        var intent: Intent? = null
        var icon: Drawable? = null
        var isSuspended: Boolean = false
        var cornerRadius = 0f
        var needContentsAnimation: Boolean = false
        var isNoButtonMode: Boolean = false
        var singleFrameMs: Long = 8L
        var isHomeTarget: Boolean = false

        open fun setTargetView(view: View): Info {
            this.targetView = view
            return this
        }

        open fun setType(type: Type): Info {
            this.type = type
            return this
        }

        fun setUser(user: UserHandle): Info {
            this.user = user
            return this
        }

        fun setIntent(intent: Intent): Info {
            this.intent = intent
            return this
        }

        fun setIcon(icon: Drawable?): Info {
            this.icon = icon
            return this
        }

        fun setIsSuspended(isSuspended: Boolean): Info {
            this.isSuspended = isSuspended
            return this
        }

        open fun setCornerRadius(cornerRadius: Float): Info {
            this.cornerRadius = cornerRadius
            return this
        }

        fun setNeedContentsAnimation(needContentsAnimation: Boolean): Info {
            this.needContentsAnimation = needContentsAnimation
            return this
        }

        fun setIsNoButtonMode(isNoButtonMode: Boolean): Info {
            this.isNoButtonMode = isNoButtonMode
            return this
        }

        fun setSingleFrameMs(ms: Long): Info {
            this.singleFrameMs = ms
            return this
        }

        fun setIsHomeTarget(homeTarget: Boolean): Info {
            this.isHomeTarget = homeTarget
            return this
        }
    }

    /**
     * Keeps tasks, thumbnailRects, thumbnailInsets and sourceBounds as separate lists. Nothing
     * here keeps them the same length or in step, so a consumer that pairs them by index relies on
     * callers filling them alike.
     */
    open class TaskInfo() : Info() {
        val tasks: MutableList<Task> = ArrayList()
        val thumbnailRects: MutableList<Rect> = ArrayList()
        val thumbnailInsets: MutableList<Rect> = ArrayList()
        val sourceBounds: MutableList<Rect> = ArrayList()
        /**
         * Unlike the other callbacks it has no default, so reading it without calling
         * setProgressCallback first throws.
         */
        lateinit var progressCallback: (Float) -> Unit
        var animate: Boolean = true
        var splitPosition: Int = 0
        var splitRatio: Float = 0F
        /**
         * Starts at INVALID_POSITION while splitPosition starts at a literal 0, and both are the
         * same value.
         */
        var cellPosition: Int = INVALID_POSITION
        var cellRatio: Float = 0F
        var freezeTaskList: Boolean = false
        var stackedVertically: Boolean = true
        /**
         * By default needCloseContentsAnimation answers true and endCallback and
         * initEnteringProgress do nothing, so all three may be left unset.
         */
        var endCallback: () -> Unit = {}
        var sideLaunchAnimator: Animator? = null
        var isSnapshotEmptyOrReal: Boolean = true
        var isTranslucent: Boolean = false
        var needCloseContentsAnimation: () -> Boolean = { true }
        var initEnteringProgress: () -> Unit = {}

        /**
         * Takes index 2, the third task, not the last one: with tasks a, b, c, d it returns c's
         * key id.
         */
        val cellTaskId: Int
            get() = if (tasks.size > 2) tasks[2].key.id else INVALID_TASK_ID

        override fun setTargetView(view: View): TaskInfo {
            // Same assignment as in Info, re-declared only so the chain keeps the TaskInfo type.
            super.setTargetView(view)
            return this
        }
        override fun setType(type: Type): TaskInfo {
            // Assigns directly rather than through super, with the same effect as the super call
            // in setTargetView.
            this.type = type
            return this
        }

        override fun setCornerRadius(cornerRadius: Float): TaskInfo {
            this.cornerRadius = cornerRadius
            return this
        }

        /**
         * Appends rather than replaces. A second call adds more tasks, which moves what sits at
         * index 2 for cellTaskId.
         */
        fun setTask(task: List<Task>): TaskInfo {
            this.tasks += task
            return this
        }

        fun setThumbnailRect(rect: List<Rect>): TaskInfo {
            // Appends like setTask, so calling it with [r1] and then [r2] leaves [r1, r2]. The
            // same holds for setThumbnailInsets and setSourceBounds.
            this.thumbnailRects += rect
            return this
        }

        fun setProgressCallback(callback: (Float) -> Unit): TaskInfo {
            this.progressCallback = callback
            return this
        }

        fun setThumbnailInsets(insets: List<Rect>): TaskInfo {
            this.thumbnailInsets += insets
            return this
        }

        fun setSourceBounds(bounds: List<Rect>): TaskInfo {
            this.sourceBounds += bounds
            return this
        }

        fun setAnimate(animate: Boolean): TaskInfo {
            this.animate = animate
            return this
        }

        fun setSplitPosition(position: Int): TaskInfo {
            this.splitPosition = position
            return this
        }

        fun setSplitRatio(ratio: Float): TaskInfo {
            this.splitRatio = ratio
            return this
        }

        fun setCellPosition(position: Int): TaskInfo {
            this.cellPosition = position
            return this
        }

        fun setCellRatio(ratio: Float): TaskInfo {
            this.cellRatio = ratio
            return this
        }

        fun setStackedVertically(vertically: Boolean): TaskInfo {
            this.stackedVertically = vertically
            return this
        }

        fun setFreezeTaskList(freeze: Boolean): TaskInfo {
            this.freezeTaskList = freeze
            return this
        }

        fun setEndCallBack(endCallBack: () -> Unit): TaskInfo {
            this.endCallback = endCallBack
            return this
        }

        fun setSideLaunchAnimator(sideLaunchAnimator: Animator?): TaskInfo {
            this.sideLaunchAnimator = sideLaunchAnimator
            return this
        }

        fun setIsSnapshotEmptyOrReal(isSnapshotEmptyOrReal: Boolean): TaskInfo {
            this.isSnapshotEmptyOrReal = isSnapshotEmptyOrReal
            return this
        }

        fun setIsTranslucent(isTranslucent: Boolean): TaskInfo {
            this.isTranslucent = isTranslucent
            return this
        }

        fun setNeedCloseContentsAnimation(needCloseContentsAnimation: () -> Boolean): TaskInfo {
            this.needCloseContentsAnimation = needCloseContentsAnimation
            return this
        }

        fun setInitEnteringProgress(initEnteringProgress: () -> Unit): TaskInfo {
            this.initEnteringProgress = initEnteringProgress
            return this
        }
    }
}
