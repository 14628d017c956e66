/*
 * Ends a recents transition and says whether to go home, whether to send a user leave hint, and
 * whether to force home, which is false unless set.
 */
package com.cyrerel.sdk.source.entity

data class EndTransition(
    val toHome: Boolean,
    val sendUserLeaveHint: Boolean,
    val forceToHome: Boolean = false
) : RecentsTransitionData() {

    override fun toString(): String {
        return "EndTransition(" +
            "toHome=$toHome, " +
            "sendUserLeaveHint=$sendUserLeaveHint, " +
            "forceToHome=$forceToHome" +
            ")"
    }
}
