package com.sec.android.app.launcher.plugins.v2

import android.net.Uri
import com.sec.android.app.launcher.plugins.annotations.BaseVersion
import com.sec.android.app.launcher.plugins.annotations.ProvidesInterface
import com.sec.android.app.launcher.plugins.v2.V2Plugin.PropertyType
import java.util.function.Consumer

@ProvidesInterface(action = TaskbarPlugin.ACTION, version = TaskbarPlugin.VERSION)
interface TaskbarPlugin : V2Plugin {
    companion object {
        const val VERSION = 1

        /**
         * Property root Uri path
         */
        val URI: Uri = Uri.withAppendedPath(V2Plugin.BASE_URI, "taskbar")

        // ------------------------------------
        // Interface-Version info
        // ------------------------------------
        const val ACTION = "com.sec.android.app.launcher.action.v2.taskbar"
        const val KEY = "taskbar"
    }

    sealed class Property(
        key: String,
        initValue: Any,
        isResettable: Boolean = true,
        isSystemData: Boolean = false,
        isMaster: Boolean = false
    ) : V2Plugin.AbsProperty(initValue, isResettable, isSystemData, isMaster) {
        /**
         * For example, Taskbar.Edit has key "taskbar_edit" and uri ending "taskbar/edit".
         */
        final override val key: String = "taskbar_$key"
        final override val uri: Uri = Uri.withAppendedPath(URI, key)

        class Taskbar : Property("taskbar", false, isMaster = true) {
            override val subItems = listOf(Edit(), HideSuggestedApps(), TypeQuickSwitch(), FixHistoryCount())
            class Edit : Property("edit", false)
            class HideSuggestedApps : Property("hide-suggested-apps", false)
            class TypeQuickSwitch : Property("type-quick-switch", false)
            class FixHistoryCount : Property("fix-history-count", false)
        }
        class FloatingTaskbar : Property("floating-taskbar", false) {
            override val subItems = listOf(
                WindowHeight(), CriticalHeight(), RecentEnterHeight(), ReactionLatency(), CallSensitivity(),
                AnimationStyle(), HoldingTime(), ColorGuide()
            )
            class WindowHeight : Property("floating-taskbar_window-height", 16.67f)
            class CriticalHeight : Property("floating-taskbar_critical-height", 4.17f)
            class RecentEnterHeight : Property("floating-taskbar_recent-enter-height", 0.0f)
            class ReactionLatency : Property("floating-taskbar_reaction-latency", 60)
            class CallSensitivity : Property("floating-taskbar_call-sensitivity", 15)
            // The ordinal of the standard animation style.
            class AnimationStyle : Property("floating-taskbar_animation-style", 0)
            class HoldingTime : Property("floating-taskbar_holding-time", 5000)
            class ColorGuide : Property("floating-taskbar_color-guide", false)
        }
        class AdvancedTuningData : Property("advanced-tuning-data", PropertyType.NONE) {
            override val subItems = listOf(ScaleX(), ScaleY(), Duration(), Stiffness(), Damping())
            class ScaleX : Property("advanced-tuning-data_scale-x", 1.0f)
            class ScaleY : Property("advanced-tuning-data_scale-y", 1.0f)
            class Duration : Property("advanced-tuning-data_duration", 1.0f)
            class Stiffness : Property("advanced-tuning-data_stiffness", 3)
            class Damping : Property("advanced-tuning-data_damping", 0.6f)
        }
    }

    @BaseVersion(version = 1)
    fun Property.register(callback: Consumer<Property>)

    @BaseVersion(version = 1)
    fun Property.save()

    @BaseVersion(version = 1)
    fun Property.refresh()
}
