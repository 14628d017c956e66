/*
 * Holds the inflated welcome preview layout, which has a LinearLayout root and one Lottie
 * animation child, and exposes both as typed references. Both inflate overloads inflate the layout
 * and hand the root to bind. bind looks up the animation view by ID and either builds the binding
 * or throws if the view is absent.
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

public final class WelcomePreviewAnimListBinding implements ViewBinding {
    @NonNull
    public final LottieAnimationView previewGuideAnim;
    @NonNull
    private final LinearLayout rootView;

    private WelcomePreviewAnimListBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView previewGuideAnim) {
        this.rootView = rootView;
        this.previewGuideAnim = previewGuideAnim;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WelcomePreviewAnimListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WelcomePreviewAnimListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so the attachment below is done with addView only when
        // requested; passing attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.welcome_preview_anim_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WelcomePreviewAnimListBinding bind(@NonNull View rootView) {
        // findChildViewById searches the root's children for the ID, and a null result means the
        // layout lacks the required animation view.
        LottieAnimationView previewGuideAnim = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.preview_guide_anim);
        if (previewGuideAnim != null) {
            // The cast requires the layout root to be a LinearLayout, or a ClassCastException is
            // thrown.
            return new WelcomePreviewAnimListBinding((LinearLayout) rootView, previewGuideAnim);
        }
        // The message gives the missing view's full resource name, not its numeric ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.preview_guide_anim)));
    }
}
