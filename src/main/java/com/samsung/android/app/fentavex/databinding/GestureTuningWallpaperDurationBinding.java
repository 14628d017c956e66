/*
 * Binds the gesture_tuning_wallpaper_duration layout's seek bar and its TextView to fields.
 * GestureTuningWallpaperBinding reuses bind on its duration child, so the same lookups apply to a
 * standalone inflation and to that embedded copy. Either way, bind throws a NullPointerException
 * naming the first missing id instead of returning a binding with null fields.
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

public final class GestureTuningWallpaperDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar wallpaperDurationSeekBar;

  @NonNull
  public final TextView wallpaperDurationSeekBarText;

  private GestureTuningWallpaperDurationBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar wallpaperDurationSeekBar,
      @NonNull TextView wallpaperDurationSeekBarText) {
    this.rootView = rootView;
    this.wallpaperDurationSeekBar = wallpaperDurationSeekBar;
    this.wallpaperDurationSeekBarText = wallpaperDurationSeekBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningWallpaperDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningWallpaperDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params at inflation; attachment, when asked for, is
    // a separate addView call.
    View root = inflater.inflate(R.layout.gesture_tuning_wallpaper_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningWallpaperDurationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      // The seek bar is looked up first, so if neither child exists the message names
      // R.id.wallpaper_duration_seek_bar.
      id = R.id.wallpaper_duration_seek_bar;
      SeslSeekBar wallpaperDurationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperDurationSeekBar == null) {
        break missingId;
      }

      id = R.id.wallpaper_duration_seek_bar_text;
      TextView wallpaperDurationSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperDurationSeekBarText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, which also applies to the
      // duration child of the wallpaper layout.
      return new GestureTuningWallpaperDurationBinding((LinearLayout) rootView,
          wallpaperDurationSeekBar, wallpaperDurationSeekBarText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
