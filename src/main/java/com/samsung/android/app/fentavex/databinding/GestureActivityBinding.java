/*
 * Binds the gesture_activity layout, whose LinearLayout root must hold a switch bar and a toolbar,
 * into one object with typed fields. inflate reads the layout and defers to bind. bind looks up
 * main_switch first and tool_bar second, and either missing view stops it with an exception naming
 * that ID.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class GestureActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSwitchBar mainSwitch;

  @NonNull
  public final Toolbar toolBar;

  private GestureActivityBinding(@NonNull LinearLayout rootView, @NonNull SeslSwitchBar mainSwitch,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.mainSwitch = mainSwitch;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false means the root is neither attached nor given
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureActivityBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in order, so if both views are absent only main_switch is named, since the break
    // happens before tool_bar is tried.
    missingId: {
      id = R.id.main_switch;
      SeslSwitchBar mainSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mainSwitch == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new GestureActivityBinding((LinearLayout) rootView, mainSwitch, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
