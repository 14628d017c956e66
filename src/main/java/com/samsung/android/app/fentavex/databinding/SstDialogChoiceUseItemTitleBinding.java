/*
 * Binds the sst_dialog_choice_use_item_title layout, whose root must be a RelativeLayout, to an
 * icon, a title and a switch. inflate creates the root detached, optionally adds it to parent, and
 * defers to bind. bind requires all three views and throws a NullPointerException naming the first
 * missing one.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class SstDialogChoiceUseItemTitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final Switch totalSwitch;

    /**
     * Only bind calls this, after all three lookups have returned non-null.
     */
    private SstDialogChoiceUseItemTitleBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView icon, @NonNull TextView title, @NonNull Switch totalSwitch) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.totalSwitch = totalSwitch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SstDialogChoiceUseItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SstDialogChoiceUseItemTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the new root. attachToParent then decides
        // whether it is added to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.sst_dialog_choice_use_item_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SstDialogChoiceUseItemTitleBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the error below names the view that was missing.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if (title != null) {
                    id = R.id.total_switch;
                    Switch totalSwitch = (Switch) ViewBindings.findChildViewById(rootView, R.id.total_switch);
                    if (totalSwitch != null) {
                        // The cast throws ClassCastException unless the root is a RelativeLayout.
                        return new SstDialogChoiceUseItemTitleBinding((RelativeLayout) rootView, icon, title, totalSwitch);
                    }
                }
            }
        }
        // Example: if icon and title exist but total_switch does not, id is R.id.total_switch at
        // this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
