/*
 * Binds the show_edge_handle_activity layout: a LinearLayout with a switch bar, a radio group of
 * two options, their summaries and their image containers. Callers either call inflate, which
 * inflates the layout, optionally adds it to a parent and then binds it, or call bind on an
 * existing root. bind looks up all nine children by id in field order. It returns a binding only
 * if every one is present, and otherwise throws with the name of the first one missing. The fields
 * are final and set once in the private constructor, so a binding points to the views of the one
 * tree it was built from.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class ShowEdgeHandleActivityBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. Unlike showEdgeHandleLayout, which comes from a
   * lookup by id, this comes from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout maintainCurrentLocationImageContainer;

  @NonNull
  public final FrameLayout moveUpByKeyboardHeightImageContainer;

  /**
   * Looked up and null-checked on its own, apart from the two radio buttons. bind does not verify
   * that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroupShowEdgeHandle;

  @NonNull
  public final AppCompatRadioButton radioMaintainCurrentLocation;

  @NonNull
  public final AppCompatRadioButton radioMoveUpByKeyboardHeight;

  @NonNull
  public final LinearLayout showEdgeHandleLayout;

  @NonNull
  public final TextView summaryMaintainCurrentLocation;

  @NonNull
  public final TextView summaryMoveUpByKeyboardHeight;

  @NonNull
  public final SeslSwitchBar switchBar;

  private ShowEdgeHandleActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout maintainCurrentLocationImageContainer,
      @NonNull FrameLayout moveUpByKeyboardHeightImageContainer,
      @NonNull RadioGroup radioGroupShowEdgeHandle,
      @NonNull AppCompatRadioButton radioMaintainCurrentLocation,
      @NonNull AppCompatRadioButton radioMoveUpByKeyboardHeight,
      @NonNull LinearLayout showEdgeHandleLayout,
      @NonNull TextView summaryMaintainCurrentLocation,
      @NonNull TextView summaryMoveUpByKeyboardHeight, @NonNull SeslSwitchBar switchBar) {
    this.rootView = rootView;
    this.maintainCurrentLocationImageContainer = maintainCurrentLocationImageContainer;
    this.moveUpByKeyboardHeightImageContainer = moveUpByKeyboardHeightImageContainer;
    this.radioGroupShowEdgeHandle = radioGroupShowEdgeHandle;
    this.radioMaintainCurrentLocation = radioMaintainCurrentLocation;
    this.radioMoveUpByKeyboardHeight = radioMoveUpByKeyboardHeight;
    this.showEdgeHandleLayout = showEdgeHandleLayout;
    this.summaryMaintainCurrentLocation = summaryMaintainCurrentLocation;
    this.summaryMoveUpByKeyboardHeight = summaryMoveUpByKeyboardHeight;
    this.switchBar = switchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowEdgeHandleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root keeps no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowEdgeHandleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call itself never attaches. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.show_edge_handle_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowEdgeHandleActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every null lookup breaks here with id naming the view it sought, so lookups stop at the
    // first gap. If both summaries are missing, only summary_maintain_current_location is
    // reported.
    missingId: {
      id = R.id.maintain_current_location_image_container;
      FrameLayout maintainCurrentLocationImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (maintainCurrentLocationImageContainer == null) {
        break missingId;
      }

      id = R.id.move_up_by_keyboard_height_image_container;
      FrameLayout moveUpByKeyboardHeightImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (moveUpByKeyboardHeightImageContainer == null) {
        break missingId;
      }

      id = R.id.radio_group_show_edge_handle;
      RadioGroup radioGroupShowEdgeHandle = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupShowEdgeHandle == null) {
        break missingId;
      }

      id = R.id.radio_maintain_current_location;
      AppCompatRadioButton radioMaintainCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (radioMaintainCurrentLocation == null) {
        break missingId;
      }

      id = R.id.radio_move_up_by_keyboard_height;
      AppCompatRadioButton radioMoveUpByKeyboardHeight = ViewBindings.findChildViewById(rootView, id);
      if (radioMoveUpByKeyboardHeight == null) {
        break missingId;
      }

      id = R.id.show_edge_handle_layout;
      LinearLayout showEdgeHandleLayout = ViewBindings.findChildViewById(rootView, id);
      if (showEdgeHandleLayout == null) {
        break missingId;
      }

      id = R.id.summary_maintain_current_location;
      TextView summaryMaintainCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (summaryMaintainCurrentLocation == null) {
        break missingId;
      }

      id = R.id.summary_move_up_by_keyboard_height;
      TextView summaryMoveUpByKeyboardHeight = ViewBindings.findChildViewById(rootView, id);
      if (summaryMoveUpByKeyboardHeight == null) {
        break missingId;
      }

      id = R.id.switch_bar;
      SeslSwitchBar switchBar = ViewBindings.findChildViewById(rootView, id);
      if (switchBar == null) {
        break missingId;
      }

      // All nine lookups succeeded. The root cast throws ClassCastException if the layout's root
      // is not a LinearLayout.
      return new ShowEdgeHandleActivityBinding((LinearLayout) rootView,
          maintainCurrentLocationImageContainer, moveUpByKeyboardHeightImageContainer,
          radioGroupShowEdgeHandle, radioMaintainCurrentLocation, radioMoveUpByKeyboardHeight,
          showEdgeHandleLayout, summaryMaintainCurrentLocation, summaryMoveUpByKeyboardHeight,
          switchBar);
    }
    // Builds the resource name in package:id/entry form, for example one ending in id/switch_bar,
    // and appends it to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
