/*
 * Binds the finder_access_menu layout, a LinearLayout row with a checkbox and a text view, to
 * typed fields. Besides its own inflate methods, FinderAccessListBinding calls bind on each
 * included row. So this bind also runs while the list layout is bound, and any failure here
 * surfaces from that outer call.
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

public final class FinderAccessMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox screenCheck;

  @NonNull
  public final TextView screenMenu;

  private FinderAccessMenuBinding(@NonNull LinearLayout rootView, @NonNull CheckBox screenCheck,
      @NonNull TextView screenMenu) {
    this.rootView = rootView;
    this.screenCheck = screenCheck;
    this.screenMenu = screenMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinderAccessMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinderAccessMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines so that root is the row itself. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.finder_access_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinderAccessMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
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

      return new FinderAccessMenuBinding((LinearLayout) rootView, screenCheck, screenMenu);
    }
    // id is R.id.screen_check if the checkbox is missing, else R.id.screen_menu. The checkbox is
    // looked up first, so it is the one reported when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
