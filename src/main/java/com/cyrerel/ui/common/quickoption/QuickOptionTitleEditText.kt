/*
 * An editable popup title field that limits input through EditTitleFilter and ends editing by
 * dropping focus on Done or Back. When it loses focus, it trims the text and writes the result to
 * the anchored item. onFinishInflate makes the view its own focus and editor-action listener and
 * leaves it disabled. setItemInfo must be called before focus is lost, because onFocusChange reads
 * the lateinit anchor. Gaining focus clears the hint and asks for the soft keyboard.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.ui.common.util.EditTitleFilter

import kotlinx.coroutines.launch

/**
 * custom EditText
 * 1. apply EditTitleFilter
 * 2. finish keyboard by done IME action
 * 3. set hint with folder name hint
 */

class QuickOptionTitleEditText @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    EditText(context, attr), View.OnFocusChangeListener, TextView.OnEditorActionListener {

    companion object {
        /**
         * Length limit passed to EditTitleFilter by both filter setups.
         */
        private const val MAX_SIZE = 30
    }

    var dockedTaskbar: Boolean = false
    set(value) {
        // Rebuilding the filters replaces the set installed in onFinishInflate and passes the new
        // flag to EditTitleFilter.
        filters = EditTitleFilter.getFilter(context, this, MAX_SIZE, value)
        field = value
    }

    private lateinit var itemInfo: PopupAnchorInfo
    /**
     * Reads the lateinit anchor, so it throws if setItemInfo has not been called yet.
     */
    val popupItemInfo: BaseItem
        get() = itemInfo.itemInfo

        override fun onFinishInflate() {
            super.onFinishInflate()
            onFocusChangeListener = this
            setOnEditorActionListener(this)
            setSelectAllOnFocus(false)
            isFocusableInTouchMode = true
            // The field starts disabled, so it accepts no input until it is enabled again.
            setEnabled(false)
            filters = EditTitleFilter.getFilter(context, this, MAX_SIZE)
            setPrivateImeOptions("disableImage=true")
            setPrivateImeOptions("disableSticker=true;disableGifKeyboard=true")
        }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dropping focus runs onFocusChange, so the title is trimmed and saved before the key
            // is passed on to the default handling.
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only Done is consumed; any other action returns false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            clearFocus()
            return true
        }
        return false
    }
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            hint = resources.getString(com.cyrerel.ui.common.R.string.folder_name_hint)
            val title = this.text.toString()
            // Trims leading and trailing characters with code 32 or below by scanning from the
            // front until a non-blank is found, then from the back. For "  ab " startIndex stops
            // at 2, endIndex drops from 4 to 3, and the result is "ab". An empty or all-blank
            // title leaves startIndex past endIndex and yields "".
            val maxLength = title.length - 1
            var startIndex = 0
            var endIndex = maxLength
            var startFound = false
            while (startIndex <= endIndex) {
                val index = if (startFound) endIndex else startIndex
                val isWhiteSpace = title[index].code <= 32

                if (!startFound) {
                    if (!isWhiteSpace) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!isWhiteSpace) {
                        break
                    }
                    endIndex--
                }
            }
            val modifiedTitle = title.subSequence(startIndex, endIndex + 1).toString()
            // setText runs only when trimming changed something.
            if (modifiedTitle != title) {
                this.setText(modifiedTitle)
            }

            // Runs in the view's coroutine scope. A folder gets the name through its folder
            // event's updateLabel emit, apps and shortcuts get their label value set directly, and
            // other item types are left unchanged.
            this.viewScope.launch {
                val itemInfo = itemInfo.itemInfo
                if (itemInfo is FolderItem) {
                    itemInfo.folderEvent.updateLabel.emit(modifiedTitle)
                } else if (itemInfo is AppItem) {
                    itemInfo.label.value = modifiedTitle
                } else if (itemInfo is ShortcutItem) {
                    itemInfo.label.value = modifiedTitle
                }
            }
        } else {
            hint = ""
            val title = this.text.toString()
            // If the placeholder string was stored as real text, it is cleared and recoloured so
            // typing starts from empty.
            if (title == context.resources.getString(com.cyrerel.ui.common.R.string.folder_name_hint)) {
                val fontColor = context.resources.getColor(com.cyrerel.ui.common.R.color.quick_option_popup_title_text_color, null)
                this.setTextColor(fontColor)
                setText("")
            }
            // Requests the soft keyboard for this view on every focus gain.
            context.getSystemService(InputMethodManager::class.java).showSoftInput(this, 0)
        }
    }

    /**
     * Must run before the field loses focus or popupItemInfo is read, because both use the
     * lateinit anchor.
     */
    fun setItemInfo(itemInfo: PopupAnchorInfo) {
        this.itemInfo = itemInfo
    }

    /* force the done action and allow the enter action */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        var connection = super.onCreateInputConnection(outAttrs)

        // If any Done bit is set, the current action is xor-ed out and Done is or-ed in. For
        // example, action Next (5): 5 and 6 share bits, so 5 is removed and 6 is set, leaving
        // Done.
        val imeAction = outAttrs.imeOptions and EditorInfo.IME_MASK_ACTION
        var imeOptions = outAttrs.imeOptions
        if (imeOptions and EditorInfo.IME_ACTION_DONE != 0) {
            outAttrs.imeOptions = outAttrs.imeOptions xor imeAction
            outAttrs.imeOptions = outAttrs.imeOptions or EditorInfo.IME_ACTION_DONE
        }

        imeOptions = outAttrs.imeOptions
        // Clearing IME_FLAG_NO_ENTER_ACTION lets the keyboard put the Done action on its enter
        // key.
        if (imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) {
            outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        }

        return connection
    }
}
