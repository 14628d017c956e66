/*
 * Exposes seven required descendants of an inflated LinearLayout tree: a Spinner, a title, a
 * divider, two switches and two containers. An inflate overload builds the tree and passes it to
 * bind; bind can also be called on an existing tree. bind checks the ids in alphabetical order and
 * either returns a fully populated binding or throws a NullPointerException naming the first
 * missing id. The hotseat_count_picker id is a Spinner here but a Picker in
 * HotseatCountDialogBinding, so code touching that id must use the type of the binding it holds.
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

public final class HotseatSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Spinner even though the id matches the Picker field of HotseatCountDialogBinding; the
   * type comes from this layout's own view.
   */
  @NonNull
  public final Spinner hotseatCountPicker;

  @NonNull
  public final TextView hotseatCountTitle;

  /**
   * Plain View, so this lookup accepts any view class and cannot fail on a cast.
   */
  @NonNull
  public final View hotseatGridDivider;

  @NonNull
  public final LinearLayout hotseatGridLayout;

  @NonNull
  public final SwitchCompat moveAppsButton;

  @NonNull
  public final LinearLayout moveAppsButtonLayout;

  @NonNull
  public final SwitchCompat showHotseat;

  private HotseatSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner hotseatCountPicker, @NonNull TextView hotseatCountTitle,
      @NonNull View hotseatGridDivider, @NonNull LinearLayout hotseatGridLayout,
      @NonNull SwitchCompat moveAppsButton, @NonNull LinearLayout moveAppsButtonLayout,
      @NonNull SwitchCompat showHotseat) {
    this.rootView = rootView;
    this.hotseatCountPicker = hotseatCountPicker;
    this.hotseatCountTitle = hotseatCountTitle;
    this.hotseatGridDivider = hotseatGridDivider;
    this.hotseatGridLayout = hotseatGridLayout;
    this.moveAppsButton = moveAppsButton;
    this.moveAppsButtonLayout = moveAppsButtonLayout;
    this.showHotseat = showHotseat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotseatSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotseatSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; when attachToParent is true it is added below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.hotseat_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotseatSettingDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.hotseat_count_picker;
      // The generic lookup casts to Spinner here; if this layout held a Picker under this id, this
      // line would throw ClassCastException.
      Spinner hotseatCountPicker = ViewBindings.findChildViewById(rootView, id);
      if (hotseatCountPicker == null) {
        break missingId;
      }

      id = R.id.hotseat_count_title;
      TextView hotseatCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotseatCountTitle == null) {
        break missingId;
      }

      id = R.id.hotseat_grid_divider;
      View hotseatGridDivider = ViewBindings.findChildViewById(rootView, id);
      if (hotseatGridDivider == null) {
        break missingId;
      }

      id = R.id.hotseat_grid_layout;
      LinearLayout hotseatGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotseatGridLayout == null) {
        break missingId;
      }

      id = R.id.move_apps_button;
      // The switch and its container are separate lookups, so a layout with only one of them still
      // fails, naming whichever comes first in this order.
      SwitchCompat moveAppsButton = ViewBindings.findChildViewById(rootView, id);
      if (moveAppsButton == null) {
        break missingId;
      }

      id = R.id.move_apps_button_layout;
      LinearLayout moveAppsButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (moveAppsButtonLayout == null) {
        break missingId;
      }

      id = R.id.show_hotseat;
      SwitchCompat showHotseat = ViewBindings.findChildViewById(rootView, id);
      if (showHotseat == null) {
        break missingId;
      }

      // Reached only when all seven lookups have returned non-null views; the LinearLayout cast on
      // the root is the last check that can fail.
      return new HotseatSettingDialogBinding((LinearLayout) rootView, hotseatCountPicker,
          hotseatCountTitle, hotseatGridDivider, hotseatGridLayout, moveAppsButton,
          moveAppsButtonLayout, showHotseat);
    }
    // For example, if show_hotseat is the only missing view, all six earlier lookups succeed and
    // the message names show_hotseat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
