/*
 * Binds the sst_query_list_direct_app_title layout, a LinearLayout root with an app icon and title
 * text. Both inflate overloads produce a detached root, add it to parent on request, and pass it
 * to bind. bind requires both views and reports the first missing one by resource name in a
 * NullPointerException.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class SstQueryListDirectAppTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView appIcon;
    @NonNull
    public final TextView appTitle;

    private SstQueryListDirectAppTitleBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView appIcon, @NonNull TextView appTitle) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appTitle = appTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SstQueryListDirectAppTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SstQueryListDirectAppTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the new root because attachToRoot is false. addView below needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.sst_query_list_direct_app_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SstQueryListDirectAppTitleBinding bind(@NonNull View rootView) {
        // id names the view under lookup, so the exception after the block identifies which one
        // failed.
        int id;
        missingId: {
            id = R.id.app_icon;
            ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.app_icon);
            if (appIcon != null) {
                id = R.id.app_title;
                TextView appTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.app_title);
                if (appTitle != null) {
                    return new SstQueryListDirectAppTitleBinding((LinearLayout) rootView, appIcon, appTitle);
                }
            }
        }
        // Example: with app_icon present and app_title missing, id is R.id.app_title and the
        // message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
