/*
 * Binds the floating_task_bar_call_sensitivity layout to typed fields: a seek bar with its
 * container, a text container, and three text views for title, subtitle and value text. Callers
 * reach it through either inflate method, which inflates the layout and then calls bind, or call
 * bind on a root they already hold. bind checks the six ids in a fixed order. It either builds a
 * binding with all fields set or throws, naming the first id it did not find.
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

public final class FloatingTaskBarCallSensitivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar callSensitivitySeekBar;

  @NonNull
  public final LinearLayout callSensitivitySeekBarContainer;

  @NonNull
  public final TextView callSensitivitySubTitle;

  @NonNull
  public final TextView callSensitivityText;

  @NonNull
  public final LinearLayout callSensitivityTextContainer;

  @NonNull
  public final TextView callSensitivityTitle;

  /**
   * Private, so bind is the only way to obtain an instance; bind has already checked every
   * argument non-null.
   */
  private FloatingTaskBarCallSensitivityBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar callSensitivitySeekBar,
      @NonNull LinearLayout callSensitivitySeekBarContainer,
      @NonNull TextView callSensitivitySubTitle, @NonNull TextView callSensitivityText,
      @NonNull LinearLayout callSensitivityTextContainer, @NonNull TextView callSensitivityTitle) {
    this.rootView = rootView;
    this.callSensitivitySeekBar = callSensitivitySeekBar;
    this.callSensitivitySeekBarContainer = callSensitivitySeekBarContainer;
    this.callSensitivitySubTitle = callSensitivitySubTitle;
    this.callSensitivityText = callSensitivityText;
    this.callSensitivityTextContainer = callSensitivityTextContainer;
    this.callSensitivityTitle = callSensitivityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarCallSensitivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarCallSensitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call and attaching happens below, so root stays the inflated
    // layout that bind expects. If attachToParent is true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.floating_task_bar_call_sensitivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarCallSensitivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.call_sensitivity_seek_bar;
      SeslSeekBar callSensitivitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (callSensitivitySeekBar == null) {
        break missingId;
      }

      id = R.id.call_sensitivity_seek_bar_container;
      LinearLayout callSensitivitySeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (callSensitivitySeekBarContainer == null) {
        break missingId;
      }

      id = R.id.call_sensitivity_sub_title;
      TextView callSensitivitySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (callSensitivitySubTitle == null) {
        break missingId;
      }

      id = R.id.call_sensitivity_text;
      TextView callSensitivityText = ViewBindings.findChildViewById(rootView, id);
      if (callSensitivityText == null) {
        break missingId;
      }

      id = R.id.call_sensitivity_text_container;
      LinearLayout callSensitivityTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (callSensitivityTextContainer == null) {
        break missingId;
      }

      id = R.id.call_sensitivity_title;
      TextView callSensitivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (callSensitivityTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException even though all six views were found.
      return new FloatingTaskBarCallSensitivityBinding((LinearLayout) rootView,
          callSensitivitySeekBar, callSensitivitySeekBarContainer, callSensitivitySubTitle,
          callSensitivityText, callSensitivityTextContainer, callSensitivityTitle);
    }
    // Only the first of the six lookups that fails is reported. If the seek bar exists but its
    // container does not, the message names R.id.call_sensitivity_seek_bar_container, and the
    // later four ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
