/*
 * Binds the sst_dialog_choice_use_item layout, whose root must be a LinearLayout, to an icon,
 * three further image views, a switch and a title. inflate expands the layout detached, optionally
 * adds it to a parent, and passes the root to bind. bind checks all six views in order and throws
 * a NullPointerException naming the first one it cannot find, so every field of a returned binding
 * is non-null.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class SstDialogChoiceUseItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView iconImg;
    @NonNull
    public final ImageView iconMov;
    @NonNull
    public final ImageView iconTxt;
    @NonNull
    public final Switch switchWidget;
    @NonNull
    public final TextView title;

    /**
     * Reached only through bind, so each argument has already passed its null check.
     */
    private SstDialogChoiceUseItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon, @NonNull ImageView iconImg, @NonNull ImageView iconMov,
            @NonNull ImageView iconTxt, @NonNull Switch switchWidget, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.iconImg = iconImg;
        this.iconMov = iconMov;
        this.iconTxt = iconTxt;
        this.switchWidget = switchWidget;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SstDialogChoiceUseItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the root is not added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SstDialogChoiceUseItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the new root rather than the parent;
        // attaching is done manually below.
        View root = inflater.inflate(R.layout.sst_dialog_choice_use_item, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SstDialogChoiceUseItemBinding bind(@NonNull View rootView) {
        // id holds the view currently being sought. If the block is left early, it is the one that
        // failed.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon != null) {
                id = R.id.icon_img;
                ImageView iconImg = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_img);
                if (iconImg != null) {
                    id = R.id.icon_mov;
                    ImageView iconMov = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_mov);
                    if (iconMov != null) {
                        id = R.id.icon_txt;
                        ImageView iconTxt = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_txt);
                        if (iconTxt != null) {
                            id = R.id.switch_widget;
                            Switch switchWidget = (Switch) ViewBindings.findChildViewById(rootView, R.id.switch_widget);
                            if (switchWidget != null) {
                                id = R.id.title;
                                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                                if (title != null) {
                                    // The cast throws ClassCastException if the root is not a
                                    // LinearLayout.
                                    return new SstDialogChoiceUseItemBinding((LinearLayout) rootView, icon, iconImg, iconMov, iconTxt, switchWidget, title);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with icon and icon_img found but icon_mov missing, id is R.id.icon_mov when the
        // block exits, and getResourceName gives its full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
