/*
 * Binds the custom_applist_column_dialog layout, a LinearLayout root holding one Picker from the
 * app's common UI package, to a typed field. inflate creates the tree and passes it to bind, which
 * finds the picker by id and builds the instance, or throws naming the picker's id when it is
 * absent.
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

public final class CustomApplistColumnDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child reference; it is non-null in every instance because bind constructs only after
   * finding it.
   */
  @NonNull
  public final Picker applistColumnPicker;

  private CustomApplistColumnDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Picker applistColumnPicker) {
    this.rootView = rootView;
    this.applistColumnPicker = applistColumnPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomApplistColumnDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomApplistColumnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; the addView below attaches it when
    // requested.
    View root = inflater.inflate(R.layout.custom_applist_column_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomApplistColumnDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.applist_column_picker;
      Picker applistColumnPicker = ViewBindings.findChildViewById(rootView, id);
      if (applistColumnPicker == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even though the picker
      // was found.
      return new CustomApplistColumnDialogBinding((LinearLayout) rootView, applistColumnPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
