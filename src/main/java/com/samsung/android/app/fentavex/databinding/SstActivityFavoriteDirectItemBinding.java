/*
 * Binds the sst_activity_favorite_direct_item layout: a LinearLayout root with start and end
 * panes, a content frame, a toolbar, two RecyclerViews, status texts, a progress bar and an
 * optional description container. inflate inflates the layout, adds it to parent when asked and
 * passes the root to bind. bind looks up ten required children by id in field order and throws
 * with the resource name of the first one missing. descriptionContainer is the one lookup allowed
 * to fail, so it is the only field that may be null, and callers must check it before use.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.evnonor.view.AnimateFrameLayout;

public final class SstActivityFavoriteDirectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentEndPane;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout contentStartPane;

  /**
   * Null when the bound layout has no view with this id. Every other field is non-null after a
   * successful bind.
   */
  @Nullable
  public final AnimateFrameLayout descriptionContainer;

  @NonNull
  public final TextView midDescription;

  @NonNull
  public final TextView noItemText;

  @NonNull
  public final TextView noSelectedItemText;

  @NonNull
  public final ProgressBar queryProgressbar;

  /**
   * Distinct from useItemRecyclerView only by its id. Both are required, so neither is ever null
   * here.
   */
  @NonNull
  public final RecyclerView selectedItemsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView useItemRecyclerView;

  private SstActivityFavoriteDirectItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentEndPane, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout contentStartPane,
      @Nullable AnimateFrameLayout descriptionContainer, @NonNull TextView midDescription,
      @NonNull TextView noItemText, @NonNull TextView noSelectedItemText,
      @NonNull ProgressBar queryProgressbar, @NonNull RecyclerView selectedItemsRecyclerView,
      @NonNull Toolbar toolbar, @NonNull RecyclerView useItemRecyclerView) {
    this.rootView = rootView;
    this.contentEndPane = contentEndPane;
    this.contentFrame = contentFrame;
    this.contentStartPane = contentStartPane;
    this.descriptionContainer = descriptionContainer;
    this.midDescription = midDescription;
    this.noItemText = noItemText;
    this.noSelectedItemText = noSelectedItemText;
    this.queryProgressbar = queryProgressbar;
    this.selectedItemsRecyclerView = selectedItemsRecyclerView;
    this.toolbar = toolbar;
    this.useItemRecyclerView = useItemRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SstActivityFavoriteDirectItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SstActivityFavoriteDirectItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root matching layout params. Attaching is left to addView below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sst_activity_favorite_direct_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SstActivityFavoriteDirectItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null required lookup breaks out with id naming that view. Lookups run in field order, so
    // the first gap is the one reported.
    missingId: {
      id = R.id.content_end_pane;
      LinearLayout contentEndPane = ViewBindings.findChildViewById(rootView, id);
      if (contentEndPane == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.content_start_pane;
      LinearLayout contentStartPane = ViewBindings.findChildViewById(rootView, id);
      if (contentStartPane == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      AnimateFrameLayout descriptionContainer = ViewBindings.findChildViewById(rootView,
          R.id.description_container);

      // The optional lookup above neither touches id nor breaks out, so a missing description
      // container never triggers the exception. This line resets id for the next required view.
      id = R.id.mid_description;
      TextView midDescription = ViewBindings.findChildViewById(rootView, id);
      if (midDescription == null) {
        break missingId;
      }

      id = R.id.no_item_text;
      TextView noItemText = ViewBindings.findChildViewById(rootView, id);
      if (noItemText == null) {
        break missingId;
      }

      id = R.id.no_selected_item_text;
      TextView noSelectedItemText = ViewBindings.findChildViewById(rootView, id);
      if (noSelectedItemText == null) {
        break missingId;
      }

      id = R.id.query_progressbar;
      ProgressBar queryProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (queryProgressbar == null) {
        break missingId;
      }

      id = R.id.selected_items_recycler_view;
      RecyclerView selectedItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.use_item_recycler_view;
      RecyclerView useItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (useItemRecyclerView == null) {
        break missingId;
      }

      // All ten required views were found. descriptionContainer is passed as found and may be
      // null.
      return new SstActivityFavoriteDirectItemBinding((LinearLayout) rootView, contentEndPane,
          contentFrame, contentStartPane, descriptionContainer, midDescription, noItemText,
          noSelectedItemText, queryProgressbar, selectedItemsRecyclerView, toolbar,
          useItemRecyclerView);
    }
    // Resource name in package:id/entry form, for example one ending in id/toolbar when the
    // toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
