/*
 * Binds the sst_query_list_direct_item layout, a LinearLayout root with an icon and a text1
 * TextView. The inflate overloads create the root detached, attach it to parent only when asked,
 * and call bind. bind requires both views and throws a NullPointerException with the resource name
 * of the first missing one.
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

public final class SstQueryListDirectItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView text1;

    private SstQueryListDirectItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull TextView text1) {
        this.rootView = rootView;
        this.icon = icon;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SstQueryListDirectItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SstQueryListDirectItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the returned view is the new root. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.sst_query_list_direct_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SstQueryListDirectItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup so a missing view leaves its id here for the message.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon != null) {
                id = R.id.text1;
                TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text1);
                if (text1 != null) {
                    // The cast fails with ClassCastException if the root is not a LinearLayout.
                    return new SstQueryListDirectItemBinding((LinearLayout) rootView, icon, text1);
                }
            }
        }
        // Example: if icon is missing, id is still R.id.icon, because text1 is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
