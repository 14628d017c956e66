/*
 * A LinearLayout header for the quick-option popup that shows the anchor item's title, either in a
 * plain TextView or, for folders or on request, in an editable folder-title field. init must run
 * first: it stores the item and label, sizes the container from QuickOptionLayoutInfo, then
 * configures one of the two child views found by id. performRequest and closeKeyboard act only
 * when the folder field was set up.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.ui.common.R

class QuickOptionTitle @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var itemInfo: PopupAnchorInfo
    private var itemLabel: String? = null

    var folderTitleText: QuickOptionTitleEditText? = null
    private val layoutInfo = QuickOptionLayoutInfo.getInstance(context)

    /**
     * Must be called before titleInfo, because itemInfo is lateinit. The view must already have
     * layout params.
     */
    fun init(itemInfo: PopupAnchorInfo,
             width: Int,
             label: String?,
             dockedTaskbar: Boolean,
             useFolderTitleView: Boolean = false) {
        this.itemInfo = itemInfo
        this.itemLabel = label

        initTitleContainerLayout(width)

        if (itemInfo.isFolderItem || useFolderTitleView) {
            initFolderTitleView(dockedTaskbar)
        } else {
            initTitleTextView()
        }
    }

    /**
     * For IconItem, the item's own label wins, and an empty folder label is replaced by the hint
     * string. Other items use the passed label, or an empty string when it is null.
     */
    private fun getTitle() : String {
        val title: String = if (itemInfo.itemInfo is IconItem) {
            val label = (itemInfo.itemInfo as IconItem).label.value.toString()
            if (itemInfo.isFolderItem && label.isEmpty())
                context.resources.getString(R.string.folder_name_hint)
            else label
        } else {
            itemLabel ?: ""
        }

        return title
    }

    private fun initTitleContainerLayout(width: Int) {
        // Writes into the existing layout params rather than replacing them.
        layoutParams.width = width
        layoutParams.height = layoutInfo.titleInfo.containerHeight
        setPaddingRelative(
            layoutInfo.titleInfo.containerLeftPadding, layoutInfo.titleInfo.containerTopPadding,
            layoutInfo.titleInfo.containerRightPadding, layoutInfo.titleInfo.containerBottomPadding)
    }

    private fun initTitleTextView() {
        val titleText = findViewById<TextView>(R.id.quickoption_title_text)
        settingTextView(titleText)
    }

    private fun settingTextView(textView: TextView) {
        // Reserves room for the paddings, the gap and the app-info area. Example: 600 - 24 - 24 -
        // 8 - 100 = 444 px.
        textView.layoutParams.width = layoutParams.width -
                layoutInfo.titleInfo.containerLeftPadding - layoutInfo.titleInfo.containerRightPadding -
                layoutInfo.titleInfo.gapBetweenTitleAndAppInfo - layoutInfo.titleInfo.appInfoContainerWidth
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutInfo.titleInfo.textSize)
        textView.setLineHeight(layoutInfo.titleInfo.textLineHeight)
        textView.text = getTitle()
        // Any title equal to the hint text gets the hint color, including a real label that
        // happens to match it.
        if (context.resources.getString(R.string.folder_name_hint) == getTitle()) {
            textView.setTextColor(context.resources.getColor(
                R.color.quick_option_popup_title_folder_hint_color, null))
        }
    }

    fun titleInfo(): String {
        return getTitle()
    }

    /**
     * dockedTaskbar is set before the text setup, and the item info is passed after it. Keeping
     * the field in folderTitleText enables the focus and keyboard calls.
     */
    private fun initFolderTitleView(dockedTaskbar: Boolean) {
        val folderTitle = findViewById<QuickOptionTitleEditText>(R.id.quickoption_folder_title_text)
        folderTitle.dockedTaskbar = dockedTaskbar
        settingTextView(folderTitle)
        folderTitle.setItemInfo(itemInfo)
        folderTitleText = folderTitle
    }

    /**
     * Enables the field, focuses it and puts the cursor at the end of the text.
     */
    fun performRequest() {
        folderTitleText?.let {
            it.isEnabled = true
            it.requestFocus()
            it.setSelection(it.text.length)
        }
    }

    /**
     * Hides the soft keyboard through the title field's window token. It does nothing without a
     * folder field.
     */
    fun closeKeyboard() {
        folderTitleText?.let {
            val imm = context.getSystemService(InputMethodManager::class.java)
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
