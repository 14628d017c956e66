package com.cyrerel.common.interfaces

import android.content.Intent
import com.cyrerel.common.data.BroadcastToken
import kotlinx.coroutines.flow.Flow

/**
 * Two entry points: by token, or by calling the instance itself with action strings, as in
 * dispatcher(actionA, actionB).
 */
interface BroadcastDispatcher {
    /**
     * get broadcast flow
     * @param token Token for coroutine scope
     * @return Flow<Intent> Intent which has the action to have received
     */
    fun getBroadcasts(token: BroadcastToken): Flow<Intent>

    /**
     * get broadcast flow
     * @param actions IntentFilter actions to request
     * @return Flow<Intent> Flow of IntentFilter actions that are requested
     */
    operator fun invoke(vararg actions: String): Flow<Intent>
}
