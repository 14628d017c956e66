/*
 * Binds the quick_switch_tip_activity layout, whose root is a CoordinatorLayout holding a
 * SeslSwitchBar and an AppCompatButton. bind looks up the switch bar first and the button second.
 * The first one not found stops binding with a NullPointerException naming its id, so a layout
 * missing both reports only the switch bar. inflate creates the tree and routes it through the
 * same bind.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class QuickSwitchTipActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SeslSwitchBar quickSwitchSwitchBar;

  @NonNull
  public final AppCompatButton searchNavigationType;

  private QuickSwitchTipActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SeslSwitchBar quickSwitchSwitchBar,
      @NonNull AppCompatButton searchNavigationType) {
    this.rootView = rootView;
    this.quickSwitchSwitchBar = quickSwitchSwitchBar;
    this.searchNavigationType = searchNavigationType;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSwitchTipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSwitchTipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets LayoutInflater build the root's layout params
    // from the parent while still returning the root itself, which bind requires.
    View root = inflater.inflate(R.layout.quick_switch_tip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSwitchTipActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.quick_switch_switch_bar;
      SeslSwitchBar quickSwitchSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (quickSwitchSwitchBar == null) {
        break missingId;
      }

      id = R.id.search_navigation_type;
      AppCompatButton searchNavigationType = ViewBindings.findChildViewById(rootView, id);
      if (searchNavigationType == null) {
        break missingId;
      }

      // The root cast requires a CoordinatorLayout and throws ClassCastException otherwise.
      return new QuickSwitchTipActivityBinding((CoordinatorLayout) rootView, quickSwitchSwitchBar,
          searchNavigationType);
    }
    // getResourceName resolves the failing id against the root's Resources to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
