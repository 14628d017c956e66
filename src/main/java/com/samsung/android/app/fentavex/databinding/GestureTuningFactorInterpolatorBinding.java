/*
 * Binds the gesture_tuning_factor_interpolator layout. Its LinearLayout root is exposed both
 * through getRoot and as interpolatorLayout, and one child TextView with ID sub_title is required.
 * bind casts the root first, then looks up sub_title and throws if it is absent.
 * GestureTuningHomeBinding calls this bind on its interpolator child, so a missing sub_title
 * surfaces from there.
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

public final class GestureTuningFactorInterpolatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout interpolatorLayout;

  @NonNull
  public final TextView subTitle;

  private GestureTuningFactorInterpolatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout interpolatorLayout, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.interpolatorLayout = interpolatorLayout;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningFactorInterpolatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningFactorInterpolatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gesture_tuning_factor_interpolator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningFactorInterpolatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused as the field; a root that is not a LinearLayout fails here with
      // ClassCastException before sub_title is searched.
      LinearLayout interpolatorLayout = (LinearLayout) rootView;

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      return new GestureTuningFactorInterpolatorBinding((LinearLayout) rootView,
          interpolatorLayout, subTitle);
    }
    // Reached only when sub_title is missing, so the message always names that one ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
