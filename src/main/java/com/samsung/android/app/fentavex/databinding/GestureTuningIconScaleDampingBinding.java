/*
 * Binds the gesture_tuning_icon_scale_damping layout to typed fields for its seek bar and the
 * TextView next to it. Both inflate overloads end in bind, and bind can also wrap a view inflated
 * elsewhere. bind looks up each child by id and throws rather than return a partly filled object,
 * so every public field is non-null once construction succeeds.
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

public final class GestureTuningIconScaleDampingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar iconScaleDampingSeekBar;

  @NonNull
  public final TextView iconScaleDampingSeekBarText;

  private GestureTuningIconScaleDampingBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar iconScaleDampingSeekBar,
      @NonNull TextView iconScaleDampingSeekBarText) {
    this.rootView = rootView;
    this.iconScaleDampingSeekBar = iconScaleDampingSeekBar;
    this.iconScaleDampingSeekBarText = iconScaleDampingSeekBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningIconScaleDampingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container and stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningIconScaleDampingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is deferred, so the inflater can build layout
    // params for the root from it; attachToParent true therefore requires a non-null parent, which
    // then receives the root through addView.
    View root = inflater.inflate(R.layout.gesture_tuning_icon_scale_damping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningIconScaleDampingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.icon_scale_damping_seek_bar;
      SeslSeekBar iconScaleDampingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (iconScaleDampingSeekBar == null) {
        break missingId;
      }

      // Reassigning id before each lookup is what lets the error path name the right view: if the
      // seek bar resolves but this text view does not, id equals
      // R.id.icon_scale_damping_seek_bar_text at the break.
      id = R.id.icon_scale_damping_seek_bar_text;
      TextView iconScaleDampingSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (iconScaleDampingSeekBarText == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new GestureTuningIconScaleDampingBinding((LinearLayout) rootView,
          iconScaleDampingSeekBar, iconScaleDampingSeekBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
