/*
 * Binds the gesture_tuning_wallpaper_scale layout, which holds a seek bar and a TextView;
 * GestureTuningWallpaperBinding also uses it to wrap its scale child. Both inflate overloads
 * create the tree and then rely on bind, which resolves the two ids in order and constructs the
 * binding only once both are non-null.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class GestureTuningWallpaperScaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar wallpaperScaleSeekBar;

  @NonNull
  public final TextView wallpaperScaleSeekBarText;

  private GestureTuningWallpaperScaleBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar wallpaperScaleSeekBar, @NonNull TextView wallpaperScaleSeekBarText) {
    this.rootView = rootView;
    this.wallpaperScaleSeekBar = wallpaperScaleSeekBar;
    this.wallpaperScaleSeekBarText = wallpaperScaleSeekBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningWallpaperScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningWallpaperScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; with attachToParent true the root is added
    // below, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.gesture_tuning_wallpaper_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningWallpaperScaleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.wallpaper_scale_seek_bar;
      SeslSeekBar wallpaperScaleSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperScaleSeekBar == null) {
        break missingId;
      }

      // id is reassigned before this lookup so that a failure here reports
      // R.id.wallpaper_scale_seek_bar_text, not the seek bar id.
      id = R.id.wallpaper_scale_seek_bar_text;
      TextView wallpaperScaleSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperScaleSeekBarText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, whether it came from inflate or from the scale child of
      // the wallpaper layout.
      return new GestureTuningWallpaperScaleBinding((LinearLayout) rootView, wallpaperScaleSeekBar,
          wallpaperScaleSeekBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
