/*
 * Gives typed access to the twelve views of the apps settings dialog layout: row and column Picker
 * widgets, a column Spinner, two SwitchCompat toggles, a title TextView, an ImageButton and the
 * LinearLayout rows around them. Both inflate overloads delegate to bind, so every instance passes
 * through one id check. The private constructor only stores references. bind resolves ids one
 * after another and stops at the first miss, so a layout lacking several views reports only the
 * earliest in checked order. Callers reach the children through the public final fields and the
 * root through getRoot.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.common.Picker;

public final class AppsSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout applistColumnLayout;

  @NonNull
  public final Spinner applistColumnPicker;

  @NonNull
  public final LinearLayout applistColumnPickerLayout;

  /**
   * Typed as the Picker class from this app. The view under apps_column_picker must be that class
   * or a subclass, or the unchecked generic lookup fails with ClassCastException when bind assigns
   * it.
   */
  @NonNull
  public final Picker appsColumnPicker;

  @NonNull
  public final LinearLayout appsGridLayout;

  @NonNull
  public final TextView appsGridTitle;

  @NonNull
  public final SwitchCompat appsPageLooping;

  @NonNull
  public final LinearLayout appsPageLoopingLayout;

  @NonNull
  public final Picker appsRowPicker;

  @NonNull
  public final ImageButton colorControl;

  @NonNull
  public final SwitchCompat finderAccess;

  @NonNull
  public final LinearLayout finderAccessLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private AppsSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout applistColumnLayout, @NonNull Spinner applistColumnPicker,
      @NonNull LinearLayout applistColumnPickerLayout, @NonNull Picker appsColumnPicker,
      @NonNull LinearLayout appsGridLayout, @NonNull TextView appsGridTitle,
      @NonNull SwitchCompat appsPageLooping, @NonNull LinearLayout appsPageLoopingLayout,
      @NonNull Picker appsRowPicker, @NonNull ImageButton colorControl,
      @NonNull SwitchCompat finderAccess, @NonNull LinearLayout finderAccessLayout) {
    this.rootView = rootView;
    this.applistColumnLayout = applistColumnLayout;
    this.applistColumnPicker = applistColumnPicker;
    this.applistColumnPickerLayout = applistColumnPickerLayout;
    this.appsColumnPicker = appsColumnPicker;
    this.appsGridLayout = appsGridLayout;
    this.appsGridTitle = appsGridTitle;
    this.appsPageLooping = appsPageLooping;
    this.appsPageLoopingLayout = appsPageLoopingLayout;
    this.appsRowPicker = appsRowPicker;
    this.colorControl = colorControl;
    this.finderAccess = finderAccess;
    this.finderAccessLayout = finderAccessLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppsSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached with no parent; the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppsSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below so the value handed to bind
    // is always the dialog layout's root, not the parent.
    View root = inflater.inflate(R.layout.apps_setting_dialog, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppsSettingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The twelve lookups follow the constructor's parameter order. For example, if both
      // apps_page_looping and finder_access were absent, id would stop at apps_page_looping, and
      // only that name would appear in the message.
      id = R.id.applist_column_layout;
      LinearLayout applistColumnLayout = ViewBindings.findChildViewById(rootView, id);
      if (applistColumnLayout == null) {
        break missingId;
      }

      id = R.id.applist_column_picker;
      Spinner applistColumnPicker = ViewBindings.findChildViewById(rootView, id);
      if (applistColumnPicker == null) {
        break missingId;
      }

      id = R.id.applist_column_picker_layout;
      LinearLayout applistColumnPickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (applistColumnPickerLayout == null) {
        break missingId;
      }

      id = R.id.apps_column_picker;
      // Second Picker-typed lookup after the Spinner, so the same class requirement as the field
      // applies to apps_row_picker further down.
      Picker appsColumnPicker = ViewBindings.findChildViewById(rootView, id);
      if (appsColumnPicker == null) {
        break missingId;
      }

      id = R.id.apps_grid_layout;
      LinearLayout appsGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (appsGridLayout == null) {
        break missingId;
      }

      id = R.id.apps_grid_title;
      TextView appsGridTitle = ViewBindings.findChildViewById(rootView, id);
      if (appsGridTitle == null) {
        break missingId;
      }

      id = R.id.apps_page_looping;
      SwitchCompat appsPageLooping = ViewBindings.findChildViewById(rootView, id);
      if (appsPageLooping == null) {
        break missingId;
      }

      id = R.id.apps_page_looping_layout;
      LinearLayout appsPageLoopingLayout = ViewBindings.findChildViewById(rootView, id);
      if (appsPageLoopingLayout == null) {
        break missingId;
      }

      id = R.id.apps_row_picker;
      Picker appsRowPicker = ViewBindings.findChildViewById(rootView, id);
      if (appsRowPicker == null) {
        break missingId;
      }

      id = R.id.color_control;
      ImageButton colorControl = ViewBindings.findChildViewById(rootView, id);
      if (colorControl == null) {
        break missingId;
      }

      id = R.id.finder_access;
      SwitchCompat finderAccess = ViewBindings.findChildViewById(rootView, id);
      if (finderAccess == null) {
        break missingId;
      }

      id = R.id.finder_access_layout;
      LinearLayout finderAccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (finderAccessLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires the dialog layout's root
      // to be a LinearLayout.
      return new AppsSettingDialogBinding((LinearLayout) rootView, applistColumnLayout,
          applistColumnPicker, applistColumnPickerLayout, appsColumnPicker, appsGridLayout,
          appsGridTitle, appsPageLooping, appsPageLoopingLayout, appsRowPicker, colorControl,
          finderAccess, finderAccessLayout);
    }
    // id still holds the failing lookup's id here, which getResourceName renders as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
