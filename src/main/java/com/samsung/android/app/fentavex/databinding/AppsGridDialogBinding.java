/*
 * Binds the apps-grid dialog layout, a LinearLayout root, to its two Picker views, one for columns
 * and one for rows. inflate builds the tree and passes the root to bind, which looks up both
 * pickers in order and throws a NullPointerException naming the first one missing.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.common.Picker;

public final class AppsGridDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Distinct from appsRowPicker only by id; both share the Picker type.
   */
  @NonNull
  public final Picker appsColumnPicker;

  @NonNull
  public final Picker appsRowPicker;

  private AppsGridDialogBinding(@NonNull LinearLayout rootView, @NonNull Picker appsColumnPicker,
      @NonNull Picker appsRowPicker) {
    this.rootView = rootView;
    this.appsColumnPicker = appsColumnPicker;
    this.appsRowPicker = appsRowPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppsGridDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppsGridDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.apps_grid_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppsGridDialogBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in id.
    int id;
    missingId: {
      id = R.id.apps_column_picker;
      // Checked first: if both pickers are missing, only R.id.apps_column_picker is named in the
      // message.
      Picker appsColumnPicker = ViewBindings.findChildViewById(rootView, id);
      if (appsColumnPicker == null) {
        break missingId;
      }

      id = R.id.apps_row_picker;
      Picker appsRowPicker = ViewBindings.findChildViewById(rootView, id);
      if (appsRowPicker == null) {
        break missingId;
      }

      // Returned only when both pickers were found; the cast needs a LinearLayout root.
      return new AppsGridDialogBinding((LinearLayout) rootView, appsColumnPicker, appsRowPicker);
    }
    // getResourceName gives the name of the id that caused the break, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
