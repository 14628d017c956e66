/*
 * Binds the wrapper, title and subtitle views of a SettingListDialogItem by id, and the
 * ButterKnife helpers fail when a view is missing or has the wrong type. It keeps the target so
 * that unbind can null those three fields. A second unbind returns without doing anything, because
 * the target reference was already cleared.
 */
package com.samsung.android.app.syrevel.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.app.fentavex.R;

public final class SettingListDialogItem_ViewBinding implements Unbinder {

    private SettingListDialogItem target;

    public SettingListDialogItem_ViewBinding(SettingListDialogItem target, View source) {
        this.target = target;
        target.wrapperView = Utils.findRequiredView(source, R.id.setting_list_dialog_item_wrapper_v, "field 'wrapperView'");
        target.titleView = (TextView) Utils.findRequiredViewAsType(source, R.id.setting_list_dialog_item_title_v, "field 'titleView'", TextView.class);
        target.subTitleView = (TextView) Utils.findRequiredViewAsType(source, R.id.setting_list_dialog_item_sub_title_v, "field 'subTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingListDialogItem target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.wrapperView = null;
        target.titleView = null;
        target.subTitleView = null;
    }
}
