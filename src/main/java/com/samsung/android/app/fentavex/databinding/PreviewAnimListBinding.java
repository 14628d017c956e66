/*
 * Holds a typed reference to the LottieAnimationView of the preview_anim_list layout, which sits
 * under a LinearLayout root. Both inflate methods funnel into bind, which can also be used on a
 * root inflated elsewhere. The binding keeps the root and exposes the animation view as a public
 * field.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.fentavex.R;

public final class PreviewAnimListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView previewGuideAnim;

  private PreviewAnimListBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView previewGuideAnim) {
    this.rootView = rootView;
    this.previewGuideAnim = previewGuideAnim;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewAnimListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewAnimListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and only then added to parent when asked, so bind always sees
    // the layout root; asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.preview_anim_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewAnimListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.preview_guide_anim;
      LottieAnimationView previewGuideAnim = ViewBindings.findChildViewById(rootView, id);
      if (previewGuideAnim == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new PreviewAnimListBinding((LinearLayout) rootView, previewGuideAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
