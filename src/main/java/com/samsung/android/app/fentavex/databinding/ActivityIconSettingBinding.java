/*
 * Binds the icon-setting layout, whose root is a LinearLayout, to typed fields for its five
 * required child views. Callers either call inflate, which builds the view tree and hands its root
 * to bind, or pass an existing root straight to bind. bind looks up each child by id in a fixed
 * order and builds the binding only when all are found. The first missing id is turned into its
 * resource name and thrown as a NullPointerException, so no half-filled binding is ever returned.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class ActivityIconSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView backgroundDimScrollView;

  @NonNull
  public final SwitchCompat iconSettingShowAppsLabelSwitch;

  @NonNull
  public final SwitchCompat iconSettingShowHomeLabelSwitch;

  @NonNull
  public final LinearLayout iconSettingShowLabelContainer;

  @NonNull
  public final SeslSwitchBar iconSettingSwitchBar;

  /**
   * Private, so every instance comes from bind, which has already checked each view for null.
   */
  private ActivityIconSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView backgroundDimScrollView,
      @NonNull SwitchCompat iconSettingShowAppsLabelSwitch,
      @NonNull SwitchCompat iconSettingShowHomeLabelSwitch,
      @NonNull LinearLayout iconSettingShowLabelContainer,
      @NonNull SeslSwitchBar iconSettingSwitchBar) {
    this.rootView = rootView;
    this.backgroundDimScrollView = backgroundDimScrollView;
    this.iconSettingShowAppsLabelSwitch = iconSettingShowAppsLabelSwitch;
    this.iconSettingShowHomeLabelSwitch = iconSettingShowHomeLabelSwitch;
    this.iconSettingShowLabelContainer = iconSettingShowLabelContainer;
    this.iconSettingSwitchBar = iconSettingSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIconSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no container to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIconSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while attaching stays here; when attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_icon_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIconSettingBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in id.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null: if the apps-label switch is missing,
      // id holds R.id.icon_setting_show_apps_label_switch and the last three ids are never
      // checked.
      id = R.id.background_dim_scroll_view;
      ScrollView backgroundDimScrollView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimScrollView == null) {
        break missingId;
      }

      id = R.id.icon_setting_show_apps_label_switch;
      SwitchCompat iconSettingShowAppsLabelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingShowAppsLabelSwitch == null) {
        break missingId;
      }

      id = R.id.icon_setting_show_home_label_switch;
      SwitchCompat iconSettingShowHomeLabelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingShowHomeLabelSwitch == null) {
        break missingId;
      }

      id = R.id.icon_setting_show_label_container;
      LinearLayout iconSettingShowLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingShowLabelContainer == null) {
        break missingId;
      }

      id = R.id.icon_setting_switch_bar;
      SeslSwitchBar iconSettingSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingSwitchBar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityIconSettingBinding((LinearLayout) rootView, backgroundDimScrollView,
          iconSettingShowAppsLabelSwitch, iconSettingShowHomeLabelSwitch,
          iconSettingShowLabelContainer, iconSettingSwitchBar);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
