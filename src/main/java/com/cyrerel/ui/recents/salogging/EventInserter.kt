/*
 * Turns named Recents UI events into analytics records. A caller passes an event name and optional
 * details through send, which builds a fresh EventInserter, and insert looks the name up in a
 * per-instance table of handlers filled in init. Each handler reads its details by position, casts
 * them to the types it expects and sends an event or status log to the SALogging helper. The two
 * handoff events instead send a broadcast to a fixed package. Any exception on that path,
 * including one from an unknown name, is caught in insert and only logged, so callers never see
 * it.
 */
package com.cyrerel.ui.recents.salogging

import android.content.Context
import android.content.Intent
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import dagger.hilt.EntryPoints
import java.util.Dictionary
import java.util.HashMap
import java.util.Hashtable
import java.util.function.Consumer
import javax.inject.Inject

/**
 * Needs a Context for two things: resolving the logging helper through Hilt and sending handoff
 * broadcasts by default. It is injectable, though the companion helpers construct it directly.
 */
class EventInserter @Inject constructor(private val context: Context) : LogTag {
    companion object {
        /**
         * Wall-clock milliseconds of the last Recents entry from a source other than the excluded
         * home launchers. Only setEnterFromAppTime writes it, and it stays 0 until then. Because
         * it lives in the companion, all instances share it.
         */
        var enterFromAppTime: Long = 0
            private set
        const val ACTION_LOG_SAMSUNG_ANALYTICS =
            "com.samsung.android.mcfds.LOG_SAMSUNG_ANALYTICS"
        const val HAND_OFF_PROVIDER_PACKAGE = "com.samsung.android.mcfds"

        /**
         * Builds a throwaway instance on every call, so the handler table is rebuilt each time.
         * Use this overload for events whose handler reads no details.
         */
        fun send(context: Context, eventName: String) {
            EventInserter(context).insert(EventData.Builder.create().setName(eventName))
        }

        /**
         * Copies the varargs in order into a new array, so the first extra argument becomes
         * details[0] in the handler. For example, send(ctx, "Close all", 3) makes closeAll_5104
         * log the string value "3".
         */
        fun send(context: Context, eventName: String, vararg details: Any) {
            EventInserter(context).insert(EventData.Builder.create().setName(eventName)
                .setDetails(arrayOf(*details)))
        }
    }

    /**
     * This class provides constants of EventLog, String type.
     */
    object CustomDimension {
        const val TYPE: String = "TYPE"
        const val PACKAGE: String = "PACKAGE"
        const val NTH_TASK: String = "NthTask"
        const val STOP: String = "stop"
        /**
         * Unlike the other keys this one is a var, so reassigning it changes the dimension key
         * that stopKeepingOpen_5123 uses for every later event.
         */
        var DETAIL = "det"
    }

    override val TAG: String = "EventInserter"
    /**
     * Resolved lazily on first use, through the home app context obtained from context. Handlers
     * that only broadcast never trigger the lookup.
     */
    private val saLogging: SALogging by lazy {
        val homeAppContext = context.getHomeAppContext()
        EntryPoints.get(homeAppContext, SingletonEntryPoint::class.java)
            .getSALoggingHelper()
    }

    /**
     * Maps the event name given to send onto its handler. Keys must match exactly, including case
     * and the leading "# " of the count events; otherwise the event is dropped in insert.
     */
    private val eventDictionary:Dictionary<String, Consumer<EventData>> = Hashtable()

