/*
 * Binds the splash_activity_layout layout: a ConstraintLayout root holding two TextViews and a
 * Lottie animation view. inflate inflates the layout, attaches it to parent on request and passes
 * its root to bind. bind finds the three children by id, throwing with the first missing one's
 * resource name, and then builds the binding. The splash field and rootView are the same view.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.fentavex.R;

public final class SplashActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutAppName;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView introRedesign;

  /**
   * Not looked up: bind assigns the root itself, so this field and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout splash;

  private SplashActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutAppName, @NonNull LottieAnimationView animationView,
      @NonNull TextView introRedesign, @NonNull ConstraintLayout splash) {
    this.rootView = rootView;
    this.aboutAppName = aboutAppName;
    this.animationView = animationView;
    this.introRedesign = introRedesign;
    this.splash = splash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params. Attaching, when asked, happens through addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first null, and id keeps that view's id for the message below. For
    // example, if the animation view is absent, intro_redesign is never searched.
    missingId: {
      id = R.id.about_app_name;
      TextView aboutAppName = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppName == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.intro_redesign;
      TextView introRedesign = ViewBindings.findChildViewById(rootView, id);
      if (introRedesign == null) {
        break missingId;
      }

      // Casts the root only after the three lookups, so a root that is not a ConstraintLayout
      // fails here with ClassCastException instead of the missing-view exception.
      ConstraintLayout splash = (ConstraintLayout) rootView;

      return new SplashActivityLayoutBinding((ConstraintLayout) rootView, aboutAppName,
          animationView, introRedesign, splash);
    }
    // Resolves the failed id to its package:id/entry name, for example one ending in
    // id/about_app_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
