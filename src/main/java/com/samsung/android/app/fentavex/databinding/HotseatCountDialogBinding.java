/*
 * Wraps an inflated LinearLayout tree that has a single required Picker child. inflate builds the
 * tree and passes it to bind, which either finds the picker and returns the binding or throws a
 * NullPointerException naming the missing id.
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

public final class HotseatCountDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Picker hotseatCountPicker;

  private HotseatCountDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Picker hotseatCountPicker) {
    this.rootView = rootView;
    this.hotseatCountPicker = hotseatCountPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotseatCountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotseatCountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; when attachToParent is true the root is added
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.hotseat_count_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotseatCountDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.hotseat_count_picker;
      // The result is cast to Picker at this assignment, so a view of another type with this id
      // throws ClassCastException.
      Picker hotseatCountPicker = ViewBindings.findChildViewById(rootView, id);
      if (hotseatCountPicker == null) {
        break missingId;
      }

      return new HotseatCountDialogBinding((LinearLayout) rootView, hotseatCountPicker);
    }
    // With only one lookup, id here is always the picker's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
