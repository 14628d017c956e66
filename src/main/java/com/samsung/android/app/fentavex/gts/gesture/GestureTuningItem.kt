/*
 * Bridges the launcher's gesture tuning setting to a settings-cell framework by turning it into
 * one delimited string and back again. getValue loads the inherited property and emits its enabled
 * flag, tuning type and progress. Only when the type is 5 does it also load advancedTuningProperty
 * and append 31 animation values. setValue splits a string of that same layout, writes and saves
 * the main fields, and writes and saves the advanced fields only for type 5. applyExpression
 * renders the on/off state and a subtitle built from the type and progress. Every reader needs
 * load to have been called on the property it reads, because the private getters read sub-items
 * without loading first.
 */
package com.samsung.android.app.fentavex.gts.gesture

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getFloat
import com.sec.android.app.launcher.plugins.v2.getInt
import com.sec.android.app.launcher.plugins.v2.setValue
import java.util.Locale

/**
 * The main tuning property handed to CustomSettingItem is available as `property`. The field order
 * produced by getValue must stay identical to the indices setValue parses, so adding or moving a
 * value means editing both methods.
 */
class GestureTuningItem(context: Context) : CustomSettingItem(context, GesturePlugin.Property.GestureTuning()) {

    /**
     * Held only by this item rather than passed to the superclass; getValue and setValue load and
     * save it themselves, and only for tuning type 5.
     */
    private val advancedTuningProperty = GesturePlugin.Property.AdvancedTuningData()

    override fun getTitle(context: Context): String {
        return context.getString(R.string.gesture_tuning)
    }

    /**
     * The incoming value string is not used; both the switch state and the subtitle come from the
     * stored property.
     */
    override fun applyExpression(
        context: Context,
        builder: GtsExpressionBuilder,
        value: String
    ): GtsExpressionBuilder {
        // The on/off flag is evaluated before getSubTitle calls load, so it reflects the property
        // as it stood after the last load or set, while the subtitle uses freshly loaded data.
        return builder.setOnOffExpression(isGestureTuningEnabled())
            .setSubTitle(getSubTitle(context))
    }

    /**
     * Returns an empty subtitle when tuning is off, otherwise the description of the current
     * tuning type. The list holds a single entry, so joining with a newline adds no separator.
     */
    private fun getSubTitle(context: Context): String {
        load(property)

        if (!isGestureTuningEnabled()) return ""

        val subtitleList: MutableList<String> = mutableListOf()
        // Formatting with "%s" under Locale.US passes the description through unchanged.
        subtitleList.add(String.format(
            Locale.US, "%s",
            getDescription(getTuningType(), context))
        )
        return subtitleList.joinToString("\n")
    }

    /**
     * Produces the fields in a fixed order: index 0 is the enabled flag, 1 the tuning type, 2 the
     * progress, then indices 3 to 33 only for type 5. Example: enabled, type 4 and progress 70
     * give "true", "4" and "70" joined by DELIMITER, while a type 5 value has 34 fields.
     */
    override fun getValue(context: Context): String {
        // Loads before reading so the getters below see the stored values.
        load(property)

        // Mixing Boolean and Int makes this a List<Any>; toString on each later gives "true" or
        // "false" and plain decimal integers.
        val values = listOf(
            isGestureTuningEnabled(),
            getTuningType(),
            getTuningProgress()
        )

        // Type 5 is the advanced tuning mode, which carries the extra tuning values
        val customData = if (getTuningType() == 5) {
            // The advanced property is loaded only when it will actually be serialized.
            load(advancedTuningProperty)
            // The order of this list defines indices 3 to 33 in setValue. Every entry must match
            // the index and parse type used there: Int for the two durations, the translation and
            // the transition type, Boolean for wallpaper blur, and Float for the rest.
            listOf(
                getIconMoveDampingX(),
                getIconMoveDampingY(),
                getIconMoveStiffnessX(),
                getIconMoveStiffnessY(),
                getIconMoveFriction(),
                getIconScaleDamping(),
                getIconScaleStiffness(),
                getIconScaleInterpolatorX1(),
                getIconScaleInterpolatorY1(),
                getIconScaleInterpolatorX2(),
                getIconScaleInterpolatorY2(),
                getIconTrackingPosition(),
                getWindowAlphaInterpolatorX1(),
                getWindowAlphaInterpolatorY1(),
                getWindowAlphaInterpolatorX2(),
                getWindowAlphaInterpolatorY2(),
                getWallpaperScale(),
                getWallpaperDuration(),
                getWallpaperInterpolatorX1(),
                getWallpaperInterpolatorY1(),
                getWallpaperInterpolatorX2(),
                getWallpaperInterpolatorY2(),
                getWallpaperBlur(),
                getHomeScale(),
                getHomeDuration(),
                getHomeTranslation(),
                getHomeTransitionType(),
                getHomeInterpolatorX1(),
                getHomeInterpolatorY1(),
                getHomeInterpolatorX2(),
                getHomeInterpolatorY2()
            )
        } else {
            // Any other type serializes just the three main fields, so advanced values are not
            // carried along.
            emptyList()
        }

        // Floats print with a decimal point, so 140.0f becomes "140.0", which toFloat reads back
        // exactly. Ints print without one, and this matters because toInt rejects text like
        // "1200.0".
        return (values + customData).map { it.toString() }.joinToString(DELIMITER)
    }