    init {
        // The table is a fresh field of this instance, so it is empty here on every construction
        // and all handlers are registered each time.
        if (eventDictionary.isEmpty) {
            eventDictionary.put("Open recent app", Consumer {
                data -> openRecentApp_5101(data)
            })
            eventDictionary.put("Open app options", Consumer {
                openAppOptions_5102()
            })
            eventDictionary.put("Unlock app", Consumer {
                data -> unlockApp_5103(data)
            })
            eventDictionary.put("Stop keeping open", Consumer {
                data -> stopKeepingOpen_5123(data)
            })
            eventDictionary.put("Close all", Consumer {
                    data -> closeAll_5104(data)
            })
            eventDictionary.put("Close an app", Consumer {
                _ -> closeAnApp_5105()
            })
            eventDictionary.put("Select search", Consumer {
                data -> selectSearch_5107(data)
            })
            eventDictionary.put("Launch suggested app", Consumer {
                data -> launcherSuggestedApps_5120(data)
            })
            eventDictionary.put("More Contact us", Consumer {
                data -> moreContactUs_5111(data)
            })
            eventDictionary.put("Options App info", Consumer {
                data -> optionsAppInfo_5112(data)
            })
            eventDictionary.put("Options Lock app", Consumer {
                data -> optionsLockApp_5114(data)
            })
            eventDictionary.put("Options Pin this app", Consumer {
                data -> optionsPinThisApp_5115(data)
            })
            eventDictionary.put("App ratio", Consumer {
                data -> appRatio_5137(data)
            })
            eventDictionary.put("Open in split screen view", Consumer {
                data -> openInSplitScreenView_5117(data)
            })
            eventDictionary.put("Open in popup view", Consumer {
                    data -> openInPopupView_5118(data)
            })
            eventDictionary.put("Open in full screen view", Consumer {
                data -> openInFullScreenView_5135(data)
            })
            eventDictionary.put("Keep open for quick launching", Consumer {
                data -> keepOpenForQuickLaunching_5121(data)
            })
            eventDictionary.put("# Keep opened", Consumer {
                data -> countKeepOpened_5125(data)
            })
            eventDictionary.put("# Locked", Consumer {
                data -> countLocked_5126(data)
            })
            eventDictionary.put("Long press and Make MW", Consumer {
                data -> longPressAndMakeMW_5127(data)
            })
            eventDictionary.put("Suggested apps setting", Consumer {
                data -> suggestedAppsSetting_5130(data)
            })
            eventDictionary.put("Direct switch previous app", Consumer {
                directSwitchPreviousApp_5131()
            })
            eventDictionary.put("Go to previous app by Recent button", Consumer {
                goToPreviousAppByRecentButton_5136()
            })
            eventDictionary.put("Show handoff app", Consumer {
                data -> showedHandoffApp_11101(data)
            })
            eventDictionary.put("Launch handoff app", Consumer {
                data -> launchedHandoffApp_11102(data)
            })
            eventDictionary.put("Open continuous app", Consumer {
                data -> openContinuousApp_5150(data)
            })
            eventDictionary.put("Close handoff cue", Consumer {
                data -> closeHandoffCue_5151(data)
            })
            eventDictionary.put("Enter recents", Consumer {
                data -> enterRecents_5160(data)
            })
            eventDictionary.put("Select FGS", Consumer {
                selectFGS_5153()
            })
        }
    }

    /**
     * Dispatches by name. Any exception from the lookup or from the handler is logged under this
     * TAG and then discarded.
     */
    private fun insert(eventData: EventData) {
        val eventName = eventData.name
        try {
            // Hashtable.get returns null for an unregistered name, so calling accept on it throws,
            // and the catch below turns that into a log line. A wrongly typed detail (failed cast)
            // or a missing index fails the same way.
            eventDictionary.get(eventName).accept(eventData)
        } catch (e: Exception) {
            // Only the event name and the exception text are recorded here; in every handler the
            // casts come before the logging call, so a failed event sends nothing to SALogging.
            info(" $eventName is failed, e : $e")
        }
    }

    // 5101 Open a recent app
    private fun openRecentApp_5101(eventData: EventData) {
        // Expects three details in order: task position, package name and type. The first may be
        // of any type because it is stringified, but the other two must be Strings. For example,
        // details (2, "pkgA", "t") log NthTask "2", PACKAGE "pkgA" and TYPE "t".
        eventData.getDetails()!!.apply {
            val nthTask: String = this[0].toString()
            val pkg: String = this[1] as String
            val type: String = this[2] as String
            val map = HashMap<String, String>()
            map[CustomDimension.TYPE] = type
            map[CustomDimension.PACKAGE] = pkg
            map[CustomDimension.NTH_TASK] = nthTask
            saLogging.insertEventLog(context,"500", "5101", dimension = map)
        }
    }

    // 5102 Open app options
    private fun openAppOptions_5102() {
        saLogging.insertEventLog(context,"500", "5102")
    }

    // 5103 Unlock app
    private fun unlockApp_5103(eventData: EventData) {
        // Expects an Int, sent as the numeric long value, followed by the package name, sent as
        // the PACKAGE dimension. A Long in position 0 fails the cast.
        eventData.getDetails()!!.apply {
            val value = this[0] as Int
            val pkg = this[1] as String
            val map = HashMap<String, String>()
            map[CustomDimension.PACKAGE] = pkg
            saLogging.insertEventLog(context, "500", "5103", longValue = value.toLong(), dimension = map)
        }
    }

