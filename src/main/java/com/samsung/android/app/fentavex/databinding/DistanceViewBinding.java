/*
 * Wraps the distance_view layout, whose root has no child views bound by id, so the binding holds
 * only that root, typed as a plain View.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.samsung.android.app.fentavex.R;

public final class DistanceViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DistanceViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DistanceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DistanceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.distance_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DistanceViewBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit null test is the only check, and any root type is
    // accepted because no cast is made.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DistanceViewBinding(rootView);
  }
}
