/*
 * Concrete binding for sync_on_guide_layout, which has no variables and observes no fields. The
 * constructor maps the root FrameLayout and schedules one pass. executeBindings has nothing to
 * push and only clears the dirty flag, so hasPendingBindings turns false after it.
 */
package com.cyrerel.ui.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SyncOnGuideLayoutBindingImpl extends SyncOnGuideLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Holds -1 until the constructor's invalidateAll sets the single bit 1.
     */
    private long mDirtyFlags = -1L;

    public SyncOnGuideLayoutBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 1, sIncludes,
                sViewsWithIds));
    }

    private SyncOnGuideLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view,
                                         Object[] bindings) {
        // With zero local fields nothing is registered for observation, and onFieldChange returns
        // false.
        super(dataBindingComponent, view, 0, (FrameLayout) bindings[0]);
        this.syncOnGuide.setTag(null);
        setRootTag(view);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id while keeping nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass; there are no expressions to evaluate.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
