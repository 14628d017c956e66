/*
 * Binds the quick_switch_tip_navigationbar_gesture_bottom layout without looking up any child.
 * bind null-checks the root, casts it to LinearLayout and stores it both as the root and as
 * secNavigationbarGestureBottom, which therefore refer to the same view.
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

public final class QuickSwitchTipNavigationbarGestureBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout secNavigationbarGestureBottom;

  private QuickSwitchTipNavigationbarGestureBottomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout secNavigationbarGestureBottom) {
    this.rootView = rootView;
    this.secNavigationbarGestureBottom = secNavigationbarGestureBottom;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSwitchTipNavigationbarGestureBottomBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSwitchTipNavigationbarGestureBottomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.quick_switch_tip_navigationbar_gesture_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSwitchTipNavigationbarGestureBottomBinding bind(@NonNull View rootView) {
    // Runtime null check, since @NonNull does not stop a null argument; the message is the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout secNavigationbarGestureBottom = (LinearLayout) rootView;

    return new QuickSwitchTipNavigationbarGestureBottomBinding((LinearLayout) rootView,
        secNavigationbarGestureBottom);
  }
}
