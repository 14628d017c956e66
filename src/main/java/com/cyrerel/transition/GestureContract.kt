/*
 * Attaches a bundle to a launch intent that names the running task's component and user and
 * carries a reply Message, so the receiver of the intent can send back icon position, surface and
 * finish-callback data. addGestureContract builds the bundle and lazily creates one receiver
 * shared through the companion object. Each call replaces the receiver's token and callback, so
 * only a reply to the most recent intent reaches the consumer. Replies arrive on the main looper,
 * are matched by that token, and the consumer only reads and logs the returned extras.
 */
package com.cyrerel.transition

import android.app.ActivityManager
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.ParcelUuid
import android.view.SurfaceControl

import com.android.systemui.shared.recents.model.Task
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.UserHandleWrapper

import java.lang.ref.WeakReference
import java.util.UUID
import java.util.function.Consumer

class GestureContract : LogTag {
    override val TAG: String = "GestureContract"

    /**
     * Routes replies from the Messenger to the single callback registered most recently; messages
     * carrying any older token are left unhandled.
     */
    private class StaticMessageReceiver : Handler.Callback {
        private val messenger = Messenger(Handler(Looper.getMainLooper(), this))
        private var currentUID = ParcelUuid(UUID.randomUUID())
        /**
         * Held weakly, so once the callback is garbage collected, matching replies return false
         * and go unhandled.
         */
        private var currentCallback = WeakReference<Consumer<Message>>(null)

        /**
         * A fresh random token per call makes a late reply to an earlier Message stop matching;
         * the returned Message carries the token in obj and this messenger in replyTo.
         */
        fun newCallback(callback: Consumer<Message>): Message {
            currentUID = ParcelUuid(UUID.randomUUID())
            currentCallback = WeakReference<Consumer<Message>>(callback)
            return Message.obtain().also {
                it.replyTo = messenger
                it.obj = currentUID
            }
        }

        override fun handleMessage(message: Message): Boolean {
            // ParcelUuid equality compares the wrapped UUID, so the token still matches after
            // being parceled and sent back.
            if (currentUID != message.obj) return false
            currentCallback.get()?.let {
                it.accept(message)
                return true
            }
            return false
        }
    }

    /**
     * Any exception while reading the extras is swallowed, so a malformed reply produces no log
     * line at all.
     */
    private val newCallback = Consumer<Message> { message ->
        try {
            val data = message.data
            val position = data.getParcelable(GestureContract.EXTRA_ICON_POSITION, RectF::class.java)
            // The surface is only read when a position was sent; without a position it is logged
            // as null.
            val surface = if (position == null) {
                null
            } else {
                data.getParcelable(
                    GestureContract.EXTRA_ICON_SURFACE,
                    SurfaceControl::class.java
                )
            }
            // Only the presence of the finish callback is checked; it is never sent here.
            val hasCallback =
                data.getParcelable(GestureContract.EXTRA_ON_FINISH_CALLBACK) as Message? != null
            info(
                "accept is called, pos-$position, surface-$surface, hasCallback-$hasCallback"
            )
        } catch (_: Exception) {
        }
    }

    fun addGestureContract(intent: Intent, runningTaskInfo: ActivityManager.RunningTaskInfo) {
        val taskInfo = Task.TaskKey(runningTaskInfo)
        // Tasks without a component get no contract, and the intent is returned unchanged.
        if (taskInfo.component == null) return

        if (messageReceiver == null) messageReceiver = StaticMessageReceiver()
         val data = Bundle().apply {
             putParcelable(
                 Intent.EXTRA_COMPONENT_NAME,
                 taskInfo.component
             )
             putParcelable(
                 Intent.EXTRA_USER,
                 UserHandleWrapper.getUserHandle(taskInfo.userId)
             )
             // Registers newCallback under a new token, replacing whatever callback the shared
             // receiver held before.
             putParcelable(EXTRA_REMOTE_CALLBACK, messageReceiver!!.newCallback(newCallback))
        }
         intent.putExtra(EXTRA_GESTURE_CONTRACT, data)
    }

    companion object {
        private const val EXTRA_GESTURE_CONTRACT = "gesture_nav_contract_v1"
        private const val EXTRA_REMOTE_CALLBACK = "android.intent.extra.REMOTE_CALLBACK"
        const val EXTRA_ICON_POSITION = "gesture_nav_contract_icon_position"
        const val EXTRA_ICON_SURFACE = "gesture_nav_contract_surface_control"
        const val EXTRA_ON_FINISH_CALLBACK = "gesture_nav_contract_finish_callback"
        /**
         * Shared by every GestureContract instance and created on the first addGestureContract
         * call.
         */
        private var messageReceiver: StaticMessageReceiver? = null
    }
}
