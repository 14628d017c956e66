/*
 * Wraps the large_folder_icon_size_dialog layout, a LinearLayout root holding a single Picker, to
 * give typed access to that picker. inflate builds the view tree and passes it to bind, which
 * looks up the picker and throws if it is absent. A binding that is returned therefore never has a
 * null field.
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

public final class LargeFolderIconSizeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Picker folderSizePicker;

  private LargeFolderIconSizeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Picker folderSizePicker) {
    this.rootView = rootView;
    this.folderSizePicker = folderSizePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeFolderIconSizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeFolderIconSizeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here, even when a parent is given. Attaching, if asked for, happens
    // on the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.large_folder_icon_size_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeFolderIconSizeDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.folder_size_picker;
      // A null result means no descendant of rootView carries this ID. Control then leaves the
      // block with id still set, and the exception below names that ID.
      Picker folderSizePicker = ViewBindings.findChildViewById(rootView, id);
      if (folderSizePicker == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a root of any other type throws
      // ClassCastException.
      return new LargeFolderIconSizeDialogBinding((LinearLayout) rootView, folderSizePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
