/*
 * Holds the folder_icon_setting_dialog layout's LinearLayout root and fourteen children as typed
 * fields: two LinearLayouts, two Spinners, one TextView, three plain Views, two ImageButtons, two
 * FrameLayouts and two SwitchCompats. bind looks them all up in one fixed pass and builds the
 * binding only if every lookup succeeds, so each field is non-null afterward. The inflate methods
 * create the layout and send it through the same bind.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class FolderIconSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout folderGridLayout;

  /**
   * A Spinner in this layout, whereas FolderGridDialogBinding binds a view under the same ID name
   * as a Picker in its own layout. The two bindings are not interchangeable.
   */
  @NonNull
  public final Spinner folderGridPicker;

  /**
   * Typed as plain View, like the other two dividers. Any view class placed under this ID binds
   * without a cast failure.
   */
  @NonNull
  public final View folderIconDivider;

  @NonNull
  public final LinearLayout largeFolderGridLayout;

  @NonNull
  public final Spinner largeFolderGridPicker;

  @NonNull
  public final TextView largeFolderGridText;

  @NonNull
  public final View largeFolderIconDivider;

  @NonNull
  public final ImageButton largeFolderSetting;

  @NonNull
  public final View largeFolderSettingDivider;

  @NonNull
  public final FrameLayout largeFolderSettingLayout;

  @NonNull
  public final SwitchCompat largeFolderSettingSwitch;

  @NonNull
  public final ImageButton popupFolderSetting;

  @NonNull
  public final FrameLayout popupFolderSettingLayout;

  @NonNull
  public final SwitchCompat popupFolderSettingSwitch;

  /**
   * Arguments come in the same order as the lookups and field declarations. Several types repeat,
   * such as three Views, two Spinners and two SwitchCompats, so swapping two of the same type
   * still compiles and silently puts a view in the wrong field. Keep all three orders aligned when
   * editing.
   */
  private FolderIconSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout folderGridLayout, @NonNull Spinner folderGridPicker,
      @NonNull View folderIconDivider, @NonNull LinearLayout largeFolderGridLayout,
      @NonNull Spinner largeFolderGridPicker, @NonNull TextView largeFolderGridText,
      @NonNull View largeFolderIconDivider, @NonNull ImageButton largeFolderSetting,
      @NonNull View largeFolderSettingDivider, @NonNull FrameLayout largeFolderSettingLayout,
      @NonNull SwitchCompat largeFolderSettingSwitch, @NonNull ImageButton popupFolderSetting,
      @NonNull FrameLayout popupFolderSettingLayout, @NonNull SwitchCompat popupFolderSettingSwitch) {
    this.rootView = rootView;
    this.folderGridLayout = folderGridLayout;
    this.folderGridPicker = folderGridPicker;
    this.folderIconDivider = folderIconDivider;
    this.largeFolderGridLayout = largeFolderGridLayout;
    this.largeFolderGridPicker = largeFolderGridPicker;
    this.largeFolderGridText = largeFolderGridText;
    this.largeFolderIconDivider = largeFolderIconDivider;
    this.largeFolderSetting = largeFolderSetting;
    this.largeFolderSettingDivider = largeFolderSettingDivider;
    this.largeFolderSettingLayout = largeFolderSettingLayout;
    this.largeFolderSettingSwitch = largeFolderSettingSwitch;
    this.popupFolderSetting = popupFolderSetting;
    this.popupFolderSettingLayout = popupFolderSettingLayout;
    this.popupFolderSettingSwitch = popupFolderSettingSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderIconSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderIconSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so parent only supplies layout parameters. The manual addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.folder_icon_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderIconSettingDialogBinding bind(@NonNull View rootView) {
    int id;
    // All fourteen lookups share one id variable. The first null leaves the block with that ID
    // still stored, so when several children are missing, only the earliest in this order appears
    // in the message.
    missingId: {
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

      id = R.id.folder_icon_divider;
      View folderIconDivider = ViewBindings.findChildViewById(rootView, id);
      if (folderIconDivider == null) {
        break missingId;
      }

      id = R.id.large_folder_grid_layout;
      LinearLayout largeFolderGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderGridLayout == null) {
        break missingId;
      }

      id = R.id.large_folder_grid_picker;
      Spinner largeFolderGridPicker = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderGridPicker == null) {
        break missingId;
      }

      id = R.id.large_folder_grid_text;
      TextView largeFolderGridText = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderGridText == null) {
        break missingId;
      }

      id = R.id.large_folder_icon_divider;
      View largeFolderIconDivider = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderIconDivider == null) {
        break missingId;
      }

      id = R.id.large_folder_setting;
      // Typed lookups such as this one cast at the assignment. A view of another class under
      // large_folder_setting throws ClassCastException rather than reaching the missing-ID
      // message.
      ImageButton largeFolderSetting = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSetting == null) {
        break missingId;
      }

      id = R.id.large_folder_setting_divider;
      View largeFolderSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSettingDivider == null) {
        break missingId;
      }

      id = R.id.large_folder_setting_layout;
      FrameLayout largeFolderSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSettingLayout == null) {
        break missingId;
      }

      id = R.id.large_folder_setting_switch;
      SwitchCompat largeFolderSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSettingSwitch == null) {
        break missingId;
      }

      id = R.id.popup_folder_setting;
      ImageButton popupFolderSetting = ViewBindings.findChildViewById(rootView, id);
      if (popupFolderSetting == null) {
        break missingId;
      }

      id = R.id.popup_folder_setting_layout;
      FrameLayout popupFolderSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupFolderSettingLayout == null) {
        break missingId;
      }

      id = R.id.popup_folder_setting_switch;
      SwitchCompat popupFolderSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (popupFolderSettingSwitch == null) {
        break missingId;
      }

      // Reached only after every lookup has returned a view. The root must also be a LinearLayout
      // for this cast to succeed.
      return new FolderIconSettingDialogBinding((LinearLayout) rootView, folderGridLayout,
          folderGridPicker, folderIconDivider, largeFolderGridLayout, largeFolderGridPicker,
          largeFolderGridText, largeFolderIconDivider, largeFolderSetting,
          largeFolderSettingDivider, largeFolderSettingLayout, largeFolderSettingSwitch,
          popupFolderSetting, popupFolderSettingLayout, popupFolderSettingSwitch);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
