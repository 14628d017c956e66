/*
 * Binds the four required views of the open_folder_setting_dialog layout: a SwitchCompat, a
 * LinearLayout, a Spinner and a TextView, all under a LinearLayout root. Both inflate overloads
 * inflate that layout and delegate to bind, which can also be used on a view inflated elsewhere.
 * bind resolves each id in turn and either returns a binding with every field set or throws a
 * NullPointerException naming the first missing id.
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

public final class OpenFolderSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat folderColorSettingSwitch;

  @NonNull
  public final LinearLayout folderGridLayout;

  /**
   * Only the reference is held here. Nothing in this class sets the Spinner's adapter, selection
   * or listener, so the code using the binding must do it.
   */
  @NonNull
  public final Spinner folderGridPicker;

  @NonNull
  public final TextView folderGridTitle;

  /**
   * Private, so an instance exists only after bind has found all four views.
   */
  private OpenFolderSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat folderColorSettingSwitch, @NonNull LinearLayout folderGridLayout,
      @NonNull Spinner folderGridPicker, @NonNull TextView folderGridTitle) {
    this.rootView = rootView;
    this.folderColorSettingSwitch = folderColorSettingSwitch;
    this.folderGridLayout = folderGridLayout;
    this.folderGridPicker = folderGridPicker;
    this.folderGridTitle = folderGridTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenFolderSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenFolderSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams, and attaching happens through addView below. When
    // attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.open_folder_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenFolderSettingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in the order folder_color_setting_switch, folder_grid_layout,
    // folder_grid_picker, folder_grid_title. If both folder_grid_layout and folder_grid_title are
    // absent, only folder_grid_layout is named, because the break happens there.
    missingId: {
      id = R.id.folder_color_setting_switch;
      SwitchCompat folderColorSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (folderColorSettingSwitch == null) {
        break missingId;
      }

      id = R.id.folder_grid_layout;
      LinearLayout folderGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (folderGridLayout == null) {
        break missingId;
      }

      id = R.id.folder_grid_picker;
      Spinner folderGridPicker = ViewBindings.findChildViewById(rootView, id);
      if (folderGridPicker == null) {
        break missingId;
      }

      id = R.id.folder_grid_title;
      TextView folderGridTitle = ViewBindings.findChildViewById(rootView, id);
      if (folderGridTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the NullPointerException below.
      return new OpenFolderSettingDialogBinding((LinearLayout) rootView, folderColorSettingSwitch,
          folderGridLayout, folderGridPicker, folderGridTitle);
    }
    // The root view's Resources turn the numeric id left by the break into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