    // 5123 Stop keeping open
    private fun stopKeepingOpen_5123(eventData: EventData) {
        // Both details must be Strings. The package goes under the DETAIL key and the second value
        // under the "stop" key.
        eventData.getDetails()!!.apply {
            val pkg = this[0] as String
            val isLongTouch = this[1] as String
            val map = HashMap<String, String>()
            map[CustomDimension.DETAIL] = pkg
            map[CustomDimension.STOP] = isLongTouch
            saLogging.insertEventLog(context,"500", "5123", dimension = map)
        }
    }

    // 5104 Close all recent apps
    private fun closeAll_5104(eventData: EventData) {
        // The Int count of apps is sent as a string value, not as a long value.
        eventData.getDetails()!!.apply {
            val apps = this[0] as Int
            saLogging.insertEventLog(context,"500", "5104",
                stringValue = apps.toString())
        }
    }

    // 5105 Close a recent app
    private fun closeAnApp_5105() {
        saLogging.insertEventLog(context, "500", "5105")
    }

    // 5107 Select search
    private fun selectSearch_5107(eventData: EventData) {
        // The details are never read, so this event logs even when the caller supplied none.
        saLogging.insertEventLog(context, "500", "5107")
    }

    // 5120 Launch suggested app
    private fun launcherSuggestedApps_5120(eventData: EventData) {
        // Only the first detail is used; it must be a String and is logged as the string value.
        eventData.getDetails()!!.apply {
            val det = this[0] as String
            saLogging.insertEventLog(context, "500", "5120", stringValue = det)
        }
    }

    // 5111 More -> Contact us
    private fun moreContactUs_5111(eventData: EventData) {
        saLogging.insertEventLog(context, "500", "5111")
    }

    // 5112 Options -> App info
    private fun optionsAppInfo_5112(eventData: EventData) {
        saLogging.insertEventLog(context, "500", "5112")
    }

    // 5114 Options -> Lock app
    private fun optionsLockApp_5114(eventData: EventData) {
        // Same shape as unlockApp_5103: an Int value sent as the long value plus the package as a
        // dimension, but under its own event id.
        eventData.getDetails()!!.apply {
            val value = this[0] as Int
            val pkg = this[1] as String
            val map = HashMap<String, String>()
            map[CustomDimension.PACKAGE] = pkg
            saLogging.insertEventLog(context, "500", "5114", longValue = value.toLong(), dimension = map)
        }
    }

    // 5115 Options -> Pin this app
    private fun optionsPinThisApp_5115(eventData: EventData) {
        saLogging.insertEventLog(context, "500", "5115")
    }

    // 5137 App ratio
    private fun appRatio_5137(eventData: EventData) {
        eventData.getDetails()!!.apply {
            val det = this[0] as String
            saLogging.insertEventLog(context, "500", "5137", stringValue = det)
        }
    }

    // 5117 Select Open in split screen view
    private fun openInSplitScreenView_5117(eventData: EventData) {
        saLogging.insertEventLog(context, "500", "5117")
    }

    // 5118 Select Open in popup view
    private fun openInPopupView_5118(eventData: EventData) {
        saLogging.insertEventLog(context, "500", "5118")
    }

    // 5135 Select Open in full screen view
    private fun openInFullScreenView_5135(eventData: EventData) {
        saLogging.insertEventLog(context, "500", "5135")
    }

    // 5121 Tap Keep open for quick launching
    private fun keepOpenForQuickLaunching_5121(eventData: EventData) {
        eventData.getDetails()!!.apply {
            val det = this[0] as String
            saLogging.insertEventLog(context, "500", "5121", stringValue = det)
        }
    }

    // 5125 Count Keep opened apps
    private fun countKeepOpened_5125(eventData: EventData) {
        // Count events go to insertStatusLog, which takes no screen id; the Int count is converted
        // to text.
        eventData.getDetails()!!.apply {
            val count = this[0] as Int
            saLogging.insertStatusLog(context, "5125",
                stringValue = count.toString())
        }
    }

    // 5126 Count Locked apps
    private fun countLocked_5126(eventData: EventData) {
        eventData.getDetails()!!.apply {
            val count = this[0] as Int
            saLogging.insertStatusLog(context, "5126",
                stringValue = count.toString())
        }
    }

