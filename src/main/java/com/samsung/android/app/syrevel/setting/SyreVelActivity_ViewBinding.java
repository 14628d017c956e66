/*
 * Runs once per activity, when it is constructed from the activity and its root view: it looks up
 * eight child views of a settings screen by resource id and stores each one, cast to the view type
 * shown, into a field of that activity. The quoted field description is passed with each lookup,
 * and unbind releases nothing.
 */
package com.samsung.android.app.syrevel.setting;

import viewbinding.ViewFinder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.samsung.android.app.fentavex.R;

/**
 * Binds the views of SyreVelActivity from the given root view. Each field name and id is used
 * exactly as spelled, so renaming a field or a layout id means changing it here too.
 */
public final class SyreVelActivity_ViewBinding implements Unbinder {
    /**
     * Every lookup runs inside this constructor, so the root view passed in must already contain
     * all eight ids below. The activity's fields are filled before the constructor returns.
     */
    public SyreVelActivity_ViewBinding(SyreVelActivity syreVelActivity, View view) {
        syreVelActivity.settingCotentView = (ViewGroup) ViewFinder.findRequiredViewAsType(view, R.id.setting_content_v, "field 'settingCotentView'", ViewGroup.class);
        syreVelActivity.detailSettingSubTitleView = (LinearLayout) ViewFinder.findRequiredViewAsType(view, R.id.setting_detail_sub_title, "field 'detailSettingSubTitleView'", LinearLayout.class);
        syreVelActivity.detailSettingsView = (ViewGroup) ViewFinder.findRequiredViewAsType(view, R.id.setting_detail_settings_v, "field 'detailSettingsView'", ViewGroup.class);
        syreVelActivity.gestureSettingSubTitleView = (LinearLayout) ViewFinder.findRequiredViewAsType(view, R.id.setting_gesture_sub_title, "field 'gestureSettingSubTitleView'", LinearLayout.class);
        syreVelActivity.gestureSettingsView = (ViewGroup) ViewFinder.findRequiredViewAsType(view, R.id.setting_gesture_settings_v, "field 'gestureSettingsView'", ViewGroup.class);
        // The two item fields expect the custom view types SettingToggleItem and
        // SettingLayoutTypeItem, so the layout entry for each id must be that class or a subclass
        // of it.
        syreVelActivity.itemToggle = (SettingToggleItem) ViewFinder.findRequiredViewAsType(view, R.id.setting_item_toggle_connnection_v, "field 'itemToggle'", SettingToggleItem.class);
        syreVelActivity.layoutType = (SettingLayoutTypeItem) ViewFinder.findRequiredViewAsType(view, R.id.setting_item_layout_type_v, "field 'layoutType'", SettingLayoutTypeItem.class);
        syreVelActivity.nestedScrollView = (NestedScrollView) ViewFinder.findRequiredViewAsType(view, R.id.nested_setting_scroll_v, "field 'nestedScrollView'", NestedScrollView.class);
    }

    /**
     * Nothing is cleared here, so the activity's fields still hold their views after unbind is
     * called.
     */
    @Override
    public void unbind() {
    }
}
