/*
 * Binds the large_folder_setting_activity layout, a LinearLayout root with a scroll view, a
 * content container, a switch bar, a preview title and a frame holding an included preview. The
 * included preview is not taken as a plain view: it is bound through
 * LargeFolderSettingPreviewBinding.bind. This binding therefore owns a nested binding, and that
 * binding's lookup rules apply as part of this one. inflate creates the tree and calls bind. bind
 * checks every child in order and throws on the first missing one, naming it by resource name, so
 * an instance that is returned has all six fields non-null.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.common.TextTitleView;

public final class LargeFolderSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout largeFolderSettingContent;

  /**
   * Nested binding for the included preview. Its root is the view found under
   * large_folder_setting_preview, and its fields reach the image and radio buttons inside it.
   */
  @NonNull
  public final LargeFolderSettingPreviewBinding largeFolderSettingPreview;

  @NonNull
  public final FrameLayout largeFolderSettingPreviewContainer;

  @NonNull
  public final TextTitleView largeFolderSettingPreviewTitle;

  @NonNull
  public final NestedScrollView largeFolderSettingScroll;

  @NonNull
  public final SeslSwitchBar largeFolderSettingSwitchBar;

  private LargeFolderSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout largeFolderSettingContent,
      @NonNull LargeFolderSettingPreviewBinding largeFolderSettingPreview,
      @NonNull FrameLayout largeFolderSettingPreviewContainer,
      @NonNull TextTitleView largeFolderSettingPreviewTitle,
      @NonNull NestedScrollView largeFolderSettingScroll,
      @NonNull SeslSwitchBar largeFolderSettingSwitchBar) {
    this.rootView = rootView;
    this.largeFolderSettingContent = largeFolderSettingContent;
    this.largeFolderSettingPreview = largeFolderSettingPreview;
    this.largeFolderSettingPreviewContainer = largeFolderSettingPreviewContainer;
    this.largeFolderSettingPreviewTitle = largeFolderSettingPreviewTitle;
    this.largeFolderSettingScroll = largeFolderSettingScroll;
    this.largeFolderSettingSwitchBar = largeFolderSettingSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeFolderSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeFolderSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached only on the next step. That step
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.large_folder_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeFolderSettingActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.large_folder_setting_content;
      LinearLayout largeFolderSettingContent = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSettingContent == null) {
        break missingId;
      }

      id = R.id.large_folder_setting_preview;
      // This view is found as a plain View, because only its ID is known here. The typed wrapper
      // comes from the nested bind on the next step.
      View largeFolderSettingPreview = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSettingPreview == null) {
        break missingId;
      }
      // If the included view lacks one of its own children, the nested bind throws with that
      // child's ID, not an ID from this layout, and the lookups below never run. The included
      // view's root must also be a LargeFolderPreviewLayout, or the nested cast fails.
      LargeFolderSettingPreviewBinding binding_largeFolderSettingPreview = LargeFolderSettingPreviewBinding.bind(largeFolderSettingPreview);

      id = R.id.large_folder_setting_preview_container;
      FrameLayout largeFolderSettingPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSettingPreviewContainer == null) {
        break missingId;
      }

      id = R.id.large_folder_setting_preview_title;
      TextTitleView largeFolderSettingPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSettingPreviewTitle == null) {
        break missingId;
      }

      id = R.id.large_folder_setting_scroll;
      NestedScrollView largeFolderSettingScroll = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSettingScroll == null) {
        break missingId;
      }

      id = R.id.large_folder_setting_switch_bar;
      SeslSwitchBar largeFolderSettingSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (largeFolderSettingSwitchBar == null) {
        break missingId;
      }

      // Every child has passed its null check by this point. The only failure left is the cast,
      // which needs the root to be a LinearLayout.
      return new LargeFolderSettingActivityBinding((LinearLayout) rootView,
          largeFolderSettingContent, binding_largeFolderSettingPreview,
          largeFolderSettingPreviewContainer, largeFolderSettingPreviewTitle,
          largeFolderSettingScroll, largeFolderSettingSwitchBar);
    }
    // id still holds the value set just before the failed lookup. For example, if the scroll view
    // is absent it holds large_folder_setting_scroll, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