    // 5127 Long press and make multi window
    private fun longPressAndMakeMW_5127(eventData: EventData) {
        saLogging.insertEventLog(context, "500", "5127")
    }

    // 5130 Suggested apps setting
    private fun suggestedAppsSetting_5130(eventData: EventData) {
        // The setting arrives as an Int and is widened to Long for the numeric value.
        eventData.getDetails()!!.apply {
            val suggestedAppsSettings = this[0] as Int
            saLogging.insertEventLog(context, "500", "5130", longValue = suggestedAppsSettings.toLong())
        }
    }

    // 5131 Direct switch to previous app
    private fun directSwitchPreviousApp_5131() {
        saLogging.insertEventLog(context, "500", "5131")
    }

    // 5136 Go to previous app by Recent button
    private fun goToPreviousAppByRecentButton_5136() {
        saLogging.insertEventLog(context, "500", "5136")
    }

    // 11101 Show handoff app
    private fun showedHandoffApp_11101(eventData: EventData) {
        eventData.getDetails()!!.apply {
            // Broadcasts only when there is exactly one detail and it is a Context. Any other
            // shape logs nothing and raises nothing.
            if (this.size == 1 && this[0] is Context) {
                // This local shadows the injected context, so the broadcast goes out from the
                // Context the caller supplied.
                val context = this[0] as Context
                val intent = Intent()
                intent.putExtra("eventId", "11101")
                sendLoggingOfHandoffApp(context, intent)
            }
        }
    }

    // 11102 Launch handoff app
    private fun launchedHandoffApp_11102(eventData: EventData) {
        eventData.getDetails()!!.apply {
            // Needs at least one detail, with a String first; extra items are ignored. Unlike
            // 11101, the broadcast is sent from the injected context.
            if (this.isNotEmpty() && this[0] is String) {
                val detail = this[0] as String
                val intent = Intent()
                intent.putExtra("eventId", "11102")
                intent.putExtra("detail", detail)
                sendLoggingOfHandoffApp(context, intent)
            }
        }
    }

    /**
     * This function save Logging for Handoff App
     */
    private fun sendLoggingOfHandoffApp(context: Context, intent: Intent) {
        // Adds the fields shared by both handoff events to the intent the caller prepared, keeping
        // its eventId and detail extras.
        intent.apply {
            action = ACTION_LOG_SAMSUNG_ANALYTICS
            putExtra("type", "event")
            putExtra("screenId", "111")
            // Setting the package makes this an explicit broadcast, delivered only to receivers in
            // that package.
            `package` = HAND_OFF_PROVIDER_PACKAGE
        }
        // This goes straight out as a system broadcast and does not pass through saLogging.
        context.sendBroadcast(intent)
    }

    // 5150 Open continuous app
    private fun openContinuousApp_5150(eventData: EventData) {
        eventData.getDetails()!!.apply {
            val det = this[0] as String
            saLogging.insertEventLog(context, "500", "5150", stringValue = det)
        }
    }

    // 5151 Close handoff cue
    private fun closeHandoffCue_5151(eventData: EventData) {
        saLogging.insertEventLog(context, "500", "5151")
    }

    // 5160 Enter Recents Panel
    private fun enterRecents_5160(eventData: EventData) {
        // The first detail must be a String naming where Recents was entered from. It is both
        // logged and used to stamp enterFromAppTime.
        eventData.getDetails()!!.apply {
            val enterFromApp = this[0] as String

            // Runs before the log call, so the timestamp is updated even if insertEventLog later
            // throws.
            setEnterFromAppTime(enterFromApp)
            saLogging.insertEventLog(context, "500", "5160", stringValue = enterFromApp)
        }
    }

    /**
     * For example, "OneUIHome" or "OtherLaunchers" leave enterFromAppTime unchanged, while any
     * other source stamps the current System.currentTimeMillis() value. The comparison is exact
     * and case-sensitive.
     */
    private fun setEnterFromAppTime(enterFromApp: String) {
        val excludedPackages = setOf(
            "OneUIHome",
            "OtherLaunchers"
        )

        if (enterFromApp !in excludedPackages) {
            enterFromAppTime = System.currentTimeMillis()
        }
    }

    // 5153 Select FGS
    private fun selectFGS_5153() {
        // Takes no details, and its registration in init ignores the EventData it receives.
        saLogging.insertEventLog(context, "500", "5153")
    }
}
