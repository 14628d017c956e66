/*
 * Binds the multi-finger gesture layout, a LinearLayout root, to typed fields for its text views,
 * toggle switch, seek bar, switch bar and an included tips layout. inflate builds the tree and
 * passes the root to bind; bind can also be called on an existing root. bind resolves children in
 * a fixed order, stops at the first missing one and throws a NullPointerException naming it. The
 * tips view is not used as is: it is handed to MultiFingerGestureTipsBinding.bind, so this binding
 * holds a nested binding for that included layout.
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
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class ActivityMultiFingerGestureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView fingersCountTitle;

  /**
   * Holds the same object as the root, not a separate child view.
   */
  @NonNull
  public final LinearLayout multiFingerGesture;

  @NonNull
  public final TextView pinchZoomRecentSubText;

  @NonNull
  public final SwitchCompat pinchZoomRecentToggleSwitch;

  @NonNull
  public final SeslSeekBar seekBar;

  @NonNull
  public final LinearLayout seekBarContainer;

  @NonNull
  public final TextView seekBarTitle;

  @NonNull
  public final SeslSwitchBar switchBar;

  /**
   * A nested binding rather than a View, built from the child found under R.id.tips.
   */
  @NonNull
  public final MultiFingerGestureTipsBinding tips;

  private ActivityMultiFingerGestureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView fingersCountTitle,
      @NonNull LinearLayout multiFingerGesture, @NonNull TextView pinchZoomRecentSubText,
      @NonNull SwitchCompat pinchZoomRecentToggleSwitch, @NonNull SeslSeekBar seekBar,
      @NonNull LinearLayout seekBarContainer, @NonNull TextView seekBarTitle,
      @NonNull SeslSwitchBar switchBar, @NonNull MultiFingerGestureTipsBinding tips) {
    this.rootView = rootView;
    this.description = description;
    this.fingersCountTitle = fingersCountTitle;
    this.multiFingerGesture = multiFingerGesture;
    this.pinchZoomRecentSubText = pinchZoomRecentSubText;
    this.pinchZoomRecentToggleSwitch = pinchZoomRecentToggleSwitch;
    this.seekBar = seekBar;
    this.seekBarContainer = seekBarContainer;
    this.seekBarTitle = seekBarTitle;
    this.switchBar = switchBar;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiFingerGestureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiFingerGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_multi_finger_gesture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiFingerGestureBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in id.
    int id;
    missingId: {
      // If description is missing, the block is left at once and the message names
      // R.id.description; the later views are not looked up.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.fingers_count_title;
      TextView fingersCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (fingersCountTitle == null) {
        break missingId;
      }

      // No lookup is needed because this id belongs to the root itself, so this step cannot fail
      // and id is left unchanged.
      LinearLayout multiFingerGesture = (LinearLayout) rootView;

      id = R.id.pinch_zoom_recent_sub_text;
      TextView pinchZoomRecentSubText = ViewBindings.findChildViewById(rootView, id);
      if (pinchZoomRecentSubText == null) {
        break missingId;
      }

      id = R.id.pinch_zoom_recent_toggle_switch;
      SwitchCompat pinchZoomRecentToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pinchZoomRecentToggleSwitch == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeslSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_container;
      LinearLayout seekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarContainer == null) {
        break missingId;
      }

      id = R.id.seek_bar_title;
      TextView seekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTitle == null) {
        break missingId;
      }

      id = R.id.switch_bar;
      SeslSwitchBar switchBar = ViewBindings.findChildViewById(rootView, id);
      if (switchBar == null) {
        break missingId;
      }

      id = R.id.tips;
      // Typed as a plain View because the tips id marks an included layout whose own children are
      // bound by the nested binding class.
      View tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always receives a non-null view.
      MultiFingerGestureTipsBinding binding_tips = MultiFingerGestureTipsBinding.bind(tips);

      // The root is passed twice, once as rootView and once as multiFingerGesture, both cast to
      // LinearLayout.
      return new ActivityMultiFingerGestureBinding((LinearLayout) rootView, description,
          fingersCountTitle, multiFingerGesture, pinchZoomRecentSubText,
          pinchZoomRecentToggleSwitch, seekBar, seekBarContainer, seekBarTitle, switchBar,
          binding_tips);
    }
    // Reached only through a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
