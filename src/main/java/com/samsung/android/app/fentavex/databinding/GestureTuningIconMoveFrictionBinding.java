/*
 * Binds the gesture_tuning_icon_move_friction layout, a LinearLayout holding one seek bar and its
 * text view. GestureTuningIconMoveBinding.bind passes its view with id friction here and keeps the
 * result in its friction field. Unlike the damping and stiffness layouts, it has a single seek bar
 * rather than an X and Y pair.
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

public final class GestureTuningIconMoveFrictionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar iconMoveFrictionSeekBar;

  @NonNull
  public final TextView iconMoveFrictionSeekBarText;

  private GestureTuningIconMoveFrictionBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar iconMoveFrictionSeekBar, @NonNull TextView iconMoveFrictionSeekBarText) {
    this.rootView = rootView;
    this.iconMoveFrictionSeekBar = iconMoveFrictionSeekBar;
    this.iconMoveFrictionSeekBarText = iconMoveFrictionSeekBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningIconMoveFrictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningIconMoveFrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent after inflation, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.gesture_tuning_icon_move_friction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningIconMoveFrictionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Only two checks run, the seek bar and then its text view; whichever is absent first is the
    // one named in the exception.
    missingId: {
      id = R.id.icon_move_friction_seek_bar;
      SeslSeekBar iconMoveFrictionSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveFrictionSeekBar == null) {
        break missingId;
      }

      id = R.id.icon_move_friction_seek_bar_text;
      TextView iconMoveFrictionSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveFrictionSeekBarText == null) {
        break missingId;
      }

      // Both views were found; the cast still needs the layout root to be a LinearLayout.
      return new GestureTuningIconMoveFrictionBinding((LinearLayout) rootView,
          iconMoveFrictionSeekBar, iconMoveFrictionSeekBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
