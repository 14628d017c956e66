/*
 * Binds the bnr_activity layout, a LinearLayout root holding a SeslSwitchBar and a Toolbar, to
 * typed fields. Both inflate overloads funnel into bind, which looks up the switch bar and then
 * the toolbar and throws naming whichever is found missing first.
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

public final class BnrActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSwitchBar mainSwitch;

  @NonNull
  public final Toolbar toolBar;

  private BnrActivityBinding(@NonNull LinearLayout rootView, @NonNull SeslSwitchBar mainSwitch,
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
  public static BnrActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BnrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is done afterwards by
    // addView, which fails with NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.bnr_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BnrActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If the switch bar is absent, the toolbar is never looked up, so a layout missing both views
    // reports only main_switch.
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

      // The root must be a LinearLayout or this cast throws ClassCastException after both views
      // were found.
      return new BnrActivityBinding((LinearLayout) rootView, mainSwitch, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
