/*
 * Builds the view holder for the advanced tuning screen, which has no variables and no observed
 * fields, so a binding pass only clears the dirty state. The public constructor maps the inflated
 * view tree into an eight-slot array, and the private constructor hands those slots to the parent.
 * Slots 2 and 5 are wrapped as title bindings, and slots 3 and 6 as show/hide and spring bindings.
 * Slot 4 is kept here as a distance view binding. invalidateAll sets one dirty bit and schedules a
 * rebind, and executeBindings clears it, so hasPendingBindings turns false after the first pass.
 */
package com.samsung.android.app.fentavex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.fentavex.R;

public class ActivityFloatingTaskbarAdvancedTuningBindingImpl extends ActivityFloatingTaskbarAdvancedTuningBinding {

    /**
     * Left null, so the included sub-layouts are wrapped by the constructor using their id slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Maps each view id to its slot in the bindings array. Slots 0, 1 and 4 have no entry
        // here, but the private constructor still reads them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_hide_title, 2);
        sViewsWithIds.put(R.id.show_hide, 3);
        sViewsWithIds.put(R.id.spring_title, 5);
        sViewsWithIds.put(R.id.spring, 6);
        sViewsWithIds.put(R.id.floating_taskbar_advanced_tuning_scroll_view, 7);
    }

    /**
     * Starts with all bits set, so the object reports pending bindings until the first
     * executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView1;
    private final DistanceViewBinding mDistanceView;

    public ActivityFloatingTaskbarAdvancedTuningBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 8 as the slot count because the highest slot read is 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityFloatingTaskbarAdvancedTuningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ScrollView) bindings[7]
                , bindings[3] != null ? FloatingTaskBarShowHideBinding.bind((android.view.View) bindings[3]) : null
                , bindings[2] != null ? TaskBarContainerTitleBinding.bind((android.view.View) bindings[2]) : null
                , bindings[6] != null ? FloatingTaskBarSpringBinding.bind((android.view.View) bindings[6]) : null
                , bindings[5] != null ? TaskBarContainerTitleBinding.bind((android.view.View) bindings[5]) : null
                );
        this.floatingTaskbarAdvancedTuningMainLayout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // The distance binding stays null when slot 4 was not found.
        this.mDistanceView = bindings[4] != null ? DistanceViewBinding.bind((android.view.View) bindings[4]) : null;
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so executeBindings runs at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock that hasPendingBindings reads, so the two never disagree
            // mid-update.
            mDirtyFlags = 0;
        }
    }
}
