/*
 * Gives typed access to a switch bar and a toolbar inside an inflated LinearLayout tree. The tree
 * comes from inflate or is passed to bind directly. bind looks up both views in a fixed order and
 * builds the binding only when both are found.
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

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSwitchBar mainSwitch;

  @NonNull
  public final Toolbar toolBar;

  private HomeActivityBinding(@NonNull LinearLayout rootView, @NonNull SeslSwitchBar mainSwitch,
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
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.main_switch;
      // findChildViewById is generic, so the cast to SeslSwitchBar happens at this assignment; a
      // view with this id but another type throws ClassCastException instead of reaching the null
      // check.
      SeslSwitchBar mainSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mainSwitch == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new HomeActivityBinding((LinearLayout) rootView, mainSwitch, toolBar);
    }
    // Reached only through a break. For example, if main_switch is found but tool_bar is not, id
    // still holds the tool_bar id, so the message names tool_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
