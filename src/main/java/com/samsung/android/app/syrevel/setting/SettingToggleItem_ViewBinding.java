/*
 * Binds six views of a SettingToggleItem by id, including its switch and two dividers, and clears
 * them again in unbind. ButterKnife's helpers fail during construction when a required view is
 * missing or has the wrong type.
 */
package com.samsung.android.app.syrevel.setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.app.fentavex.R;

public final class SettingToggleItem_ViewBinding
        implements Unbinder
{
    private SettingToggleItem target;

    public SettingToggleItem_ViewBinding(SettingToggleItem target, View source) {
        this.target = target;

        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.wrapperView = Utils.findRequiredView(source, R.id.setting_item_toggle_wrapper_v, "field 'wrapperView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.setting_item_toggle_title_v, "field 'titleView'", TextView.class);
        target.subTitleView = Utils.findRequiredViewAsType(source, R.id.setting_item_toggle_sub_title_v, "field 'subTitleView'", TextView.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.setting_item_toggle_switch_v, "field 'switchView'", SwitchCompat.class);
        target.settingDivider = Utils.findRequiredView(source, R.id.setting_item_toggle_divider, "field 'settingDivider'");
    }

    @Override
    public void unbind() {
        SettingToggleItem target = this.target;
        // Unlike the list item binding, a second unbind throws instead of returning quietly,
        // because the first unbind already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call takes the throwing path above.
        this.target = null;

        target.divider = null;
        target.wrapperView = null;
        target.titleView = null;
        target.subTitleView = null;
        target.switchView = null;
        target.settingDivider = null;
    }
}
