/*
 * Number picker, themed with NumberPickerTheme, that debounces value changes. Each change cancels
 * the pending job and launches a new one in viewScope that waits 300 ms and then notifies the
 * change listener, unless the picker is in text-entry mode. Pressing Done on the keyboard ends
 * text-entry mode and notifies the IME listener. Wrapping is off and is switched off again on
 * every range update. Text size can come from a styled attribute, and the idle number colour
 * follows the enabled state.
 */
package com.samsung.android.app.fentavex.v2.ui.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.view.ContextThemeWrapper
import androidx.picker.widget.SeslNumberPicker
import com.cyrerel.common.utils.viewScope
import com.samsung.android.app.fentavex.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class Picker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SeslNumberPicker(ContextThemeWrapper(context, R.style.NumberPickerTheme), attrs, defStyleAttr) {

    /**
     * 0 means no size was given; only a positive value overrides the picker's default text size.
     */
    private var attrTextSize = 0

    private var numberPickerChangeListener: NumberPickerChangeListener? = null
    private var imeActionChangeListener: ImeActionChangeListener? = null

    private var valueChangeJob: Job? = null

    init {
        setTypedArray(attrs, defStyleAttr)

        if (attrTextSize > 0) {
            setTextSize(attrTextSize.toFloat())
            // The sub text is half the main size, so 40px gives 20px.
            setSubTextSize(attrTextSize * 0.5f)
        }

        setOnValueChangedListener { _, _, _ ->
            valueChangeJob?.cancel()
            // During a fast scroll, only the last change reaches the listener, 300 ms after it
            // happened.
            valueChangeJob = viewScope.launch {
                delay(VALUE_CHANGE_DELAY_MS)
                if (!isEditTextMode) {
                    numberPickerChangeListener?.onValueChanged()
                }
            }
        }
        getEditText().setOnEditorActionListener { _, actionId, _ ->
            when(actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    isEditTextMode = false
                    imeActionChangeListener?.onImeActionDone()
                }
            }
            // Returning false leaves the action to the editor's default handling.
            return@setOnEditorActionListener false
        }
        wrapSelectorWheel = false
        // "%01d" sets a minimum width of one digit, so values get no leading zeros; the digits
        // follow the default locale.
        setFormatter(SeslNumberPicker.Formatter { value: Int ->
            String.format(Locale.getDefault(), "%01d", value)
        })
    }

    private fun setTypedArray(attrs: AttributeSet?, defStyleAttrs: Int) {
        if (attrs == null) return
        context.obtainStyledAttributes(
            attrs,
            R.styleable.NumberPickerAttrs,
            defStyleAttrs,
            0
        ).apply {
            // Index 0 is the first attribute in the NumberPickerAttrs styleable; the array is
            // recycled once it has been read.
            attrTextSize = getDimensionPixelSize(0, 0)
            recycle()
        }
    }

    fun setNumberPickerChangeListener(listener: NumberPickerChangeListener?) {
        this.numberPickerChangeListener = listener
    }

    fun setImeActionChangeListener(listener: ImeActionChangeListener?) {
        this.imeActionChangeListener = listener
    }

    override fun getValue(): Int {
        // Reading the value also ends text-entry mode, so later debounced changes reach the
        // listener again.
        if (isEditTextMode) {
            isEditTextMode = false
        }
        return super.getValue()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setCustomNumberPickerIdleColor(if (enabled) Color.BLACK else Color.LTGRAY)
    }

    fun updateMinMaxValue(min: Int, max: Int) {
        minValue = min
        maxValue = max
        wrapSelectorWheel = false
    }

    interface NumberPickerChangeListener {
        fun onValueChanged()
    }

    interface ImeActionChangeListener {
        fun onImeActionDone()
    }

    companion object {
        private const val VALUE_CHANGE_DELAY_MS = 300L
    }
}
