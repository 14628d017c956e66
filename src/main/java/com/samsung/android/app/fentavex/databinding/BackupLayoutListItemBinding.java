/*
 * Binds one backup list row, whose root is a RelativeLayout holding a dim overlay view, a file
 * name TextView and a preview ImageView. Either inflate overload or a direct bind call yields the
 * holder. bind checks the three ids in order and throws a NullPointerException naming the first
 * one not found.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class BackupLayoutListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class may carry the dim_view id and its assignment cannot
   * fail on type.
   */
  @NonNull
  public final View dimView;

  @NonNull
  public final TextView fileNameTextView;

  @NonNull
  public final ImageView filePreview;

  /**
   * Private; only bind constructs it, once all three children are found.
   */
  private BackupLayoutListItemBinding(@NonNull RelativeLayout rootView, @NonNull View dimView,
      @NonNull TextView fileNameTextView, @NonNull ImageView filePreview) {
    this.rootView = rootView;
    this.dimView = dimView;
    this.fileNameTextView = fileNameTextView;
    this.filePreview = filePreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupLayoutListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupLayoutListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent, typically the list, lets the inflater give the row suitable layout
    // params; attach stays false so bind gets the row root.
    View root = inflater.inflate(R.layout.backup_layout_list_item, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupLayoutListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If the dim view exists but both file views are missing, id stops at file_name_text_view.
      id = R.id.dim_view;
      View dimView = ViewBindings.findChildViewById(rootView, id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.file_name_text_view;
      TextView fileNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileNameTextView == null) {
        break missingId;
      }

      id = R.id.file_preview;
      ImageView filePreview = ViewBindings.findChildViewById(rootView, id);
      if (filePreview == null) {
        break missingId;
      }

      // The cast requires the row layout's root to be a RelativeLayout.
      return new BackupLayoutListItemBinding((RelativeLayout) rootView, dimView, fileNameTextView,
          filePreview);
    }
    // Names the id left by the failed lookup in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
