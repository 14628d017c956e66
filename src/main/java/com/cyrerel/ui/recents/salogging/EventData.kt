/*
 * Holds one named logging event and an optional array of detail values, built by chaining setName
 * and setDetails on an instance from Builder.create(). The nested objects supply constant event
 * names, detail labels and codes, and on/off values for callers to pass in. Both fields start
 * null, so name and getDetails() return null until they are set.
 */
package com.cyrerel.ui.recents.salogging

/**
 * The EventData class is for logging.
 */
class EventData {
    private var eventName: String? = null
    private var details: Array<Any>? = null

    val name: String?
        get() = eventName

    fun getDetails(): Array<Any>? = details

    /**
     * Returns this so calls can chain, e.g.
     * Builder.create().setName(Names.CLOSE_ALL).setDetails(arrayOf(Detail.TAP)); a second call
     * replaces the earlier name.
     */
    fun setName(eventName: String): EventData {
        this.eventName = eventName
        return this
    }

    /**
     * Keeps the given array reference itself, so later changes to that array show through
     * getDetails().
     */
    fun setDetails(details: Array<Any>): EventData {
        this.details = details
        return this
    }

    object Names {
        const val ENTER_RECENTS = "Enter recents"
        const val OPEN_RECENT_APP = "Open recent app"
        const val GO_TO_PREVIOUS_APP_BY_RECENT_BUTTON = "Go to previous app by Recent button"
        const val COUNT_LOCKED = "# Locked"
        const val COUNT_KEEP_OPENED = "# Keep opened"
        const val APP_RATIO = "App ratio"
        const val CLOSE_ALL = "Close all"
        const val CLOSE_AN_APP = "Close an app"
        const val SHOW_HANDOFF_APP = "Show handoff app"
        const val OPEN_APP_OPTIONS = "Open app options"
        const val OPTIONS_PIN_THIS_APP = "Options Pin this app"
        const val OPTIONS_LOCK_APP = "Options Lock app"
        const val UNLOCK_APP = "Unlock app"
        const val KEEP_OPEN_FOR_QUICK_LAUNCHING = "Keep open for quick launching"
        const val STOP_KEEPING_OPEN = "Stop keeping open"
        const val OPTIONS_APP_INFO = "Options App info"
        const val OPEN_IN_SPLIT_SCREEN_VIEW = "Open in split screen view"
        const val OPEN_IN_POPUP_VIEW = "Open in popup view"
        const val OPEN_IN_FULL_SCREEN_VIEW = "Open in full screen view"
        const val DIRECT_SWITCH_PREVIOUS_APP = "Direct switch previous app"
        const val LAUNCH_SUGGESTED_APP = "Launch suggested app"
        const val SELECT_SEARCH = "Select search"
        const val MORE_CONTACT_US = "More Contact us"
        const val SUGGESTED_APPS_SETTING = "Suggested apps setting"
        const val SELECT_FGS = "Select FGS"
        const val LAUNCH_HANDOFF_APP = "Launch handoff app"
        const val CLOSE_HANDOFF_CUE = "Close handoff cue"
        const val OPEN_CONTINUOUS_APP = "Open continuous app"
        const val LONG_PRESS_AND_MAKE_MW = "Long press and Make MW"
    }

    /**
     * Mixes Int codes (ICON, OPTIONS) with String labels; both fit in one details array because it
     * is typed Array<Any>.
     */
    object Detail {
        const val ICON = 1
        const val OPTIONS = 2
        const val TAP = "Tap"
        const val SWIPE = "Swipe"
        const val APP = "APP"
        const val OTHER_LAUNCHERS = "OtherLaunchers"
        const val ONEUIHOME = "OneUIHome"
    }

    object Stop {
        const val ICON = "Icon"
        const val OPTIONS = "Options"
    }

    /**
     * Integer flags, 1 for on and 0 for off, for use as detail values.
     */
    object Value {
        const val ON = 1
        const val OFF = 0
    }

    /**
     * create() only returns a new empty EventData, the same as calling the constructor directly.
     */
    object Builder {
        fun create(): EventData {
            return EventData()
        }
    }
}
