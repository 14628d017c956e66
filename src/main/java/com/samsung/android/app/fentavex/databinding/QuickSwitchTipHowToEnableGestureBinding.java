/*
 * Binds the quick_switch_tip_how_to_enable_gesture layout, which has no looked-up children: bind
 * only checks the root for null and casts it. The root is exposed twice, through getRoot and
 * through settingItemToggleWrapperV, which are the same LinearLayout.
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

public final class QuickSwitchTipHowToEnableGestureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so changes made through either affect the one view.
   */
  @NonNull
  public final LinearLayout settingItemToggleWrapperV;

  private QuickSwitchTipHowToEnableGestureBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingItemToggleWrapperV) {
    this.rootView = rootView;
    this.settingItemToggleWrapperV = settingItemToggleWrapperV;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSwitchTipHowToEnableGestureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSwitchTipHowToEnableGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root itself; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.quick_switch_tip_how_to_enable_gesture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSwitchTipHowToEnableGestureBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout settingItemToggleWrapperV = (LinearLayout) rootView;

    return new QuickSwitchTipHowToEnableGestureBinding((LinearLayout) rootView,
        settingItemToggleWrapperV);
  }
}
