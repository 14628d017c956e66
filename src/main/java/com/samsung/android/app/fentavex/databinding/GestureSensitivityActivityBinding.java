/*
 * Holds typed references into the gesture_sensitivity_activity layout: a scroll view, a title, a
 * description, a switch bar, and a seek bar with its own container and title. inflate builds the
 * view tree and bind fills the fields. bind takes the root itself as the gestureSensitivity field
 * and then finds seven child views by ID, in the order the fields are declared. The first child
 * not found stops construction with a NullPointerException that names its resource, so a returned
 * instance never carries a null field.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class GestureSensitivityActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root view itself rather than finding it by
   * ID.
   */
  @NonNull
  public final LinearLayout gestureSensitivity;

  @NonNull
  public final TextView gestureSensitivitySettingDescription;

  @NonNull
  public final ScrollView gestureSensitivitySettingScrollView;

  @NonNull
  public final SeslSeekBar gestureSensitivitySettingSeekBar;

  @NonNull
  public final LinearLayout gestureSensitivitySettingSeekBarContainer;

  @NonNull
  public final TextView gestureSensitivitySettingSeekBarTitle;

  @NonNull
  public final SeslSwitchBar gestureSensitivitySettingSwitchBar;

  @NonNull
  public final TextView gestureSensitivityTitle;

  private GestureSensitivityActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gestureSensitivity,
      @NonNull TextView gestureSensitivitySettingDescription,
      @NonNull ScrollView gestureSensitivitySettingScrollView,
      @NonNull SeslSeekBar gestureSensitivitySettingSeekBar,
      @NonNull LinearLayout gestureSensitivitySettingSeekBarContainer,
      @NonNull TextView gestureSensitivitySettingSeekBarTitle,
      @NonNull SeslSwitchBar gestureSensitivitySettingSwitchBar,
      @NonNull TextView gestureSensitivityTitle) {
    this.rootView = rootView;
    this.gestureSensitivity = gestureSensitivity;
    this.gestureSensitivitySettingDescription = gestureSensitivitySettingDescription;
    this.gestureSensitivitySettingScrollView = gestureSensitivitySettingScrollView;
    this.gestureSensitivitySettingSeekBar = gestureSensitivitySettingSeekBar;
    this.gestureSensitivitySettingSeekBarContainer = gestureSensitivitySettingSeekBarContainer;
    this.gestureSensitivitySettingSeekBarTitle = gestureSensitivitySettingSeekBarTitle;
    this.gestureSensitivitySettingSwitchBar = gestureSensitivitySettingSwitchBar;
    this.gestureSensitivityTitle = gestureSensitivityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureSensitivityActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is added to parent before bind has checked its children, so
   * if bind then throws, the view stays attached to parent.
   */
  @NonNull
  public static GestureSensitivityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_sensitivity_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureSensitivityActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup here: the root is taken as this field directly, and the lookups below search
      // beneath it.
      LinearLayout gestureSensitivity = (LinearLayout) rootView;

      id = R.id.gesture_sensitivity_setting_description;
      TextView gestureSensitivitySettingDescription = ViewBindings.findChildViewById(rootView, id);
      if (gestureSensitivitySettingDescription == null) {
        break missingId;
      }

      id = R.id.gesture_sensitivity_setting_scroll_view;
      ScrollView gestureSensitivitySettingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (gestureSensitivitySettingScrollView == null) {
        break missingId;
      }

      id = R.id.gesture_sensitivity_setting_seek_bar;
      SeslSeekBar gestureSensitivitySettingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (gestureSensitivitySettingSeekBar == null) {
        break missingId;
      }

      // The seek bar is looked up before its container, so a layout lacking both reports
      // gesture_sensitivity_setting_seek_bar, not the container.
      id = R.id.gesture_sensitivity_setting_seek_bar_container;
      LinearLayout gestureSensitivitySettingSeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (gestureSensitivitySettingSeekBarContainer == null) {
        break missingId;
      }

      id = R.id.gesture_sensitivity_setting_seek_bar_title;
      TextView gestureSensitivitySettingSeekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (gestureSensitivitySettingSeekBarTitle == null) {
        break missingId;
      }

      id = R.id.gesture_sensitivity_setting_switch_bar;
      SeslSwitchBar gestureSensitivitySettingSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (gestureSensitivitySettingSwitchBar == null) {
        break missingId;
      }

      id = R.id.gesture_sensitivity_title;
      TextView gestureSensitivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (gestureSensitivityTitle == null) {
        break missingId;
      }

      // This cast and the earlier one refer to the same object, so a root that is not a
      // LinearLayout fails at the earlier cast, before any lookup.
      return new GestureSensitivityActivityBinding((LinearLayout) rootView, gestureSensitivity,
          gestureSensitivitySettingDescription, gestureSensitivitySettingScrollView,
          gestureSensitivitySettingSeekBar, gestureSensitivitySettingSeekBarContainer,
          gestureSensitivitySettingSeekBarTitle, gestureSensitivitySettingSwitchBar,
          gestureSensitivityTitle);
    }
    // id holds the ID of the lookup that broke the block, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
