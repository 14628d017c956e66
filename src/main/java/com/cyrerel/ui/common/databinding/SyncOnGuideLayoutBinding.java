/*
 * Declares the binding for sync_on_guide_layout, whose only exposed view is the syncOnGuide
 * FrameLayout. Both inflate paths and bind pass R.layout.sync_on_guide_layout to ViewDataBinding
 * and cast the result. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.cyrerel.ui.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.R;

public abstract class SyncOnGuideLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout syncOnGuide;

    public static SyncOnGuideLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // attachToRoot decides whether the inflated root is added to viewGroup; viewGroup supplies
        // layout parameters either way.
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SyncOnGuideLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (SyncOnGuideLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.sync_on_guide_layout, viewGroup, attachToRoot, component);
    }

    public static SyncOnGuideLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SyncOnGuideLayoutBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (SyncOnGuideLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.sync_on_guide_layout, null, false, component);
    }

    public static SyncOnGuideLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SyncOnGuideLayoutBinding bind(View view, Object component) {
        // The cast succeeds only for a view whose binding was created for sync_on_guide_layout.
        return (SyncOnGuideLayoutBinding) bind(component, view, R.layout.sync_on_guide_layout);
    }

    /**
     * Assigned once here; the field is final and marked non-null.
     */
    protected SyncOnGuideLayoutBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout syncOnGuide) {
        super(bindingComponent, root, localFieldCount);
        this.syncOnGuide = syncOnGuide;
    }
}
