/*
 * Builds a screen that tunes gesture animation values and previews them live. Each section reads a
 * value from the shared tuningDataProperty, shows it on a seek bar, switch or radio group, and
 * writes it back through propertyDataSource. onCreate first loads the property through
 * init(property) and then runs the init* section builders; onResume loads the property again.
 * Every seek bar follows one scheme: each progress change runs an update runnable for the label
 * and the preview, and releasing the thumb runs a save runnable. The reset button reruns every
 * builder with resetFlag set, which applies hard-coded defaults and saves them at once.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.SeslSeekBar

import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.ActivityGestureAdvancedTuningBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt
import com.sec.android.app.launcher.plugins.v2.getFloat

/**
 * Hosts the tuning controls. All persisted state lives in tuningDataProperty, and the views hold
 * only a displayed copy of it. A new control should therefore read and write through findSubItem
 * on that object, the same way the existing controls do.
 */
class GestureAdvancedTuningActivity : BaseSubActivity() {
    /**
     * These are the seek bar bounds. A float setting is stored as progress divided by
     * PROGRESS_RANGE, so each MIN/MAX pair sets the reachable float range. For example, DAMPING
     * 50..100 gives 0.50..1.00, and FRICTION 10..100 gives 0.10..1.00.
     */
    companion object {
        /**
         * Divisor between integer progress and the stored float: progress 82 becomes 0.82, and a
         * stored 0.82 becomes progress 82 after multiplying and truncating with toInt. It also
         * turns duration progress into the shown figure: progress 120 (1200 ms) is shown as 1.2.
         */
        const val PROGRESS_RANGE = 100f
        /**
         * Stiffness stays a whole number on the bar and is stored as its float. 50..900 is the
         * reachable range for both icon move axes and for icon scale.
         */
        const val STIFFNESS_MIN = 50
        const val STIFFNESS_MAX = 900
        const val DAMPING_MIN = 50
        const val DAMPING_MAX = 100
        const val FRICTION_MIN = 10
        const val FRICTION_MAX = 100

        /**
         * Tracking position maps 0..100 to 0.0..1.0 after division by PROGRESS_RANGE.
         */
        const val TRACKING_POSITION_MIN = 0
        const val TRACKING_POSITION_MAX = 100

        /**
         * The wallpaper scale bar 100..200 gives 1.00..2.00. The duration bar 0..200 counts in
         * INT_CONVERT_UNIT steps, so it covers 0..2000 ms.
         */
        const val WALLPAPER_SCALE_MIN = 100
        const val WALLPAPER_SCALE_MAX = 200
        const val WALLPAPER_DURATION_MIN = 0
        const val WALLPAPER_DURATION_MAX = 200

        /**
         * Home scale 50..150 gives 0.50..1.50. Home translation is used raw, 0..400. The home
         * duration bar 0..150 counts in INT_CONVERT_UNIT steps, so it covers 0..1500 ms.
         */
        const val HOME_SCALE_MIN = 50
        const val HOME_SCALE_MAX = 150
        const val HOME_TRANSLATION_MIN = 0
        const val HOME_TRANSLATION_MAX = 400
        const val HOME_DURATION_MIN = 0
        const val HOME_DURATION_MAX = 150

        /**
         * Sample strings for measureTextWidth. A value label is fixed at the width of this text
         * drawn in its own paint, so it does not resize as the value changes. MEASURE_INT is used
         * for raw integer bars, and MEASURE_FLOAT for bars shown as progress / PROGRESS_RANGE.
         */
        const val MEASURE_INT = "100"
        const val MEASURE_FLOAT = "1.00"

        /**
         * Factor between a stored duration and its progress: 1200 stored becomes progress 120, and
         * progress 120 is saved back as 1200. Integer division drops the remainder, so a stored
         * 1205 loads as 120.
         */
        const val INT_CONVERT_UNIT = 10

        /**
         * Colours passed to every seek bar's setDualModeOverlapColor. They are var, so a change
         * made before a section is built applies to the bars built after it.
         */
        var BG_COLOR = Color.argb(255, 255, 182, 193)
        var FG_COLOR = Color.argb(255, 255, 69, 0)

        /**
         * Package whose icon-tray icon is loaded into the tracking position preview. When the
         * package is not found, the preview gets a null icon instead.
         */
        const val ICON_PREVIEW_PACKAGE = "com.samsung.android.dialer"
    }

    /**
     * Assigned in onCreate before init(). Every section builder and checkRadioButton reach their
     * views through it, so none of them may run earlier.
     */
    private lateinit var binding: ActivityGestureAdvancedTuningBinding

