/*
 * Holds typed references to the views of the gesture_tuning_home_scale layout: a seek bar with its
 * text view and a radio button with a second text view, all under a LinearLayout root. Both
 * inflate overloads end in bind. bind finds each view by id below the root, then either builds the
 * binding or throws an exception naming the first id it could not find.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class GestureTuningHomeScaleBinding implements ViewBinding {
  /**
   * Kept private and handed out only by getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar homeScaleSeekBar;

  @NonNull
  public final TextView homeScaleSeekBarText;

  @NonNull
  public final AppCompatRadioButton scaleRadioButton;

  @NonNull
  public final TextView scaleRadioButtonSub;

  private GestureTuningHomeScaleBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar homeScaleSeekBar, @NonNull TextView homeScaleSeekBarText,
      @NonNull AppCompatRadioButton scaleRadioButton, @NonNull TextView scaleRadioButtonSub) {
    this.rootView = rootView;
    this.homeScaleSeekBar = homeScaleSeekBar;
    this.homeScaleSeekBarText = homeScaleSeekBarText;
    this.scaleRadioButton = scaleRadioButton;
    this.scaleRadioButtonSub = scaleRadioButtonSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is left unattached
   * for the caller to add.
   */
  @NonNull
  public static GestureTuningHomeScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent with attachToRoot false, so the parent can still supply layout params.
   * The root is added only when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static GestureTuningHomeScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_tuning_home_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningHomeScaleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A lookup that finds nothing breaks out of this block with id still set to the failing id. A
    // complete set returns from inside, so the lines after the block run only on a miss. Lookups
    // go in field order, so if several views are absent only the first one is reported.
    missingId: {
      id = R.id.home_scale_seek_bar;
      SeslSeekBar homeScaleSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (homeScaleSeekBar == null) {
        break missingId;
      }

      id = R.id.home_scale_seek_bar_text;
      TextView homeScaleSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (homeScaleSeekBarText == null) {
        break missingId;
      }

      id = R.id.scale_radio_button;
      AppCompatRadioButton scaleRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (scaleRadioButton == null) {
        break missingId;
      }

      id = R.id.scale_radio_button_sub;
      TextView scaleRadioButtonSub = ViewBindings.findChildViewById(rootView, id);
      if (scaleRadioButtonSub == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other view type ends in a
      // ClassCastException, not the missing-view message.
      return new GestureTuningHomeScaleBinding((LinearLayout) rootView, homeScaleSeekBar,
          homeScaleSeekBarText, scaleRadioButton, scaleRadioButtonSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
