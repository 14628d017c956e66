/*
 * Wraps the list_divider layout, whose LinearLayout root has no children that this class looks up,
 * so the binding holds only the root.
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

public final class ListDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListDividerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDividerBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this check is the only guard. A null argument throws
    // NullPointerException with the message rootView, instead of creating a binding whose root is
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root of any type other than LinearLayout throws ClassCastException here.
    return new ListDividerBinding((LinearLayout) rootView);
  }
}
