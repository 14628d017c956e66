/*
 * Binds the three required views of the multi_finger_gesture_tips layout, under a LinearLayout
 * root, into final fields. Both inflate overloads create the layout and hand its root to bind.
 * bind looks up description, layout and title in that order, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class MultiFingerGestureTipsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout. The field named layout is a separate descendant
   * found by R.id.layout, not this root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView title;

  private MultiFingerGestureTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull LinearLayout layout, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiFingerGestureTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiFingerGestureTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching is done by the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.multi_finger_gesture_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiFingerGestureTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break leaves id at the lookup that failed. For example, with title missing and the other
    // two present, id equals R.id.title when control reaches getResourceName.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout, even
      // when all three ids were found.
      return new MultiFingerGestureTipsBinding((LinearLayout) rootView, description, layout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
