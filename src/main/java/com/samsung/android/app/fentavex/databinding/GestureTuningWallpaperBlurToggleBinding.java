/*
 * Binds the gesture_tuning_wallpaper_blur_toggle layout, exposing a SwitchCompat and its secondary
 * TextView. GestureTuningWallpaperBinding calls bind on its child with id blur, so this class also
 * serves views that were inflated as part of that larger layout rather than through inflate.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class GestureTuningWallpaperBlurToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subText;

  @NonNull
  public final SwitchCompat toggleSwitch;

  private GestureTuningWallpaperBlurToggleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subText, @NonNull SwitchCompat toggleSwitch) {
    this.rootView = rootView;
    this.subText = subText;
    this.toggleSwitch = toggleSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningWallpaperBlurToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so no parent layout params and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningWallpaperBlurToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_tuning_wallpaper_blur_toggle, parent, false);
    // attachToParent true with a null parent throws here, before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningWallpaperBlurToggleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.sub_text;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      // Checked after subText; when both are missing the error names R.id.sub_text, because the
      // first failed lookup breaks out.
      id = R.id.toggle_switch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      // The cast means the root, including the blur child inside the wallpaper layout, has to be a
      // LinearLayout.
      return new GestureTuningWallpaperBlurToggleBinding((LinearLayout) rootView, subText,
          toggleSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
