/*
 * Shows a bottom-sheet dialog that edits one TextStickerView: its text, font, size,
 * bold/italic/underline/strike flags, alignment, opacity, and text and background colors. Each
 * control writes straight into the item as the user acts, and the callback hears about the result
 * only in dismiss, as the final text and attribute. The companion keeps a single shared instance
 * and treats create as a toggle. The seven color buttons share one row between a text-color mode
 * and a background-color mode, each with its own selected index. The last button opens a custom
 * picker, and picked colors are stored as comma-separated recent lists in shared preferences.
 */
package com.cyrerel.ui.honeypots.sticker

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.picker.app.SeslColorPickerDialog

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.dialogfragment.SettingDialogFragment
import com.cyrerel.common.fontutil.FontListUtil
import com.cyrerel.common.utils.getViewScope
import com.cyrerel.ui.common.util.InputMethodManagerHelper
import com.cyrerel.ui.honeypots.sticker.customview.CustomSeekbar
import com.cyrerel.ui.honeypots.sticker.customview.OpacitySeekbar

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The constructor is private, so create is the only way in. The content view is inflated by create
 * and handed to SettingDialogFragment, and onDismiss is the lambda that clears the companion's
 * instance.
 */
class TextStickerSettingDialog private constructor(
    private val content: View,
    private val item: TextStickerView,
    private val callback: TextStickerCallback,
    private val plugInCompatibility: PlugInCompatibility,
    private val onDismiss: () -> Unit,
) : SettingDialogFragment(content), View.OnClickListener {
    companion object {

        /**
         * Holds the dialog that is currently open. The onDismiss lambda clears it from dismiss,
         * and create also clears it when it closes an open dialog.
         */
        var instance: TextStickerSettingDialog? = null
        /**
         * Works as a toggle: if the stored instance is showing, it is dismissed and null is
         * returned; otherwise the layout is inflated and a new dialog is built and shown. When no
         * fragment manager can be found, nothing is shown and the current instance value is
         * returned, which is null after a dismiss. An instance that exists but is not showing is
         * simply replaced.
         */
        fun create(context: Context, item: TextStickerView, plugInCompatibility: PlugInCompatibility,
                   callback: TextStickerCallback): TextStickerSettingDialog? {
            if (instance?.showsDialog == true) {
                instance?.dismiss()
                instance = null
            } else {
                val view = LayoutInflater.from(context).inflate(R.layout.text_sticker_setting_dialog_content, null)
                val homeContext = context.getHomeContext()
                val fragManager = getFragmentManager(homeContext, plugInCompatibility)
                fragManager?.let {
                    instance = TextStickerSettingDialog(view, item, callback, plugInCompatibility) {
                        instance = null
                    }.run {
                        // The theme is looked up by resource name at runtime in the home context's
                        // package. If that style does not exist, getIdentifier returns 0.
                        setStyle (DialogFragment.STYLE_NORMAL, homeContext.resources.getIdentifier("RoundCornerBottomSheetDialogTheme", "style", homeContext.packageName))
                        show(fragManager, "TextStickerView")
                        this
                    }
                }
            }
            return instance
        }

        /**
         * A FragmentActivity context supplies its own support fragment manager; any other host
         * falls back to the plug-in compatibility layer, which may return null.
         */
        private fun getFragmentManager(context: Context, plugInCompatibility: PlugInCompatibility): FragmentManager? {
            return if (context is FragmentActivity) {
                context.supportFragmentManager
            } else {
                plugInCompatibility.getFragmentManager()
            }
        }

        private const val TAG = "TextStickerSettingDialog"

        /**
         * Font size stays within 8..100 through the minus/plus clamps and button states; the
         * opacity plus button reuses the 100 upper bound.
         */
        private const val TEXT_SIZE_MIN_VALUE = 8
        private const val TEXT_SIZE_MAX_VALUE = 100

        /**
         * Seven buttons sit at indices 0..6: indices 0..5 take their colors from buttonColors,
         * index 6 opens the custom picker, and -1 means no button is selected.
         */
        private const val COLOR_BUTTON_NUM = 7
        private const val DEFAULT_COLOR_BUTTON_INDEX = -1
        private const val CUSTOM_COLOR_PICKER_INDEX = 6
        /**
         * Limits how many stored entries are carried over when a new color is added, so a saved
         * list can hold up to seven values including the new one.
         */
        private const val MAX_RECENT_COLOR = 6
        private const val RECENT_COLOR = "TextSticker.RECENTLY_USED_COLOR"
        /**
         * Used with Kotlin String.split, which treats it as a literal delimiter, not a pattern.
         */
        private const val RECENT_COLOR_REGEX = ","
        private const val RECENT_BG_COLOR = "TextSticker.RECENTLY_USED_BG_COLOR"

        private const val BUTTON_ALPHA_ENABLE = 1.0f
        private const val BUTTON_ALPHA_DISABLE = 0.4f

        private const val KEYBOARD_ANIMATION_DELAY = 100L
    }

    /**
     * Opened lazily, so preferences are read only when a color is set or the picker needs the
     * recent lists.
     */
    private val sharedPreferences by lazy {
        val context = (content.context)
        context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
    }

    /**
     * The list order matches button indices 0..5 (index 0 holds resource color 5, and so on). In
     * background mode, getColorValue treats index 0 as transparent instead of using its color.
     */
    private val buttonColors = listOf(
        content.resources.getColor(R.color.sticker_color_button_5, null),
        content.resources.getColor(R.color.sticker_color_button_6, null),
        content.resources.getColor(R.color.sticker_color_button_0, null),
        content.resources.getColor(R.color.sticker_color_button_1, null),
        content.resources.getColor(R.color.sticker_color_button_2, null),
        content.resources.getColor(R.color.sticker_color_button_3, null),
    )

    enum class ColorButtonMode {
        TEXT_COLOR, BG_COLOR
    }

    /**
     * Decides which selected index, which item property and which recent list the color row acts
     * on.
     */
    private var colorMode = ColorButtonMode.TEXT_COLOR

    private val colorButtons = mutableListOf<View>()
    private var textEdit: EditText? = null
    private var colorPicker: AppCompatDialog? = null
    private var sizeButtonMinus: View? = null
    private var sizeButtonPlus: View? = null
    private var opacityButtonMinus: View? = null
    private var opacityButtonPlus: View? = null
    private var dialogBehavior: BottomSheetBehavior<*>? = null

    /**
     * Start at -1 and are recomputed from the item in init. Index 6 means the current color came
     * from the custom picker.
     */
    private var selectedColorButtonIndex = DEFAULT_COLOR_BUTTON_INDEX
    private var selectedBgColorButtonIndex = DEFAULT_COLOR_BUTTON_INDEX

    /**
     * Delayed keyboard request from init; dismiss cancels it so it cannot fire after the dialog
     * closes.
     */
    private var showKeyboardJob: Job? = null

    /**
     * Looks up every control in the inflated layout, fills it from the item's current values and
     * attaches listeners that write changes back to the item. Whenever this runs, colorMode is
     * reset to text and both color indices are rebuilt from the item.
     */
    private fun init(root: View) {
        root.findViewById<EditText>(R.id.text_sticker_edit)?.let { editText ->
            textEdit = editText
            // The gravity comes from item.textAlign, so the field shows the sticker's alignment
            // before any text is set.
            updateTextAlign(editText)
            editText.setText(item.text)
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Every edit is copied into the item right away; the callback gets the text
                    // only when the dialog is dismissed.
                    item.text = editText.text.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

            // Keep the bottom sheet from dragging while the user touches the text field
            editText.setOnTouchListener { view, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        dialogBehavior?.isDraggable = false
                    }
                    MotionEvent.ACTION_UP -> {
                        dialogBehavior?.isDraggable = true
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        dialogBehavior?.isDraggable = true
                    }
                }
                // Returning false leaves normal EditText handling, such as cursor placement and
                // focus, untouched.
                return@setOnTouchListener false
            }

            // The keyboard opens automatically only for a sticker with empty text. The 100 ms
            // delay lets the sheet appear first, and the job runs in the view's scope.
            if (item.text.isEmpty()) {
                showKeyboardJob = editText.getViewScope().launch {
                    delay(KEYBOARD_ANIMATION_DELAY)
                    with(InputMethodManagerHelper) { editText.showKeyboard() }
                }
            }
        }

        root.findViewById<Spinner>(R.id.font_list)?.let { spinner ->
            FontListUtil.load(spinner.context)
            val fontList = FontListUtil.getFontNames()
            val adapter = FontArrayAdapter(
                spinner.context,
                R.layout.sticker_font_spinner_item,
                fontList
            )

            adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = adapter

            // A font name missing from the loaded list gives indexOf -1, which is mapped to 0 so
            // the first font is shown.
            spinner.setSelection(fontList.indexOf(item.fontName).let {
                if (it < 0) {
                    0
                } else {
                    it
                }
            })
            spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?,
                                            position: Int, id: Long) {
                    // Position indexes fontList, the same list the adapter was built from, so the
                    // two stay aligned.
                    item.fontName = fontList[position]
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        // The listener is attached first, then progress is set from the item. Later changes from
        // dragging or from the minus/plus buttons all pass through onProgressChanged.
        root.findViewById<CustomSeekbar>(R.id.text_sticker_font_size_seek_bar)
            .also { seekBar ->
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    item.textSize = progress
                    updateSizeButton()
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
        }?.progress = item.textSize

        root.findViewById<View>(R.id.text_size_minus).also { minusButton ->
            minusButton.setOnClickListener {
                // Clamped at the minimum: at size 8, max(8, 7) keeps it at 8. The seek bar is then
                // moved to match, and updateSizeButton refreshes the enabled state.
                item.textSize = max(TEXT_SIZE_MIN_VALUE, item.textSize - 1)
                root.findViewById<CustomSeekbar>(R.id.text_sticker_font_size_seek_bar)?.progress = item.textSize
                updateSizeButton()
            }
            sizeButtonMinus = minusButton
        }

        root.findViewById<View>(R.id.text_size_plus).also { plusButton ->
            plusButton.setOnClickListener {
                item.textSize = min(TEXT_SIZE_MAX_VALUE, item.textSize + 1)
                root.findViewById<CustomSeekbar>(R.id.text_sticker_font_size_seek_bar)?.progress = item.textSize
                updateSizeButton()
            }
            sizeButtonPlus = plusButton
        }

        // Each style button flips its flag on the item and mirrors the flag into isSelected; the
        // initial selected state is read from the item.
        root.findViewById<ImageView>(R.id.text_sticker_text_bold).also {
            it.setOnClickListener { v ->
                item.bold = !item.bold
                v.isSelected = item.bold
            }
            it.isSelected = item.bold
        }

        root.findViewById<ImageView>(R.id.text_sticker_text_italic).also {
            it.setOnClickListener{ v->
                item.italic = !item.italic
                v.isSelected = item.italic
            }
            it.isSelected = item.italic
        }

        root.findViewById<ImageView>(R.id.text_sticker_text_underline).also {
            it.setOnClickListener { v ->
                item.underline = !item.underline
                v.isSelected = item.underline
            }
            it.isSelected = item.underline
        }

        root.findViewById<ImageView>(R.id.text_sticker_text_strike).also {
            it.setOnClickListener { v ->
                item.strike = !item.strike
                v.isSelected = item.strike
            }
            it.isSelected = item.strike
        }

        // The three alignment views are nested so each listener can deselect the other two, which
        // keeps at most one of them selected. Each listener also reapplies the gravity to the text
        // field.
        root.findViewById<ImageView>(R.id.text_sticker_text_align_left).let { left ->
            root.findViewById<ImageView>(R.id.text_sticker_text_align_center).let { center ->
                root.findViewById<ImageView>(R.id.text_sticker_text_align_right).let { right ->
                    left.setOnClickListener {
                        item.textAlign = Gravity.LEFT
                        textEdit?.let { updateTextAlign(it) }
                        left.isSelected = true
                        center.isSelected = false
                        right.isSelected = false
                    }
                    left.isSelected = item.textAlign == Gravity.LEFT
                    center.setOnClickListener {
                        item.textAlign = Gravity.CENTER_HORIZONTAL
                        textEdit?.let { updateTextAlign(it) }
                        center.isSelected = true
                        left.isSelected = false
                        right.isSelected = false
                    }
                    center.isSelected = item.textAlign == Gravity.CENTER_HORIZONTAL
                    right.setOnClickListener {
                        item.textAlign = Gravity.RIGHT
                        textEdit?.let { updateTextAlign(it) }
                        right.isSelected = true
                        left.isSelected = false
                        center.isSelected = false
                    }
                    right.isSelected = item.textAlign == Gravity.RIGHT
                }
            }
        }

        // The opacity bar is set up with color base 0 and the item's transparency as its alpha
        // before its listener and progress are set.
        root.findViewById<OpacitySeekbar>(R.id.sticker_opacity_seekbar).also { seekbar ->
            seekbar.init(0)
            seekbar.changeColorBase(0)
            seekbar.changeAlphaColor(0, item.transparency)
            seekbar.setPadding(0, 0, 0, 0)
            seekbar.updateThumb()
            seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    item.transparency = progress
                    updateOpacityButton()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
            seekbar.progress = item.transparency

            root.findViewById<View>(R.id.sticker_opacity_minus).also { minusButton ->
                minusButton.setOnClickListener {
                    // Opacity is floored at 1, not 0. For example, transparency 2 becomes 1, and
                    // then updateOpacityButton disables the minus button.
                    item.transparency = max(1, item.transparency - 1)
                    seekbar.progress = item.transparency
                    updateOpacityButton()
                }
                opacityButtonMinus = minusButton
            }
            root.findViewById<View>(R.id.sticker_opacity_plus).also { plusButton ->
                plusButton.setOnClickListener {
                    item.transparency = min(TEXT_SIZE_MAX_VALUE, item.transparency + 1)
                    seekbar.progress = item.transparency
                    updateOpacityButton()
                }
                opacityButtonPlus = plusButton
            }
            // Called directly so both opacity buttons start with states that match the initial
            // value.
            updateOpacityButton()
        }

        colorMode = ColorButtonMode.TEXT_COLOR
        // The toggle starts unselected, matching the text mode set just above. Each tap flips
        // between the two modes and redraws the color row.
        root.findViewById<ImageView>(R.id.text_bg_color_toggle_button).run {
            setOnClickListener {
                this.isSelected = !this.isSelected
                colorMode = if (this.isSelected) ColorButtonMode.BG_COLOR else ColorButtonMode.TEXT_COLOR
                toggleColorButton()
            }
            isSelected = false
        }

        // Both indices are worked out before the buttons are wired, so the matching swatch can be
        // highlighted. Only the text-color index is highlighted at this point, because the dialog
        // opens in text mode.
        selectedColorButtonIndex = getIndexByTextColor()
        selectedBgColorButtonIndex = getIndexByBgColor()
        Log.i(TAG, "textColor: $selectedColorButtonIndex, bgColor: $selectedBgColorButtonIndex")

        for (i in 0 until COLOR_BUTTON_NUM) {
            // Buttons are found by resource name color_button_0..6. The tag stores the index,
            // which onClick and toggleColorButton read back.
            root.findViewById<ImageView>(root.resources.getIdentifier("color_button_${i}", "id", root.context.packageName)).let { button: ImageView ->
                button.tag = i
                button.setOnClickListener(this)
                colorButtons.add(button)

                if (selectedColorButtonIndex != DEFAULT_COLOR_BUTTON_INDEX && selectedColorButtonIndex == i) {
                    button.isSelected = true
                }
            }
        }
    }

    private fun updateTextAlign(editText: EditText) {
        editText.gravity = item.textAlign
    }

    /**
     * At size 100 the plus button is disabled and drawn at alpha 0.4; at size 8 the minus button
     * is.
     */
    private fun updateSizeButton() {
        val size = item.textSize

        sizeButtonMinus?.run {
            isEnabled = size > TEXT_SIZE_MIN_VALUE
            alpha = if (isEnabled) BUTTON_ALPHA_ENABLE else BUTTON_ALPHA_DISABLE
        }

        sizeButtonPlus?.run {
            isEnabled = size < TEXT_SIZE_MAX_VALUE
            alpha = if (!isEnabled) BUTTON_ALPHA_DISABLE else BUTTON_ALPHA_ENABLE
        }
    }

    private fun updateOpacityButton() {
        val value = item.transparency

        opacityButtonMinus?.run {
            isEnabled = value > 1
            alpha = if (isEnabled) BUTTON_ALPHA_ENABLE else BUTTON_ALPHA_DISABLE
        }

        opacityButtonPlus?.run {
            isEnabled = value < TEXT_SIZE_MAX_VALUE
            alpha = if (!isEnabled) BUTTON_ALPHA_DISABLE else BUTTON_ALPHA_ENABLE
        }
    }

    /**
     * In background mode, button 0 gets a transparent swatch drawable, because index 0 means no
     * background there. Selection is then redrawn from the index of whichever mode is now active.
     */
    private fun toggleColorButton() {
        Log.i(TAG, "toggleColorButton: $colorMode")
        content.findViewById<ImageView>(R.id.color_button_0).run {
            background = if (colorMode == ColorButtonMode.BG_COLOR)
                resources.getDrawable(R.drawable.sticker_color_button_transparent_bg, null)
            else
                resources.getDrawable(R.drawable.sticker_color_button_5_bg, null)
        }

        colorButtons.forEach {
            val selectedIndex = it.tag as? Int ?: DEFAULT_COLOR_BUTTON_INDEX
            it.isSelected = if (colorMode == ColorButtonMode.BG_COLOR)
                selectedIndex == selectedBgColorButtonIndex else selectedIndex == selectedColorButtonIndex
        }
    }

    /**
     * Index 6 only opens the picker and leaves the selection alone; the picker's result goes
     * through onColorSet. Tapping the swatch that is already selected does nothing. Otherwise the
     * buttons for both indices are cleared, because either one may be highlighted, and the new
     * swatch's color is applied without marking it as custom.
     */
    override fun onClick(v: View?) {
        val index = v?.tag as? Int ?: -1
        val mode = colorMode
        val indexColor = selectedColorButtonIndex
        val indexBg = selectedBgColorButtonIndex
        Log.i(TAG, "onClick: ${index}, colorMode: $mode, colorIndex: $indexColor, bgIndex: $indexBg")

        if (index == CUSTOM_COLOR_PICKER_INDEX) {
            showCustomColorPicker()
            return
        }

        if (colorMode == ColorButtonMode.BG_COLOR) {
            if (index == selectedBgColorButtonIndex) return
            colorButtons.getOrNull(selectedColorButtonIndex)?.isSelected = false
            colorButtons.getOrNull(selectedBgColorButtonIndex)?.isSelected = false

            selectedBgColorButtonIndex = index
        } else {
            if (index == selectedColorButtonIndex) return
            colorButtons.getOrNull(selectedColorButtonIndex)?.isSelected = false
            colorButtons.getOrNull(selectedBgColorButtonIndex)?.isSelected = false

            selectedColorButtonIndex = index
        }
        colorButtons.getOrNull(index)?.isSelected = true
        val targetColor = getColorValue()
        onColorSet(targetColor, false)
    }

    /**
     * In background mode, indices 1..5 map to buttonColors and anything else gives 0, so index 0
     * turns off the background. In text mode, indices 0..5 map to colors and -1 or 6 give 0.
     */
    private fun getColorValue(): Int {
        if (colorMode == ColorButtonMode.BG_COLOR) { // 0:transparent, 1~5:color
            return if (selectedBgColorButtonIndex in 1 until CUSTOM_COLOR_PICKER_INDEX) buttonColors[selectedBgColorButtonIndex] else 0
        }
        return if (selectedColorButtonIndex !in 0 until CUSTOM_COLOR_PICKER_INDEX) 0 else buttonColors[selectedColorButtonIndex]
    }

    /**
     * Custom colors map to 6. Otherwise the first preset equal to the text color gives its index,
     * a text color of 0 gives -1 (no swatch), and any other value is treated as custom and gives
     * 6.
     */
    private fun getIndexByTextColor(): Int {
        if (item.useCustomColor) return CUSTOM_COLOR_PICKER_INDEX

        var colorValue: Int? = null
        for (color in buttonColors) {
            if ((color) == item.textColor) {
                colorValue = color
                break
            }
        }
        return colorValue?.let {
            buttonColors.indexOf(it) }
            ?: if (item.textColor == 0) {
                DEFAULT_COLOR_BUTTON_INDEX
            } else {
                CUSTOM_COLOR_PICKER_INDEX
            }
    }

    /**
     * Same lookup as for the text color, except that a background of 0 maps to button 0, the
     * transparent swatch in background mode.
     */
    private fun getIndexByBgColor(): Int {
        if (item.useCustomBgColor) return CUSTOM_COLOR_PICKER_INDEX

        var colorValue: Int? = null
        for (color in buttonColors) {
            if ((color) == item.backgroundColor) {
                colorValue = color
                break
            }
        }
        return colorValue?.let {
            buttonColors.indexOf(it) }
            ?: if (item.backgroundColor == 0) {
                0
        } else {
            CUSTOM_COLOR_PICKER_INDEX
            }
    }

    /**
     * Passes the current color and recent list for the active mode to the plug-in picker first. If
     * that returns null, a Sesl picker with transparency control is built and shown instead.
     * Either dialog is kept in colorPicker so dismiss can close it.
     */
    private fun showCustomColorPicker() {
        val targetColor = if (colorMode == ColorButtonMode.BG_COLOR) {
            item.backgroundColor
        } else {
            item.textColor
        }
        val recentColor = if (colorMode == ColorButtonMode.BG_COLOR) {
            getRecentBgColor()
        } else {
            getRecentColor()
        }

        colorPicker = plugInCompatibility.createColorPicker(
            currentColor = targetColor,
            recentlyUsedColors = recentColor,
            action = { onColorSet(it) })

        if (colorPicker == null) {
            val dialog =
                SeslColorPickerDialog(
                    ContextThemeWrapper(context, R.style.ColorPickerDialogTheme),
                    { color ->
                        onColorSet(color)
                    },
                    targetColor,
                    recentColor,
                    true
                ).apply{
                    create()
                    setNewColor(targetColor)
                    setTransparencyControlEnabled(true)
                    show()
                }

            colorPicker = dialog
        }
    }

    /**
     * Colors chosen in the picker move the active mode's selection to button 6; preset taps arrive
     * here with fromColorPicker false. The custom flag is stored even when the color is unchanged.
     * The early return then skips both the property write and the recent-list update.
     */
    private fun onColorSet(newColor: Int, fromColorPicker: Boolean = true) {
        Log.i(TAG, "onColorSet() $newColor $fromColorPicker $colorMode $selectedColorButtonIndex $selectedBgColorButtonIndex")
        if (colorButtons.getOrNull(CUSTOM_COLOR_PICKER_INDEX) != null && fromColorPicker) {
            if (colorMode == ColorButtonMode.BG_COLOR) {
                colorButtons.getOrNull(selectedBgColorButtonIndex)?.isSelected = false
                selectedBgColorButtonIndex = CUSTOM_COLOR_PICKER_INDEX
            } else {
                colorButtons.getOrNull(selectedColorButtonIndex)?.isSelected = false
                selectedColorButtonIndex = CUSTOM_COLOR_PICKER_INDEX
            }

            colorButtons.getOrNull(CUSTOM_COLOR_PICKER_INDEX)?.isSelected = true
        }

        if (colorMode == ColorButtonMode.BG_COLOR) {
            item.useCustomBgColor = fromColorPicker

            if (item.backgroundColor == newColor) return
            item.backgroundColor = newColor

            sharedPreferences.edit().run {
                putString(RECENT_BG_COLOR, createNewRecentBgColor(newColor))
                apply()
            }
        } else {
            item.useCustomColor = fromColorPicker

            if (item.textColor == newColor) return
            item.textColor = newColor

            sharedPreferences.edit().run {
                putString(RECENT_COLOR, createNewRecentColor(newColor))
                apply()
            }
        }
    }

    /**
     * Puts the new color first, then adds up to six stored entries, skipping any that equal the
     * new color. For example, stored "1,2,3," with new color 2 gives "2,1,3,". Every entry ends
     * with a comma, and the empty-string filter removes the empty last piece left by the final
     * comma.
     */
    private fun createNewRecentColor(newColor: Int): String {
        val pastColor = getPrefRecentColor()
            ?.split(RECENT_COLOR_REGEX)
            ?.filter { it != "" }
            ?.take(MAX_RECENT_COLOR)

        var pastColorString = newColor.toString() + RECENT_COLOR_REGEX

        pastColor?.forEach { color ->
            if (newColor.toString() != color) {
                pastColorString += color + RECENT_COLOR_REGEX
            }
        }

        return pastColorString
    }

    /**
     * Parses the stored text-color list into ints for the picker, newest first. If nothing is
     * stored yet, it returns an empty array.
     */
    private fun getRecentColor(): IntArray {
        return getPrefRecentColor()
            ?.split(RECENT_COLOR_REGEX)
            ?.filter { it != "" }
            ?.map { it.toInt() }
            ?.toIntArray() ?: IntArray(0)
    }

    private fun getPrefRecentColor() : String? {
        return sharedPreferences.getString(RECENT_COLOR, null)
    }

    /**
     * Same rotation as createNewRecentColor, but applied to the separate background-color list.
     */
    private fun createNewRecentBgColor(newColor: Int) : String {
        val pastColor = getPrefRecentBgColor()
            ?.split(RECENT_COLOR_REGEX)
            ?.filter { it != "" }
            ?.take(MAX_RECENT_COLOR)

        var pastColorString = newColor.toString() + RECENT_COLOR_REGEX

        pastColor?.forEach { color ->
            if (newColor.toString() != color) {
                pastColorString += color + RECENT_COLOR_REGEX
            }
        }

        return pastColorString
    }

    /**
     * Background counterpart of getRecentColor, read from its own preference key.
     */
    private fun getRecentBgColor(): IntArray {
        return getPrefRecentBgColor()
            ?.split(RECENT_COLOR_REGEX)
            ?.filter { it != "" }
            ?.map { it.toInt() }
            ?.toIntArray() ?: IntArray(0)
    }

    private fun getPrefRecentBgColor() :String? {
        return sharedPreferences.getString(RECENT_BG_COLOR, null)
    }

    /**
     * Keeps the sheet behavior so the text field's touch listener can switch dragging off and on.
     * If the dialog is not a BottomSheetDialog, dialogBehavior stays null and those calls do
     * nothing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            dialogBehavior = dialog.behavior
        }

        return dialog
    }

    /**
     * Controls are wired on whatever view the superclass returns for this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        init(view)
        return view
    }

    /**
     * A cancel, such as a back press or tap outside, goes through dismiss, so the callback still
     * gets the edits.
     */
    override fun onCancel(dialog: DialogInterface) {
        dismiss()
    }

    /**
     * After the fragment is dismissed, the color picker is closed, the shared instance is cleared,
     * the keyboard job is cancelled and the sheet behavior is dropped. Only then does the callback
     * receive the item's final text and attribute; this is the only place changes are reported.
     */
    override fun dismiss() {
        super.dismiss()
        colorPicker?.dismiss()
        colorPicker = null
        onDismiss()
        clearShowKeyboardJob()
        dialogBehavior = null
        callback.onTextChanged(item.text)
        callback.onPropertyChanged(item.attribute)
    }

    private fun clearShowKeyboardJob() {
        showKeyboardJob?.cancel()
        showKeyboardJob = null
    }

    /**
     * Draws each font name in its own typeface, both in the closed spinner and in its dropdown.
     * Views whose root is not a TextView are left unstyled.
     */
    private class FontArrayAdapter(
        context: Context,
        resource: Int,
        private val list: List<String>
    ): ArrayAdapter<String>(context, resource, list) {
        private fun updateTextStyle(view: View, position: Int) {
            (view as? TextView)?.run {
                // Loads the typeface by the name at this position in the same list the adapter
                // shows.
                typeface = FontListUtil.getFont(this@FontArrayAdapter.context, list[position])
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return super.getView(position, convertView, parent).also { rootView ->
                updateTextStyle(rootView, position)
            }
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return super.getDropDownView(position, convertView, parent).also { rootView ->
                updateTextStyle(rootView, position)
            }
        }
    }
}
