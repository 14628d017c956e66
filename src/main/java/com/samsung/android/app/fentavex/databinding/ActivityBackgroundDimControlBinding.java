/*
 * Binds the background dim control layout: a LinearLayout root plus twelve descendants, among them
 * a switch bar, containers, a scroll view, image views, two of the app's own preview view classes
 * and four plain views. Every inflate path ends in bind, which resolves each descendant by id in a
 * fixed order and throws on the first absent one. A holder therefore exists only when all thirteen
 * public references are non-null. Fields are final and public, and the root is exposed both as
 * backgroundDimControl and through getRoot.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.apps.BackgroundDimControlPreview;
import com.samsung.android.app.fentavex.v2.ui.apps.BackgroundDimControlPreviewContainer;

/**
 * A view binding class for the layout file of the Background dim control
 *
 * @see R.layout.activity_background_dim_control
 */
public final class ActivityBackgroundDimControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; the root is a bound view in this layout, so it also gets a public
   * field.
   */
  @NonNull
  public final LinearLayout backgroundDimControl;

  @NonNull
  public final LinearLayout backgroundDimControlColorPickerContainer;

  /**
   * findChildViewById returns this through an unchecked generic cast. A layout element of another
   * class under this id therefore fails with ClassCastException at the assignment in bind, not as
   * a missing view.
   */
  @NonNull
  public final BackgroundDimControlPreviewContainer backgroundDimControlPreviewContainer;

  @NonNull
  public final SeslSwitchBar backgroundDimControlSwitchBar;

  @NonNull
  public final LinearLayout backgroundDimControlTransparencyContainer;

  @NonNull
  public final ImageView backgroundDimPreviewAppsIcons;

  @NonNull
  public final BackgroundDimControlPreview backgroundDimPreviewColorFilter;

  @NonNull
  public final ImageView backgroundDimPreviewWallpaper;

  @NonNull
  public final ScrollView backgroundDimScrollView;

  /**
   * Declared as plain View, so bind only requires these four to exist and places no limit on their
   * class.
   */
  @NonNull
  public final View blackView;

  @NonNull
  public final View blackView2;

  @NonNull
  public final View blackView3;

  @NonNull
  public final View blackView4;

  /**
   * Private: only bind constructs an instance, and only after every lookup has succeeded.
   */
  private ActivityBackgroundDimControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backgroundDimControl,
      @NonNull LinearLayout backgroundDimControlColorPickerContainer,
      @NonNull BackgroundDimControlPreviewContainer backgroundDimControlPreviewContainer,
      @NonNull SeslSwitchBar backgroundDimControlSwitchBar,
      @NonNull LinearLayout backgroundDimControlTransparencyContainer,
      @NonNull ImageView backgroundDimPreviewAppsIcons,
      @NonNull BackgroundDimControlPreview backgroundDimPreviewColorFilter,
      @NonNull ImageView backgroundDimPreviewWallpaper, @NonNull ScrollView backgroundDimScrollView,
      @NonNull View blackView, @NonNull View blackView2, @NonNull View blackView3,
      @NonNull View blackView4) {
    this.rootView = rootView;
    this.backgroundDimControl = backgroundDimControl;
    this.backgroundDimControlColorPickerContainer = backgroundDimControlColorPickerContainer;
    this.backgroundDimControlPreviewContainer = backgroundDimControlPreviewContainer;
    this.backgroundDimControlSwitchBar = backgroundDimControlSwitchBar;
    this.backgroundDimControlTransparencyContainer = backgroundDimControlTransparencyContainer;
    this.backgroundDimPreviewAppsIcons = backgroundDimPreviewAppsIcons;
    this.backgroundDimPreviewColorFilter = backgroundDimPreviewColorFilter;
    this.backgroundDimPreviewWallpaper = backgroundDimPreviewWallpaper;
    this.backgroundDimScrollView = backgroundDimScrollView;
    this.blackView = blackView;
    this.blackView2 = blackView2;
    this.blackView3 = blackView3;
    this.blackView4 = blackView4;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackgroundDimControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so there are no layout params from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackgroundDimControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflate call. Attaching by hand keeps the returned view equal
    // to the layout root that bind expects to cast.
    View root = inflater.inflate(R.layout.activity_background_dim_control, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackgroundDimControlBinding bind(@NonNull View rootView) {
    // Held outside the block so the message after it can name the id that failed.
    int id;
    missingId: {
      // Cast before any lookup; a root that is not a LinearLayout throws ClassCastException before
      // any missing child is reported.
      LinearLayout backgroundDimControl = (LinearLayout) rootView;

      // Lookups run in this order and stop at the first null. For example, if both black_view and
      // black_view3 were absent, the break comes at black_view and only that name reaches the
      // message.
      id = R.id.background_dim_control_color_picker_container;
      LinearLayout backgroundDimControlColorPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimControlColorPickerContainer == null) {
        break missingId;
      }

      id = R.id.background_dim_control_preview_container;
      BackgroundDimControlPreviewContainer backgroundDimControlPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimControlPreviewContainer == null) {
        break missingId;
      }

      id = R.id.background_dim_control_switch_bar;
      SeslSwitchBar backgroundDimControlSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimControlSwitchBar == null) {
        break missingId;
      }

      id = R.id.background_dim_control_transparency_container;
      LinearLayout backgroundDimControlTransparencyContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimControlTransparencyContainer == null) {
        break missingId;
      }

      id = R.id.background_dim_preview_apps_icons;
      ImageView backgroundDimPreviewAppsIcons = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimPreviewAppsIcons == null) {
        break missingId;
      }

      id = R.id.background_dim_preview_color_filter;
      // Also typed as one of the app's own classes, so the same class rule as for the preview
      // container applies at this assignment.
      BackgroundDimControlPreview backgroundDimPreviewColorFilter = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimPreviewColorFilter == null) {
        break missingId;
      }

      id = R.id.background_dim_preview_wallpaper;
      ImageView backgroundDimPreviewWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimPreviewWallpaper == null) {
        break missingId;
      }

      id = R.id.background_dim_scroll_view;
      ScrollView backgroundDimScrollView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimScrollView == null) {
        break missingId;
      }

      // The four black views are found the same way. Because black_view4 is looked up last, its
      // absence is reported only when every earlier id has resolved.
      id = R.id.black_view;
      View blackView = ViewBindings.findChildViewById(rootView, id);
      if (blackView == null) {
        break missingId;
      }

      id = R.id.black_view2;
      View blackView2 = ViewBindings.findChildViewById(rootView, id);
      if (blackView2 == null) {
        break missingId;
      }

      id = R.id.black_view3;
      View blackView3 = ViewBindings.findChildViewById(rootView, id);
      if (blackView3 == null) {
        break missingId;
      }

      id = R.id.black_view4;
      View blackView4 = ViewBindings.findChildViewById(rootView, id);
      if (blackView4 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups are non-null.
      return new ActivityBackgroundDimControlBinding((LinearLayout) rootView, backgroundDimControl,
          backgroundDimControlColorPickerContainer, backgroundDimControlPreviewContainer,
          backgroundDimControlSwitchBar, backgroundDimControlTransparencyContainer,
          backgroundDimPreviewAppsIcons, backgroundDimPreviewColorFilter, backgroundDimPreviewWallpaper,
          backgroundDimScrollView, blackView, blackView2, blackView3, blackView4);
    }
    // Turns the numeric id into its resource name for the message; NullPointerException signals a
    // layout that is missing a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
