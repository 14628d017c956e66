/*
 * Holds typed references to the views of the sst_activity_main layout so callers can use them
 * without repeated lookups. inflate expands the layout directly into a supplied parent and then
 * hands that parent to bind, which makes the parent itself the binding root. bind looks up each
 * child id in a fixed order and stores the results in public final fields through the private
 * constructor. It throws a NullPointerException naming the first required view it cannot find.
 * Three views are optional and may be null in a returned binding.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.evnonor.view.LimitedLinearLayout;
import com.samsung.android.app.evnonor.view.OverLayHelperView;
import com.samsung.android.app.evnonor.view.RoundScrollView;

public final class SstActivityMainBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @Nullable
    public final View bottomPrefDivider;
    @NonNull
    public final LinearLayout contentEndPane;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayout contentStartPane;
    @NonNull
    public final OverLayHelperView helpView;
    @NonNull
    public final View mainPrefContainer;
    /**
     * Optional like bottomPrefDivider; it holds null when the lookup finds no view with this id.
     */
    @Nullable
    public final View mainPrefDivider;
    /**
     * Optional preview container. bind stores whatever the lookup returns, and casting a null
     * result to LimitedLinearLayout succeeds, so a missing view yields null rather than an
     * exception.
     */
    @Nullable
    public final LimitedLinearLayout mainPreviewContainer;
    @NonNull
    public final SeslSwitchBar mainSwitch;
    @NonNull
    public final RoundScrollView panelScrollview;
    @NonNull
    public final LinearLayout samplePanelGroup;
    @NonNull
    public final LinearLayout sstMainLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View topPrefDivider;

    /**
     * Only bind calls this, and only after every required lookup has succeeded, so each field
     * marked non-null is populated by the time a binding is returned.
     */
    private SstActivityMainBinding(@NonNull View rootView, @Nullable View bottomPrefDivider,
            @NonNull LinearLayout contentEndPane, @NonNull FrameLayout contentFrame,
            @NonNull LinearLayout contentStartPane, @NonNull OverLayHelperView helpView,
            @NonNull View mainPrefContainer, @Nullable View mainPrefDivider,
            @Nullable LimitedLinearLayout mainPreviewContainer, @NonNull SeslSwitchBar mainSwitch,
            @NonNull RoundScrollView panelScrollview, @NonNull LinearLayout samplePanelGroup,
            @NonNull LinearLayout sstMainLayout, @NonNull Toolbar toolbar,
            @NonNull View topPrefDivider) {
        this.rootView = rootView;
        this.bottomPrefDivider = bottomPrefDivider;
        this.contentEndPane = contentEndPane;
        this.contentFrame = contentFrame;
        this.contentStartPane = contentStartPane;
        this.helpView = helpView;
        this.mainPrefContainer = mainPrefContainer;
        this.mainPrefDivider = mainPrefDivider;
        this.mainPreviewContainer = mainPreviewContainer;
        this.mainSwitch = mainSwitch;
        this.panelScrollview = panelScrollview;
        this.samplePanelGroup = samplePanelGroup;
        this.sstMainLayout = sstMainLayout;
        this.toolbar = toolbar;
        this.topPrefDivider = topPrefDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // After inflate, this is the parent passed in, so views added to it by other code share
        // the same root.
        return rootView;
    }

    @NonNull
    public static SstActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout is inflated straight into parent and parent becomes the root, so a null
        // parent is rejected up front with a NullPointerException carrying the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent. Its return value is
        // ignored because bind is run on parent directly.
        inflater.inflate(R.layout.sst_activity_main, parent);
        return bind(parent);
    }

    @NonNull
    public static SstActivityMainBinding bind(@NonNull View rootView) {
        // id tracks the required view currently being looked up. When a lookup returns null,
        // control falls out of the labeled block with id still naming that view.
        int id;
        missingId: {
            // This optional lookup comes before id is first set, so its absence never reaches the
            // error path.
            View bottomPrefDivider = ViewBindings.findChildViewById(rootView, R.id.bottom_pref_divider);
            id = R.id.content_end_pane;
            LinearLayout contentEndPane = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_end_pane);
            if (contentEndPane != null) {
                id = R.id.content_frame;
                FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.content_frame);
                if (contentFrame != null) {
                    id = R.id.content_start_pane;
                    LinearLayout contentStartPane = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_start_pane);
                    if (contentStartPane != null) {
                        id = R.id.help_view;
                        OverLayHelperView helpView = (OverLayHelperView) ViewBindings.findChildViewById(rootView, R.id.help_view);
                        if (helpView != null) {
                            id = R.id.main_pref_container;
                            View mainPrefContainer = ViewBindings.findChildViewById(rootView, R.id.main_pref_container);
                            if (mainPrefContainer != null) {
                                // mainPrefDivider and mainPreviewContainer are fetched without
                                // touching id or testing for null; they go into the binding as
                                // found.
                                View mainPrefDivider = ViewBindings.findChildViewById(rootView, R.id.main_pref_divider);
                                LimitedLinearLayout mainPreviewContainer = (LimitedLinearLayout) ViewBindings.findChildViewById(rootView, R.id.main_preview_container);
                                id = R.id.main_switch;
                                SeslSwitchBar mainSwitch = (SeslSwitchBar) ViewBindings.findChildViewById(rootView, R.id.main_switch);
                                if (mainSwitch != null) {
                                    id = R.id.panel_scrollview;
                                    RoundScrollView panelScrollview = (RoundScrollView) ViewBindings.findChildViewById(rootView, R.id.panel_scrollview);
                                    if (panelScrollview != null) {
                                        id = R.id.sample_panel_group;
                                        LinearLayout samplePanelGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sample_panel_group);
                                        if (samplePanelGroup != null) {
                                            id = R.id.sst_main_layout;
                                            LinearLayout sstMainLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sst_main_layout);
                                            if (sstMainLayout != null) {
                                                id = R.id.toolbar;
                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                if (toolbar != null) {
                                                    id = R.id.top_pref_divider;
                                                    View topPrefDivider = ViewBindings.findChildViewById(rootView, R.id.top_pref_divider);
                                                    if (topPrefDivider != null) {
                                                        // Reached only when all eleven required lookups have
                                                        // returned non-null.
                                                        return new SstActivityMainBinding(rootView, bottomPrefDivider, contentEndPane, contentFrame, contentStartPane, helpView, mainPrefContainer, mainPrefDivider, mainPreviewContainer, mainSwitch, panelScrollview, samplePanelGroup, sstMainLayout, toolbar, topPrefDivider);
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
        // Example: if content_end_pane and content_frame are found but content_start_pane is not,
        // id was last set to R.id.content_start_pane. getResourceName turns that number into its
        // full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
