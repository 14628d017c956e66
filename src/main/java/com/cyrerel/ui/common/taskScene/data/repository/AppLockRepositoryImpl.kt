/*
 * Supplies app-lock state for the task scene: whether app lock is on, whether a task's package is
 * locked, and a bitmap with a lock icon above a label. The bitmap is drawn at construction and
 * redrawn lazily on the first read after any configuration change. A ComponentCallbacks launched
 * in the application scope raises that change flag and stays registered until the scope is
 * cancelled.
 */
package com.cyrerel.ui.common.taskScene.data.repository

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface

import com.android.systemui.shared.recents.model.Task
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.taskScene.domain.repository.AppLockRepository
import com.samsung.android.app.SemAppLockManager

import dagger.Binds
import dagger.Module
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * The class is scoped as a singleton both here and in the module binding, so one instance owns one
 * callback registration.
 */
@Singleton
class AppLockRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val applicationScope: CoroutineScope
) : AppLockRepository {

    private val lockManager = SemAppLockManager(context)
    /**
     * The getter redraws at most once per read, so several configuration changes between two reads
     * cause a single redraw. A value assigned through the setter lasts until the next change.
     */
    override var appLockBitmap: Bitmap? = createAppLockBitmap()
        get() {
            if (hasConfigurationChanged) {
                hasConfigurationChanged = false
                field = createAppLockBitmap()
            }
            return field
        }

    private var hasConfigurationChanged = false

    init {
        // awaitCancellation keeps the coroutine, and with it the registration, alive. The finally
        // block unregisters the callback when applicationScope is cancelled.
        applicationScope.launch {
            val callback = object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    hasConfigurationChanged = true
                }

                // Low-memory signals are ignored; only configuration changes matter here.
                override fun onLowMemory() {}
            }
            try {
                context.registerComponentCallbacks(callback)
                awaitCancellation()
            } finally {
                context.unregisterComponentCallbacks(callback)
            }
        }
    }

    override val appLockEnabled: Boolean
        get() = lockManager.isAppLockEnabled

    private fun createAppLockBitmap(): Bitmap {
        val res = context.resources
        val bitmap = Bitmap.createBitmap(
            res.getDimensionPixelSize(R.dimen.task_scene_app_lock_bound_size),
            res.getDimensionPixelSize(R.dimen.task_scene_app_lock_bound_size),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawAppLockIcon(canvas, res)
        drawAppLockText(canvas, res)
        return bitmap
    }

    /**
     * A task without a component has no package name and counts as unlocked.
     */
    override fun isAppLocked(task: Task): Boolean =
        task.key.component?.packageName?.let { lockManager.isPackageLocked(it) } ?: false

    private fun drawAppLockIcon(canvas: Canvas, res: Resources) {
        val appLockDrawable = res.getDrawable(R.drawable.recents_app_lock_icon, null)
        // The icon is centred horizontally; for example, a canvas 120 px wide and an icon 48 px
        // wide give left = 36. Its top edge is a fixed padding from the top.
        val left = ((canvas.width - appLockDrawable.intrinsicWidth) / 2f).toInt()
        val top = res.getDimensionPixelSize(R.dimen.task_scene_app_lock_bound_padding)
        appLockDrawable.setBounds(
            left, top,
            left + appLockDrawable.intrinsicWidth,
            top + appLockDrawable.intrinsicHeight
        )
        appLockDrawable.draw(canvas)
    }

    private fun drawAppLockText(canvas: Canvas, res: Resources) {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = res.getColor(R.color.task_scene_app_lock_text_color, null)
            textSize = res.getDimension(R.dimen.task_scene_app_lock_text_size)
            typeface = Typeface.create(typeface, APP_LOCK_TEXT_WEIGHT, false) // 600
        }

        val appLockText = res.getString(R.string.task_scene_app_lock)
        // The text bounds are measured with the same paint that draws the label, so the centring
        // below matches the rendered glyphs.
        val bounds = Rect().apply { textPaint.getTextBounds(appLockText, 0, appLockText.length, this) }
        val left = (canvas.width - bounds.width()) / 2f
        // The drawText y value is the baseline. A canvas 120 px high with text bounds 20 px high
        // puts the baseline at 100, and descenders extend below it.
        val top = (canvas.height - bounds.height()).toFloat()
        canvas.drawText(appLockText, left, top, textPaint)
    }

    @Module
    interface AppLockRepositoryModule {
        @Binds
        @Singleton
        fun bindAppLockRepository(appLockRepositoryImpl: AppLockRepositoryImpl): AppLockRepository
    }

    companion object {
        private const val APP_LOCK_TEXT_WEIGHT = 600
    }
}
