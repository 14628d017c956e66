/*
 * Shows a dialog whose number picker sets the maximum hotseat count for either the main screen or
 * the cover screen, depending on the constructor flag. When the dialog is created, the picker's
 * range runs from the default hotseat count up to a device-dependent limit. The stored value is
 * then loaded through the plug-in data source into the chosen property and shown in the picker.
 * Apply writes the picked value back into that same property, saves it, reports it for analytics
 * and hands it to an optional result callback. The callback is cleared on dismiss.
 */
package com.samsung.android.app.fentavex.v2.ui.home

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getInt

class ExpandableHotseatDialog(private val isCoverScreen: Boolean) : DialogFragment(), DialogInterface.OnClickListener {

    companion object {
        private const val TAG = "ExpandableHotseatDialog"
        const val MAX_SIZE = 9
        const val MAX_SIZE_FOLD = 12

        fun newInstance(isCoverScreen: Boolean) = ExpandableHotseatDialog(isCoverScreen).apply {
            setStyle(STYLE_NO_TITLE, 0)
        }

        private const val HOTSEAT_COUNT = "hotseat_count"
    }

    private lateinit var maxCountPicker: Picker
    private val titleId: Int get() = if (isCoverScreen) R.string.hotseat_cover_max_count_setting else R.string.hotseat_max_count_setting
    /**
     * One property object is chosen per fragment and is both filled by get and written by save, so
     * reading and applying always target the same setting.
     */
    private val hotseatCountProperty: HomePlugin.Property =
        if (isCoverScreen) HomePlugin.Property.HotseatCoverMaxCount() else HomePlugin.Property.HotseatMaxCount()

    /**
     * Lazy, because requireContext only succeeds once the fragment is attached, which is later
     * than construction.
     */
    private val propertyDataSource: PlugInPropertyOperator by lazy { PlugInPropertyDataSource.getInstance(requireContext()) }
    private var resultCallback: ((Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(context).inflate(R.layout.hotseat_count_dialog, null)
        init(rootView)

        return AlertDialog.Builder(activity)
            .setTitle(titleId)
            .setView(rootView)
            .setPositiveButton(R.string.apply, this)
            .setNegativeButton(android.R.string.cancel, this)
            .create()
    }

    private fun init(rootView: View) {
        createGridPickerView(rootView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reads the lateinit picker, so this relies on onCreateDialog having already built the
        // view.
        outState.putInt(HOTSEAT_COUNT, getCurrentCount())
    }

    private fun getCurrentCount(): Int {
        return maxCountPicker.value
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Run in onStart because the dialog window exists by then; it stretches the dialog to
            // full width with height fitting its content.
            it.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                dismiss()
            }
            DialogInterface.BUTTON_POSITIVE -> {
                changeHotseatMaxCountSetting()
                dismiss()
            }
            else -> {
                dismiss()
            }
        }
    }

    private fun createGridPickerView(rootView: View) {
        val currentHotseatCount = Utilities.getDefaultHotseatCount(requireContext(), isCoverScreen)
        // Phones always get MAX_SIZE (9); on other devices the cover screen gets 9 and the main
        // screen gets MAX_SIZE_FOLD (12), e.g. a non-phone with isCoverScreen false falls to the
        // else branch and gets 12.
        val max = when {
            Utilities.getDeviceType(requireContext()) == Utilities.DeviceType.TYPE_PHONE -> MAX_SIZE
            isCoverScreen -> MAX_SIZE
            else -> MAX_SIZE_FOLD
        }
        maxCountPicker = rootView.findViewById(R.id.hotseat_count_picker)
        // The minimum is the default hotseat count, so the picker cannot go below the default.
        maxCountPicker.updateMinMaxValue(currentHotseatCount, max)
        // Fills hotseatCountProperty in place; if getInt then yields null, the picker keeps
        // whatever value updateMinMaxValue left it at.
        propertyDataSource.get(hotseatCountProperty)
        hotseatCountProperty.getInt()?.let {
            maxCountPicker.value = it
        }
    }

    private fun changeHotseatMaxCountSetting() {
        Log.e(TAG, "apply Hotseat Max Count Setting in Plugin")
        val selectedValue = maxCountPicker.value.toString().toInt()
        hotseatCountProperty.setValue(selectedValue)
        propertyDataSource.save(hotseatCountProperty)
        propertyDataSource.sendAnalyticData(hotseatCountProperty)
        // The caller receives exactly the value that was just saved.
        resultCallback?.invoke(selectedValue)
    }

    fun setResultCallback(callback: (Int) -> Unit) {
        resultCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropped on every dismissal, so a caller must set the callback again each time the dialog
        // is shown.
        resultCallback = null
    }
}
