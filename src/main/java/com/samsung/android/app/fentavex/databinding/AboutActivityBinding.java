/*
 * Wraps the about screen's inflated view tree in a holder whose final fields point at the root
 * CoordinatorLayout and eleven named descendants, so callers reach them without repeated lookups.
 * Both inflate overloads end in bind, which casts the root, looks each descendant up by id in a
 * fixed order, and either builds the holder or throws naming the first id it could not find. The
 * holder keeps no other state, and getRoot returns the same object that is stored in
 * aboutActivity.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.fentavex.R;

public final class AboutActivityBinding implements ViewBinding {
  /**
   * Same object as aboutActivity; it is held privately so getRoot can return it with the narrowed
   * CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout aboutActivity;

  @NonNull
  public final TextView aboutAppName;

  @NonNull
  public final TextView aboutPageVersionText;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView collapsedAppIcon;

  @NonNull
  public final TextView collapsedTitle;

  @NonNull
  public final LinearLayout collapsedTitleFrame;

  @NonNull
  public final CollapsingToolbarLayout collapsingAppBar;

  @NonNull
  public final LinearLayout devMembersFrame;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor itself stores the references without checking them.
   */
  private AboutActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout aboutActivity, @NonNull TextView aboutAppName,
      @NonNull TextView aboutPageVersionText, @NonNull AppBarLayout appBar,
      @NonNull ImageView appIcon, @NonNull ImageView collapsedAppIcon,
      @NonNull TextView collapsedTitle, @NonNull LinearLayout collapsedTitleFrame,
      @NonNull CollapsingToolbarLayout collapsingAppBar, @NonNull LinearLayout devMembersFrame,
      @NonNull FrameLayout titleFrame, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.aboutActivity = aboutActivity;
    this.aboutAppName = aboutAppName;
    this.aboutPageVersionText = aboutPageVersionText;
    this.appBar = appBar;
    this.appIcon = appIcon;
    this.collapsedAppIcon = collapsedAppIcon;
    this.collapsedTitle = collapsedTitle;
    this.collapsedTitleFrame = collapsedTitleFrame;
    this.collapsingAppBar = collapsingAppBar;
    this.devMembersFrame = devMembersFrame;
    this.titleFrame = titleFrame;
    this.toolBar = toolBar;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the parent only supplies layout params. Attaching
    // by hand below means bind still receives the layout root; with attach true, LayoutInflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.about_activity, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    missingId: {
      // The root is itself a bound view, so it needs no lookup; a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout aboutActivity = (CoordinatorLayout) rootView;

      // Each step assigns id before it searches, so a break leaves the failing id behind. For
      // example, if app_bar is absent, the first two lookups succeed, id is R.id.app_bar at the
      // break, and the message names that resource.
      id = R.id.about_app_name;
      TextView aboutAppName = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppName == null) {
        break missingId;
      }

      id = R.id.about_page_version_text;
      TextView aboutPageVersionText = ViewBindings.findChildViewById(rootView, id);
      if (aboutPageVersionText == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.collapsed_app_icon;
      ImageView collapsedAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (collapsedAppIcon == null) {
        break missingId;
      }

      id = R.id.collapsed_title;
      TextView collapsedTitle = ViewBindings.findChildViewById(rootView, id);
      if (collapsedTitle == null) {
        break missingId;
      }

      id = R.id.collapsed_title_frame;
      LinearLayout collapsedTitleFrame = ViewBindings.findChildViewById(rootView, id);
      if (collapsedTitleFrame == null) {
        break missingId;
      }

      id = R.id.collapsing_app_bar;
      CollapsingToolbarLayout collapsingAppBar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingAppBar == null) {
        break missingId;
      }

      id = R.id.dev_members_frame;
      LinearLayout devMembersFrame = ViewBindings.findChildViewById(rootView, id);
      if (devMembersFrame == null) {
        break missingId;
      }

      id = R.id.title_frame;
      FrameLayout titleFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleFrame == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new AboutActivityBinding((CoordinatorLayout) rootView, aboutActivity, aboutAppName,
          aboutPageVersionText, appBar, appIcon, collapsedAppIcon, collapsedTitle,
          collapsedTitleFrame, collapsingAppBar, devMembersFrame, titleFrame, toolBar);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable message;
    // it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a layout that lacks a required view as a NullPointerException, and no binding is
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
