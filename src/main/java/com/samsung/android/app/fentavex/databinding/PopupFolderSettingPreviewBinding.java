/*
 * Binds the popup folder preview section, whose root is a PopupFolderPreviewLayout holding an
 * image, a RadioGroup and three radio buttons. bind checks for the image, the group and each
 * button in turn, stopping at the first absent one with a NullPointerException that names its id.
 * The same binding is built both when the layout is inflated alone and when
 * PopupFolderSettingActivityBinding binds the section included in its own layout.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.folder.PopupFolderPreviewLayout;

public final class PopupFolderSettingPreviewBinding implements ViewBinding {
  @NonNull
  private final PopupFolderPreviewLayout rootView;

  @NonNull
  public final AppCompatImageView popupFolderPreviewImage;

  @NonNull
  public final RadioGroup popupFolderPreviewRadio;

  /**
   * Same object as the root returned by getRoot. When bound from
   * PopupFolderSettingActivityBinding, this is the view found there under
   * popup_folder_setting_preview, so the section is exposed under both names.
   */
  @NonNull
  public final PopupFolderPreviewLayout popupFolderSettingPreview;

  @NonNull
  public final AppCompatRadioButton slimList;

  @NonNull
  public final AppCompatRadioButton stack;

  @NonNull
  public final AppCompatRadioButton verticalList;

  private PopupFolderSettingPreviewBinding(@NonNull PopupFolderPreviewLayout rootView,
      @NonNull AppCompatImageView popupFolderPreviewImage,
      @NonNull RadioGroup popupFolderPreviewRadio,
      @NonNull PopupFolderPreviewLayout popupFolderSettingPreview,
      @NonNull AppCompatRadioButton slimList, @NonNull AppCompatRadioButton stack,
      @NonNull AppCompatRadioButton verticalList) {
    this.rootView = rootView;
    this.popupFolderPreviewImage = popupFolderPreviewImage;
    this.popupFolderPreviewRadio = popupFolderPreviewRadio;
    this.popupFolderSettingPreview = popupFolderSettingPreview;
    this.slimList = slimList;
    this.stack = stack;
    this.verticalList = verticalList;
  }

  @NonNull
  @Override
  public PopupFolderPreviewLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFolderSettingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFolderSettingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the PopupFolderPreviewLayout itself; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.popup_folder_setting_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFolderSettingPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.popup_folder_preview_image;
      AppCompatImageView popupFolderPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (popupFolderPreviewImage == null) {
        break missingId;
      }

      id = R.id.popup_folder_preview_radio;
      RadioGroup popupFolderPreviewRadio = ViewBindings.findChildViewById(rootView, id);
      if (popupFolderPreviewRadio == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup. If it is not a PopupFolderPreviewLayout,
      // ClassCastException is thrown here, before slim_list, stack and vertical_list are checked.
      PopupFolderPreviewLayout popupFolderSettingPreview = (PopupFolderPreviewLayout) rootView;

      id = R.id.slim_list;
      AppCompatRadioButton slimList = ViewBindings.findChildViewById(rootView, id);
      if (slimList == null) {
        break missingId;
      }

      id = R.id.stack;
      AppCompatRadioButton stack = ViewBindings.findChildViewById(rootView, id);
      if (stack == null) {
        break missingId;
      }

      id = R.id.vertical_list;
      AppCompatRadioButton verticalList = ViewBindings.findChildViewById(rootView, id);
      if (verticalList == null) {
        break missingId;
      }

      return new PopupFolderSettingPreviewBinding((PopupFolderPreviewLayout) rootView,
          popupFolderPreviewImage, popupFolderPreviewRadio, popupFolderSettingPreview, slimList,
          stack, verticalList);
    }
    // Example: with the image and group present but stack absent, id was last set to R.id.stack,
    // so the message carries the full resource name of stack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
