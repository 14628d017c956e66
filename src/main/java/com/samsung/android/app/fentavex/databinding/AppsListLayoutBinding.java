/*
 * Binds the apps list layout, whose root is a LinearLayout, to typed references for its column
 * Spinner and its Lottie looping animation view. Callers can inflate the layout through either
 * inflate overload or pass an already inflated view to bind. Both routes end in bind, which looks
 * up each child by id in a fixed order. It either builds the holder or throws, naming the first id
 * it could not find.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.fentavex.R;

public final class AppsListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner appsListColumnSpinner;

  @NonNull
  public final LottieAnimationView appsPageLoopingAnim;

  private AppsListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner appsListColumnSpinner, @NonNull LottieAnimationView appsPageLoopingAnim) {
    this.rootView = rootView;
    this.appsListColumnSpinner = appsListColumnSpinner;
    this.appsPageLoopingAnim = appsPageLoopingAnim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppsListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppsListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. Attaching is done
    // by hand below because inflating with attach set to true would return the parent, not the
    // layout's own root that bind needs.
    View root = inflater.inflate(R.layout.apps_list_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppsListLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. If the spinner is present but the animation is not, the break
    // leaves id at apps_page_looping_anim and skips the return.
    missingId: {
      id = R.id.apps_list_column_spinner;
      Spinner appsListColumnSpinner = ViewBindings.findChildViewById(rootView, id);
      if (appsListColumnSpinner == null) {
        break missingId;
      }

      id = R.id.apps_page_looping_anim;
      LottieAnimationView appsPageLoopingAnim = ViewBindings.findChildViewById(rootView, id);
      if (appsPageLoopingAnim == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AppsListLayoutBinding((LinearLayout) rootView, appsListColumnSpinner,
          appsPageLoopingAnim);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
