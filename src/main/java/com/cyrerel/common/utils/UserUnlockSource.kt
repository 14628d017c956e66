/*
 * Tracks whether the current Android user is unlocked and exposes it as a StateFlow that callers
 * can await. The value is first read from UserManager at construction. An init coroutine then
 * registers a receiver for ACTION_USER_UNLOCKED, re-reads the state and publishes it. A second
 * coroutine records when the flow first holds true, for dump.
 */
package com.cyrerel.common.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.os.UserManager
import com.cyrerel.common.log.LogTag
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Singleton
class UserUnlockSource @Inject constructor(
    private val applicationScope: CoroutineScope,
    @ApplicationContext private val context: Context
) : LogTag {

    override val TAG: String = "UserUnlockSource"

    private val userManager: UserManager by lazy {
        context.getSystemService(UserManager::class.java)!!
    }

    /**
     * Stays "NOT_UNLOCKED" until the first init coroutine sees a true value; only dump reads it.
     */
    private var unlockTime: String = "NOT_UNLOCKED"

    private fun loadUserUnlocked() =
        userManager.isUserUnlocked(Process.myUserHandle())

    /**
     * Seeded synchronously, so collectors see the current state before either init coroutine runs.
     */
    private val _userUnlocked = MutableStateFlow<Boolean>(loadUserUnlocked())
    val userUnlocked: StateFlow<Boolean> = _userUnlocked.asStateFlow()

    init {
        applicationScope.launch {
            // Suspends until the flow holds true, and returns at once if the user is already
            // unlocked.
            userUnlocked.first { it }
            unlockTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())
        }
        applicationScope.launch {
            val receiver = broadcastReceiver { _, _, receiver ->
                applicationScope.launch {
                    _userUnlocked.emit(true)
                }
                // The receiver unregisters itself after its first broadcast, so later unlock
                // broadcasts are not handled.
                context.unregisterReceiver(receiver)
            }
            context.registerReceiver(
                receiver, IntentFilter().apply {
                    addAction(Intent.ACTION_USER_UNLOCKED)
                }, Context.RECEIVER_EXPORTED
            )
            // Re-check after registering so an unlock that happened before registration is not missed
            val existingValue = loadUserUnlocked()
            // When already unlocked, no broadcast is awaited, so the receiver is removed here.
            if (existingValue) {
                context.unregisterReceiver(receiver)
            }

            _userUnlocked.emit(existingValue)
        }
    }

    private fun broadcastReceiver(f: (context: Context, intent: Intent, receiver: BroadcastReceiver) -> Unit) =
        object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                f(context, intent, this)
            }
        }

    /**
     * Returns immediately when userUnlocked is already true; otherwise it suspends until an
     * emission of true.
     */
    suspend inline fun awaitUserUnlocked() {
        userUnlocked.first { it }
    }

    fun dump(pw: PrintWriter) {
        with(pw) {
            println("UserUnlockSource:")
            println("  unlockTime=$unlockTime")
        }
    }
}
