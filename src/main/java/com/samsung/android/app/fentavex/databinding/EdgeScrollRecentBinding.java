/*
 * Binds the edge_scroll_recent layout, a LinearLayout root with a RadioGroup and two
 * AppCompatRadioButton views, to typed fields. It is used either standalone through inflate or, as
 * EdgePanelActivityBinding does, by calling bind on the root of an included copy of this layout
 * inside a larger tree. bind checks the three children by id and throws naming the first one
 * missing.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class EdgeScrollRecentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton off;

  @NonNull
  public final AppCompatRadioButton on;

  @NonNull
  public final RadioGroup scrollRecentValue;

  private EdgeScrollRecentBinding(@NonNull LinearLayout rootView, @NonNull AppCompatRadioButton off,
      @NonNull AppCompatRadioButton on, @NonNull RadioGroup scrollRecentValue) {
    this.rootView = rootView;
    this.off = off;
    this.on = on;
    this.scrollRecentValue = scrollRecentValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdgeScrollRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdgeScrollRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here; attaching is done by addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.edge_scroll_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdgeScrollRecentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The two buttons are checked before the group; since the search covers the whole subtree
    // below the root, this order affects only which id is reported when several views are missing.
    missingId: {
      id = R.id.off;
      AppCompatRadioButton off = ViewBindings.findChildViewById(rootView, id);
      if (off == null) {
        break missingId;
      }

      id = R.id.on;
      AppCompatRadioButton on = ViewBindings.findChildViewById(rootView, id);
      if (on == null) {
        break missingId;
      }

      id = R.id.scroll_recent_value;
      RadioGroup scrollRecentValue = ViewBindings.findChildViewById(rootView, id);
      if (scrollRecentValue == null) {
        break missingId;
      }

      // When called from EdgePanelActivityBinding, rootView is the included layout's root, so that
      // root must be a LinearLayout or this cast throws ClassCastException.
      return new EdgeScrollRecentBinding((LinearLayout) rootView, off, on, scrollRecentValue);
    }
    // id holds the first view not found and is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
