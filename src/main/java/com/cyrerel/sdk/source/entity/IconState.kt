/*
 * Maps integer icon codes to named states and sorts each state into display groups: gray,
 * restored-style, promised, archived or deny-list. Instance checks call the companion classifiers,
 * and integer inputs go through stateOf before being classified.
 */
package com.cyrerel.sdk.source.entity

enum class IconState(val state: Int) {
    NONE(0),
    AUTOINSTALL(0x2),
    OMC_RESTORED(0x20),
    SMARTSWITCH_RESTORED(0x40),
    SCLOUD_RESTORED(0x80),
    SMARTSWITCH_DENYLIST_ICON_NONE_STORE(0x100),
    SMARTSWITCH_DENYLIST_ICON_GALAXY_STORE(0x200),
    SMARTSWITCH_DENYLIST_ICON_PLAY_STORE(0x400),
    APP_TIMER_ENABLED(0x800),
    APP_TIMER_SUSPENDED(0x801),
    APP_SUSPENDED(0x1000),
    DISABLED(0x2000),
    SD_CARD_UNMOUNTED(0x4000),
    USER_LOCKED(0x8000),
    SUGGESTED(0x10000),
    PACKAGE_ARCHIVED(0x00020000),
    PACKAGE_ARCHIVED_RESTORING(0x00040000);

    /**
     * True for the auto-install, OMC, cloud-restored, disabled, unmounted and locked states; zero,
     * suspended, timer, SMARTSWITCH_RESTORED, archived, suggested and deny-list states are
     * excluded, so this set never overlaps needToShowRestoredIcon.
     */
    fun needToShowGrayIcon(): Boolean {
        return state > NONE.state
                && state != APP_TIMER_ENABLED.state
                && state != APP_SUSPENDED.state
                && state != APP_TIMER_SUSPENDED.state
                && state != SMARTSWITCH_RESTORED.state
                && !isArchivedState
                && !isSuggestedState
                && !isDenyIconState(state)
    }

    /**
     * True for SMARTSWITCH_RESTORED, APP_TIMER_SUSPENDED, APP_SUSPENDED and the three deny-list
     * states; for example APP_SUSPENDED (0x1000) gives true here and false in needToShowGrayIcon.
     */
    fun needToShowRestoredIcon(): Boolean {
        return !isArchivedState && (state == SMARTSWITCH_RESTORED.state
                || state == APP_TIMER_SUSPENDED.state
                || state == APP_SUSPENDED.state
                || isDenyIconState(state))
    }

    /**
     * Union of both groups, so only NONE, APP_TIMER_ENABLED, SUGGESTED and the two archived states
     * return false.
     */
    fun isGrayOrDimState(): Boolean {
        return needToShowGrayIcon() || needToShowRestoredIcon()
    }

    private val isArchivedState: Boolean
        get() = isArchivedState(this)

    val isSuggestedState: Boolean
        get() = state == SUGGESTED.state

    companion object {
        /**
         * Matches by exact value, not by bits, so a combined code such as 0x22 returns null rather
         * than AUTOINSTALL or OMC_RESTORED.
         */
        fun stateOf(state: Int): IconState? {
            return entries.find { it.state == state }
        }

        /**
         * Unknown codes fall back to NONE and so return false.
         */
        fun isPromisedState(restored: Int): Boolean {
            return isPromisedState(stateOf(restored) ?: NONE) || isDenyIconState(restored)
        }

        fun isPromisedState(state: IconState?): Boolean {
            return state == OMC_RESTORED
                    || state == AUTOINSTALL
                    || state == SMARTSWITCH_RESTORED
                    || state == SMARTSWITCH_DENYLIST_ICON_NONE_STORE
                    || state == SMARTSWITCH_DENYLIST_ICON_GALAXY_STORE
                    || state == SMARTSWITCH_DENYLIST_ICON_PLAY_STORE
        }

        fun isArchivedState(state: IconState?): Boolean {
            return state == PACKAGE_ARCHIVED || state == PACKAGE_ARCHIVED_RESTORING
        }

        fun isDenyIconState(restored: Int): Boolean {
            return isDenyIconState(stateOf(restored) ?: NONE)
        }

        fun isDenyIconState(state: IconState): Boolean {
            return state == SMARTSWITCH_DENYLIST_ICON_NONE_STORE
                    || state == SMARTSWITCH_DENYLIST_ICON_GALAXY_STORE
                    || state == SMARTSWITCH_DENYLIST_ICON_PLAY_STORE
        }
    }
}
