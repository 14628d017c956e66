/*
 * Bundles the floating taskbar settings into one delimited string so they can be read and written
 * as a single setting item, and builds an on/off expression with a multi-line subtitle. getValue
 * loads the stored property and joins five base fields, then appends five advanced tuning fields
 * only when the animation style is CUSTOM. setValue parses the same positional layout back, saves
 * the base property, and saves the advanced tuning property only for CUSTOM. Each getter reads one
 * sub item and falls back to the matching Taskbar.default value when that sub item is missing or
 * has another type.
 */
package com.samsung.android.app.fentavex.gts.taskbar

import android.content.Context
import com.cyrerel.sdk.FloatingTaskbarAnimStyle
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.AdvancedTuningData.Damping
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.AdvancedTuningData.Duration
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.AdvancedTuningData.ScaleX
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.AdvancedTuningData.ScaleY
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.AdvancedTuningData.Stiffness
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.FloatingTaskbar.AnimationStyle
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.FloatingTaskbar.CallSensitivity
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.FloatingTaskbar.HoldingTime
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.FloatingTaskbar.ReactionLatency
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.Taskbar
import com.sec.android.app.launcher.plugins.v2.setValue
import java.util.Locale
import java.util.stream.Collectors

class FloatingTaskbarItem(context: Context) : CustomSettingItem(
    context,
    Property.FloatingTaskbar()
) {

    /**
     * Kept apart from the inherited property and loaded or saved only on the CUSTOM path, so its
     * in-memory values can be stale when another style is active.
     */
    private val advancedTuningProperty = Property.AdvancedTuningData()

    override fun getTitle(context: Context): String {
        return context.getString(R.string.pref_floating_task_bar_title)
    }

    override fun applyExpression(
        context: Context,
        builder: GtsExpressionBuilder,
        value: String
    ): GtsExpressionBuilder {
        // The value argument is not used. The on/off state comes from the current property, and
        // getSubTitle reloads it before building the text.
        return builder.setOnOffExpression(isFloatingTaskbarEnabled())
            .setSubTitle(getSubTitle(context))
    }

    /**
     * A null stored flag counts as off.
     */
    private fun isFloatingTaskbarEnabled() = property.boolean ?: false

    override fun getValue(context: Context): String {
        // Reload first so the joined string reflects what is stored, not earlier in-memory edits.
        load(property)

        val floatingTaskbarItems = listOf(
            isFloatingTaskbarEnabled(),
            getAnimationStyle(),
            getReactionLatency(),
            getCallSensitivity(),
            getHoldingTime(),
        )
        // With a non-custom style the result has five fields, and with CUSTOM it has ten. setValue
        // relies on exactly this positional order.
        val floatingTaskbarCustomItems = if (getAnimationStyle() == FloatingTaskbarAnimStyle.CUSTOM.ordinal) {
            load(advancedTuningProperty)
            listOf(getScaleX(), getScaleY(), getDuration(), getStiffness(), getDamping())
        } else {
            listOf()
        }
        // Each value goes through toString, giving forms like "true" or "1.0" that setValue parses
        // back with toBoolean, toInt and toFloat.
        return (floatingTaskbarItems + floatingTaskbarCustomItems).stream()
            .map { it.toString() }
            .collect(Collectors.joining(DELIMITER))
    }

    override fun setValue(context: Context, value: String) {
        // DELIMITER is used as a regex, and trailing empty pieces are dropped. At least five items
        // are needed, and ten when the style ends up CUSTOM, or indexing throws. Non-numeric
        // fields throw NumberFormatException.
        val items = value.split(DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        property.apply {
            // Sets the enabled flag on the property itself. Any text other than "true", ignoring
            // case, becomes false.
            this.setValue(items[0].toBoolean())
            (findSubItem(AnimationStyle::class.qualifiedName) as? AnimationStyle)?.setValue(items[1].toInt())
            (findSubItem(ReactionLatency::class.qualifiedName) as? ReactionLatency)?.setValue(items[2].toInt())
            (findSubItem(CallSensitivity::class.qualifiedName) as? CallSensitivity)?.setValue(items[3].toInt())
            (findSubItem(HoldingTime::class.qualifiedName) as? HoldingTime)?.setValue(items[4].toInt())
            // One save after all five fields are written, so the stored property is never left
            // half-updated by this call.
            save(this)
        }

        // The style is read back from property after the fields above were applied, so the layout
        // of the incoming string decides whether fields five to nine are parsed.
        if (getAnimationStyle() == FloatingTaskbarAnimStyle.CUSTOM.ordinal) {
            advancedTuningProperty.apply {
                (findSubItem(ScaleX::class.qualifiedName) as? ScaleX)?.setValue(items[5].toFloat())
                (findSubItem(ScaleY::class.qualifiedName) as? ScaleY)?.setValue(items[6].toFloat())
                (findSubItem(Duration::class.qualifiedName) as? Duration)?.setValue(items[7].toFloat())
                (findSubItem(Stiffness::class.qualifiedName) as? Stiffness)?.setValue(items[8].toInt())
                (findSubItem(Damping::class.qualifiedName) as? Damping)?.setValue(items[9].toFloat())
                save(this)
            }
        }
    }

    private fun getSubTitle(context: Context): String {
        load(property)
        // A disabled taskbar gets an empty subtitle, and none of the detail lines are built.
        if (!isFloatingTaskbarEnabled()) {
            return ""
        }
        val floatingTaskbarSubtitles = arrayListOf<String>()
        floatingTaskbarSubtitles.add(
            String.format(
                Locale.US,
                "%s : %s",
                context.getString(R.string.animationStyleContainerTitle),
                getDescription(getAnimationStyle(), context)
            )
        )
        floatingTaskbarSubtitles.add(
            String.format(
                Locale.US,
                "%s : %s",
                context.getString(R.string.floating_task_bar_reaction_latency_title),
                getReactionLatency()
            )
        )
        // Integer division, so a stored 23 is shown as 4.
        floatingTaskbarSubtitles.add(
            String.format(
                Locale.US,
                "%s : %s",
                context.getString(R.string.floating_task_bar_call_sensitivity_title),
                getCallSensitivity() / 5
            )
        )
        // Int.MAX_VALUE is shown as the infinity sign. Other values are divided by 1000 and
        // labelled as seconds, truncating, so 2500 shows as 2.
        floatingTaskbarSubtitles.add(
            String.format(
                Locale.US,
                "%s : %s",
                context.getString(R.string.floating_task_bar_holding_time_title),
                if (getHoldingTime() == Int.MAX_VALUE) "\u221e"
                else "${getHoldingTime() / 1000} ${context.getString(R.string.seconds)}"
            )
        )
        // Each detail sits on its own line in the subtitle.
        return floatingTaskbarSubtitles.joinToString("\n")
    }

    private fun getDescription(animIndex: Int, context: Context): String {
        return when {
            // Any index that matches none of the three known ordinals falls through to the
            // standard description.
            animIndex == FloatingTaskbarAnimStyle.STANDARD.ordinal -> {
                context.getString(R.string.floating_task_bar_vi_standard)
            }
            animIndex == FloatingTaskbarAnimStyle.PIXEL.ordinal -> {
                context.getString(R.string.floating_task_bar_vi_pixel)
            }
            animIndex == FloatingTaskbarAnimStyle.CUSTOM.ordinal -> {
                context.getString(R.string.gesture_tuning_advanced)
            }
            else -> {
                context.getString(R.string.floating_task_bar_vi_standard)
            }
        }
    }

    private fun getAnimationStyle(): Int {
        // These base getters read property. They reflect stored values only after a load() call,
        // as done in getValue and getSubTitle.
        return (property.findSubItem(AnimationStyle::class.qualifiedName) as? AnimationStyle)?.int ?: Taskbar.default.animationStyle
    }

    private fun getReactionLatency(): Int {
        return (property.findSubItem(ReactionLatency::class.qualifiedName) as? ReactionLatency)?.int ?: Taskbar.default.flingDelay
    }

    private fun getCallSensitivity(): Int {
       return (property.findSubItem(CallSensitivity::class.qualifiedName) as? CallSensitivity)?.int ?: Taskbar.default.callSensitivity
    }

    private fun getHoldingTime(): Int {
        return (property.findSubItem(HoldingTime::class.qualifiedName) as? HoldingTime)?.int ?: Taskbar.default.holdingTime
    }

    /**
     * Advanced getters read advancedTuningProperty, which is loaded only in getValue's CUSTOM
     * branch.
     */
    private fun getScaleX(): Float {
        return (advancedTuningProperty.findSubItem(ScaleX::class.qualifiedName) as? ScaleX)?.float ?: Taskbar.default.scaleX
    }

    private fun getScaleY(): Float {
        return (advancedTuningProperty.findSubItem(ScaleY::class.qualifiedName) as? ScaleY)?.float ?: Taskbar.default.scaleY
    }

    private fun getDuration(): Float {
        return (advancedTuningProperty.findSubItem(Duration::class.qualifiedName) as? Duration)?.float ?: Taskbar.default.duration
    }

    private fun getStiffness(): Int {
        return (advancedTuningProperty.findSubItem(Stiffness::class.qualifiedName) as? Stiffness)?.int ?: Taskbar.default.stiffness
    }

    private fun getDamping(): Float {
        return (advancedTuningProperty.findSubItem(Damping::class.qualifiedName) as? Damping)?.float ?: Taskbar.default.damping
    }
}
