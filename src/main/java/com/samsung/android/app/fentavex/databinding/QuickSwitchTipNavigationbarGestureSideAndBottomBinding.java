/*
 * Wraps the root LinearLayout of the quick_switch_tip_navigationbar_gesture_side_and_bottom
 * layout; the binding has no child fields, so getRoot is its only view accessor.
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

public final class QuickSwitchTipNavigationbarGestureSideAndBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private QuickSwitchTipNavigationbarGestureSideAndBottomBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSwitchTipNavigationbarGestureSideAndBottomBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSwitchTipNavigationbarGestureSideAndBottomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root. The parent, when given, supplies layout
    // params, and attachToParent true needs it non-null.
    View root = inflater.inflate(R.layout.quick_switch_tip_navigationbar_gesture_side_and_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSwitchTipNavigationbarGestureSideAndBottomBinding bind(@NonNull View rootView) {
    // Explicit check, because @NonNull alone does not reject null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only other failure point: a root of another type throws ClassCastException.
    return new QuickSwitchTipNavigationbarGestureSideAndBottomBinding((LinearLayout) rootView);
  }
}
