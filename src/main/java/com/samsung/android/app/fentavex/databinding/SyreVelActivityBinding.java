/*
 * Binds the task_changer_activity layout: a LinearLayout root holding a switch bar, a nested
 * scroll view, a content LinearLayout, a toolbar, and an included setting item whose views are
 * reached through a nested SettingItemLayoutTypeBinding. bind looks up five ids in order and
 * passes the included one to the nested binding's own bind. It throws NullPointerException naming
 * the first id it cannot find.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class SyreVelActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSwitchBar mainSwitch;

  @NonNull
  public final NestedScrollView nestedSettingScrollV;

  @NonNull
  public final LinearLayout settingContentV;

  @NonNull
  public final SettingItemLayoutTypeBinding settingItemLayoutTypeV;

  @NonNull
  public final Toolbar toolBar;

  private SyreVelActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSwitchBar mainSwitch, @NonNull NestedScrollView nestedSettingScrollV,
      @NonNull LinearLayout settingContentV,
      @NonNull SettingItemLayoutTypeBinding settingItemLayoutTypeV, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.mainSwitch = mainSwitch;
    this.nestedSettingScrollV = nestedSettingScrollV;
    this.settingContentV = settingContentV;
    this.settingItemLayoutTypeV = settingItemLayoutTypeV;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyreVelActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyreVelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates task_changer_activity; false returns the root itself rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.task_changer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyreVelActivityBinding bind(@NonNull View rootView) {
    // id holds the first missing view, reported in the exception below.
    int id;
    missingId: {
      id = R.id.main_switch;
      SeslSwitchBar mainSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mainSwitch == null) {
        break missingId;
      }

      id = R.id.nested_setting_scroll_v;
      NestedScrollView nestedSettingScrollV = ViewBindings.findChildViewById(rootView, id);
      if (nestedSettingScrollV == null) {
        break missingId;
      }

      id = R.id.setting_content_v;
      LinearLayout settingContentV = ViewBindings.findChildViewById(rootView, id);
      if (settingContentV == null) {
        break missingId;
      }

      id = R.id.setting_item_layout_type_v;
      // Looked up as a plain View because this root is handed to the nested binding rather than
      // kept here.
      View settingItemLayoutTypeV = ViewBindings.findChildViewById(rootView, id);
      if (settingItemLayoutTypeV == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here before tool_bar is looked up.
      SettingItemLayoutTypeBinding binding_settingItemLayoutTypeV = SettingItemLayoutTypeBinding.bind(settingItemLayoutTypeV);

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The nested binding is stored in place of the raw view, so callers reach the included views
      // through settingItemLayoutTypeV.
      return new SyreVelActivityBinding((LinearLayout) rootView, mainSwitch,
          nestedSettingScrollV, settingContentV, binding_settingItemLayoutTypeV, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
