/*
 * Holds the views of sticker_preview_activity: a ViewPager2, a description TextView, a
 * SeslSwitchBar and a TabLayout under a LinearLayout root. inflate builds the hierarchy and hands
 * its root to bind, which resolves the four children in order and returns the holder only when
 * every one exists. The fields are final and set once in the private constructor, so a binding
 * always reflects the hierarchy it was built from.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.fentavex.R;

public final class StickerPreviewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 animViewPager;

  @NonNull
  public final TextView stickerSettingDescription;

  @NonNull
  public final SeslSwitchBar stickerSwitchBar;

  @NonNull
  public final TabLayout tabLayout;

  private StickerPreviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 animViewPager, @NonNull TextView stickerSettingDescription,
      @NonNull SeslSwitchBar stickerSwitchBar, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.animViewPager = animViewPager;
    this.stickerSettingDescription = stickerSettingDescription;
    this.stickerSwitchBar = stickerSwitchBar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the inflated root, not parent, which bind needs. When
    // attachToParent is true the root is added to parent afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.sticker_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerPreviewActivityBinding bind(@NonNull View rootView) {
    // id holds the first missing view, reported in the exception below.
    int id;
    // Any failed lookup jumps past the return to the throw, with id still set to the missing view.
    // For example, if only tab_layout is absent, the three earlier lookups succeed and the message
    // names tab_layout.
    missingId: {
      id = R.id.anim_view_pager;
      ViewPager2 animViewPager = ViewBindings.findChildViewById(rootView, id);
      if (animViewPager == null) {
        break missingId;
      }

      id = R.id.sticker_setting_description;
      TextView stickerSettingDescription = ViewBindings.findChildViewById(rootView, id);
      if (stickerSettingDescription == null) {
        break missingId;
      }

      id = R.id.sticker_switch_bar;
      SeslSwitchBar stickerSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (stickerSwitchBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new StickerPreviewActivityBinding((LinearLayout) rootView, animViewPager,
          stickerSettingDescription, stickerSwitchBar, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
