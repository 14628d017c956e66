/*
 * Binds the floating_task_bar_show_hide layout, a LinearLayout holding three included sections
 * found under the IDs duration, scale_x and scale_y. bind locates each section's root view and
 * hands it straight to that section's own binding class, so the result exposes nested bindings
 * rather than raw views. The scale_x and scale_y sections go through FloatingTaskBarScaleXBinding
 * and FloatingTaskBarScaleYBinding, whose bind methods check their own four children. Lookups and
 * nested binds alternate, so a section is fully bound before the next one is searched.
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

public final class FloatingTaskBarShowHideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingTaskBarDurationBinding duration;

  @NonNull
  public final FloatingTaskBarScaleXBinding scaleX;

  @NonNull
  public final FloatingTaskBarScaleYBinding scaleY;

  /**
   * This is not a separate child: bind fills it with the root cast to LinearLayout, so it is the
   * same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout showHideContainer;

  private FloatingTaskBarShowHideBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingTaskBarDurationBinding duration, @NonNull FloatingTaskBarScaleXBinding scaleX,
      @NonNull FloatingTaskBarScaleYBinding scaleY, @NonNull LinearLayout showHideContainer) {
    this.rootView = rootView;
    this.duration = duration;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.showHideContainer = showHideContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarShowHideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarShowHideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.floating_task_bar_show_hide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarShowHideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.duration;
      View duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }
      FloatingTaskBarDurationBinding binding_duration = FloatingTaskBarDurationBinding.bind(duration);

      id = R.id.scale_x;
      View scaleX = ViewBindings.findChildViewById(rootView, id);
      if (scaleX == null) {
        break missingId;
      }
      // If the scale_x section lacks one of its inner views, this nested bind throws with that
      // inner ID. That happens before scale_y is looked up, and this method's own message is never
      // reached.
      FloatingTaskBarScaleXBinding binding_scaleX = FloatingTaskBarScaleXBinding.bind(scaleX);

      id = R.id.scale_y;
      View scaleY = ViewBindings.findChildViewById(rootView, id);
      if (scaleY == null) {
        break missingId;
      }
      FloatingTaskBarScaleYBinding binding_scaleY = FloatingTaskBarScaleYBinding.bind(scaleY);

      LinearLayout showHideContainer = (LinearLayout) rootView;

      return new FloatingTaskBarShowHideBinding((LinearLayout) rootView, binding_duration,
          binding_scaleX, binding_scaleY, showHideContainer);
    }
    // Only this layout's three section IDs arrive here. Children missing inside the scale sections
    // are reported by those sections' own bind methods.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
