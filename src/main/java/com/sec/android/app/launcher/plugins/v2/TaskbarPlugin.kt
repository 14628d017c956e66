/*
 * Declares a master Taskbar group, a FloatingTaskbar group and an AdvancedTuningData group, each a
 * Property with a "taskbar_"-prefixed key and a Uri under V2Plugin.BASE_URI/taskbar. Nearly every
 * initial value comes from the object Taskbar.default returns, so
 * V2Plugin.DefaultValueSupplier.taskbar is read as each property is constructed. Implementations
 * supply register, save and refresh.
 */
package com.sec.android.app.launcher.plugins.v2

import android.net.Uri
import com.sec.android.app.launcher.plugins.annotations.BaseVersion
import com.sec.android.app.launcher.plugins.annotations.ProvidesInterface
import com.sec.android.app.launcher.plugins.v2.V2Plugin.DefaultValueSupplier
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
        /**
         * Uses the unprefixed constructor parameter, so the master Taskbar has the key
         * "taskbar_taskbar" and a uri ending "taskbar/taskbar".
         */
        final override val uri: Uri = Uri.withAppendedPath(URI, key)

        class Taskbar : Property("taskbar", false, isMaster = true) {
            companion object {
                /**
                 * A getter, not a stored value: each access reads DefaultValueSupplier.taskbar
                 * again, so every property constructed below gets whatever that supplier holds at
                 * that moment. Children of Taskbar see it as default; classes outside Taskbar must
                 * write Taskbar.default.
                 */
                val default get() = DefaultValueSupplier.taskbar
            }
            // Four children built fresh for each Taskbar instance. Their keys carry no group
            // prefix; for example, FixHistoryCount's key is "taskbar_fix-history-count".
            override val subItems = listOf(Edit(), HideSuggestedApps(), TypeQuickSwitch(), FixHistoryCount())
            class Edit : Property("edit", default.edit)
            class HideSuggestedApps : Property("hide-suggested-apps", default.hideSuggestedApps)
            class TypeQuickSwitch : Property("type-quick-switch", default.typeQuickSwitch)
            class FixHistoryCount : Property("fix-history-count", default.fixHistoryCount)
        }
        /**
         * This group's own initial value is read from floatingTaskbarEnabled, whereas the master
         * Taskbar starts with a literal false.
         */
        class FloatingTaskbar : Property("floating-taskbar", Taskbar.default.floatingTaskbarEnabled) {
            override val subItems = listOf(
                WindowHeight(), CriticalHeight(), RecentEnterHeight(), ReactionLatency(), CallSensitivity(),
                AnimationStyle(), HoldingTime(), ColorGuide()
            )
            class WindowHeight : Property("floating-taskbar_window-height", Taskbar.default.windowHeight)
            class CriticalHeight : Property("floating-taskbar_critical-height", Taskbar.default.criticalHeight)
            class RecentEnterHeight : Property("floating-taskbar_recent-enter-height", Taskbar.default.recentEnterHeight)
            /**
             * ReactionLatency takes its default from the flingDelay field.
             */
            class ReactionLatency : Property("floating-taskbar_reaction-latency", Taskbar.default.flingDelay)
            class CallSensitivity : Property("floating-taskbar_call-sensitivity", Taskbar.default.callSensitivity)
            class AnimationStyle : Property("floating-taskbar_animation-style", Taskbar.default.animationStyle)
            class HoldingTime : Property("floating-taskbar_holding-time", Taskbar.default.holdingTime)
            /**
             * The only child in this group with a literal default.
             */
            class ColorGuide : Property("floating-taskbar_color-guide", false)
        }
        /**
         * Its key is "taskbar_advanced-tuning-data", distinct from GesturePlugin's
         * "gesture_advanced-tuning-data" only through the prefix.
         */
        class AdvancedTuningData : Property("advanced-tuning-data", PropertyType.NONE) {
            override val subItems = listOf(ScaleX(), ScaleY(), Duration(), Stiffness(), Damping())
            class ScaleX : Property("advanced-tuning-data_scale-x", Taskbar.default.scaleX)
            class ScaleY : Property("advanced-tuning-data_scale-y", Taskbar.default.scaleY)
            class Duration : Property("advanced-tuning-data_duration", Taskbar.default.duration)
            class Stiffness : Property("advanced-tuning-data_stiffness", Taskbar.default.stiffness)
            class Damping : Property("advanced-tuning-data_damping", Taskbar.default.damping)
        }
    }

    /**
     * Member extensions, callable only with a TaskbarPlugin as receiver; the implementation
     * supplies the bodies.
     */
    @BaseVersion(version = 1)
    fun Property.register(callback: Consumer<Property>)

    @BaseVersion(version = 1)
    fun Property.save()

    @BaseVersion(version = 1)
    fun Property.refresh()
}
