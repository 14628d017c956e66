/*
 * Binds the permission-notification layout, whose root is a FrameLayout, to its single required
 * Button. inflate builds the tree and hands the root to bind, which looks up the button and throws
 * a NullPointerException naming its id if it is absent.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class ActivityPermissionNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button startPermission;

  private ActivityPermissionNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull Button startPermission) {
    this.rootView = rootView;
    this.startPermission = startPermission;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_permission_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionNotificationBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in id.
    int id;
    missingId: {
      id = R.id.start_permission;
      // The one lookup: a missing button makes id hold R.id.start_permission for the message
      // below.
      Button startPermission = ViewBindings.findChildViewById(rootView, id);
      if (startPermission == null) {
        break missingId;
      }

      // Casting requires a FrameLayout root, unlike the LinearLayout roots of the other layouts.
      return new ActivityPermissionNotificationBinding((FrameLayout) rootView, startPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
