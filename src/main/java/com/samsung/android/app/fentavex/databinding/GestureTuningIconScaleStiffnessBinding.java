/*
 * Wraps the gesture_tuning_icon_scale_stiffness layout, exposing its SeslSeekBar and the TextView
 * beside it as final fields. Construction is private, so instances come only from bind, either
 * called directly on an existing view or reached through the inflate overloads. bind fails with a
 * NullPointerException naming the first child id it cannot find.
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

public final class GestureTuningIconScaleStiffnessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar iconScaleStiffnessSeekBar;

  @NonNull
  public final TextView iconScaleStiffnessSeekBarText;

  private GestureTuningIconScaleStiffnessBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar iconScaleStiffnessSeekBar,
      @NonNull TextView iconScaleStiffnessSeekBarText) {
    this.rootView = rootView;
    this.iconScaleStiffnessSeekBar = iconScaleStiffnessSeekBar;
    this.iconScaleStiffnessSeekBarText = iconScaleStiffnessSeekBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningIconScaleStiffnessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation: with no parent there are no parent-derived layout params
    // and nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningIconScaleStiffnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_tuning_icon_scale_stiffness, parent, false);
    // Attaching is done here by addView rather than by the inflater, so inflate always receives
    // false; passing true with a null parent throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningIconScaleStiffnessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    // The labelled block gives both lookups one shared failure exit: break skips the return and
    // falls through to the lines after the block, with id still set to the lookup that failed.
    missingId: {
      id = R.id.icon_scale_stiffness_seek_bar;
      SeslSeekBar iconScaleStiffnessSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (iconScaleStiffnessSeekBar == null) {
        break missingId;
      }

      id = R.id.icon_scale_stiffness_seek_bar_text;
      TextView iconScaleStiffnessSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (iconScaleStiffnessSeekBarText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new GestureTuningIconScaleStiffnessBinding((LinearLayout) rootView,
          iconScaleStiffnessSeekBar, iconScaleStiffnessSeekBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
