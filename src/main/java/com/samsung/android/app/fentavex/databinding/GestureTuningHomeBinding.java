/*
 * Binds the gesture_tuning_home layout, which nests other bound layouts. bind finds seven children
 * by ID. For five of them it hands the found view to the matching binding class's bind, so those
 * children are checked for their own required views, while the preview and the radio group are
 * kept as plain views. The returned object therefore gives typed access two levels deep, for
 * example duration.homeDurationSeekBar. Lookups and nested binds run in field order, and the first
 * failure at either level stops construction.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.gesture.HomePreview;

public final class GestureTuningHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the child with ID duration, not the raw view; its own fields hold the seek bar and
   * its text.
   */
  @NonNull
  public final GestureTuningHomeDurationBinding duration;

  @NonNull
  public final GestureTuningFactorTitleBinding factor;

  @NonNull
  public final GestureTuningHomeScaleBinding homeScale;

  @NonNull
  public final GestureTuningHomeTranslationBinding homeTranslation;

  @NonNull
  public final GestureTuningFactorInterpolatorBinding interpolator;

  @NonNull
  public final HomePreview preview;

  @NonNull
  public final RadioGroup radioGroup;

  private GestureTuningHomeBinding(@NonNull LinearLayout rootView,
      @NonNull GestureTuningHomeDurationBinding duration,
      @NonNull GestureTuningFactorTitleBinding factor,
      @NonNull GestureTuningHomeScaleBinding homeScale,
      @NonNull GestureTuningHomeTranslationBinding homeTranslation,
      @NonNull GestureTuningFactorInterpolatorBinding interpolator, @NonNull HomePreview preview,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.duration = duration;
    this.factor = factor;
    this.homeScale = homeScale;
    this.homeTranslation = homeTranslation;
    this.interpolator = interpolator;
    this.preview = preview;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_tuning_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.duration;
      // Found as a plain View, since the nested binding, not this one, decides what type the
      // included root must be.
      View duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }
      // This nested bind can throw with its own message, naming a missing view inside the duration
      // child such as home_duration_seek_bar, before factor is even looked up.
      GestureTuningHomeDurationBinding binding_duration = GestureTuningHomeDurationBinding.bind(duration);

      id = R.id.factor;
      View factor = ViewBindings.findChildViewById(rootView, id);
      if (factor == null) {
        break missingId;
      }
      // GestureTuningFactorTitleBinding.bind casts this view to TextView, so a factor child of any
      // other type throws ClassCastException rather than the missing-view NullPointerException.
      GestureTuningFactorTitleBinding binding_factor = GestureTuningFactorTitleBinding.bind(factor);

      id = R.id.home_scale;
      View homeScale = ViewBindings.findChildViewById(rootView, id);
      if (homeScale == null) {
        break missingId;
      }
      GestureTuningHomeScaleBinding binding_homeScale = GestureTuningHomeScaleBinding.bind(homeScale);

      id = R.id.home_translation;
      View homeTranslation = ViewBindings.findChildViewById(rootView, id);
      if (homeTranslation == null) {
        break missingId;
      }
      GestureTuningHomeTranslationBinding binding_homeTranslation = GestureTuningHomeTranslationBinding.bind(homeTranslation);

      id = R.id.interpolator;
      View interpolator = ViewBindings.findChildViewById(rootView, id);
      if (interpolator == null) {
        break missingId;
      }
      // Requires the interpolator child to be a LinearLayout that contains a sub_title view.
      GestureTuningFactorInterpolatorBinding binding_interpolator = GestureTuningFactorInterpolatorBinding.bind(interpolator);

      id = R.id.preview;
      HomePreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new GestureTuningHomeBinding((LinearLayout) rootView, binding_duration, binding_factor,
          binding_homeScale, binding_homeTranslation, binding_interpolator, preview, radioGroup);
    }
    // Only lookups made directly in this method set id, so a failure here names a child of this
    // layout; failures inside nested binds throw from those methods instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
