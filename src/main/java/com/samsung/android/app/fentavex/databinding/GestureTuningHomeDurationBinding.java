/*
 * Binds gesture_tuning_home_duration, a LinearLayout holding a seek bar and a text view, and is
 * also used by GestureTuningHomeBinding to bind its duration child. bind looks up the seek bar and
 * then the text, and stops with a NullPointerException naming the first one missing. The root must
 * be a LinearLayout, or the final cast fails.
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

public final class GestureTuningHomeDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar homeDurationSeekBar;

  @NonNull
  public final TextView homeDurationSeekBarText;

  private GestureTuningHomeDurationBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar homeDurationSeekBar, @NonNull TextView homeDurationSeekBarText) {
    this.rootView = rootView;
    this.homeDurationSeekBar = homeDurationSeekBar;
    this.homeDurationSeekBarText = homeDurationSeekBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningHomeDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningHomeDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than the parent;
    // bind needs that root to search beneath it.
    View root = inflater.inflate(R.layout.gesture_tuning_home_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningHomeDurationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces nested ifs: any break skips the constructor call and drops to the
    // throw, with id left at the failed lookup.
    missingId: {
      id = R.id.home_duration_seek_bar;
      SeslSeekBar homeDurationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (homeDurationSeekBar == null) {
        break missingId;
      }

      id = R.id.home_duration_seek_bar_text;
      TextView homeDurationSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (homeDurationSeekBarText == null) {
        break missingId;
      }

      // Only reached when both views were found, so neither field can be null.
      return new GestureTuningHomeDurationBinding((LinearLayout) rootView, homeDurationSeekBar,
          homeDurationSeekBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
