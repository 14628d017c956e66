/*
 * Binds the sst_activity_select_app layout, whose root must be a RelativeLayout, to typed fields
 * so callers reach its lists, labels, spinner and containers directly. Either inflate overload
 * expands the layout without attaching it, optionally adds the root to a parent, and passes the
 * root to bind. bind resolves each id in a fixed sequence and tracks the last required id, so a
 * failed lookup produces a NullPointerException naming that view. Three lookups skip this tracking
 * and never trigger the error. The private constructor only stores the results.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.evnonor.view.AllRoundViewGroup;
import com.samsung.android.app.evnonor.view.AnimateFrameLayout;

public final class SstActivitySelectAppBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is typed as RelativeLayout because bind casts the root to that
     * class, so a layout with another root type fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final AllRoundViewGroup allAppListContainer;
    @NonNull
    public final RecyclerView allAppRecyclerView;
    @NonNull
    public final LinearLayout contentEndPane;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayout contentStartPane;
    @NonNull
    public final AnimateFrameLayout descriptionContainer;
    @NonNull
    public final LinearLayout mainContainer;
    @NonNull
    public final AppCompatSpinner seeAllButtonSpinner;
    @NonNull
    public final TextView sharedAppListLabel;
    @NonNull
    public final TextView switchLabel;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView useItemRecyclerView;
    @NonNull
    public final AllRoundViewGroup useListContainer;
    @NonNull
    public final TextView useNoItemText;
    @NonNull
    public final FrameLayout useSwitchContainer;

    /**
     * Called only from bind. Argument order matches field order, so a new view must be added to
     * the fields, the parameters and the call in bind together.
     */
    private SstActivitySelectAppBinding(@NonNull RelativeLayout rootView,
            @NonNull AllRoundViewGroup allAppListContainer,
            @NonNull RecyclerView allAppRecyclerView, @NonNull LinearLayout contentEndPane,
            @NonNull FrameLayout contentFrame, @NonNull LinearLayout contentStartPane,
            @NonNull AnimateFrameLayout descriptionContainer, @NonNull LinearLayout mainContainer,
            @NonNull AppCompatSpinner seeAllButtonSpinner, @NonNull TextView sharedAppListLabel,
            @NonNull TextView switchLabel, @NonNull Toolbar toolbar,
            @NonNull RecyclerView useItemRecyclerView, @NonNull AllRoundViewGroup useListContainer,
            @NonNull TextView useNoItemText, @NonNull FrameLayout useSwitchContainer) {
        this.rootView = rootView;
        this.allAppListContainer = allAppListContainer;
        this.allAppRecyclerView = allAppRecyclerView;
        this.contentEndPane = contentEndPane;
        this.contentFrame = contentFrame;
        this.contentStartPane = contentStartPane;
        this.descriptionContainer = descriptionContainer;
        this.mainContainer = mainContainer;
        this.seeAllButtonSpinner = seeAllButtonSpinner;
        this.sharedAppListLabel = sharedAppListLabel;
        this.switchLabel = switchLabel;
        this.toolbar = toolbar;
        this.useItemRecyclerView = useItemRecyclerView;
        this.useListContainer = useListContainer;
        this.useNoItemText = useNoItemText;
        this.useSwitchContainer = useSwitchContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // With the one-argument inflate, this root has no parent until the caller adds it
        // somewhere.
        return rootView;
    }

    @NonNull
    public static SstActivitySelectAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout attributes are not turned into
        // LayoutParams and it is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SstActivitySelectAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent supply LayoutParams for the root
        // while leaving it detached. Attaching is then done by hand, so bind always receives the
        // new root and never the parent.
        View root = inflater.inflate(R.layout.sst_activity_select_app, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SstActivitySelectAppBinding bind(@NonNull View rootView) {
        // id records the required view being sought. A null lookup leaves the labeled block with
        // id still set to that view.
        int id;
        missingId: {
            id = R.id.all_app_list_container;
            AllRoundViewGroup allAppListContainer = (AllRoundViewGroup) ViewBindings.findChildViewById(rootView, R.id.all_app_list_container);
            if (allAppListContainer != null) {
                id = R.id.all_app_recycler_view;
                RecyclerView allAppRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.all_app_recycler_view);
                if (allAppRecyclerView != null) {
                    id = R.id.content_end_pane;
                    LinearLayout contentEndPane = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_end_pane);
                    if (contentEndPane != null) {
                        id = R.id.content_frame;
                        FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.content_frame);
                        if (contentFrame != null) {
                            id = R.id.content_start_pane;
                            LinearLayout contentStartPane = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_start_pane);
                            if (contentStartPane != null) {
                                id = R.id.description_container;
                                AnimateFrameLayout descriptionContainer = (AnimateFrameLayout) ViewBindings.findChildViewById(rootView, R.id.description_container);
                                if (descriptionContainer != null) {
                                    // mainContainer is looked up while id still names
                                    // description_container, and no null check follows.
                                    LinearLayout mainContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.main_container);
                                    id = R.id.see_all_button_spinner;
                                    AppCompatSpinner seeAllButtonSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, R.id.see_all_button_spinner);
                                    if (seeAllButtonSpinner != null) {
                                        // There is no id update or null check here either; the
                                        // next required lookup is switch_label.
                                        TextView sharedAppListLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.shared_app_list_label);
                                        id = R.id.switch_label;
                                        TextView switchLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.switch_label);
                                        if (switchLabel != null) {
                                            id = R.id.toolbar;
                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                            if (toolbar != null) {
                                                id = R.id.use_item_recycler_view;
                                                RecyclerView useItemRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.use_item_recycler_view);
                                                if (useItemRecyclerView != null) {
                                                    id = R.id.use_list_container;
                                                    AllRoundViewGroup useListContainer = (AllRoundViewGroup) ViewBindings.findChildViewById(rootView, R.id.use_list_container);
                                                    if (useListContainer != null) {
                                                        id = R.id.use_no_item_text;
                                                        TextView useNoItemText = (TextView) ViewBindings.findChildViewById(rootView, R.id.use_no_item_text);
                                                        if (useNoItemText != null) {
                                                            FrameLayout useSwitchContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.use_switch_container);
                                                            // Reached after all twelve required lookups succeed.
                                                            // The cast requires the root to be a RelativeLayout.
                                                            return new SstActivitySelectAppBinding((RelativeLayout) rootView, allAppListContainer, allAppRecyclerView, contentEndPane, contentFrame, contentStartPane, descriptionContainer, mainContainer, seeAllButtonSpinner, sharedAppListLabel, switchLabel, toolbar, useItemRecyclerView, useListContainer, useNoItemText, useSwitchContainer);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view through see_all_button_spinner is present but switch_label is
        // missing, id was last set to R.id.switch_label, so the exception names that entry. A
        // missing main_container on its own never reaches this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
