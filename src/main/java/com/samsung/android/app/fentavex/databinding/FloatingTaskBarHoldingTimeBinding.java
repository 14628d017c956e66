/*
 * Binds the floating_task_bar_holding_time layout to typed fields: a seek bar, the LinearLayout
 * containing it, and title, subtitle and value text views. Both inflate methods inflate the layout
 * and pass its root to bind, which looks up the five ids in field order. The constructor is
 * private, so bind is the only source of instances, and it returns one only when all five views
 * are present.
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

public final class FloatingTaskBarHoldingTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar holdingTimeSeekBar;

  @NonNull
  public final LinearLayout holdingTimeSeekBarContainer;

  @NonNull
  public final TextView holdingTimeSubTitle;

  @NonNull
  public final TextView holdingTimeText;

  @NonNull
  public final TextView holdingTimeTitle;

  private FloatingTaskBarHoldingTimeBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar holdingTimeSeekBar,
      @NonNull LinearLayout holdingTimeSeekBarContainer,
      @NonNull TextView holdingTimeSubTitle, @NonNull TextView holdingTimeText,
      @NonNull TextView holdingTimeTitle) {
    this.rootView = rootView;
    this.holdingTimeSeekBar = holdingTimeSeekBar;
    this.holdingTimeSeekBarContainer = holdingTimeSeekBarContainer;
    this.holdingTimeSubTitle = holdingTimeSubTitle;
    this.holdingTimeText = holdingTimeText;
    this.holdingTimeTitle = holdingTimeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarHoldingTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarHoldingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in this call and done by hand below, so the bound view is the layout root,
    // not the parent. If attachToParent is true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.floating_task_bar_holding_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarHoldingTimeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.holding_time_seek_bar;
      SeslSeekBar holdingTimeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (holdingTimeSeekBar == null) {
        break missingId;
      }

      id = R.id.holding_time_seek_bar_container;
      LinearLayout holdingTimeSeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (holdingTimeSeekBarContainer == null) {
        break missingId;
      }

      id = R.id.holding_time_sub_title;
      TextView holdingTimeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (holdingTimeSubTitle == null) {
        break missingId;
      }

      id = R.id.holding_time_text;
      TextView holdingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (holdingTimeText == null) {
        break missingId;
      }

      id = R.id.holding_time_title;
      TextView holdingTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (holdingTimeTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown after all five lookups succeed.
      return new FloatingTaskBarHoldingTimeBinding((LinearLayout) rootView, holdingTimeSeekBar,
          holdingTimeSeekBarContainer, holdingTimeSubTitle, holdingTimeText, holdingTimeTitle);
    }
    // For example, if the seek bar is found but holding_time_seek_bar_container is not, id holds
    // that container's id and the message gives its resource name. The three text views are not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
