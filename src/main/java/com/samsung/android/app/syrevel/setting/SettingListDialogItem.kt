/*
 * A row view that shows a setting's title, with its current choice as the subtitle, and opens a
 * single-choice dialog to change it when tapped. ButterKnife binds the child views in
 * onFinishInflate, so initialize must come after inflation and before updateView or any click. The
 * setting is read and written as an int through SettingsHelper, and that int indexes stringArray.
 * The click listener is set only while the view is attached to a window.
 */
package com.samsung.android.app.syrevel.setting

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

import butterknife.BindView
import butterknife.ButterKnife

import com.samsung.android.app.fentavex.R

class SettingListDialogItem : LinearLayout, View.OnClickListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @BindView(R.id.setting_list_dialog_item_wrapper_v)
    lateinit var wrapperView: View

    @BindView(R.id.setting_list_dialog_item_title_v)
    lateinit var titleView: TextView

    @BindView(R.id.setting_list_dialog_item_sub_title_v)
    lateinit var subTitleView: TextView

    lateinit var settingType: SettingType
    lateinit var stringArray: Array<String>

    var callback: ((Int) -> Unit)? = null
    fun initialize(settingType : SettingType, @StringRes titleId: Int, stringArray : Array<String>) {
        this.settingType = settingType
        this.stringArray = stringArray
        this.titleView.setText(titleId)
        updateView()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)
    }

    fun updateView() {
        // The stored int must lie in 0 until stringArray.size, or this throws. For example, a
        // value of 2 with three labels shows the third label.
        subTitleView.setText(stringArray[getSettingValue()])
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setOnClickListener(null)
    }

    override fun onClick(v: View) {
        showSelectDialog()
    }

    fun showSelectDialog() {
        val builder = AlertDialog.Builder(context)
        val value = getSettingValue()

        builder
            .setTitle("")
            .setSingleChoiceItems(stringArray, value) { di: DialogInterface, i: Int ->
                setSettingValue(i)
                updateView()
                di.dismiss()
                callback?.invoke(i)
            }
        builder.show()
    }

    private fun getSettingValue() = SettingsHelper.get(context).getIntValue(settingType)

    private fun setSettingValue(value : Int) = SettingsHelper.get(context).setIntValue(settingType, value)
}
