/*
 * Holds the views of welcome_page_activity under a ConstraintLayout root: a ViewPager2, a Button,
 * a summary TextView, a TabLayout and a LinearLayout with the id view_pager. inflate creates the
 * tree unattached, optionally adds it to parent, then passes the root to bind. bind resolves the
 * five children in order and fails fast with the name of the first one missing.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.fentavex.R;

public final class WelcomePageActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 animViewPager;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout viewPager;

  private WelcomePageActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 animViewPager, @NonNull Button button, @NonNull TextView summary,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout viewPager) {
    this.rootView = rootView;
    this.animViewPager = animViewPager;
    this.button = button;
    this.summary = summary;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomePageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomePageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the ConstraintLayout root rather than parent, which bind casts
    // to build the holder.
    View root = inflater.inflate(R.layout.welcome_page_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomePageActivityBinding bind(@NonNull View rootView) {
    // id holds the first missing view, reported in the exception below.
    int id;
    // Each id is stored before its lookup so the throw below can name it. For example, if button
    // and summary are both absent, id is R.id.button when the block is left and summary is never
    // searched.
    missingId: {
      id = R.id.anim_view_pager;
      ViewPager2 animViewPager = ViewBindings.findChildViewById(rootView, id);
      if (animViewPager == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // view_pager is declared as a LinearLayout, so the view with that id must be one; a
      // different widget type fails this assignment with ClassCastException.
      LinearLayout viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new WelcomePageActivityBinding((ConstraintLayout) rootView, animViewPager, button,
          summary, tabLayout, viewPager);
    }
    // Reached only through a break; getResourceName turns the stored id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
