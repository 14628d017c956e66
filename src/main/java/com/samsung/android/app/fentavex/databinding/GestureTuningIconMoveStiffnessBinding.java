/*
 * Binds the gesture_tuning_icon_move_stiffness layout: an X seek bar and a Y seek bar, each with a
 * text view, under a LinearLayout root. It matches the damping binding field for field.
 * GestureTuningIconMoveBinding.bind builds one from its stiffness container as the last step
 * before creating the outer binding. bind either fills all four fields or throws a
 * NullPointerException naming the first absent id.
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

public final class GestureTuningIconMoveStiffnessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar iconMoveStiffnessXSeekBar;

  @NonNull
  public final TextView iconMoveStiffnessXSeekBarText;

  @NonNull
  public final SeslSeekBar iconMoveStiffnessYSeekBar;

  @NonNull
  public final TextView iconMoveStiffnessYSeekBarText;

  /**
   * Private, so bind is the only way to get an instance, and all four views are checked before one
   * exists.
   */
  private GestureTuningIconMoveStiffnessBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar iconMoveStiffnessXSeekBar,
      @NonNull TextView iconMoveStiffnessXSeekBarText,
      @NonNull SeslSeekBar iconMoveStiffnessYSeekBar,
      @NonNull TextView iconMoveStiffnessYSeekBarText) {
    this.rootView = rootView;
    this.iconMoveStiffnessXSeekBar = iconMoveStiffnessXSeekBar;
    this.iconMoveStiffnessXSeekBarText = iconMoveStiffnessXSeekBarText;
    this.iconMoveStiffnessYSeekBar = iconMoveStiffnessYSeekBar;
    this.iconMoveStiffnessYSeekBarText = iconMoveStiffnessYSeekBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningIconMoveStiffnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningIconMoveStiffnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params during inflation; the explicit addView below
    // is what attaches the root.
    View root = inflater.inflate(R.layout.gesture_tuning_icon_move_stiffness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningIconMoveStiffnessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Checks run X seek bar, X text, Y seek bar, Y text. If only the Y text view is absent, the
    // first three succeed and the exception names icon_move_stiffness_y_seek_bar_text.
    missingId: {
      id = R.id.icon_move_stiffness_x_seek_bar;
      SeslSeekBar iconMoveStiffnessXSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveStiffnessXSeekBar == null) {
        break missingId;
      }

      id = R.id.icon_move_stiffness_x_seek_bar_text;
      TextView iconMoveStiffnessXSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveStiffnessXSeekBarText == null) {
        break missingId;
      }

      id = R.id.icon_move_stiffness_y_seek_bar;
      SeslSeekBar iconMoveStiffnessYSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveStiffnessYSeekBar == null) {
        break missingId;
      }

      id = R.id.icon_move_stiffness_y_seek_bar_text;
      TextView iconMoveStiffnessYSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (iconMoveStiffnessYSeekBarText == null) {
        break missingId;
      }

      return new GestureTuningIconMoveStiffnessBinding((LinearLayout) rootView,
          iconMoveStiffnessXSeekBar, iconMoveStiffnessXSeekBarText, iconMoveStiffnessYSeekBar,
          iconMoveStiffnessYSeekBarText);
    }
    // Reached only through a break, when id holds the last id assigned, which is the one whose
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
