/*
 * Binds the layout_about_item layout, a FrameLayout root with an image view and two text views,
 * giving typed access to them. inflate creates the view tree and passes it to bind. bind looks up
 * the three children in the order comment, image, name, and throws on the first one that is
 * absent.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class LayoutAboutItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView devComment;

  @NonNull
  public final ImageView devImage;

  @NonNull
  public final TextView devName;

  private LayoutAboutItemBinding(@NonNull FrameLayout rootView, @NonNull TextView devComment,
      @NonNull ImageView devImage, @NonNull TextView devName) {
    this.rootView = rootView;
    this.devComment = devComment;
    this.devImage = devImage;
    this.devName = devName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAboutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added to parent after inflation, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.layout_about_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAboutItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before it runs. So if dev_image is missing, the message names
    // dev_image even when dev_name is missing too.
    missingId: {
      id = R.id.dev_comment;
      TextView devComment = ViewBindings.findChildViewById(rootView, id);
      if (devComment == null) {
        break missingId;
      }

      id = R.id.dev_image;
      ImageView devImage = ViewBindings.findChildViewById(rootView, id);
      if (devImage == null) {
        break missingId;
      }

      id = R.id.dev_name;
      TextView devName = ViewBindings.findChildViewById(rootView, id);
      if (devName == null) {
        break missingId;
      }

      // This requires the root to be a FrameLayout; getRoot later returns this same object with
      // that type.
      return new LayoutAboutItemBinding((FrameLayout) rootView, devComment, devImage, devName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
