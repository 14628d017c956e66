/*
 * Wraps the root LinearLayout of the quick_switch_tip_how_to_use layout and exposes no child
 * views, so binding can fail only on a null or non-LinearLayout root.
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

public final class QuickSwitchTipHowToUseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private QuickSwitchTipHowToUseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSwitchTipHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSwitchTipHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the root rather than parent; attaching with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.quick_switch_tip_how_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSwitchTipHowToUseBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull is only an annotation; the exception message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new QuickSwitchTipHowToUseBinding((LinearLayout) rootView);
  }
}
