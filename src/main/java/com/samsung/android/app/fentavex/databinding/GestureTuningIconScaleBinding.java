/*
 * Builds the binding for the gesture_tuning_icon_scale layout from nested bindings. The damping,
 * factor, interpolator and stiffness containers are each found by id and handed to their own
 * class's bind, and an IconScalePreview view is kept as is. It shares the ids damping, factor,
 * preview and stiffness with the icon-move binding, but has an interpolator container where
 * icon-move has friction. A missing outer view makes bind throw before any binding exists.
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
import com.samsung.android.app.fentavex.v2.ui.gesture.IconScalePreview;

public final class GestureTuningIconScaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GestureTuningIconScaleDampingBinding damping;

  @NonNull
  public final GestureTuningFactorTitleBinding factor;

  /**
   * Nested binding for the view with id interpolator; it takes the slot that friction holds in the
   * icon-move binding.
   */
  @NonNull
  public final GestureTuningFactorInterpolatorBinding interpolator;

  @NonNull
  public final IconScalePreview preview;

  @NonNull
  public final GestureTuningIconScaleStiffnessBinding stiffness;

  private GestureTuningIconScaleBinding(@NonNull LinearLayout rootView,
      @NonNull GestureTuningIconScaleDampingBinding damping,
      @NonNull GestureTuningFactorTitleBinding factor,
      @NonNull GestureTuningFactorInterpolatorBinding interpolator,
      @NonNull IconScalePreview preview,
      @NonNull GestureTuningIconScaleStiffnessBinding stiffness) {
    this.rootView = rootView;
    this.damping = damping;
    this.factor = factor;
    this.interpolator = interpolator;
    this.preview = preview;
    this.stiffness = stiffness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningIconScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningIconScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_tuning_icon_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningIconScaleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run damping, factor, interpolator, preview, stiffness. Each nested bind runs right
    // after its container is found, so an exception from a nested class's bind stops the later
    // outer lookups.
    missingId: {
      id = R.id.damping;
      View damping = ViewBindings.findChildViewById(rootView, id);
      if (damping == null) {
        break missingId;
      }
      GestureTuningIconScaleDampingBinding binding_damping = GestureTuningIconScaleDampingBinding.bind(damping);

      id = R.id.factor;
      View factor = ViewBindings.findChildViewById(rootView, id);
      if (factor == null) {
        break missingId;
      }
      GestureTuningFactorTitleBinding binding_factor = GestureTuningFactorTitleBinding.bind(factor);

      id = R.id.interpolator;
      View interpolator = ViewBindings.findChildViewById(rootView, id);
      if (interpolator == null) {
        break missingId;
      }
      GestureTuningFactorInterpolatorBinding binding_interpolator = GestureTuningFactorInterpolatorBinding.bind(interpolator);

      id = R.id.preview;
      // Fetched as IconScalePreview, so the view carrying id preview in this layout must be that
      // type, or the assignment fails with a ClassCastException.
      IconScalePreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.stiffness;
      View stiffness = ViewBindings.findChildViewById(rootView, id);
      if (stiffness == null) {
        break missingId;
      }
      GestureTuningIconScaleStiffnessBinding binding_stiffness = GestureTuningIconScaleStiffnessBinding.bind(stiffness);

      // The root cast means this layout's top element must be a LinearLayout.
      return new GestureTuningIconScaleBinding((LinearLayout) rootView, binding_damping,
          binding_factor, binding_interpolator, preview, binding_stiffness);
    }
    // The name comes from rootView's resources, so the message shows the id's resource name rather
    // than a bare number. For example, a missing interpolator container is reported by the
    // interpolator id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
