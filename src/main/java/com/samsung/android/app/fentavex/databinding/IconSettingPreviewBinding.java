/*
 * Binds the views of the icon_setting_preview layout to typed fields, so callers avoid repeated
 * lookups. The layout has a LinearLayout root holding an icon preview, a seek bar with its
 * container and title, and a size title. Both inflate overloads end in bind, and a caller that
 * already has an inflated view can call bind directly. bind resolves each child by ID and stops at
 * the first one that is absent. An instance that is returned therefore has every field set.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.icon.IconSettingPreview;

public final class IconSettingPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconSettingPreview iconPreviewContainer;

  @NonNull
  public final SeslSeekBar iconSizeSeekBar;

  @NonNull
  public final LinearLayout iconSizeSeekBarContainer;

  @NonNull
  public final TextView iconSizeSeekBarTitle;

  /**
   * This is the same object as rootView, because bind fills it by casting the root instead of
   * looking it up by ID.
   */
  @NonNull
  public final LinearLayout iconSizeSetting;

  @NonNull
  public final TextView iconSizeTitle;

  private IconSettingPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull IconSettingPreview iconPreviewContainer, @NonNull SeslSeekBar iconSizeSeekBar,
      @NonNull LinearLayout iconSizeSeekBarContainer, @NonNull TextView iconSizeSeekBarTitle,
      @NonNull LinearLayout iconSizeSetting, @NonNull TextView iconSizeTitle) {
    this.rootView = rootView;
    this.iconPreviewContainer = iconPreviewContainer;
    this.iconSizeSeekBar = iconSizeSeekBar;
    this.iconSizeSeekBarContainer = iconSizeSeekBarContainer;
    this.iconSizeSeekBarTitle = iconSizeSeekBarTitle;
    this.iconSizeSetting = iconSizeSetting;
    this.iconSizeTitle = iconSizeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconSettingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconSettingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent, while attaching is left to the next step. parent must be non-null whenever
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.icon_setting_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconSettingPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID tried, so a break out of this block lets the code below name the
    // exact view that was absent. The lookups run in the order shown, so if two views are missing
    // only the first is reported.
    missingId: {
      id = R.id.icon_preview_container;
      IconSettingPreview iconPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconPreviewContainer == null) {
        break missingId;
      }

      id = R.id.icon_size_seek_bar;
      SeslSeekBar iconSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (iconSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.icon_size_seek_bar_container;
      LinearLayout iconSizeSeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconSizeSeekBarContainer == null) {
        break missingId;
      }

      id = R.id.icon_size_seek_bar_title;
      TextView iconSizeSeekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (iconSizeSeekBarTitle == null) {
        break missingId;
      }

      // The root cannot be found by child lookup, which searches only its descendants, so it is
      // cast instead. A root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout iconSizeSetting = (LinearLayout) rootView;

      id = R.id.icon_size_title;
      TextView iconSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (iconSizeTitle == null) {
        break missingId;
      }

      return new IconSettingPreviewBinding((LinearLayout) rootView, iconPreviewContainer,
          iconSizeSeekBar, iconSizeSeekBarContainer, iconSizeSeekBarTitle, iconSizeSetting,
          iconSizeTitle);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry for the
    // message, for example one ending in id/icon_size_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