    /**
     * The one shared instance holding every sub item this screen reads and writes. findSubItem
     * looks an item up by its qualified class name. If the lookup or the as? cast yields null, a
     * load falls back to its hard-coded default and a save does nothing.
     */
    private val tuningDataProperty = GesturePlugin.Property.AdvancedTuningData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGestureAdvancedTuningBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Builds every section from the loaded property. The binding has to be inflated and set as
        // content before this runs.
        init()
    }

    private fun init() {
        // propertyDataSource.get runs on the shared property before any section reads from it.
        init(tuningDataProperty)
        binding.let {
            // Each builder runs with resetFlag false here, so it reads stored values and saves
            // nothing on its own. The one exception is checkRadioButton, called from initHome,
            // which always stores the transition type.
            initIconMove()
            initIconScale()
            initIconTrackingPosition()
            initWindowAlpha()
            initWallpaper()
            initHome()

            // reset reruns all six builders with resetFlag true. They attach new listeners to the
            // same views and save their defaults.
            it.resetButton.setOnClickListener {
                reset()
            }
            it.tips.description.text = resources.getString(R.string.gesture_tuning_advanced_tips)
        }
    }

    /**
     * Sets up five bars: damping and stiffness for X and for Y, plus friction. Damping and
     * friction are floats shown as progress / PROGRESS_RANGE; stiffness is an integer shown raw.
     * With resetFlag set, each bar takes its default (0.82, 140 or 0.5), and its save runnable
     * runs at once to store and report the value.
     */
    private fun initIconMove(resetFlag: Boolean = false) {
        binding.iconMove.let { iconMove ->
            iconMove.factor.apply {
                title.text = title.resources.getString(R.string.gesture_tuning_icon_move_title)
            }
            iconMove.damping.apply {
                // Sized with MEASURE_FLOAT because damping is shown as a decimal such as 0.82.
                measureTextWidth(iconMoveDampingXSeekBarText, MEASURE_FLOAT)
                var damping: Float
                if (!resetFlag) {
                    // If the sub item is missing or of another type, the value falls back to 0.82,
                    // the same value reset uses.
                    damping = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveDampingX::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveDampingX }?.getFloat()
                            ?: 0.82f
                } else {
                    damping = 0.82f
                }
                // The preview gets the loaded float itself. It therefore matches the label even
                // when the value does not land on a whole hundredth.
                iconMove.preview.updateDampingX(damping)
                iconMoveDampingXSeekBarText.text = damping.toString()

                iconMoveDampingXSeekBar.apply {
                    setMode(5)
                    setMin(DAMPING_MIN)
                    max = DAMPING_MAX
                    // This truncates: 0.82 gives 82, and a stored 0.825 also gives 82. The bar can
                    // therefore hold less precision than the label set just above.
                    progress = (damping * PROGRESS_RANGE).toInt()
                }

                // Runs on every progress change, including during a drag. It only refreshes the
                // label and the preview; nothing is stored until save runs.
                val update = Runnable {
                    iconMoveDampingXSeekBarText.text = (iconMoveDampingXSeekBar.progress / PROGRESS_RANGE).toString()
                    iconMove.preview.updateDampingX(iconMoveDampingXSeekBar.progress / PROGRESS_RANGE)
                }

                // Runs when the thumb is released, or straight away on reset. It writes progress /
                // PROGRESS_RANGE, so precision that only the label shows is lost on the first
                // save: 0.825 becomes 0.82.
                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveDampingX::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveDampingX }?.apply {
                            value = iconMoveDampingXSeekBar.progress / PROGRESS_RANGE
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }
                if (resetFlag) {
                    // Stores the 0.82 default at once. Without this call the default would be
                    // shown but not stored until the user moved the bar.
                    save.run()
                }
                setOnSeekBarChangeListener(iconMoveDampingXSeekBar, update, save)
                // 82 is the progress of the 0.82 default. Every bar on this screen passes the
                // progress of its own default here.
                iconMoveDampingXSeekBar.setOverlapPointForDualColor(82)
                iconMoveDampingXSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)

                measureTextWidth(iconMoveDampingYSeekBarText, MEASURE_FLOAT)
                // On reset this branch is skipped, and damping keeps the 0.82 assigned for X, so Y
                // resets to the same default.
                if (!resetFlag) {
                    damping =
                        tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveDampingY::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveDampingY }?.getFloat()
                            ?: 0.82f
                }
                iconMove.preview.updateDampingY(damping)
                iconMoveDampingYSeekBarText.text = damping.toString()
                iconMoveDampingYSeekBar.apply {
                    setMode(5)
                    setMin(DAMPING_MIN)
                    max = DAMPING_MAX
                    progress = (damping * PROGRESS_RANGE).toInt()
                }

                val updateY = Runnable {
                    iconMoveDampingYSeekBarText.text = (iconMoveDampingYSeekBar.progress / PROGRESS_RANGE).toString()
                    iconMove.preview.updateDampingY(iconMoveDampingYSeekBar.progress / PROGRESS_RANGE)
                }

                // Same save as for X, but it reads the Y bar's own progress and writes
                // IconMoveDampingY, so the two axes are stored independently.
                val saveY = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveDampingY::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveDampingY }?.apply {
                            value = iconMoveDampingYSeekBar.progress / PROGRESS_RANGE
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }

                if (resetFlag) {
                    saveY.run()
                }
                setOnSeekBarChangeListener(iconMoveDampingYSeekBar, updateY, saveY)
                iconMoveDampingYSeekBar.setOverlapPointForDualColor(82)
                iconMoveDampingYSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }
            iconMove.stiffness.apply {
                // The stiffness label shows a raw integer, so MEASURE_INT sizes it.
                measureTextWidth(iconMoveStiffnessXSeekBarText, MEASURE_INT)
                var stiffness: Int
                if (!resetFlag) {
                    // The value is stored as a float and truncated to Int, so 140.7 loads as 140.
                    // 140 is both the fallback for a missing item and the reset value.
                    stiffness = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessX::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessX }?.getFloat()?.toInt()
                        ?: 140
                } else {
                    stiffness = 140
                }
                iconMove.preview.updateStiffnessX(stiffness)
                iconMoveStiffnessXSeekBarText.text = stiffness.toString()

                iconMoveStiffnessXSeekBar.apply {
                    setMode(5)
                    setMin(STIFFNESS_MIN)
                    max = STIFFNESS_MAX
                    progress = stiffness
                }

                val update = Runnable {
                    iconMoveStiffnessXSeekBarText.text = iconMoveStiffnessXSeekBar.progress.toString()
                    iconMove.preview.updateStiffnessX(iconMoveStiffnessXSeekBar.progress)
                }

                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessX::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessX }?.apply {
                            value = iconMoveStiffnessXSeekBar.progress.toFloat()
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }
                if (resetFlag) {
                    save.run()
                }
                setOnSeekBarChangeListener(iconMoveStiffnessXSeekBar, update, save)
                iconMoveStiffnessXSeekBar.setOverlapPointForDualColor(140)
                iconMoveStiffnessXSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)

                measureTextWidth(iconMoveStiffnessYSeekBarText, MEASURE_INT)
                // As with damping, reset skips this branch and reuses stiffness = 140 from the X
                // branch.
                if (!resetFlag) {
                    stiffness = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessY::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessY }?.getFloat()?.toInt()
                            ?: 140
                }
                iconMove.preview.updateStiffnessY(stiffness)
                iconMoveStiffnessYSeekBarText.text = stiffness.toString()
                iconMoveStiffnessYSeekBar.apply {
                    setMode(5)
                    setMin(STIFFNESS_MIN)
                    max = STIFFNESS_MAX
                    progress = stiffness
                }

                val updateY = Runnable {
                    iconMoveStiffnessYSeekBarText.text = iconMoveStiffnessYSeekBar.progress.toString()
                    iconMove.preview.updateStiffnessY(iconMoveStiffnessYSeekBar.progress)
                }

                val saveY = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessY::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveStiffnessY }?.apply {
                            value = iconMoveStiffnessYSeekBar.progress.toFloat()
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }

                if (resetFlag) {
                    saveY.run()
                }
                setOnSeekBarChangeListener(iconMoveStiffnessYSeekBar, updateY, saveY)
                iconMoveStiffnessYSeekBar.setOverlapPointForDualColor(140)
                iconMoveStiffnessYSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }
            iconMove.friction.apply {
                measureTextWidth(iconMoveFrictionSeekBarText, MEASURE_FLOAT)
                // Friction has no preview call, so its bar changes only the label and the stored
                // value.
                val friction: Float
                if (!resetFlag) {
                    friction = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveFriction::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveFriction }?.getFloat() ?: 0.5f
                } else {
                    friction = 0.5f
                }
                iconMoveFrictionSeekBarText.text = friction.toString()
                iconMoveFrictionSeekBar.apply {
                    setMode(5)
                    setMin(FRICTION_MIN)
                    max = FRICTION_MAX
                    progress = (friction * PROGRESS_RANGE).toInt()
                }

                val update = Runnable {
                    iconMoveFrictionSeekBarText.text = (iconMoveFrictionSeekBar.progress / PROGRESS_RANGE).toString()
                }

                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconMoveFriction::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconMoveFriction }?.apply {
                            value = iconMoveFrictionSeekBar.progress / PROGRESS_RANGE
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }
                if (resetFlag) {
                    save.run()
                }
                setOnSeekBarChangeListener(iconMoveFrictionSeekBar, update, save)
                iconMoveFrictionSeekBar.setOverlapPointForDualColor(50)
                iconMoveFrictionSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }
        }
    }

    /**
     * Configures the icon scale damping bar (default 0.96), the stiffness bar (default 260) and an
     * entry to IconScaleCubicBezierActivity. On reset, each bar saves its default as a single sub
     * item. The four interpolator items are instead set in place, and the whole tuningDataProperty
     * is saved and reported in one call.
     */
    private fun initIconScale(resetFlag: Boolean = false) {
        binding.iconScale.let { iconScale ->
            iconScale.factor.apply {
                title.text = title.resources.getString(R.string.gesture_tuning_icon_scale_title)
            }
            iconScale.damping.apply {
                measureTextWidth(iconScaleDampingSeekBarText, MEASURE_FLOAT)
                val damping: Float
                if (!resetFlag) {
                    damping = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleDamping::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.IconScaleDamping }?.getFloat()
                            ?: 0.96f
                } else {
                    damping = 0.96f
                }
                iconScale.preview.updateDamping(damping)
                iconScaleDampingSeekBarText.text = damping.toString()

                iconScaleDampingSeekBar.apply {
                    setMode(5)
                    setMin(DAMPING_MIN)
                    max = DAMPING_MAX
                    progress = (damping * PROGRESS_RANGE).toInt()
                }

                val update = Runnable {
                    iconScaleDampingSeekBarText.text = (iconScaleDampingSeekBar.progress / PROGRESS_RANGE).toString()
                    iconScale.preview.updateDamping(iconScaleDampingSeekBar.progress / PROGRESS_RANGE)
                }

                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleDamping::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconScaleDamping }?.apply {
                            value = iconScaleDampingSeekBar.progress / PROGRESS_RANGE
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }
                if (resetFlag) {
                    save.run()
                }
                setOnSeekBarChangeListener(iconScaleDampingSeekBar, update, save)
                iconScaleDampingSeekBar.setOverlapPointForDualColor(96)
                iconScaleDampingSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }
            iconScale.stiffness.apply {
                measureTextWidth(iconScaleStiffnessSeekBarText, MEASURE_INT)
                val stiffness: Int
                if (!resetFlag) {
                    stiffness = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleStiffness::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.IconScaleStiffness }?.getFloat()?.toInt()
                            ?: 260
                } else {
                    stiffness = 260
                }
                iconScale.preview.updateStiffness(stiffness)
                iconScaleStiffnessSeekBarText.text = stiffness.toString()

                iconScaleStiffnessSeekBar.apply {
                    setMode(5)
                    setMin(STIFFNESS_MIN)
                    max = STIFFNESS_MAX
                    progress = stiffness
                }

                val update = Runnable {
                    iconScaleStiffnessSeekBarText.text = iconScaleStiffnessSeekBar.progress.toString()
                    iconScale.preview.updateStiffness(iconScaleStiffnessSeekBar.progress)
                }

                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleStiffness::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconScaleStiffness }?.apply {
                            value = iconScaleStiffnessSeekBar.progress.toFloat()
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }

                if (resetFlag) {
                    save.run()
                }
                setOnSeekBarChangeListener(iconScaleStiffnessSeekBar, update, save)
                iconScaleStiffnessSeekBar.setOverlapPointForDualColor(260)
                iconScaleStiffnessSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }
            iconScale.interpolator.apply {
                subTitle.text = interpolatorLayout.resources.getString(R.string.gesture_tuning_icon_scale_interpolator_sub)
                interpolatorLayout.setOnClickListener {
                    startActivity(Intent(interpolatorLayout.context, IconScaleCubicBezierActivity::class.java))
                }

                // Only reset touches the interpolator values here; otherwise they are edited in
                // the activity opened above. An item whose lookup or cast fails is skipped by ?.,
                // and the remaining items are still written.
                if (resetFlag) {
                    with(tuningDataProperty) {
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX1::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX1 }?.value =
                            0.0f
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY1::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY1 }?.value =
                            0.0f
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX2::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorX2 }?.value =
                            0.9f
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY2::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.IconScaleInterpolatorY2 }?.value =
                            1.0f
                        // Passes the whole property object rather than a single sub item to save
                        // and sendAnalyticData.
                        propertyDataSource.save(this)
                        propertyDataSource.sendAnalyticData(this)
                    }
                }
            }
        }
    }

    /**
     * Loads an app icon into the preview, then binds a 0..100 bar to a position of 0.0..1.0 with
     * default 0.5. On reset it stores 0.5 straight away.
     */
    private fun initIconTrackingPosition(resetFlag: Boolean = false) {
        binding.iconTrackingPosition.let { iconTrackingPosition ->
            iconTrackingPosition.factor.apply {
                title.text = title.resources.getString(R.string.gesture_tuning_icon_tracking_position)
            }
            iconTrackingPosition.preview.apply {
                try {
                    // The returned info is not used. A failure here jumps to the catch before the
                    // icon lookup.
                    PackageManagerWrapper.getApplicationInfo(context, ICON_PREVIEW_PACKAGE, 0)
                    val resizedDrawable =
                        PackageManagerWrapper.getApplicationIconForIconTray(context, ICON_PREVIEW_PACKAGE, 2)
                    addPreviewIcon(resizedDrawable)
                } catch (e: UncaughtNotifyException) {
                    // An exception that ExceptionThrowCondition does not match against
                    // NameNotFoundException is rethrown. A missing package leaves the preview with
                    // a null icon.
                    if (ExceptionThrowCondition.isThrowCondition(e, PackageManager.NameNotFoundException::class.simpleName!!)) {
                        throw e
                    }
                    addPreviewIcon(null)
                }
            }
            measureTextWidth(iconTrackingPosition.iconTrackingPositionSeekBarText, MEASURE_FLOAT)
            val position: Float
            if (!resetFlag) {
                position = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconTrackingPosition::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.IconTrackingPosition }?.getFloat()
                        ?: 0.5f
            } else {
                position = 0.5f
            }
            iconTrackingPosition.iconTrackingPositionSeekBarText.text = position.toString()
            iconTrackingPosition.iconTrackingPositionSeekBar.apply {
                setMode(5)
                setMin(TRACKING_POSITION_MIN)
                setMax(TRACKING_POSITION_MAX)
                setProgress((position * PROGRESS_RANGE).toInt())
                // The preview takes the value read back from the bar's progress rather than
                // position. It therefore reflects the truncated hundredths the bar holds; for
                // example, a stored 0.505 previews as 0.5.
                iconTrackingPosition.preview.updatePosition(progress / PROGRESS_RANGE)
            }

            val update = Runnable {
                iconTrackingPosition.iconTrackingPositionSeekBarText.text = (iconTrackingPosition.iconTrackingPositionSeekBar.progress / PROGRESS_RANGE).toString()
                iconTrackingPosition.preview.updatePosition(iconTrackingPosition.iconTrackingPositionSeekBar.progress / PROGRESS_RANGE)
            }

            val save = Runnable {
                tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.IconTrackingPosition::class.qualifiedName)
                    .let { it as? GesturePlugin.Property.AdvancedTuningData.IconTrackingPosition }?.apply {
                        value = iconTrackingPosition.iconTrackingPositionSeekBar.progress / PROGRESS_RANGE
                        propertyDataSource.save(this)
                        propertyDataSource.sendAnalyticData(this)
                    }
            }

            if (resetFlag) {
                save.run()
            }
            setOnSeekBarChangeListener(iconTrackingPosition.iconTrackingPositionSeekBar, update, save)
            iconTrackingPosition.iconTrackingPositionSeekBar.setOverlapPointForDualColor(50)
            iconTrackingPosition.iconTrackingPositionSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
        }
    }

    /**
     * Has no bar of its own. It opens WindowAlphaCubicBezierActivity, and on reset it writes its
     * four interpolator defaults (1.0, 0.0, 0.82 and 1.0) and saves the whole property.
     */
    private fun initWindowAlpha(resetFlag: Boolean = false) {
        binding.windowAlpha.let { windowAlpha ->
            windowAlpha.factor.apply {
                title.text = title.resources.getString(R.string.gesture_tuning_window_alpha_title)
            }
            windowAlpha.windowAlphaLayout.apply {
                setOnClickListener {
                    startActivity(Intent(context, WindowAlphaCubicBezierActivity::class.java))
                }
                if (resetFlag) {
                    with(tuningDataProperty) {
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX1::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX1 }?.value =
                            1.0f
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY1::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY1 }?.value =
                            0.0f
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX2::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX2 }?.value =
                            0.82f
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY2::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY2 }?.value =
                            1.0f
                        propertyDataSource.save(this)
                        propertyDataSource.sendAnalyticData(this)
                    }
                }
            }
        }
    }

    /**
     * Builds the wallpaper scale and duration bars, the interpolator entry and the blur switch.
     * The defaults are scale 1.3, duration 1200 ms and blur off.
     */
    private fun initWallpaper(resetFlag: Boolean = false) {
        binding.wallpaper.let { wallpaper ->
            wallpaper.factor.apply {
                title.text = title.resources.getString(R.string.gesture_tuning_wallpaper_title)
            }
            wallpaper.scale.apply {
                measureTextWidth(wallpaperScaleSeekBarText, MEASURE_FLOAT)
                val scale: Float
                if (!resetFlag) {
                    scale = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperScale::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperScale }?.getFloat()
                            ?: 1.3f
                } else {
                    scale = 1.3f
                }
                wallpaper.preview.updateScale(scale)
                wallpaperScaleSeekBarText.text = scale.toString()

                wallpaperScaleSeekBar.apply {
                    setMode(5)
                    setMin(WALLPAPER_SCALE_MIN)
                    max = WALLPAPER_SCALE_MAX
                    progress = (scale * PROGRESS_RANGE).toInt()
                }

                val update = Runnable {
                    wallpaperScaleSeekBarText.text = (wallpaperScaleSeekBar.progress / PROGRESS_RANGE).toString()
                    wallpaper.preview.updateScale(wallpaperScaleSeekBar.progress / PROGRESS_RANGE)
                }

                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperScale::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperScale }?.apply {
                            value = wallpaperScaleSeekBar.progress / PROGRESS_RANGE
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }

                if (resetFlag) {
                    save.run()
                }
                setOnSeekBarChangeListener(wallpaperScaleSeekBar, update, save)
                wallpaperScaleSeekBar.setOverlapPointForDualColor(130)
                wallpaperScaleSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }
            wallpaper.duration.apply {
                // The duration label uses MEASURE_FLOAT because it shows progress /
                // PROGRESS_RANGE, for example 1.2.
                measureTextWidth(wallpaperDurationSeekBarText, MEASURE_FLOAT)
                var duration: Int
                if (!resetFlag) {
                    duration = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperDuration::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperDuration }?.getInt()
                            ?: 1200
                } else {
                    duration = 1200
                }
                // The seek bar works in units of INT_CONVERT_UNIT milliseconds
                duration /= INT_CONVERT_UNIT
                // The preview gets the value rebuilt from progress, so a stored 1205 ms previews
                // as 1200.
                wallpaper.preview.updateDuration(duration * INT_CONVERT_UNIT)
                // The integer progress is divided by 100f, so 120 shows as 1.2, the duration in
                // seconds.
                wallpaperDurationSeekBarText.text = (duration / PROGRESS_RANGE).toString()

                wallpaperDurationSeekBar.apply {
                    setMode(5)
                    setMin(WALLPAPER_DURATION_MIN)
                    max = WALLPAPER_DURATION_MAX
                    progress = duration
                }

                val update = Runnable {
                    wallpaperDurationSeekBarText.text = (wallpaperDurationSeekBar.progress / PROGRESS_RANGE).toString()
                    wallpaper.preview.updateDuration(wallpaperDurationSeekBar.progress * INT_CONVERT_UNIT)
                }

                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperDuration::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperDuration }?.apply {
                            // Converts back to stored units: progress 150 saves 1500.
                            value = wallpaperDurationSeekBar.progress * INT_CONVERT_UNIT
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }
                if (resetFlag) {
                    save.run()
                }
                setOnSeekBarChangeListener(wallpaperDurationSeekBar, update, save)
                wallpaperDurationSeekBar.setOverlapPointForDualColor(120)
                wallpaperDurationSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }
            wallpaper.interpolator.apply {
                subTitle.text = interpolatorLayout.resources.getString(R.string.gesture_tuning_wallpaper_interpolator_sub)
                interpolatorLayout.setOnClickListener {
                    startActivity(Intent(interpolatorLayout.context, WallpaperCubicBezierActivity::class.java))
                }

                if (resetFlag) {
                    // Same reset pattern as the other interpolators, with defaults 0.05, 0.3, 0.0
                    // and 0.99, followed by one save of the whole property.
                    tuningDataProperty.let { tuningData ->
                        tuningData.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX1::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX1 }?.value =
                            0.05f
                        tuningData.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY1::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY1 }?.value =
                            0.3f
                        tuningData.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX2::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX2 }?.value =
                            0.0f
                        tuningData.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY2::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY2 }?.value =
                            0.99f
                        propertyDataSource.save(tuningData)
                        propertyDataSource.sendAnalyticData(tuningData)
                    }
                }
            }
            // Blur uses a switch rather than a bar, and it saves on every change instead of on
            // release. If the item is missing, it falls back to off.
            wallpaper.blur.apply {
                val blur = if (!resetFlag) {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperBlur::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperBlur }?.getBoolean()
                            ?: false
                } else {
                    false
                }

                toggleSwitch.setChecked(blur)
                wallpaper.preview.updateBlur(toggleSwitch.isChecked)
                // Only reset stores the value here; a normal load leaves the stored blur
                // untouched.
                if (resetFlag) {
                    saveWallpaperBlur(toggleSwitch.isChecked)
                }
                // Each change updates the preview and saves straight away through
                // saveWallpaperBlur.
                toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                    wallpaper.preview.updateBlur(isChecked)
                    saveWallpaperBlur(isChecked)
                }

                // Tapping the sub text toggles the switch, the same as tapping the switch itself.
                subText.setOnClickListener {
                    toggleSwitch.toggle()
                }
            }
        }
    }

    /**
     * Writes blur to the WallpaperBlur item and reports it. If the lookup or the cast fails, it
     * does nothing.
     */
    private fun saveWallpaperBlur(blur: Boolean) {
        tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.WallpaperBlur::class.qualifiedName)
                .let { it as? GesturePlugin.Property.AdvancedTuningData.WallpaperBlur }?.apply {
                    value = blur
                    propertyDataSource.save(this)
                    propertyDataSource.sendAnalyticData(this)
                }
    }

    /**
     * Home transition setup. Scale (type 0) and translation (type 1) each have a radio button, a
     * sub view that also selects it, and a bar, and only the selected type's bar is enabled.
     * Duration and interpolator are shared by both types. The defaults are scale 0.85, translation
     * 90, type 0 and duration 700 ms.
     */
    private fun initHome(resetFlag: Boolean = false) {
        binding.home.let { home ->
            home.factor.apply {
                title.text = title.resources.getString(R.string.gesture_tuning_home_title)
            }

            val radioGroup = home.radioGroup
            home.homeScale.apply {
                // Both the button and its sub view select type 0: they store it through
                // checkRadioButton and switch the preview.
                scaleRadioButton.setOnClickListener {
                    checkRadioButton(radioGroup, 0)
                    home.preview.changeType(0)
                }
                scaleRadioButtonSub.setOnClickListener {
                    checkRadioButton(radioGroup, 0)
                    home.preview.changeType(0)
                }

                measureTextWidth(homeScaleSeekBarText, MEASURE_FLOAT)
                val scale: Float
                if (!resetFlag) {
                    scale = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeScale::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeScale }?.getFloat()
                            ?: 0.85f
                } else {
                    scale = 0.85f
                }
                // The second argument 0 is the same number used for the scale type in changeType
                // and checkRadioButton.
                home.preview.updateScale(scale, 0)
                homeScaleSeekBarText.text = scale.toString()

                homeScaleSeekBar.apply {
                    setMode(5)
                    setMin(HOME_SCALE_MIN)
                    max = HOME_SCALE_MAX
                    progress = (scale * PROGRESS_RANGE).toInt()
                }

                val update = Runnable {
                    homeScaleSeekBarText.text = (homeScaleSeekBar.progress / PROGRESS_RANGE).toString()
                    home.preview.updateScale(homeScaleSeekBar.progress / PROGRESS_RANGE, 0)
                }

                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeScale::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeScale }?.apply {
                            value = homeScaleSeekBar.progress / PROGRESS_RANGE
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }
                if (resetFlag) {
                    save.run()
                }
                setOnSeekBarChangeListener(homeScaleSeekBar, update, save)
                homeScaleSeekBar.setOverlapPointForDualColor(85)
                homeScaleSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }
            home.homeTranslation.apply {
                translationRadioButton.setOnClickListener {
                    checkRadioButton(radioGroup, 1)
                    home.preview.changeType(1)
                }
                translationRadioButtonSub.setOnClickListener {
                    checkRadioButton(radioGroup, 1)
                    home.preview.changeType(1)
                }

                measureTextWidth(homeTranslationSeekBarText, MEASURE_INT)
                val translation: Int
                if (!resetFlag) {
                    // Translation is an Int that is stored and shown as it is, with no
                    // PROGRESS_RANGE scaling.
                    translation = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeTranslation::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeTranslation }?.getInt()
                            ?: 90
                } else {
                    translation = 90
                }
                home.preview.updateTranslation(translation, 1)
                homeTranslationSeekBarText.text = translation.toString()

                homeTranslationSeekBar.apply {
                    setMode(5)
                    setMin(HOME_TRANSLATION_MIN)
                    max = HOME_TRANSLATION_MAX
                    progress = translation
                }

                val update = Runnable {
                    homeTranslationSeekBarText.text = homeTranslationSeekBar.progress.toString()
                    home.preview.updateTranslation(homeTranslationSeekBar.progress, 1)
                }

                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeTranslation::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeTranslation }?.apply {
                            value = homeTranslationSeekBar.progress
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }
                if (resetFlag) {
                    save.run()
                }
                setOnSeekBarChangeListener(homeTranslationSeekBar, update, save)
                homeTranslationSeekBar.setOverlapPointForDualColor(90)
                homeTranslationSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }

            var checkedType: Int
            if (!resetFlag) {
                // If the item is missing or the cast fails, the type falls back to 0, the scale
                // type.
                checkedType = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeTransitionType::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeTransitionType }?.getInt()
                        ?: 0
            } else {
                checkedType = 0
            }
            // This runs on every build, not only on reset. checkRadioButton always saves and
            // reports HomeTransitionType, so opening the screen stores the current type again. It
            // also enables the matching bar and disables the other one.
            checkRadioButton(radioGroup, checkedType)
            home.preview.changeType(checkedType)

            home.duration.apply {
                measureTextWidth(homeDurationSeekBarText, MEASURE_FLOAT)
                var duration: Int
                if (!resetFlag) {
                    duration = tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeDuration::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeDuration }?.getInt()
                            ?: 700
                } else {
                    duration = 700
                }
                // 700 ms becomes progress 70, shown as 0.7. The bar's 0..150 range covers
                // durations up to 1500 ms.
                duration /= INT_CONVERT_UNIT
                home.preview.updateDuration(duration * INT_CONVERT_UNIT)
                homeDurationSeekBarText.text = (duration / PROGRESS_RANGE).toString()

                homeDurationSeekBar.apply {
                    setMode(5)
                    setMin(HOME_DURATION_MIN)
                    max = HOME_DURATION_MAX
                    progress = duration
                }

                val update = Runnable {
                    homeDurationSeekBarText.text = (homeDurationSeekBar.progress / PROGRESS_RANGE).toString()
                    home.preview.updateDuration(homeDurationSeekBar.progress * INT_CONVERT_UNIT)
                }

                val save = Runnable {
                    tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeDuration::class.qualifiedName)
                        .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeDuration }?.apply {
                            // Converts back to stored units: progress 70 saves 700.
                            value = homeDurationSeekBar.progress * INT_CONVERT_UNIT
                            propertyDataSource.save(this)
                            propertyDataSource.sendAnalyticData(this)
                        }
                }
                if (resetFlag) {
                    save.run()
                }
                setOnSeekBarChangeListener(homeDurationSeekBar, update, save)
                homeDurationSeekBar.setOverlapPointForDualColor(70)
                homeDurationSeekBar.setDualModeOverlapColor(BG_COLOR, FG_COLOR)
            }
            home.interpolator.apply {
                subTitle.text = interpolatorLayout.resources.getString(R.string.gesture_tuning_home_interpolator_sub)
                interpolatorLayout.setOnClickListener {
                    startActivity(Intent(interpolatorLayout.context, HomeCubicBezierActivity::class.java))
                }

                // Home interpolator defaults are 0.3, 0.9, 0.5 and 1.0. They are written in place
                // and saved with the whole property.
                if (resetFlag) {
                    with(tuningDataProperty) {
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX1::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX1 }?.value =
                            0.3f
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY1::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY1 }?.value =
                            0.9f
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX2::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX2 }?.value =
                            0.5f
                        findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY2::class.qualifiedName)
                            .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY2 }?.value =
                            1.0f
                        propertyDataSource.save(this)
                        propertyDataSource.sendAnalyticData(this)
                    }
                }
            }
        }
    }

    /**
     * Wires one bar to two runnables: updateCallback on each progress change, whatever fromUser
     * is, and endCallback when a touch drag ends. onStartTrackingTouch does nothing. A change that
     * never reaches onStopTrackingTouch updates the label and the preview but is not saved. reset
     * calls this again for each bar with new runnables that behave the same.
     */
    private fun setOnSeekBarChangeListener(seekBar: SeslSeekBar, updateCallback: Runnable, endCallback: Runnable) {
        seekBar.setOnSeekBarChangeListener(object : SeslSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
                updateCallback.run()
            }

            override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
                endCallback.run()
            }
        })
    }

    /**
     * Reloads the property when the screen returns, for example after a CubicBezier activity
     * closes. The bars, labels and switch are not rebuilt here.
     */
    override fun onResume() {
        super.onResume()
        init(tuningDataProperty)
    }

    /**
     * The result of get is discarded; the call is made only for what it does with the passed
     * property.
     */
    private fun init(property: V2Plugin.BaseProperty) {
        propertyDataSource.get(property)
    }

    /**
     * Fixes the label width to the pixel width of the sample text in the view's own paint. The
     * sample text itself is never displayed.
     */
    private fun measureTextWidth(textView: TextView, text: String) {
        textView.width = textView.paint.measureText(text).toInt()
    }

    /**
     * Runs the builders in the same order as init(). Each one saves its defaults as it runs, so
     * reset stores and reports every value, including type 0 through checkRadioButton. It does not
     * reload the property first.
     */
    private fun reset() {
        initIconMove(true)
        initIconScale(true)
        initIconTrackingPosition(true)
        initWindowAlpha(true)
        initWallpaper(true)
        initHome(true)
    }

    // type 0 is the scale transition, type 1 the translation transition
    private fun checkRadioButton(target: RadioGroup, type: Int) {
        // Enables exactly one bar for type 0 or 1. Any other type disables both bars, checks the
        // scale button through radioButtonId, and still stores the raw type. For example, type 2
        // stores 2 with the scale button checked.
        binding.home.let { home ->
            home.homeScale.homeScaleSeekBar.isEnabled = type == 0
            home.homeTranslation.homeTranslationSeekBar.isEnabled = type == 1

            target.check(radioButtonId(type))

            // Saves and reports on every call, including the calls made during setup.
            tuningDataProperty.findSubItem(GesturePlugin.Property.AdvancedTuningData.HomeTransitionType::class.qualifiedName)
                .let { it as? GesturePlugin.Property.AdvancedTuningData.HomeTransitionType }?.apply {
                    value = type
                    propertyDataSource.save(this)
                    propertyDataSource.sendAnalyticData(this)
                }
        }
    }

    /**
     * Returns the translation button id only for type 1. Type 0 and every other value map to the
     * scale button.
     */
    private fun radioButtonId(type: Int): Int {
        return if (type != 0 && type == 1) R.id.translation_radio_button else R.id.scale_radio_button
    }
}
