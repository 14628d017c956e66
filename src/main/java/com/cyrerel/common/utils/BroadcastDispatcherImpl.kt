/*
 * Turns Android broadcasts into coroutine flows and keeps one receiver registered per action only
 * while some collector holds a token naming that action. When a collector of getBroadcasts starts,
 * its token is added to the receiver of each of its actions, and it is removed again on
 * completion. A receiver registers on its first token and unregisters when its last token is
 * removed. Each received intent goes into one shared flow, tagged with the tokens held at that
 * moment, and each collector keeps only intents whose tag holds its own token. A receiver that has
 * seen a sticky broadcast keeps the latest intent and sends it to tokens added later.
 */
package com.cyrerel.common.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Trace
import com.cyrerel.common.data.BroadcastToken
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.log.LogTag
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

@Singleton
class BroadcastDispatcherImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
) : BroadcastDispatcher, LogTag {

    override val TAG: String = "BroadcastDispatcher"

    /**
     * Replays up to 64 recent pairs, so a new collector also gets earlier intents still buffered
     * whose token set contains an equal token.
     */
    private val broadcasts = MutableSharedFlow<Pair<Intent, Set<BroadcastToken>>>(replay = DEFAULT_FLOW_BUFFER_CAPACITY)

    /**
     * Keyed by action, and entries are dropped once their receiver unregisters.
     */
    private val receivers: MutableMap<String, Receiver> = mutableMapOf()

    override fun invoke(vararg actions: String): Flow<Intent> {
        return getBroadcasts(BroadcastToken(*actions))
    }

    override fun getBroadcasts(token: BroadcastToken): Flow<Intent> {
        // onStart adds the token before the upstream is collected, and flowOn moves these
        // operators onto the injected dispatcher.
        return broadcasts
            .filter { it.second.contains(token) }
            .map { it.first }
            .onStart { addToken(token) }
            .onCompletion { removeToken(token) }
            .flowOn(dispatcher)
    }

    /**
     * A token with several actions is added to, or creates, one receiver per action.
     */
    private fun addToken(token: BroadcastToken): Unit = token.actions.forEach { action ->
        receivers.getOrPut(action) { Receiver(action) }.addToken(token)
    }

    // Drops receivers that were unregistered because their last token went away
    private fun removeToken(token: BroadcastToken): Boolean = receivers.entries.removeAll { (_, r) -> r.removeToken(token) }

    private inner class Receiver(val action: String) : BroadcastReceiver() {
        private var stickyIntent: Intent? = null
        private val tokens: MutableList<BroadcastToken> = mutableListOf()

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != action) {
                return
            }
            // Tracking starts with the initial sticky broadcast, and after that every intent for
            // this action replaces the stored one.
            if (isInitialStickyBroadcast || stickyIntent != null) {
                stickyIntent = intent
            }
            // The tag is a snapshot, so tokens added or removed afterwards do not change who
            // receives this intent.
            broadcasts.tryEmit(intent to tokens.toSet())
        }

        fun addToken(broadcastToken: BroadcastToken): Boolean {
            val sectionName = "addToken $broadcastToken".take(MAX_SECTION_LEN)
            try {
                Trace.beginSection(sectionName)
                val isNew = broadcastToken !in tokens
                // A duplicate token is still appended, so a token added twice needs two removals
                // before the receiver unregisters.
                tokens.add(broadcastToken)
                return when {
                    !isNew -> false
                    tokens.size == 1 -> {
                        register()
                        true
                    }
                    // A later new token gets only the stored sticky intent, tagged with just that
                    // token so that other collectors ignore it.
                    stickyIntent != null -> {
                        broadcasts.tryEmit(stickyIntent!! to setOf(broadcastToken))
                        false
                    }
                    else -> false
                }
            } finally {
                Trace.endSection()
            }
        }

        fun removeToken(broadcastToken: BroadcastToken): Boolean {
            val sectionName = "removeToken $broadcastToken".take(MAX_SECTION_LEN)
            try {
                Trace.beginSection(sectionName)
                return when {
                    // Returns true only when this removal emptied the list, which lets the outer
                    // removeAll drop the map entry.
                    tokens.remove(broadcastToken) && tokens.isEmpty() -> {
                        unregister()
                        true
                    }
                    else -> false
                }
            } finally {
                Trace.endSection()
            }
        }

        private fun register() {
            context.registerReceiver(
                this,
                IntentFilter(action)
                    .apply {
                        // Package broadcasts carry package data, and a filter with no data scheme
                        // would not match them.
                        if (action.startsWith(PACKAGE_ACTION_PREFIX)) {
                            addDataScheme("package")
                        }
                    },
                Context.RECEIVER_EXPORTED
            )
        }

        private fun unregister() {
            return try {
                context.unregisterReceiver(this)
            } catch (e: IllegalArgumentException) {
                // Rethrows the failure with the action in the message.
                throw IllegalStateException("Trying to unregister unregistered receiver for action $action")
            }
        }

        override fun toString(): String = "Receiver($action, tokens=$tokens)"
    }


    companion object {
        private const val BROADCAST_DISPATCHER_DEBUG = false
        private const val DEFAULT_FLOW_BUFFER_CAPACITY = 64
        private const val PACKAGE_ACTION_PREFIX = "android.intent.action.PACKAGE_"
        /**
         * Caps the trace section names built in addToken and removeToken.
         */
        private val MAX_SECTION_LEN = 100
    }
}
