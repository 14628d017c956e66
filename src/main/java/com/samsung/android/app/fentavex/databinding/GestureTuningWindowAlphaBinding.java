/*
 * Gives typed access to two descendants of an inflated LinearLayout tree, one of which is wrapped
 * in a nested binding. Callers either use an inflate overload, which builds the tree and passes it
 * to bind, or call bind on a tree they already have. All lookups and checks happen in bind, and
 * the binding is built only once every required view has been found, so its fields are never null
 * afterwards.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class GestureTuningWindowAlphaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GestureTuningFactorTitleBinding factor;

  @NonNull
  public final LinearLayout windowAlphaLayout;

  private GestureTuningWindowAlphaBinding(@NonNull LinearLayout rootView,
      @NonNull GestureTuningFactorTitleBinding factor,
      @NonNull LinearLayout windowAlphaLayout) {
    this.rootView = rootView;
    this.factor = factor;
    this.windowAlphaLayout = windowAlphaLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningWindowAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningWindowAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated with attach set to false even when a parent is given, so the parent
    // only supplies layout params; adding to the parent is left to the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gesture_tuning_window_alpha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningWindowAlphaBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      View factor;
      id = R.id.factor;
      factor = ViewBindings.findChildViewById(rootView, id);
      if (factor == null) {
        break missingId;
      }
      // The found view goes to the nested binding's bind, which checks that binding's own children
      // before the next lookup here runs.
      GestureTuningFactorTitleBinding binding_factor = GestureTuningFactorTitleBinding.bind(factor);

      id = R.id.window_alpha_layout;
      LinearLayout windowAlphaLayout = ViewBindings.findChildViewById(rootView, id);
      if (windowAlphaLayout == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root that is not a
      // LinearLayout fails with a ClassCastException rather than with the missing-view message.
      return new GestureTuningWindowAlphaBinding((LinearLayout) rootView, binding_factor,
          windowAlphaLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
