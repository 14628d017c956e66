/*
 * Wraps gesture_simple_tuning_speed_level_image, whose only bound view is its root, so the binding
 * carries nothing but getRoot.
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

public final class GestureSimpleTuningSpeedLevelImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GestureSimpleTuningSpeedLevelImageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureSimpleTuningSpeedLevelImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureSimpleTuningSpeedLevelImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but attachToRoot false lets the root take the parent's layout params
    // without being attached twice when attachToParent is true.
    View root = inflater.inflate(R.layout.gesture_simple_tuning_speed_level_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureSimpleTuningSpeedLevelImageBinding bind(@NonNull View rootView) {
    // Null is rejected here by name because the cast below would accept it and yield a binding
    // whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GestureSimpleTuningSpeedLevelImageBinding((LinearLayout) rootView);
  }
}
