/*
 * Holds typed references to the views of the page_looping_menu layout: a LinearLayout root with a
 * CheckBox and a TextView under it. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass a root inflated elsewhere straight to bind. The
 * resulting object only hands out the views found at bind time.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class PageLoopingMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox screenCheck;

  @NonNull
  public final TextView screenMenu;

  private PageLoopingMenuBinding(@NonNull LinearLayout rootView, @NonNull CheckBox screenCheck,
      @NonNull TextView screenMenu) {
    this.rootView = rootView;
    this.screenCheck = screenCheck;
    this.screenMenu = screenMenu;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageLoopingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageLoopingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the layout root is returned rather than the
    // parent. The parent, if given, only supplies layout params, and attaching is done by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.page_looping_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageLoopingMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.screen_check;
      CheckBox screenCheck = ViewBindings.findChildViewById(rootView, id);
      if (screenCheck == null) {
        break missingId;
      }

      id = R.id.screen_menu;
      TextView screenMenu = ViewBindings.findChildViewById(rootView, id);
      if (screenMenu == null) {
        break missingId;
      }

      return new PageLoopingMenuBinding((LinearLayout) rootView, screenCheck, screenMenu);
    }
    // Reached only through a break, so id holds the first lookup that failed: with screen_check
    // found but screen_menu absent, the message names screen_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
