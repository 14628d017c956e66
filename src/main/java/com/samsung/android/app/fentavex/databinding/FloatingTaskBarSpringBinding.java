/*
 * Binds floating_task_bar_spring, a LinearLayout holding two sections found under the IDs damping
 * and stiffness. Each found view is passed to its section's binding class, and the result is
 * stored as a nested binding. FloatingTaskBarStiffnessBinding binds the stiffness section and
 * checks its four inner views itself. showHideContainer is not looked up; it is the root again.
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

public final class FloatingTaskBarSpringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingTaskBarDampingBinding damping;

  /**
   * Same object as rootView, filled from a cast of the root rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout showHideContainer;

  @NonNull
  public final FloatingTaskBarStiffnessBinding stiffness;

  private FloatingTaskBarSpringBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingTaskBarDampingBinding damping, @NonNull LinearLayout showHideContainer,
      @NonNull FloatingTaskBarStiffnessBinding stiffness) {
    this.rootView = rootView;
    this.damping = damping;
    this.showHideContainer = showHideContainer;
    this.stiffness = stiffness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarSpringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarSpringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.floating_task_bar_spring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarSpringBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.damping;
      View damping = ViewBindings.findChildViewById(rootView, id);
      if (damping == null) {
        break missingId;
      }
      FloatingTaskBarDampingBinding binding_damping = FloatingTaskBarDampingBinding.bind(damping);

      // Assigned between the two lookups without touching id, so it never affects which ID a
      // failure reports. Its cast to LinearLayout is the one that fails first if the root has
      // another type.
      LinearLayout showHideContainer = (LinearLayout) rootView;

      id = R.id.stiffness;
      View stiffness = ViewBindings.findChildViewById(rootView, id);
      if (stiffness == null) {
        break missingId;
      }
      // If the stiffness section lacks a seek bar or one of its text views, this nested call
      // throws naming that inner ID rather than stiffness.
      FloatingTaskBarStiffnessBinding binding_stiffness = FloatingTaskBarStiffnessBinding.bind(stiffness);

      return new FloatingTaskBarSpringBinding((LinearLayout) rootView, binding_damping,
          showHideContainer, binding_stiffness);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
