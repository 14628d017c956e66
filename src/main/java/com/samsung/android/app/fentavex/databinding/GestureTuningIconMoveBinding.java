/*
 * Builds the binding for the gesture_tuning_icon_move layout by composing other bindings. The
 * damping, factor, friction and stiffness containers are each found by id and passed to their own
 * class's bind, while preview is kept as an IconMovePreview view. bind works depth first, so each
 * nested binding checks its own views before the next outer lookup runs. Callers reach inner
 * widgets through the nested fields, e.g. damping.iconMoveDampingXSeekBar.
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
import com.samsung.android.app.fentavex.v2.ui.gesture.IconMovePreview;

public final class GestureTuningIconMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the view with id damping, bound by GestureTuningIconMoveDampingBinding; its X and Y seek
   * bars are reached through this field.
   */
  @NonNull
  public final GestureTuningIconMoveDampingBinding damping;

  @NonNull
  public final GestureTuningFactorTitleBinding factor;

  @NonNull
  public final GestureTuningIconMoveFrictionBinding friction;

  /**
   * The only plain view among the public fields; the other four are nested bindings.
   */
  @NonNull
  public final IconMovePreview preview;

  @NonNull
  public final GestureTuningIconMoveStiffnessBinding stiffness;

  private GestureTuningIconMoveBinding(@NonNull LinearLayout rootView,
      @NonNull GestureTuningIconMoveDampingBinding damping,
      @NonNull GestureTuningFactorTitleBinding factor,
      @NonNull GestureTuningIconMoveFrictionBinding friction, @NonNull IconMovePreview preview,
      @NonNull GestureTuningIconMoveStiffnessBinding stiffness) {
    this.rootView = rootView;
    this.damping = damping;
    this.factor = factor;
    this.friction = friction;
    this.preview = preview;
    this.stiffness = stiffness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningIconMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningIconMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_tuning_icon_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningIconMoveBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A miss at this level reports the outer id, e.g. damping. A miss inside a nested layout is
    // reported by that nested bind with the inner id, and the lookups after it never run.
    missingId: {
      id = R.id.damping;
      View damping = ViewBindings.findChildViewById(rootView, id);
      if (damping == null) {
        break missingId;
      }
      // GestureTuningIconMoveDampingBinding.bind casts this view to LinearLayout, so the element
      // with id damping must be one.
      GestureTuningIconMoveDampingBinding binding_damping = GestureTuningIconMoveDampingBinding.bind(damping);

      id = R.id.factor;
      View factor = ViewBindings.findChildViewById(rootView, id);
      if (factor == null) {
        break missingId;
      }
      GestureTuningFactorTitleBinding binding_factor = GestureTuningFactorTitleBinding.bind(factor);

      id = R.id.friction;
      View friction = ViewBindings.findChildViewById(rootView, id);
      if (friction == null) {
        break missingId;
      }
      GestureTuningIconMoveFrictionBinding binding_friction = GestureTuningIconMoveFrictionBinding.bind(friction);

      id = R.id.preview;
      // The view found under id preview must be an IconMovePreview; any other type fails with a
      // ClassCastException at this assignment.
      IconMovePreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.stiffness;
      View stiffness = ViewBindings.findChildViewById(rootView, id);
      if (stiffness == null) {
        break missingId;
      }
      GestureTuningIconMoveStiffnessBinding binding_stiffness = GestureTuningIconMoveStiffnessBinding.bind(stiffness);

      // Stiffness is bound last, so a fault in the stiffness layout surfaces only after the other
      // four checks have passed.
      return new GestureTuningIconMoveBinding((LinearLayout) rootView, binding_damping, binding_factor,
          binding_friction, preview, binding_stiffness);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
