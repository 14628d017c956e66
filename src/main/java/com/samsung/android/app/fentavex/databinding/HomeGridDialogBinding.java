/*
 * Exposes a checkable text view and two Picker views from an inflated LinearLayout tree. Every
 * inflate path routes the tree through bind. bind looks up the three children in the order shown
 * and stops at the first one it cannot find, throwing a NullPointerException that names that id.
 * HomeSettingDialogBinding looks up the same column and row picker ids in its own layout, so each
 * binding holds its own instances.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.common.Picker;

public final class HomeGridDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView checkWidgetDoNotResize;

  @NonNull
  public final Picker homeColumnPicker;

  @NonNull
  public final Picker homeRowPicker;

  private HomeGridDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView checkWidgetDoNotResize, @NonNull Picker homeColumnPicker,
      @NonNull Picker homeRowPicker) {
    this.rootView = rootView;
    this.checkWidgetDoNotResize = checkWidgetDoNotResize;
    this.homeColumnPicker = homeColumnPicker;
    this.homeRowPicker = homeRowPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGridDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGridDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_grid_dialog, parent, false);
    // The tree is added here, after inflation, because it was inflated without attaching; a true
    // flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGridDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.check_widget_do_not_resize;
      // The generic lookup casts to CheckedTextView at this assignment, so a wrongly typed view
      // with this id fails here rather than at the null check.
      CheckedTextView checkWidgetDoNotResize = ViewBindings.findChildViewById(rootView, id);
      if (checkWidgetDoNotResize == null) {
        break missingId;
      }

      id = R.id.home_column_picker;
      Picker homeColumnPicker = ViewBindings.findChildViewById(rootView, id);
      if (homeColumnPicker == null) {
        break missingId;
      }

      id = R.id.home_row_picker;
      Picker homeRowPicker = ViewBindings.findChildViewById(rootView, id);
      if (homeRowPicker == null) {
        // If both pickers are missing, only home_column_picker is reported, because the first
        // failed lookup breaks out before the row picker is searched.
        break missingId;
      }

      // The constructor is private, so bind is the only way to obtain an instance, and every
      // argument passed here has already passed its null check.
      return new HomeGridDialogBinding((LinearLayout) rootView, checkWidgetDoNotResize,
          homeColumnPicker, homeRowPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
