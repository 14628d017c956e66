// Stand-in for the vendor SESL switch bar widget (not served by any registry): a bar with an
// On/Off label and a SwitchCompat that tells its listeners when it is switched.
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class SeslSwitchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnSwitchChangeListener {
        fun onSwitchChanged(switchView: SwitchCompat, isChecked: Boolean)
    }

    private val label = TextView(context)
    val switch = SwitchCompat(context)
    private val listeners = mutableListOf<OnSwitchChangeListener>()

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switch)
        switch.setOnCheckedChangeListener { _, checked ->
            updateLabel()
            listeners.toList().forEach { it.onSwitchChanged(switch, checked) }
        }
        setOnClickListener { switch.toggle() }
        updateLabel()
    }

    private fun updateLabel() {
        label.text = if (switch.isChecked) "On" else "Off"
    }

    var isChecked: Boolean
        get() = switch.isChecked
        set(value) { switch.isChecked = value }

    fun setChecked(checked: Boolean) { isChecked = checked }

    fun addOnSwitchChangeListener(listener: OnSwitchChangeListener) { listeners.add(listener) }

    fun removeOnSwitchChangeListener(listener: OnSwitchChangeListener) { listeners.remove(listener) }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        switch.isEnabled = enabled
    }
}
