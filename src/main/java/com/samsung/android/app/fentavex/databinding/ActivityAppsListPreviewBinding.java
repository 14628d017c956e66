/*
 * Binds the apps list preview layout, whose only named view is its LinearLayout root. The holder
 * therefore exposes that one root twice: privately through getRoot and publicly as
 * activityAppsListPreview.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.samsung.android.app.fentavex.R;

/**
 * A view binding class for the layout file of the Apps list preview
 *
 * @see R.layout.activity_apps_list_preview
 */
public final class ActivityAppsListPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityAppsListPreview;

  private ActivityAppsListPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityAppsListPreview) {
    this.rootView = rootView;
    this.activityAppsListPreview = activityAppsListPreview;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppsListPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppsListPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call and the root is added by hand, so bind gets the inflated
    // LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.activity_apps_list_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppsListPreviewBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, a null root would otherwise pass the cast below and reach the
    // holder, so it is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    LinearLayout activityAppsListPreview = (LinearLayout) rootView;

    return new ActivityAppsListPreviewBinding((LinearLayout) rootView, activityAppsListPreview);
  }
}
