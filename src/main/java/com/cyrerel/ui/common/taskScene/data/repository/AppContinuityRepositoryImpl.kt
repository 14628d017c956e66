/*
 * Supplies app continuity state to the task scene: a flow of task ids from continuity broadcasts,
 * a settings-based enabled flag, a check for whether a task is the continued one, a bitmap showing
 * that app's name, and a request to end continuity. The task check and the bitmap both go through
 * getContinuityAppInfo, which queries a content provider for a pair. The pair's first element is
 * compared with the task id, and its second element is drawn as text. Provider failures are logged
 * and treated as "no info" unless the exception meets the throw condition for
 * IllegalArgumentException, in which case it is rethrown.
 */
package com.cyrerel.ui.common.taskScene.data.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import com.android.systemui.shared.recents.model.Task
import com.cyrerel.common.Rune
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.taskScene.domain.repository.AppContinuityRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AppContinuityRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val globalSettingsDataSource: GlobalSettingsDataSource,
) : AppContinuityRepository, LogTag {
    override val TAG = AppContinuityRepositoryImpl::class.java.simpleName

    /**
     * The flow is built once, but callbackFlow is cold, so each collector registers its own
     * receiver, which is unregistered when that collection ends.
     */
    override val continuityConnect = continuityConnectFlow()

    private fun continuityConnectFlow(): Flow<Int> = callbackFlow {
        val continuityReceiver  = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) return
                val action = intent.action
                // A broadcast without the extra emits 0, so collectors cannot tell it apart from a
                // real task id 0.
                val taskId = intent.getIntExtra(KEY_TASK_ID, 0)
                info("onReceive action: $action, taskId: $taskId")
                // The send result is ignored, so an emission that fails on a full or closed
                // channel is dropped without a log.
                trySend(taskId)
            }
        }

        val intentFilter = IntentFilter().apply {
            addAction(PACKAGE_ACTION_VDC_CONTINUITY)
            addAction(PACKAGE_ACTION_VDC_DISCONNECT)
        }

        // Only senders holding APP_CONTINUITY_PERMISSION can deliver these broadcasts.
        // RECEIVER_EXPORTED lets other apps reach the receiver, and the null scheduler runs
        // onReceive on the main thread.
        context.registerReceiver(
            continuityReceiver,
            intentFilter,
            APP_CONTINUITY_PERMISSION,
            /* scheduler = */ null,
            Context.RECEIVER_EXPORTED
        )

        // awaitClose suspends the producer until the collector cancels, and only then is the
        // receiver removed.
        awaitClose {
            try {
                context.unregisterReceiver(continuityReceiver)
            } catch (e: java.lang.IllegalArgumentException) {
                throw IllegalStateException("Trying to unregister unregistered continuityReceiver")
            }
        }
    }

    /**
     * Both the build flag and the setting must allow continuity.
     */
    override val appContinuityEnabled: Boolean
        get() = Rune.SUPPORT_APP_CONTINUITY && isAppContinuityEnabled()

    /**
     * Every read queries the provider and allocates a new bitmap, so callers that need the image
     * more than once should keep the result.
     */
    override val continuityBitmap: Bitmap
        get() = createContinuityBitmap()

    /**
     * The first element is untyped, so the equals check matches only when it is an Int equal to
     * the task id. A null or failed provider result gives false.
     */
    override fun isAppContinuityTask(task: Task): Boolean {
        val appContinuityAppInfo = getContinuityAppInfo()
        return appContinuityAppInfo?.let { info ->
            task.key.id == info.first
        } ?: false
    }

    /**
     * The bitmap is square, with each side equal to bound_size. It stays fully transparent when no
     * app info is available.
     */
    private fun createContinuityBitmap(): Bitmap {
        val res = context.resources
        val bitmap = Bitmap.createBitmap(
            res.getDimensionPixelSize(R.dimen.task_scene_app_continuity_bound_size),
            res.getDimensionPixelSize(R.dimen.task_scene_app_continuity_bound_size),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawAppContinuityContent(canvas, res)
        return bitmap
    }

    private fun drawAppContinuityContent(canvas: Canvas, res: Resources) {
        val appContinuityAppInfo = getContinuityAppInfo()?: return
        val appName = appContinuityAppInfo.second.toString()
        val staticLayout = getTextStaticLayout(canvas, res, appName)
        // This centres the text vertically. For example, a canvas 200 px high with a layout 60 px
        // high gives an offset of 70. A layout taller than the canvas gives a negative offset,
        // which clips the top.
        val topOffset = (canvas.height - staticLayout.height) / 2
        // Saving and restoring keeps the translation from leaking into later drawing on the same
        // canvas.
        canvas.save()
        canvas.translate(0f, topOffset.toFloat())
        staticLayout.draw(canvas)
        canvas.restore()
    }

    /**
     * The layout wraps to the canvas width and centres each line horizontally, so a long name
     * becomes several lines instead of being cut off sideways.
     */
    private fun getTextStaticLayout(canvas: Canvas, res: Resources, text: String): StaticLayout {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = res.getColor(R.color.task_scene_app_continuity_text_color, null)
            textSize = res.getDimension(R.dimen.task_scene_app_continuity_text_size)
            typeface = Typeface.create(typeface, APP_CONTINUITY_TEXT_WEIGHT, false)
        }
        val width = canvas.width
        val staticLayout = StaticLayout.Builder
            .obtain(text, 0, text.length, textPaint, width)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
        return staticLayout
    }

    /**
     * The call passes an empty method and argument. The result is null if the bundle is null, the
     * key is missing, or the value is not a Pair.
     */
    private fun getContinuityAppInfo(): Pair<*, *>? {
        return try {
            val bundle = ContentResolverWrapper.call(
                context, VDC_INFO_AUTHORITY, "", "", Bundle()
            )
            bundle?.getSerializable(CONTINUITY_APP_INFO, Pair::class.java)
        } catch (e: UncaughtNotifyException) {
            // Only exceptions that the condition helper accepts for IllegalArgumentException
            // escape; every other failure is logged and returns null.
            if (ExceptionThrowCondition.isThrowCondition(e, IllegalArgumentException::class.simpleName)) {
                throw e
            }
            errorInfo("Error while getSettings to vdc authority provider")
            null
        }
    }

    /**
     * This is fire-and-forget: the returned bundle is ignored, and provider errors are handled the
     * same way as in getContinuityAppInfo.
     */
    override fun endAppContinuity() {
        try {
            ContentResolverWrapper.call(
                context, VDC_INFO_AUTHORITY, METHOD_END_CONTINUITY, "", Bundle()
            )
        } catch (e: UncaughtNotifyException) {
            if (ExceptionThrowCondition.isThrowCondition(e, IllegalArgumentException::class.simpleName)) {
                throw e
            }
            errorInfo("Error while call end appContinuity provider")
        }
    }

    /**
     * Tablets always return false. On other models the global setting must equal SWITCH_ON (1),
     * and any other value counts as disabled.
     */
    private fun isAppContinuityEnabled(): Boolean {
        if (!ModelFeature.isTabletModel()) {
            val appContinuityEnabled = globalSettingsDataSource.get(GlobalSettingKeys.SUPPORT_APP_CONTINUITY).value
            if (appContinuityEnabled == SWITCH_ON) return true
        }
        return false
    }

    @Module
    interface AppContinuityRepositoryModule {
        @Binds
        @Singleton
        fun bindAppContinuityRepository(appContinuityRepositoryImpl: AppContinuityRepositoryImpl): AppContinuityRepository
    }

    companion object {
        private const val VDC_INFO_AUTHORITY = "com.samsung.android.vdc.info"
        private const val METHOD_END_CONTINUITY = "endContinuity"
        private const val CONTINUITY_APP_INFO = "casted_app_info"
        private const val SWITCH_ON = 1
        private const val APP_CONTINUITY_TEXT_WEIGHT = 200

        const val PACKAGE_ACTION_VDC_CONTINUITY = "com.samsung.android.vdc.APP_CONTINUITY"
        const val PACKAGE_ACTION_VDC_DISCONNECT = "com.samsung.android.vdc.APP_CONTINUITY_DISCONNECT"
        const val APP_CONTINUITY_PERMISSION = "com.samsung.android.vdc.permission.APP_CONTINUITY"
        private const val KEY_TASK_ID = "task_id"
    }
}
