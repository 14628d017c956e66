/*
 * Binds the gesture_tuning_wallpaper layout, a LinearLayout that nests five sub-layouts (blur
 * toggle, duration, factor title, interpolator, scale) and a WallpaperPreview. bind visits the six
 * children in the order blur, duration, factor, interpolator, preview, scale. Each sub-layout
 * child is wrapped right away by its own binding class, so this object exposes typed sub-bindings
 * instead of raw views. A missing child at this level ends in this class's NullPointerException,
 * while a missing view inside the blur, duration or scale sub-layout is reported by that binding's
 * own bind.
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
import com.samsung.android.app.fentavex.v2.ui.gesture.WallpaperPreview;

public final class GestureTuningWallpaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GestureTuningWallpaperBlurToggleBinding blur;

  @NonNull
  public final GestureTuningWallpaperDurationBinding duration;

  @NonNull
  public final GestureTuningFactorTitleBinding factor;

  @NonNull
  public final GestureTuningFactorInterpolatorBinding interpolator;

  @NonNull
  public final WallpaperPreview preview;

  @NonNull
  public final GestureTuningWallpaperScaleBinding scale;

  private GestureTuningWallpaperBinding(@NonNull LinearLayout rootView,
      @NonNull GestureTuningWallpaperBlurToggleBinding blur,
      @NonNull GestureTuningWallpaperDurationBinding duration,
      @NonNull GestureTuningFactorTitleBinding factor,
      @NonNull GestureTuningFactorInterpolatorBinding interpolator,
      @NonNull WallpaperPreview preview, @NonNull GestureTuningWallpaperScaleBinding scale) {
    this.rootView = rootView;
    this.blur = blur;
    this.duration = duration;
    this.factor = factor;
    this.interpolator = interpolator;
    this.preview = preview;
    this.scale = scale;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching is left to addView below,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.gesture_tuning_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningWallpaperBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.blur;
      View blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }
      // GestureTuningWallpaperBlurToggleBinding.bind casts this child to LinearLayout and throws
      // if its subText or toggleSwitch is missing, so the blur child must itself be a complete
      // blur toggle layout.
      GestureTuningWallpaperBlurToggleBinding binding_blur = GestureTuningWallpaperBlurToggleBinding.bind(blur);

      id = R.id.duration;
      View duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }
      GestureTuningWallpaperDurationBinding binding_duration = GestureTuningWallpaperDurationBinding.bind(duration);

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
      // preview is the one child stored as its own view rather than wrapped in a sub-binding; the
      // generic lookup casts it to WallpaperPreview.
      WallpaperPreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.scale;
      View scale = ViewBindings.findChildViewById(rootView, id);
      if (scale == null) {
        break missingId;
      }
      GestureTuningWallpaperScaleBinding binding_scale = GestureTuningWallpaperScaleBinding.bind(scale);

      // Reached only after all six children and the sub-bindings built from them succeed; an
      // earlier break discards any sub-bindings already created, for example the first four when
      // scale is missing.
      return new GestureTuningWallpaperBinding((LinearLayout) rootView, binding_blur, binding_duration,
          binding_factor, binding_interpolator, preview, binding_scale);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
