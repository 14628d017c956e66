/*
 * Binds the blur setting layout: a LinearLayout root and eight descendants, namely two switch
 * controls, a scroll view with its child container, a switch layout and three plain View fields.
 * Both inflate overloads pass the inflated root to bind, which finds each descendant by id. bind
 * then either returns a holder with all nine public references filled or throws naming the first
 * id that had no match. The root cast falls between the third and fourth lookups rather than
 * coming first.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

/**
 * A view binding class for the layout file of the blur setting page
 *
 * @see R.layout.activity_blursetting
 */
public final class ActivityBlursettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View blackViewBelowExample;

  @NonNull
  public final View blackViewBelowPreview;

  @NonNull
  public final View blackViewBelowSwitch;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout blurSettingMainLayout;

  /**
   * Declared as SwitchCompat while blurSettingSwitchBar is a SeslSwitchBar. Each field's class is
   * enforced by its assignment in bind, where a mismatch throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat blurSettingRemoveAllBlurSwitchBar;

  @NonNull
  public final ScrollView blurSettingScrollView;

  @NonNull
  public final LinearLayout blurSettingScrollViewChild;

  @NonNull
  public final SeslSwitchBar blurSettingSwitchBar;

  @NonNull
  public final LinearLayout blurSettingSwitchLayout;

  /**
   * Private: reached only from bind after every lookup has succeeded, and it stores the references
   * unchecked.
   */
  private ActivityBlursettingBinding(@NonNull LinearLayout rootView,
      @NonNull View blackViewBelowExample, @NonNull View blackViewBelowPreview,
      @NonNull View blackViewBelowSwitch, @NonNull LinearLayout blurSettingMainLayout,
      @NonNull SwitchCompat blurSettingRemoveAllBlurSwitchBar,
      @NonNull ScrollView blurSettingScrollView,
      @NonNull LinearLayout blurSettingScrollViewChild,
      @NonNull SeslSwitchBar blurSettingSwitchBar,
      @NonNull LinearLayout blurSettingSwitchLayout) {
    this.rootView = rootView;
    this.blackViewBelowExample = blackViewBelowExample;
    this.blackViewBelowPreview = blackViewBelowPreview;
    this.blackViewBelowSwitch = blackViewBelowSwitch;
    this.blurSettingMainLayout = blurSettingMainLayout;
    this.blurSettingRemoveAllBlurSwitchBar = blurSettingRemoveAllBlurSwitchBar;
    this.blurSettingScrollView = blurSettingScrollView;
    this.blurSettingScrollViewChild = blurSettingScrollViewChild;
    this.blurSettingSwitchBar = blurSettingSwitchBar;
    this.blurSettingSwitchLayout = blurSettingSwitchLayout;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlursettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlursettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params and bind receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_blursetting, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlursettingBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still holds the id that failed.
    int id;
    missingId: {
      // Each lookup sets id before searching, so a break leaves the failing id. For example, if
      // black_view_below_preview is missing, the first lookup passes, id holds
      // R.id.black_view_below_preview at the break, and the message names it.
      id = R.id.black_view_below_example;
      View blackViewBelowExample = ViewBindings.findChildViewById(rootView, id);
      if (blackViewBelowExample == null) {
        break missingId;
      }

      id = R.id.black_view_below_preview;
      View blackViewBelowPreview = ViewBindings.findChildViewById(rootView, id);
      if (blackViewBelowPreview == null) {
        break missingId;
      }

      id = R.id.black_view_below_switch;
      View blackViewBelowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blackViewBelowSwitch == null) {
        break missingId;
      }

      // Placed after three successful lookups, so a missing earlier view is reported before the
      // root type is checked. A root that is not a LinearLayout passes those lookups and only
      // fails here with ClassCastException.
      LinearLayout blurSettingMainLayout = (LinearLayout) rootView;

      id = R.id.blur_setting_remove_all_blur_switch_bar;
      SwitchCompat blurSettingRemoveAllBlurSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingRemoveAllBlurSwitchBar == null) {
        break missingId;
      }

      id = R.id.blur_setting_scroll_view;
      ScrollView blurSettingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingScrollView == null) {
        break missingId;
      }

      id = R.id.blur_setting_scroll_view_child;
      LinearLayout blurSettingScrollViewChild = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingScrollViewChild == null) {
        break missingId;
      }

      id = R.id.blur_setting_switch_bar;
      SeslSwitchBar blurSettingSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingSwitchBar == null) {
        break missingId;
      }

      id = R.id.blur_setting_switch_layout;
      LinearLayout blurSettingSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingSwitchLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view.
      return new ActivityBlursettingBinding((LinearLayout) rootView, blackViewBelowExample,
          blackViewBelowPreview, blackViewBelowSwitch, blurSettingMainLayout,
          blurSettingRemoveAllBlurSwitchBar, blurSettingScrollView, blurSettingScrollViewChild,
          blurSettingSwitchBar, blurSettingSwitchLayout);
    }
    // Converts the numeric id to its resource name for the message, then reports the missing view
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