    /**
     * Parses the layout written by getValue and writes it back: the main fields first, saved at
     * once, then the advanced fields, saved separately. A string with fewer fields than the code
     * indexes throws ArrayIndexOutOfBoundsException, and a non-numeric Int or Float field throws
     * NumberFormatException. Any save that comes after the throw is skipped.
     */
    override fun setValue(context: Context, value: String) {
        // Kotlin's split keeps trailing empty strings, so dropLastWhile removes them. DELIMITER is
        // used as a regular expression here, not as literal text.
        val splitValue = value.split(DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // toBoolean yields true only for "true" in any letter case; any other text disables tuning
        // rather than failing.
        property.setValue(splitValue[0].toBoolean())
        // Sub-items are found by their qualified class name. If the lookup fails or returns
        // another type, the safe call skips the write silently and that field is not stored.
        val type = property.findSubItem(GesturePlugin.Property.GestureTuning.Type::class.qualifiedName)
            as? GesturePlugin.Property.GestureTuning.Type
        type?.setValue(splitValue[1].toInt())

        val progress = property.findSubItem(GesturePlugin.Property.GestureTuning.Progress::class.qualifiedName)
            as? GesturePlugin.Property.GestureTuning.Progress
        progress?.setValue(splitValue[2].toInt())

        // Saving before the type check means the main fields persist even if an advanced field
        // later fails to parse.
        save(property)

        // This check runs after the type sub-item was set from field 1, so it follows the incoming
        // type, not the previously stored one. For any other type the advanced property is left as
        // it was.
        if (getTuningType() == 5) {

            // Each block below maps one index to one advanced sub-item, in the same order getValue
            // emits them.
            val iconMoveDampingX = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveDampingX::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconMoveDampingX
            iconMoveDampingX?.setValue(splitValue[3].toFloat())

            val iconMoveDampingY = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveDampingY::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconMoveDampingY
            iconMoveDampingY?.setValue(splitValue[4].toFloat())

            val iconMoveStiffnessX = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessX::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessX
            iconMoveStiffnessX?.setValue(splitValue[5].toFloat())

            val iconMoveStiffnessY = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessY::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessY
            iconMoveStiffnessY?.setValue(splitValue[6].toFloat())

            val iconMoveFriction = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveFriction::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconMoveFriction
            iconMoveFriction?.setValue(splitValue[7].toFloat())

            val iconScaleDamping = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleDamping::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconScaleDamping
            iconScaleDamping?.setValue(splitValue[8].toFloat())

            val iconScaleStiffness = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleStiffness::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconScaleStiffness
            iconScaleStiffness?.setValue(splitValue[9].toFloat())

            val iconScaleInterpolatorX1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX1::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX1
            iconScaleInterpolatorX1?.setValue(splitValue[10].toFloat())

            val iconScaleInterpolatorY1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY1::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY1
            iconScaleInterpolatorY1?.setValue(splitValue[11].toFloat())

            val iconScaleInterpolatorX2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX2::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX2
            iconScaleInterpolatorX2?.setValue(splitValue[12].toFloat())

            val iconScaleInterpolatorY2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY2::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY2
            iconScaleInterpolatorY2?.setValue(splitValue[13].toFloat())

            val iconTrackingPosition = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconTrackingPosition::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.IconTrackingPosition
            iconTrackingPosition?.setValue(splitValue[14].toFloat())

            val windowAlphaInterpolatorX1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX1::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX1
            windowAlphaInterpolatorX1?.setValue(splitValue[15].toFloat())

            val windowAlphaInterpolatorY1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY1::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY1
            windowAlphaInterpolatorY1?.setValue(splitValue[16].toFloat())

            val windowAlphaInterpolatorX2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX2::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX2
            windowAlphaInterpolatorX2?.setValue(splitValue[17].toFloat())

            val windowAlphaInterpolatorY2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY2::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY2
            windowAlphaInterpolatorY2?.setValue(splitValue[18].toFloat())

            val wallpaperScale = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperScale::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WallpaperScale
            wallpaperScale?.setValue(splitValue[19].toFloat())

            val wallpaperDuration = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperDuration::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WallpaperDuration
            // Duration is an Int field, parsed with toInt to match the integer text getValue
            // writes.
            wallpaperDuration?.setValue(splitValue[20].toInt())

            val wallpaperInterpolatorX1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX1::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX1
            wallpaperInterpolatorX1?.setValue(splitValue[21].toFloat())

            val wallpaperInterpolatorY1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY1::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY1
            wallpaperInterpolatorY1?.setValue(splitValue[22].toFloat())

            val wallpaperInterpolatorX2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX2::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX2
            wallpaperInterpolatorX2?.setValue(splitValue[23].toFloat())

            val wallpaperInterpolatorY2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY2::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY2
            wallpaperInterpolatorY2?.setValue(splitValue[24].toFloat())

            val wallpaperBlur = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperBlur::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.WallpaperBlur
            // Blur is the only Boolean among the advanced fields; unrecognised text becomes false.
            wallpaperBlur?.setValue(splitValue[25].toBoolean())

            val homeScale = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeScale::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.HomeScale
            homeScale?.setValue(splitValue[26].toFloat())

            val homeDuration = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeDuration::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.HomeDuration
            // Indices 27 to 29 are Int fields as well.
            homeDuration?.setValue(splitValue[27].toInt())

            val homeTranslation = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeTranslation::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.HomeTranslation
            homeTranslation?.setValue(splitValue[28].toInt())

            val homeTransitionType = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeTransitionType::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.HomeTransitionType
            homeTransitionType?.setValue(splitValue[29].toInt())

            val homeInterpolatorX1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX1::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX1
            homeInterpolatorX1?.setValue(splitValue[30].toFloat())

            val homeInterpolatorY1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY1::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY1
            homeInterpolatorY1?.setValue(splitValue[31].toFloat())

            val homeInterpolatorX2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX2::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX2
            homeInterpolatorX2?.setValue(splitValue[32].toFloat())

            val homeInterpolatorY2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY2::class.qualifiedName)
                    as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY2
            homeInterpolatorY2?.setValue(splitValue[33].toFloat())

            // Saved only after all 31 advanced fields are written, so a parse failure midway saves
            // none of them.
            save(advancedTuningProperty)
        }
    }

