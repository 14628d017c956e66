/*
 * Exposes the views of syrevel_setting_dialog as final fields on a LinearLayout root, so callers
 * reach each toggle, the picker and its label without searching by id. inflate creates the view
 * tree unattached and passes its root to bind, which checks each required child one after another.
 * Construction succeeds only if all are present. The first absent child aborts the remaining
 * lookups, and its resource name goes into the thrown NullPointerException's message.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

/**
 * Binding for syrevel_setting_dialog. It has nine required views: six SwitchCompat toggles
 * plus a Spinner, a LinearLayout and a TextView.
 */
public final class SyrevelSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat appLabel;

  @NonNull
  public final SwitchCompat centerRunningApp;

  @NonNull
  public final SwitchCompat circularList;

  @NonNull
  public final Spinner layoutTypePicker;

  @NonNull
  public final LinearLayout layoutTypeSetting;

  @NonNull
  public final TextView layoutTypeTv;

  @NonNull
  public final SwitchCompat miniMode;

  @NonNull
  public final SwitchCompat searchBar;

  @NonNull
  public final SwitchCompat syrevel;

  private SyrevelSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat appLabel, @NonNull SwitchCompat centerRunningApp,
      @NonNull SwitchCompat circularList, @NonNull Spinner layoutTypePicker,
      @NonNull LinearLayout layoutTypeSetting, @NonNull TextView layoutTypeTv,
      @NonNull SwitchCompat miniMode, @NonNull SwitchCompat searchBar,
      @NonNull SwitchCompat syrevel) {
    this.rootView = rootView;
    this.appLabel = appLabel;
    this.centerRunningApp = centerRunningApp;
    this.circularList = circularList;
    this.layoutTypePicker = layoutTypePicker;
    this.layoutTypeSetting = layoutTypeSetting;
    this.layoutTypeTv = layoutTypeTv;
    this.miniMode = miniMode;
    this.searchBar = searchBar;
    this.syrevel = syrevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyrevelSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Used when no container is known; the root then gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyrevelSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the dialog's own root rather than parent; parent, when given,
    // only shapes the root's layout params until the root is added below.
    View root = inflater.inflate(R.layout.syrevel_setting_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyrevelSettingDialogBinding bind(@NonNull View rootView) {
    // id holds the first missing view, reported in the exception below.
    int id;
    // Ids are tried in the listed order, which decides what the error reports. For example, if
    // both mini_mode and syrevel are absent, the lookup stops at mini_mode, so only that name
    // appears and syrevel is never searched.
    missingId: {
      id = R.id.app_label;
      SwitchCompat appLabel = ViewBindings.findChildViewById(rootView, id);
      if (appLabel == null) {
        break missingId;
      }

      id = R.id.center_running_app;
      SwitchCompat centerRunningApp = ViewBindings.findChildViewById(rootView, id);
      if (centerRunningApp == null) {
        break missingId;
      }

      id = R.id.circular_list;
      SwitchCompat circularList = ViewBindings.findChildViewById(rootView, id);
      if (circularList == null) {
        break missingId;
      }

      id = R.id.layout_type_picker;
      Spinner layoutTypePicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypePicker == null) {
        break missingId;
      }

      id = R.id.layout_type_setting;
      LinearLayout layoutTypeSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypeSetting == null) {
        break missingId;
      }

      id = R.id.layout_type_tv;
      TextView layoutTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypeTv == null) {
        break missingId;
      }

      id = R.id.mini_mode;
      SwitchCompat miniMode = ViewBindings.findChildViewById(rootView, id);
      if (miniMode == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SwitchCompat searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.syrevel;
      SwitchCompat syrevel = ViewBindings.findChildViewById(rootView, id);
      if (syrevel == null) {
        break missingId;
      }

      // The root cast requires the inflated root to be a LinearLayout; otherwise
      // ClassCastException is thrown after all the lookups have succeeded.
      return new SyrevelSettingDialogBinding((LinearLayout) rootView, appLabel,
          centerRunningApp, circularList, layoutTypePicker, layoutTypeSetting, layoutTypeTv,
          miniMode, searchBar, syrevel);
    }
    // getResourceName gives the full name in package:type/entry form, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
