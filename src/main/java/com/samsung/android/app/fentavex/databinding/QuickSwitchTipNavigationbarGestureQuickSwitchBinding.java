/*
 * Binds the quick_switch_tip_navigationbar_gesture_quick_switch layout, which needs no child
 * lookups. bind rejects a null root, casts it to LinearLayout and hands that one view to the
 * constructor twice, so getRoot and secNavigationbarGestureBottom return the same object.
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

public final class QuickSwitchTipNavigationbarGestureQuickSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout secNavigationbarGestureBottom;

  private QuickSwitchTipNavigationbarGestureQuickSwitchBinding(@NonNull LinearLayout rootView,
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
  public static QuickSwitchTipNavigationbarGestureQuickSwitchBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSwitchTipNavigationbarGestureQuickSwitchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes the returned view the layout root; with attachToParent true the
    // caller must supply a parent.
    View root = inflater.inflate(R.layout.quick_switch_tip_navigationbar_gesture_quick_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSwitchTipNavigationbarGestureQuickSwitchBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so null is rejected explicitly, with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting throws ClassCastException if the root is not a LinearLayout, before any binding is
    // built.
    LinearLayout secNavigationbarGestureBottom = (LinearLayout) rootView;

    return new QuickSwitchTipNavigationbarGestureQuickSwitchBinding((LinearLayout) rootView,
        secNavigationbarGestureBottom);
  }
}