    /**
     * Treats a missing stored value as disabled.
     */
    private fun isGestureTuningEnabled(): Boolean {
        return property.getBoolean() ?: false
    }

    /**
     * Maps the tuning type to its subtitle text. Types 0 to 3 pick the four preset strings, 4
     * shows the simple label with the progress, and 5 shows the advanced label. Any other number
     * falls back to the first preset, the same as 0.
     */
    private fun getDescription(tuningType: Int, context: Context): String {
        return when (tuningType) {
            0 -> {
                context.getString(R.string.gesture_tuning_preset_1)
            }
            1 -> {
                context.getString(R.string.gesture_tuning_preset_2)
            }
            2 -> {
                context.getString(R.string.gesture_tuning_preset_3)
            }
            3 -> {
                context.getString(R.string.gesture_tuning_preset_4)
            }
            4 -> {
                // %% prints a literal percent sign, so progress 70 gives "<simple label> : 70%".
                // Locale.US keeps the digits in ASCII whatever the device locale is.
                String.format(Locale.US, "%s : %d%%",
                    context.getString(R.string.gesture_tuning_simple), getTuningProgress()
                )
            }
            5 -> {
                context.getString(R.string.gesture_tuning_advanced)
            }
            else -> {
                context.getString(R.string.gesture_tuning_preset_1)
            }
        }
    }

