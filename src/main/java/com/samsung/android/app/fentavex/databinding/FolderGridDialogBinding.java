/*
 * Holds the folder_grid_dialog layout's LinearLayout root with its single Picker child. The
 * inflate methods create the layout and pass it to bind. bind throws if no Picker is found under
 * folder_grid_picker, so folderGridPicker is always set in a returned binding.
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

public final class FolderGridDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Picker folderGridPicker;

  private FolderGridDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Picker folderGridPicker) {
    this.rootView = rootView;
    this.folderGridPicker = folderGridPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderGridDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderGridDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters. Attachment happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.folder_grid_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderGridDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.folder_grid_picker;
      // The found view is cast to Picker at this assignment. A view of another class under this ID
      // therefore throws ClassCastException instead of being reported as missing.
      Picker folderGridPicker = ViewBindings.findChildViewById(rootView, id);
      if (folderGridPicker == null) {
        break missingId;
      }

      return new FolderGridDialogBinding((LinearLayout) rootView, folderGridPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
