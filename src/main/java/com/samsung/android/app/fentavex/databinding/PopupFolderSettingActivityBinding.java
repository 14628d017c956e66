/*
 * Binds the popup_folder_setting_activity layout: a LinearLayout root holding a scroll view, a
 * switch bar and an included preview section. bind resolves each child by id in a fixed order and
 * wraps the preview's view in its own PopupFolderSettingPreviewBinding. The preview's radio
 * buttons and image are therefore reached through that nested object rather than as fields here.
 * Any absent view ends binding with a NullPointerException naming its id.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class PopupFolderSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included preview; its root is the view found under
   * popup_folder_setting_preview.
   */
  @NonNull
  public final PopupFolderSettingPreviewBinding popupFolderSettingPreview;

  @NonNull
  public final NestedScrollView popupFolderSettingScroll;

  @NonNull
  public final SeslSwitchBar popupFolderSettingSwitchBar;

  private PopupFolderSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PopupFolderSettingPreviewBinding popupFolderSettingPreview,
      @NonNull NestedScrollView popupFolderSettingScroll,
      @NonNull SeslSwitchBar popupFolderSettingSwitchBar) {
    this.rootView = rootView;
    this.popupFolderSettingPreview = popupFolderSettingPreview;
    this.popupFolderSettingScroll = popupFolderSettingScroll;
    this.popupFolderSettingSwitchBar = popupFolderSettingSwitchBar;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFolderSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFolderSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view the layout root for bind; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_folder_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFolderSettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.popup_folder_setting_preview;
      View popupFolderSettingPreview = ViewBindings.findChildViewById(rootView, id);
      if (popupFolderSettingPreview == null) {
        break missingId;
      }
      // The nested bind runs before the scroll and switch bar are checked. A preview missing one
      // of its own children therefore throws from there with that child's id, even when the outer
      // views are also missing.
      PopupFolderSettingPreviewBinding binding_popupFolderSettingPreview = PopupFolderSettingPreviewBinding.bind(popupFolderSettingPreview);

      id = R.id.popup_folder_setting_scroll;
      NestedScrollView popupFolderSettingScroll = ViewBindings.findChildViewById(rootView, id);
      if (popupFolderSettingScroll == null) {
        break missingId;
      }

      id = R.id.popup_folder_setting_switch_bar;
      SeslSwitchBar popupFolderSettingSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (popupFolderSettingSwitchBar == null) {
        break missingId;
      }

      return new PopupFolderSettingActivityBinding((LinearLayout) rootView,
          binding_popupFolderSettingPreview, popupFolderSettingScroll, popupFolderSettingSwitchBar);
    }
    // Here id holds the last id assigned before the break, which is the first view found missing;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
