/*
 * Binds the sst_query_list_chuck_spacer layout, a LinearLayout root holding one TextView. The
 * inflate overloads create the root detached, optionally add it to a parent, and call bind, which
 * fails with a NullPointerException naming text1 if that view is absent.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class SstQueryListChuckSpacerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView text1;

    private SstQueryListChuckSpacerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SstQueryListChuckSpacerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SstQueryListChuckSpacerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the new root. When attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.sst_query_list_chuck_spacer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SstQueryListChuckSpacerBinding bind(@NonNull View rootView) {
        // With a single required view there is no id tracking: the missing id can only be text1.
        TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text1);
        if (text1 == null) {
            String missingId = rootView.getResources().getResourceName(R.id.text1);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the root to be a LinearLayout.
        return new SstQueryListChuckSpacerBinding((LinearLayout) rootView, text1);
    }
}
