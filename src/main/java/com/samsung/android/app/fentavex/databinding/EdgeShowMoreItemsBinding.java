/*
 * Binds the edge_show_more_items layout, a LinearLayout root with a radio group and two radio
 * buttons, to typed fields. Both inflate methods end in bind, and callers can also call bind on a
 * root they inflated themselves. The constructor is private, so bind is the only way to build an
 * instance, and it either fills every field or throws.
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

public final class EdgeShowMoreItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton off;

  @NonNull
  public final AppCompatRadioButton on;

  @NonNull
  public final RadioGroup showMoreItemsValue;

  private EdgeShowMoreItemsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton off, @NonNull AppCompatRadioButton on,
      @NonNull RadioGroup showMoreItemsValue) {
    this.rootView = rootView;
    this.off = off;
    this.on = on;
    this.showMoreItemsValue = showMoreItemsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdgeShowMoreItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdgeShowMoreItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and attaching by hand keeps root as the inflated layout itself,
    // which bind needs. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.edge_show_more_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdgeShowMoreItemsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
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

      id = R.id.show_more_items_value;
      RadioGroup showMoreItemsValue = ViewBindings.findChildViewById(rootView, id);
      if (showMoreItemsValue == null) {
        break missingId;
      }

      return new EdgeShowMoreItemsBinding((LinearLayout) rootView, off, on, showMoreItemsValue);
    }
    // Only a break reaches this line, so id names the first view missing in lookup order. For
    // example, if off is found but on is not, the message ends with the resource name of R.id.on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
