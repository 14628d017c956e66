/*
 * Binds the gesture_tuning_icon_tracking_position layout, which combines a nested factor title
 * section, a seek bar with its text, a LinearLayout named position and an
 * IconTrackingPositionPreview. bind looks up the five children in a fixed order and stops at the
 * first missing one, throwing with that id's resource name. The factor child is wrapped in its own
 * binding before the remaining lookups run, so callers reach its views through the factor field
 * rather than through a raw View.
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
import com.samsung.android.app.fentavex.v2.ui.gesture.IconTrackingPositionPreview;

public final class GestureTuningIconTrackingPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GestureTuningFactorTitleBinding factor;

  @NonNull
  public final SeslSeekBar iconTrackingPositionSeekBar;

  @NonNull
  public final TextView iconTrackingPositionSeekBarText;

  @NonNull
  public final LinearLayout position;

  @NonNull
  public final IconTrackingPositionPreview preview;

  private GestureTuningIconTrackingPositionBinding(@NonNull LinearLayout rootView,
      @NonNull GestureTuningFactorTitleBinding factor,
      @NonNull SeslSeekBar iconTrackingPositionSeekBar,
      @NonNull TextView iconTrackingPositionSeekBarText, @NonNull LinearLayout position,
      @NonNull IconTrackingPositionPreview preview) {
    this.rootView = rootView;
    this.factor = factor;
    this.iconTrackingPositionSeekBar = iconTrackingPositionSeekBar;
    this.iconTrackingPositionSeekBarText = iconTrackingPositionSeekBarText;
    this.position = position;
    this.preview = preview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningIconTrackingPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningIconTrackingPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_tuning_icon_tracking_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningIconTrackingPositionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.factor;
      // The factor child is fetched as a plain View because it is handed on to
      // GestureTuningFactorTitleBinding.bind instead of being stored directly.
      View factor = ViewBindings.findChildViewById(rootView, id);
      if (factor == null) {
        break missingId;
      }
      // This nested bind runs before the seek bar lookup, so any exception it throws surfaces
      // ahead of a missing-view error for the later ids.
      GestureTuningFactorTitleBinding binding_factor = GestureTuningFactorTitleBinding.bind(factor);

      id = R.id.icon_tracking_position_seek_bar;
      SeslSeekBar iconTrackingPositionSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (iconTrackingPositionSeekBar == null) {
        break missingId;
      }

      id = R.id.icon_tracking_position_seek_bar_text;
      TextView iconTrackingPositionSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (iconTrackingPositionSeekBarText == null) {
        break missingId;
      }

      id = R.id.position;
      LinearLayout position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.preview;
      // findChildViewById is generic, so the assignment carries an implicit cast; a view with this
      // id that is not an IconTrackingPositionPreview fails with ClassCastException rather than
      // taking the null path.
      IconTrackingPositionPreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new GestureTuningIconTrackingPositionBinding((LinearLayout) rootView, binding_factor,
          iconTrackingPositionSeekBar, iconTrackingPositionSeekBarText, position, preview);
    }
    // Reached only through a break, with id naming the lookup that returned null, for example
    // R.id.position when the first three views resolve but that one does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