    /**
     * Returns 0 when the sub-item is missing, of another type, or holds no value. getDescription
     * then shows the first preset, and getValue and setValue skip the advanced fields.
     */
    private fun getTuningType(): Int {
        val type = property.findSubItem(GesturePlugin.Property.GestureTuning.Type::class.qualifiedName)
                as? GesturePlugin.Property.GestureTuning.Type
        return type?.getInt() ?: 0
    }

    /**
     * Defaults to 50 under the same conditions. The default only shows up in the type 4 subtitle
     * and in field 2 of getValue.
     */
    private fun getTuningProgress(): Int {
        val progress = property.findSubItem(GesturePlugin.Property.GestureTuning.Progress::class.qualifiedName)
                as? GesturePlugin.Property.GestureTuning.Progress
        return progress?.getInt() ?: 50
    }

    /**
     * Each advanced getter below follows the same pattern. It looks up its sub-item in
     * advancedTuningProperty by qualified class name and returns the stored value, or a fixed
     * literal default when the sub-item is missing, of another type, or empty. The getters read
     * without loading, so callers must load advancedTuningProperty first, as getValue does.
     */
    private fun getIconMoveDampingX(): Float {
        val iconMoveDampingX = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveDampingX::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconMoveDampingX
        // Defaults such as this 0.82 are what getValue emits for an unset field. If that string is
        // later passed to setValue, the defaults get stored, so changing one changes what a round
        // trip persists.
        return iconMoveDampingX?.getFloat() ?: 0.82f
    }
    private fun getIconMoveDampingY(): Float {
        val iconMoveDampingY = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveDampingY::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconMoveDampingY
        return iconMoveDampingY?.getFloat() ?: 0.82f
    }
    private fun getIconMoveStiffnessX(): Float {
        val iconMoveStiffnessX = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessX::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessX
        return iconMoveStiffnessX?.getFloat() ?: 140.0f
    }
    private fun getIconMoveStiffnessY(): Float {
        val iconMoveStiffnessY = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessY::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessY
        return iconMoveStiffnessY?.getFloat() ?: 140.0f
    }
    private fun getIconMoveFriction(): Float {
        val iconMoveFriction = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveFriction::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconMoveFriction
        return iconMoveFriction?.getFloat() ?: 0.5f
    }
    private fun getIconScaleDamping(): Float {
        val iconScaleDamping = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleDamping::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconScaleDamping
        return iconScaleDamping?.getFloat() ?: 0.96f
    }
    private fun getIconScaleStiffness(): Float {
        val iconScaleStiffness = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleStiffness::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconScaleStiffness
        return iconScaleStiffness?.getFloat() ?: 260.0f
    }
    private fun getIconScaleInterpolatorX1(): Float {
        val iconScaleInterpolatorX1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX1::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX1
        return iconScaleInterpolatorX1?.getFloat() ?: 0.0f
    }
    private fun getIconScaleInterpolatorY1(): Float {
        val iconScaleInterpolatorY1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY1::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY1
        return iconScaleInterpolatorY1?.getFloat() ?: 0.0f
    }
    private fun getIconScaleInterpolatorX2(): Float {
        val iconScaleInterpolatorX2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX2::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX2
        return iconScaleInterpolatorX2?.getFloat() ?: 0.9f
    }
    private fun getIconScaleInterpolatorY2(): Float {
        val iconScaleInterpolatorY2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY2::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY2
        return iconScaleInterpolatorY2?.getFloat() ?: 1.0f
    }
    private fun getIconTrackingPosition(): Float {
        val iconTrackingPosition = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconTrackingPosition::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.IconTrackingPosition
        return iconTrackingPosition?.getFloat() ?: 0.5f
    }
    private fun getWindowAlphaInterpolatorX1(): Float {
        val windowAlphaInterpolatorX1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX1::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX1
        return windowAlphaInterpolatorX1?.getFloat() ?: 1.0f
    }
    private fun getWindowAlphaInterpolatorY1(): Float {
        val windowAlphaInterpolatorY1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY1::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY1
        return windowAlphaInterpolatorY1?.getFloat() ?: 0.0f
    }
    private fun getWindowAlphaInterpolatorX2(): Float {
        val windowAlphaInterpolatorX2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX2::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX2
        return windowAlphaInterpolatorX2?.getFloat() ?: 0.82f
    }
    private fun getWindowAlphaInterpolatorY2(): Float {
        val windowAlphaInterpolatorY2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY2::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY2
        return windowAlphaInterpolatorY2?.getFloat() ?: 1.0f
    }
    private fun getWallpaperScale(): Float {
        val wallpaperScale = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperScale::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WallpaperScale
        return wallpaperScale?.getFloat() ?: 1.3f
    }
    /**
     * Returns Int, so it is serialized without a decimal point as field 20; the default is 1200.
     */
    private fun getWallpaperDuration(): Int {
        val wallpaperDuration = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperDuration::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WallpaperDuration
        return wallpaperDuration?.getInt() ?: 1200
    }
    private fun getWallpaperInterpolatorX1(): Float {
        val wallpaperInterpolatorX1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX1::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX1
        return wallpaperInterpolatorX1?.getFloat() ?: 0.05f
    }
    private fun getWallpaperInterpolatorY1(): Float {
        val wallpaperInterpolatorY1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY1::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY1
        return wallpaperInterpolatorY1?.getFloat() ?: 0.3f
    }
    private fun getWallpaperInterpolatorX2(): Float {
        val wallpaperInterpolatorX2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX2::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX2
        return wallpaperInterpolatorX2?.getFloat() ?: 0.0f
    }
    private fun getWallpaperInterpolatorY2(): Float {
        val wallpaperInterpolatorY2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY2::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY2
        return wallpaperInterpolatorY2?.getFloat() ?: 0.99f
    }
    /**
     * Boolean with default false, written as "false" in field 25.
     */
    private fun getWallpaperBlur(): Boolean {
        val wallpaperBlur = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperBlur::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.WallpaperBlur
        return wallpaperBlur?.getBoolean() ?: false
    }
    private fun getHomeScale(): Float {
        val homeScale = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeScale::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.HomeScale
        return homeScale?.getFloat() ?: 0.85f
    }
    private fun getHomeDuration(): Int {
        val homeDuration = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeDuration::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.HomeDuration
        return homeDuration?.getInt() ?: 700
    }
    private fun getHomeTranslation(): Int {
        val homeTranslation = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeTranslation::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.HomeTranslation
        return homeTranslation?.getInt() ?: 90
    }
    /**
     * Int with default 0, serialized as field 29.
     */
    private fun getHomeTransitionType(): Int {
        val homeTransitionType = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeTransitionType::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.HomeTransitionType
        return homeTransitionType?.getInt() ?: 0
    }
    private fun getHomeInterpolatorX1(): Float {
        val homeInterpolatorX1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX1::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX1
        return homeInterpolatorX1?.getFloat() ?: 0.3f
    }
    private fun getHomeInterpolatorY1(): Float {
        val homeInterpolatorY1 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY1::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY1
        return homeInterpolatorY1?.getFloat() ?: 0.9f
    }
    private fun getHomeInterpolatorX2(): Float {
        val homeInterpolatorX2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX2::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX2
        return homeInterpolatorX2?.getFloat() ?: 0.5f
    }
    /**
     * Last advanced getter; its value ends up at index 33, the final field setValue reads.
     */
    private fun getHomeInterpolatorY2(): Float {
        val homeInterpolatorY2 = advancedTuningProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY2::class.qualifiedName)
                as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY2
        return homeInterpolatorY2?.getFloat() ?: 1.0f
    }
}
