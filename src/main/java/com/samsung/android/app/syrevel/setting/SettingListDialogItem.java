/*
 * A settings row that shows an int setting as one label from a string array and, when tapped,
 * opens a single-choice dialog to change it. ButterKnife injects the views in onFinishInflate, and
 * the click listener is set only while the row is attached to a window. The setting key and the
 * labels must be set before the row is tapped, because the getters throw while they are unset.
 * Picking an entry writes the index to the shared settings, updates the subtitle, closes the
 * dialog and then reports the index to the callback.
 */
package com.samsung.android.app.syrevel.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fentavex.ui.DialogActionListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import callbacks.IntCallback;

import com.samsung.android.app.fentavex.R;

import app.syrevel.layout.SettingKey;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import settings.TaskChangerSettings;

public final class SettingListDialogItem extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.setting_list_dialog_item_wrapper_v)
    public View wrapperView;
    @BindView(R.id.setting_list_dialog_item_title_v)
    public TextView titleView;
    @BindView(R.id.setting_list_dialog_item_sub_title_v)
    public TextView subTitleView;
    /**
     * Optional; onItemSelected skips it when it is null.
     */
    public IntCallback callback;
    public SettingKey settingType;
    /**
     * Indexed by the stored setting value, so each possible value needs an entry.
     */
    public String[] stringArray;

    public SettingListDialogItem(Context context, AttributeSet set) {
        super(context, set);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }

    public final IntCallback getCallback() {
        return this.callback;
    }

    public final SettingKey getSettingType() {
        SettingKey settingKey = this.settingType;
        if (settingKey != null) {
            return settingKey;
        }
        Intrinsics.throwUninitializedPropertyAccessException("settingType");
        throw null;
    }

    public final String[] getStringArray() {
        String[] strArr = this.stringArray;
        if (strArr != null) {
            return strArr;
        }
        Intrinsics.throwUninitializedPropertyAccessException("stringArray");
        throw null;
    }

    public final TextView getSubTitleView() {
        TextView textView = this.subTitleView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("subTitleView");
        throw null;
    }

    public final TextView getTitleView() {
        TextView textView = this.titleView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleView");
        throw null;
    }

    public final View getWrapperView() {
        View view = this.wrapperView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("wrapperView");
        throw null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and clearing the listener in onDetachedFromWindow ties click handling
        // to the time the row is on a window.
        setOnClickListener(this);
    }

    /**
     * Takes the chosen row index as value. The subtitle reads the value back through
     * getSettingValue after the write, so it shows what the settings now hold. For example,
     * picking the third entry stores 2 and shows stringArray[2].
     */
    public static void onItemSelected(SettingListDialogItem settingListDialogItem, DialogInterface dialogInterface, int value) {
        Intrinsics.checkNotNullParameter(settingListDialogItem, "this$0");
        settingListDialogItem.setSettingValue(value);
        settingListDialogItem.getSubTitleView().setText(settingListDialogItem.getStringArray()[settingListDialogItem.getSettingValue()]);
        // The dialog is dismissed before the callback runs.
        dialogInterface.dismiss();
        IntCallback intCallback = settingListDialogItem.callback;
        if (intCallback != null) {
            intCallback.invoke(value);
        }
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // The current stored value marks which entry starts checked.
        int settingValue = getSettingValue();
        String[] stringArray = getStringArray();
        alertDialogBuilder.setTitle("")
            .setSingleChoiceItems((CharSequence[]) stringArray, settingValue, (DialogInterface.OnClickListener) new DialogActionListener(2, this));
        alertDialogBuilder.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnClickListener((View.OnClickListener) null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    public final void setCallback(IntCallback intCallback) {
        this.callback = intCallback;
    }

    public final void setSettingType(SettingKey settingKey) {
        Intrinsics.checkNotNullParameter(settingKey, "<set-?>");
        this.settingType = settingKey;
    }

    public final void setStringArray(String[] strArr) {
        this.stringArray = strArr;
    }

    public final void setSubTitleView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.subTitleView = textView;
    }

    public final void setTitleView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.titleView = textView;
    }

    public final void setWrapperView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.wrapperView = view;
    }

    /**
     * Reads the int for the key on each call with no caching, so the row reflects the stored
     * value.
     */
    private final int getSettingValue() {
        return TaskChangerSettings.getInstance(getContext()).getInt(getSettingType());
    }

    private final void setSettingValue(int i) {
        TaskChangerSettings.getInstance(getContext()).setInt(getSettingType(), i);
    }
}
