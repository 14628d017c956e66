/*
 * Wraps the views of the freegrid_preview_activity layout so callers get typed references instead
 * of repeated lookups. Either inflate method reads the layout and passes its root to bind. bind
 * looks up five required child views by ID in a fixed order and hands them, with the root cast to
 * LinearLayout, to the private constructor. A missing view ends bind with a NullPointerException
 * naming that view's resource, and nothing is returned half-filled, so every public field of a
 * returned instance is non-null.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FreegridPreviewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 animViewPager;

  @NonNull
  public final TextView freeGridSettingDescription;

  @NonNull
  public final SeslSwitchBar freegridSwitchBar;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final TabLayout tabLayout;

  private FreegridPreviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 animViewPager, @NonNull TextView freeGridSettingDescription,
      @NonNull SeslSwitchBar freegridSwitchBar, @NonNull Button resetButton,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.animViewPager = animViewPager;
    this.freeGridSettingDescription = freeGridSettingDescription;
    this.freegridSwitchBar = freegridSwitchBar;
    this.resetButton = resetButton;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreegridPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreegridPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it; attachToRoot stays
    // false, and attaching, if asked for, is done by the next step.
    View root = inflater.inflate(R.layout.freegrid_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreegridPreviewActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return; id then still
    // holds the ID tried last, which is the one reported below.
    missingId: {
      id = R.id.anim_view_pager;
      ViewPager2 animViewPager = ViewBindings.findChildViewById(rootView, id);
      if (animViewPager == null) {
        break missingId;
      }

      id = R.id.free_grid_setting_description;
      TextView freeGridSettingDescription = ViewBindings.findChildViewById(rootView, id);
      if (freeGridSettingDescription == null) {
        break missingId;
      }

      id = R.id.freegrid_switch_bar;
      SeslSwitchBar freegridSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (freegridSwitchBar == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FreegridPreviewActivityBinding((LinearLayout) rootView, animViewPager,
          freeGridSettingDescription, freegridSwitchBar, resetButton, tabLayout);
    }
    // getResourceName gives the full package:id/entry name, so with every other view present but
    // no tab_layout, the message ends in id/tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
