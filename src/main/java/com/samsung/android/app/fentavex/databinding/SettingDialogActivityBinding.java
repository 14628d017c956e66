/*
 * Binds the views of the setting_dialog_activity layout to typed fields, so callers reach the
 * pager, switch bar and tab strip without repeated lookups. Callers either call inflate, which
 * inflates the layout and hands its root to bind, or call bind on a root they already inflated.
 * bind looks up each required child by id and builds the binding only when all three exist.
 * Otherwise it throws, naming the missing view's resource. The root must be a LinearLayout, since
 * bind casts it.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.fentavex.R;

public final class SettingDialogActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind stores the view it was given here after
   * casting it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 animViewPager;

  @NonNull
  public final SeslSwitchBar settingDialogSwitchBar;

  @NonNull
  public final TabLayout tabLayout;

  private SettingDialogActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 animViewPager, @NonNull SeslSwitchBar settingDialogSwitchBar,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.animViewPager = animViewPager;
    this.settingDialogSwitchBar = settingDialogSwitchBar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingDialogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingDialogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root's layout params are built for that parent, with attach always
    // false. Attaching is done by the addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.setting_dialog_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingDialogActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding that lookup's id.
    // Lookups run in field order and only the first missing one is reported: if the switch bar and
    // tab layout are both missing, the switch bar's id is named.
    missingId: {
      id = R.id.anim_view_pager;
      ViewPager2 animViewPager = ViewBindings.findChildViewById(rootView, id);
      if (animViewPager == null) {
        break missingId;
      }

      id = R.id.setting_dialog_switch_bar;
      SeslSwitchBar settingDialogSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (settingDialogSwitchBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new SettingDialogActivityBinding((LinearLayout) rootView, animViewPager,
          settingDialogSwitchBar, tabLayout);
    }
    // getResourceName gives the full package:id/entry name, for example one ending in
    // id/tab_layout, which makes the failure readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
