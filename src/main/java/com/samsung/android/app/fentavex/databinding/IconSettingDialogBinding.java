/*
 * Collects eight required descendants of an inflated LinearLayout tree: three switches, a seek
 * bar, two containers and two text views. inflate creates the tree and always routes it through
 * bind; bind also works on a tree the caller already has. bind searches the ids in alphabetical
 * order, casting each result to its field type. It returns a binding only when all eight are
 * present and otherwise throws a NullPointerException naming the first missing id. The fields are
 * final and set once in the private constructor, so they always refer to the views found at bind
 * time.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class IconSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat iconSettingEnabled;

  @NonNull
  public final LinearLayout iconSettingShowAppsLabelLayout;

  @NonNull
  public final SwitchCompat iconSettingShowAppsLabelSwitch;

  @NonNull
  public final SwitchCompat iconSettingShowHomeLabelSwitch;

  /**
   * Typed as SeslSeekBar, so the view under this id must be that class or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final SeslSeekBar iconSizeSeekBar;

  @NonNull
  public final LinearLayout iconSizeSeekBarContainer;

  @NonNull
  public final TextView iconSizeSeekBarTitle;

  @NonNull
  public final TextView iconSizeTitle;

  /**
   * Private; bind is the only caller and passes views that have already passed their null checks.
   */
  private IconSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat iconSettingEnabled,
      @NonNull LinearLayout iconSettingShowAppsLabelLayout,
      @NonNull SwitchCompat iconSettingShowAppsLabelSwitch,
      @NonNull SwitchCompat iconSettingShowHomeLabelSwitch, @NonNull SeslSeekBar iconSizeSeekBar,
      @NonNull LinearLayout iconSizeSeekBarContainer, @NonNull TextView iconSizeSeekBarTitle,
      @NonNull TextView iconSizeTitle) {
    this.rootView = rootView;
    this.iconSettingEnabled = iconSettingEnabled;
    this.iconSettingShowAppsLabelLayout = iconSettingShowAppsLabelLayout;
    this.iconSettingShowAppsLabelSwitch = iconSettingShowAppsLabelSwitch;
    this.iconSettingShowHomeLabelSwitch = iconSettingShowHomeLabelSwitch;
    this.iconSizeSeekBar = iconSizeSeekBar;
    this.iconSizeSeekBarContainer = iconSizeSeekBarContainer;
    this.iconSizeSeekBarTitle = iconSizeSeekBarTitle;
    this.iconSizeTitle = iconSizeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; attaching is done separately below,
    // and a true flag with a null parent throws from addView.
    View root = inflater.inflate(R.layout.icon_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconSettingDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.icon_setting_enabled;
      // The lookup is the generic findChildViewById, so the cast to SwitchCompat happens at this
      // assignment, before the null check.
      SwitchCompat iconSettingEnabled = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingEnabled == null) {
        break missingId;
      }

      id = R.id.icon_setting_show_apps_label_layout;
      LinearLayout iconSettingShowAppsLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingShowAppsLabelLayout == null) {
        break missingId;
      }

      id = R.id.icon_setting_show_apps_label_switch;
      SwitchCompat iconSettingShowAppsLabelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingShowAppsLabelSwitch == null) {
        break missingId;
      }

      id = R.id.icon_setting_show_home_label_switch;
      SwitchCompat iconSettingShowHomeLabelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingShowHomeLabelSwitch == null) {
        break missingId;
      }

      id = R.id.icon_size_seek_bar;
      // If both the seek bar and its container are missing, only icon_size_seek_bar is reported,
      // because the break happens before the container is searched.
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

      id = R.id.icon_size_title;
      TextView iconSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (iconSizeTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all eight lookups, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view message.
      return new IconSettingDialogBinding((LinearLayout) rootView, iconSettingEnabled,
          iconSettingShowAppsLabelLayout, iconSettingShowAppsLabelSwitch,
          iconSettingShowHomeLabelSwitch, iconSizeSeekBar, iconSizeSeekBarContainer,
          iconSizeSeekBarTitle, iconSizeTitle);
    }
    // id holds whichever lookup broke out last, so the message names exactly one id, even when
    // several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
