/*
 * Wraps an inflated sst_sharepanel_row_recommand layout whose only exposed view is its
 * LinearLayout root; bind does no child lookups, so it never fails on a missing id.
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

public final class SstSharepanelRowRecommandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SstSharepanelRowRecommandBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SstSharepanelRowRecommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SstSharepanelRowRecommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than parent, while parent, if any,
    // still supplies layout params. Attaching with a null parent fails on the next line.
    View root = inflater.inflate(R.layout.sst_sharepanel_row_recommand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SstSharepanelRowRecommandBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a LinearLayout.
    return new SstSharepanelRowRecommandBinding((LinearLayout) rootView);
  }
}
