/*
 * Binds the gesture_tuning_icon_move_damping layout, which pairs an X seek bar and a Y seek bar,
 * each with its own text view. GestureTuningIconMoveBinding.bind calls bind on its view with id
 * damping and keeps the result in its damping field; inflate is for standalone use. bind fills all
 * four fields or throws, so no field of a built instance is null.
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

public final class GestureTuningIconMoveDampingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar iconMoveDampingXSeekBar;

  /**
   * Looked up right after the X seek bar; both must be present before the Y pair is checked at
   * all.
   */
  @NonNull
  public final TextView iconMoveDampingXSeekBarText;

  @NonNull
  public final SeslSeekBar iconMoveDampingYSeekBar;

  @NonNull
  public final TextView iconMoveDampingYSeekBarText;

  private GestureTuningIconMoveDampingBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar iconMoveDampingXSeekBar, @NonNull TextView iconMoveDampingXSeekBarText,
      @NonNull SeslSeekBar iconMoveDampingYSeekBar, @NonNull TextView iconMoveDampingYSeekBarText) {
    this.rootView = rootView;
    this.iconMoveDampingXSeekBar = iconMoveDampingXSeekBar;
    this.iconMoveDampingXSeekBarText = iconMoveDampingXSeekBarText;
    this.iconMoveDampingYSeekBar = iconMoveDampingYSeekBar;
    this.iconMoveDampingYSeekBarText = iconMoveDampingYSeekBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningIconMoveDampingBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root, unlike the nested case where the view already sits inside the
    // icon-move layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningIconMoveDampingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_tuning_icon_move_damping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningIconMoveDampingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The X pair is checked before the Y pair. When reached from GestureTuningIconMoveBinding, any
    // missing id here is named in the exception that propagates out of that outer bind.
    missingId: {
      id = R.id.icon_move_damping_x_seek_bar;
      SeslSeekBar iconMoveDampingXSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveDampingXSeekBar == null) {
        break missingId;
      }

      id = R.id.icon_move_damping_x_seek_bar_text;
      TextView iconMoveDampingXSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveDampingXSeekBarText == null) {
        break missingId;
      }

      id = R.id.icon_move_damping_y_seek_bar;
      SeslSeekBar iconMoveDampingYSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveDampingYSeekBar == null) {
        break missingId;
      }

      id = R.id.icon_move_damping_y_seek_bar_text;
      TextView iconMoveDampingYSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveDampingYSeekBarText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the view carrying id damping in the icon-move layout
      // must be a LinearLayout.
      return new GestureTuningIconMoveDampingBinding((LinearLayout) rootView,
          iconMoveDampingXSeekBar, iconMoveDampingXSeekBarText, iconMoveDampingYSeekBar,
          iconMoveDampingYSeekBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
