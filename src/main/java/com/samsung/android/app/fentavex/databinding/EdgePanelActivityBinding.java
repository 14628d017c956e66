/*
 * Binds the edge_panel_activity layout to typed fields: a LinearLayout root with a panel
 * container, a switch bar and two included sub-layouts. For each sub-layout, bind finds its root
 * view by id and hands it to that sub-layout binding's own bind, so the returned instance nests an
 * EdgeScrollRecentBinding and an EdgeShowMoreItemsBinding. A missing view at the top level ends
 * binding with a NullPointerException naming its id, and any exception from a nested bind passes
 * out unchanged.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class EdgePanelActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout edgePanelContainer;

  /**
   * Nested binding over the included scroll recent layout; its off, on and scroll_recent_value
   * views are reached through this object's fields.
   */
  @NonNull
  public final EdgeScrollRecentBinding edgeScrollRecentLayout;

  @NonNull
  public final EdgeShowMoreItemsBinding edgeShowMoreItemsLayout;

  @NonNull
  public final SeslSwitchBar switchBar;

  private EdgePanelActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout edgePanelContainer,
      @NonNull EdgeScrollRecentBinding edgeScrollRecentLayout,
      @NonNull EdgeShowMoreItemsBinding edgeShowMoreItemsLayout,
      @NonNull SeslSwitchBar switchBar) {
    this.rootView = rootView;
    this.edgePanelContainer = edgePanelContainer;
    this.edgeScrollRecentLayout = edgeScrollRecentLayout;
    this.edgeShowMoreItemsLayout = edgeShowMoreItemsLayout;
    this.switchBar = switchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdgePanelActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdgePanelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edge_panel_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdgePanelActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edge_panel_container;
      LinearLayout edgePanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (edgePanelContainer == null) {
        break missingId;
      }

      id = R.id.edge_scroll_recent_layout;
      // Looked up as a plain View because only its presence is checked here; the nested bind does
      // the typed lookups inside it.
      View edgeScrollRecentLayout = ViewBindings.findChildViewById(rootView, id);
      if (edgeScrollRecentLayout == null) {
        break missingId;
      }
      // If off, on or scroll_recent_value is missing, EdgeScrollRecentBinding.bind throws its own
      // NullPointerException naming that inner id, which propagates out of this method rather than
      // going through the break.
      EdgeScrollRecentBinding binding_edgeScrollRecentLayout = EdgeScrollRecentBinding.bind(edgeScrollRecentLayout);

      id = R.id.edge_show_more_items_layout;
      View edgeShowMoreItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (edgeShowMoreItemsLayout == null) {
        break missingId;
      }
      // Runs only after the scroll recent layout bound; any exception this bind throws propagates
      // unchanged, and the switch bar lookup below is then skipped.
      EdgeShowMoreItemsBinding binding_edgeShowMoreItemsLayout = EdgeShowMoreItemsBinding.bind(edgeShowMoreItemsLayout);

      id = R.id.switch_bar;
      SeslSwitchBar switchBar = ViewBindings.findChildViewById(rootView, id);
      if (switchBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all the
      // nested binds have already succeeded.
      return new EdgePanelActivityBinding((LinearLayout) rootView, edgePanelContainer,
          binding_edgeScrollRecentLayout, binding_edgeShowMoreItemsLayout, switchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
