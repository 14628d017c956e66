/*
 * Binds the finder_access_list layout to typed fields: two included menu rows, each wrapped in its
 * own FinderAccessMenuBinding, plus a guide container with an animation view and a text view. bind
 * looks up each child in field order. It passes each row's view straight to
 * FinderAccessMenuBinding.bind, so a row's checkbox and label are checked before the outer lookups
 * go on. Every path to an instance runs through bind, which either fills all fields or throws.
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

public final class FinderAccessListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both row bindings look up the same inner ids, screen_check and screen_menu. They stay apart
   * because each inner lookup starts from its own row view.
   */
  @NonNull
  public final FinderAccessMenuBinding accessAppsScreen;

  @NonNull
  public final FinderAccessMenuBinding accessHomeScreen;

  @NonNull
  public final LottieAnimationView finderAccessGuideAnim;

  @NonNull
  public final LinearLayout finderAccessGuideContainer;

  @NonNull
  public final TextView finderAccessGuideText;

  private FinderAccessListBinding(@NonNull LinearLayout rootView,
      @NonNull FinderAccessMenuBinding accessAppsScreen,
      @NonNull FinderAccessMenuBinding accessHomeScreen,
      @NonNull LottieAnimationView finderAccessGuideAnim,
      @NonNull LinearLayout finderAccessGuideContainer, @NonNull TextView finderAccessGuideText) {
    this.rootView = rootView;
    this.accessAppsScreen = accessAppsScreen;
    this.accessHomeScreen = accessHomeScreen;
    this.finderAccessGuideAnim = finderAccessGuideAnim;
    this.finderAccessGuideContainer = finderAccessGuideContainer;
    this.finderAccessGuideText = finderAccessGuideText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinderAccessListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinderAccessListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.finder_access_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinderAccessListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.access_apps_screen;
      View accessAppsScreen = ViewBindings.findChildViewById(rootView, id);
      if (accessAppsScreen == null) {
        break missingId;
      }
      // If this nested bind fails, it throws from inside, so the message names the inner id, such
      // as screen_check, not access_apps_screen. The row's root must also be a LinearLayout for
      // the nested cast.
      FinderAccessMenuBinding binding_accessAppsScreen = FinderAccessMenuBinding.bind(accessAppsScreen);

      id = R.id.access_home_screen;
      View accessHomeScreen = ViewBindings.findChildViewById(rootView, id);
      if (accessHomeScreen == null) {
        break missingId;
      }
      FinderAccessMenuBinding binding_accessHomeScreen = FinderAccessMenuBinding.bind(accessHomeScreen);

      id = R.id.finder_access_guide_anim;
      LottieAnimationView finderAccessGuideAnim = ViewBindings.findChildViewById(rootView, id);
      if (finderAccessGuideAnim == null) {
        break missingId;
      }

      id = R.id.finder_access_guide_container;
      LinearLayout finderAccessGuideContainer = ViewBindings.findChildViewById(rootView, id);
      if (finderAccessGuideContainer == null) {
        break missingId;
      }

      id = R.id.finder_access_guide_text;
      TextView finderAccessGuideText = ViewBindings.findChildViewById(rootView, id);
      if (finderAccessGuideText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all lookups succeed.
      return new FinderAccessListBinding((LinearLayout) rootView, binding_accessAppsScreen,
          binding_accessHomeScreen, finderAccessGuideAnim, finderAccessGuideContainer,
          finderAccessGuideText);
    }
    // id still holds the first lookup that failed at this level. For example, it is
    // R.id.finder_access_guide_anim when both rows bound but the animation view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
