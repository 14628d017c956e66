/*
 * Binds the backup restore screen layout, under a RelativeLayout root. It exposes the backup file
 * ListView, two TextViews and a restore ProgressBar. Both inflate overloads hand their inflated
 * root to bind. bind looks up the four ids in a fixed order and either builds the holder or throws
 * a NullPointerException naming the first absent id. After that, callers use the public final
 * fields and getRoot.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class BackupLayoutRestoreFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All four public fields are final and set once by the constructor, so a holder always refers to
   * the views of the one root it was bound to.
   */
  @NonNull
  public final ListView backupFileList;

  @NonNull
  public final TextView backupFileListTextView;

  @NonNull
  public final TextView restoreDescriptionTextView;

  @NonNull
  public final ProgressBar restoreProgress;

  /**
   * Private; bind is the only caller and supplies only views it has already checked for null.
   */
  private BackupLayoutRestoreFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView backupFileList, @NonNull TextView backupFileListTextView,
      @NonNull TextView restoreDescriptionTextView, @NonNull ProgressBar restoreProgress) {
    this.rootView = rootView;
    this.backupFileList = backupFileList;
    this.backupFileListTextView = backupFileListTextView;
    this.restoreDescriptionTextView = restoreDescriptionTextView;
    this.restoreProgress = restoreProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupLayoutRestoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupLayoutRestoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only, and attaching is deferred so bind receives the
    // fragment layout's own root.
    View root = inflater.inflate(R.layout.backup_layout_restore_fragment, parent, false);
    // Callers must pass a non-null parent when this flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupLayoutRestoreFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The list is checked first, then its text view, the description and the progress bar. With
      // only the progress bar missing, id ends at restore_progress.
      id = R.id.backup_file_list;
      ListView backupFileList = ViewBindings.findChildViewById(rootView, id);
      if (backupFileList == null) {
        break missingId;
      }

      id = R.id.backup_file_list_text_view;
      TextView backupFileListTextView = ViewBindings.findChildViewById(rootView, id);
      if (backupFileListTextView == null) {
        break missingId;
      }

      id = R.id.restore_description_text_view;
      TextView restoreDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (restoreDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.restore_progress;
      ProgressBar restoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (restoreProgress == null) {
        break missingId;
      }

      // Executed only after all four lookups succeed; the root must be a RelativeLayout for this
      // cast.
      return new BackupLayoutRestoreFragmentBinding((RelativeLayout) rootView, backupFileList,
          backupFileListTextView, restoreDescriptionTextView, restoreProgress);
    }
    // getResourceName maps the failing id to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
