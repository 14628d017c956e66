/*
 * Holds the views and the single view-model variable of the free_grid_guide_line layout and offers
 * static ways to obtain one. The inflate overloads inflate that layout resource through
 * ViewDataBinding.inflateInternal, and bind attaches to a view that already exists. Overloads
 * without a component argument pass DataBindingUtil's default component. A subclass supplies
 * setViewModel, while getViewModel returns the stored field.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for the guide-line binding; callers obtain instances through the static inflate
 * and bind methods below.
 */
public abstract class FreeGridGuideLineBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView freeGridHorizontalGuideLine;
    /**
     * The three guide-line images are final, set once in the constructor and never replaced.
     */
    @NonNull
    public final android.widget.ImageView freeGridSideGuideLine;
    @NonNull
    public final android.widget.ImageView freeGridVerticalGuideLine;
    // variables
    @Bindable
    protected com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel mViewModel;

    /**
     * _localFieldCount goes to ViewDataBinding and sizes its observer slots; each ImageView
     * argument is stored in the field of the same name.
     */
    protected FreeGridGuideLineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView freeGridHorizontalGuideLine
        , android.widget.ImageView freeGridSideGuideLine
        , android.widget.ImageView freeGridVerticalGuideLine
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.freeGridHorizontalGuideLine = freeGridHorizontalGuideLine;
        this.freeGridSideGuideLine = freeGridSideGuideLine;
        this.freeGridVerticalGuideLine = freeGridVerticalGuideLine;
    }
    /**
     * Left to the subclass, which decides how a new model is stored and when the views refresh.
     */
    public abstract void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel);
    /**
     * Returns whatever was last stored in mViewModel, or null if nothing has been set.
     */
    @Nullable
    public com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FreeGridGuideLineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with whatever component DataBindingUtil currently holds as its default.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method is deprecated.
     * Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static FreeGridGuideLineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the guide-line layout under root, attaching it only when attachToRoot is true,
        // and casts the resulting binding to this type.
        return (FreeGridGuideLineBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.cyrerel.ui.honeypots.freegrid.R.layout.free_grid_guide_line, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FreeGridGuideLineBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Delegates with the default component; this form has no parent view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method is deprecated.
     * Use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static FreeGridGuideLineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes null as root and false for attaching, so the inflated view is returned without a
        // parent.
        return (FreeGridGuideLineBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.cyrerel.ui.honeypots.freegrid.R.layout.free_grid_guide_line, null, false, bindingComponent);
    }
    @NonNull
    public static FreeGridGuideLineBinding bind(@NonNull android.view.View view) {
        // Binds a view that was already inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method is deprecated.
     * Use {@link #bind(View)}
     */
    @Deprecated
    @NonNull
    public static FreeGridGuideLineBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Passes the guide-line layout id along with the view so the library builds the binding
        // for that layout, then casts it to this type.
        return (FreeGridGuideLineBinding)bind(bindingComponent, view, com.cyrerel.ui.honeypots.freegrid.R.layout.free_grid_guide_line);
    }
}
