/*
 * Binds the page_looping_list layout: three views whose ids start with page_looping_guide, plus
 * two sections that are each wrapped in their own PageLoopingMenuBinding. bind finds each view by
 * id in declaration order. For the two sections, it finds the section's root view and passes it to
 * PageLoopingMenuBinding.bind, so those fields are nested bindings rather than views. A missing id
 * at this level stops binding with a NullPointerException naming that id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.fentavex.R;

public final class PageLoopingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the view with id page_looping_apps_screen. The views inside that section
   * are reached through this object's own fields, not through this class.
   */
  @NonNull
  public final PageLoopingMenuBinding pageLoopingAppsScreen;

  @NonNull
  public final LottieAnimationView pageLoopingGuideAnim;

  @NonNull
  public final LinearLayout pageLoopingGuideContainer;

  @NonNull
  public final TextView pageLoopingGuideText;

  /**
   * Built the same way as pageLoopingAppsScreen, from the view with id page_looping_home_screen.
   * Both go through the same PageLoopingMenuBinding.bind, so both sections must satisfy the same
   * lookups.
   */
  @NonNull
  public final PageLoopingMenuBinding pageLoopingHomeScreen;

  private PageLoopingListBinding(@NonNull LinearLayout rootView,
      @NonNull PageLoopingMenuBinding pageLoopingAppsScreen,
      @NonNull LottieAnimationView pageLoopingGuideAnim,
      @NonNull LinearLayout pageLoopingGuideContainer, @NonNull TextView pageLoopingGuideText,
      @NonNull PageLoopingMenuBinding pageLoopingHomeScreen) {
    this.rootView = rootView;
    this.pageLoopingAppsScreen = pageLoopingAppsScreen;
    this.pageLoopingGuideAnim = pageLoopingGuideAnim;
    this.pageLoopingGuideContainer = pageLoopingGuideContainer;
    this.pageLoopingGuideText = pageLoopingGuideText;
    this.pageLoopingHomeScreen = pageLoopingHomeScreen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageLoopingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageLoopingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching is done by the addView below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.page_looping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageLoopingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.page_looping_apps_screen;
      // Found as a plain View, because only its id is checked at this level. Its children are
      // resolved by PageLoopingMenuBinding.bind.
      View pageLoopingAppsScreen = ViewBindings.findChildViewById(rootView, id);
      if (pageLoopingAppsScreen == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a failure inside the nested bind surfaces before
      // page_looping_guide_anim is checked. Such a failure propagates directly and does not pass
      // through this method's missingId handling.
      PageLoopingMenuBinding binding_pageLoopingAppsScreen = PageLoopingMenuBinding.bind(pageLoopingAppsScreen);

      id = R.id.page_looping_guide_anim;
      // LottieAnimationView is a View subclass, so the lookup returns it already typed. Nothing
      // here starts, loads or configures the animation.
      LottieAnimationView pageLoopingGuideAnim = ViewBindings.findChildViewById(rootView, id);
      if (pageLoopingGuideAnim == null) {
        break missingId;
      }

      id = R.id.page_looping_guide_container;
      LinearLayout pageLoopingGuideContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageLoopingGuideContainer == null) {
        break missingId;
      }

      id = R.id.page_looping_guide_text;
      TextView pageLoopingGuideText = ViewBindings.findChildViewById(rootView, id);
      if (pageLoopingGuideText == null) {
        break missingId;
      }

      id = R.id.page_looping_home_screen;
      View pageLoopingHomeScreen = ViewBindings.findChildViewById(rootView, id);
      if (pageLoopingHomeScreen == null) {
        break missingId;
      }
      // Same delegation as for the apps section. This is the last lookup, so once it succeeds
      // every field passed to the constructor is set.
      PageLoopingMenuBinding binding_pageLoopingHomeScreen = PageLoopingMenuBinding.bind(pageLoopingHomeScreen);

      return new PageLoopingListBinding((LinearLayout) rootView, binding_pageLoopingAppsScreen,
          pageLoopingGuideAnim, pageLoopingGuideContainer, pageLoopingGuideText,
          binding_pageLoopingHomeScreen);
    }
    // Reached only through a break, with id naming the view missing at this level. getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
