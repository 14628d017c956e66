/*
 * Binds gesture_simple_tuning_speed_image_layout, a layout with no looked-up children, by casting
 * its root to LinearLayout and exposing it twice, as rootView and as level.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.samsung.android.app.fentavex.R;

public final class GestureSimpleTuningSpeedImageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; bind assigns it from the root without any ID lookup.
   */
  @NonNull
  public final LinearLayout level;

  private GestureSimpleTuningSpeedImageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout level) {
    this.rootView = rootView;
    this.level = level;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureSimpleTuningSpeedImageLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureSimpleTuningSpeedImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_simple_tuning_speed_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureSimpleTuningSpeedImageLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would touch rootView before the cast, and casting null
    // would succeed and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout level = (LinearLayout) rootView;

    return new GestureSimpleTuningSpeedImageLayoutBinding((LinearLayout) rootView, level);
  }
}
