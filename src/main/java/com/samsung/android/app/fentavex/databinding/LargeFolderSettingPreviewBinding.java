/*
 * Binds the large_folder_setting_preview layout, whose root is a LargeFolderPreviewLayout holding
 * a preview image and a RadioGroup with two span radio buttons. It can be used on its own through
 * inflate or bind. It is also the nested binding that LargeFolderSettingActivityBinding builds
 * from its included preview view. bind fetches each child by ID and stops at the first missing one
 * with a NullPointerException that names it.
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
import com.samsung.android.app.fentavex.v2.ui.folder.LargeFolderPreviewLayout;

public final class LargeFolderSettingPreviewBinding implements ViewBinding {
  @NonNull
  private final LargeFolderPreviewLayout rootView;

  @NonNull
  public final AppCompatImageView largeFolderPreviewImage;

  @NonNull
  public final RadioGroup largeFolderPreviewRadio;

  /**
   * This refers to the same object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final LargeFolderPreviewLayout largeFolderSettingPreview;

  @NonNull
  public final AppCompatRadioButton largeSpan;

  @NonNull
  public final AppCompatRadioButton mediumSpan;

  private LargeFolderSettingPreviewBinding(@NonNull LargeFolderPreviewLayout rootView,
      @NonNull AppCompatImageView largeFolderPreviewImage,
      @NonNull RadioGroup largeFolderPreviewRadio,
      @NonNull LargeFolderPreviewLayout largeFolderSettingPreview,
      @NonNull AppCompatRadioButton largeSpan, @NonNull AppCompatRadioButton mediumSpan) {
    this.rootView = rootView;
    this.largeFolderPreviewImage = largeFolderPreviewImage;
    this.largeFolderPreviewRadio = largeFolderPreviewRadio;
    this.largeFolderSettingPreview = largeFolderSettingPreview;
    this.largeSpan = largeSpan;
    this.mediumSpan = mediumSpan;
  }

  @Override
  @NonNull
  public LargeFolderPreviewLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeFolderSettingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeFolderSettingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached only on the next step, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.large_folder_setting_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeFolderSettingPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.large_folder_preview_image;
      AppCompatImageView largeFolderPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderPreviewImage == null) {
        break missingId;
      }

      id = R.id.large_folder_preview_radio;
      RadioGroup largeFolderPreviewRadio = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderPreviewRadio == null) {
        break missingId;
      }

      // The root is taken by cast, because child lookup does not search the root itself. A root of
      // another type fails here with ClassCastException, before the span buttons are looked up.
      LargeFolderPreviewLayout largeFolderSettingPreview = (LargeFolderPreviewLayout) rootView;

      // The span buttons are found by searching all descendants of the root, so they need not be
      // direct children of the root or of the RadioGroup.
      id = R.id.large_span;
      AppCompatRadioButton largeSpan = ViewBindings.findChildViewById(rootView, id);
      if (largeSpan == null) {
        break missingId;
      }

      id = R.id.medium_span;
      AppCompatRadioButton mediumSpan = ViewBindings.findChildViewById(rootView, id);
      if (mediumSpan == null) {
        break missingId;
      }

      return new LargeFolderSettingPreviewBinding((LargeFolderPreviewLayout) rootView,
          largeFolderPreviewImage, largeFolderPreviewRadio, largeFolderSettingPreview, largeSpan,
          mediumSpan);
    }
    // This is reached only through a break. The failure surfaces as a NullPointerException whose
    // message carries the resource name of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
