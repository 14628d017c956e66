/*
 * Concrete binding for the swipe-up tips layout: it maps the layout's views into an array, hands
 * them to the parent's fields, and tracks a single dirty flag. With no variables or expressions to
 * evaluate, a rebind does nothing beyond clearing that flag. For example, the flag goes from -1 to
 * 1 in the constructor and to 0 once executeBindings runs, after which hasPendingBindings returns
 * false.
 */
package com.cyrerel.ui.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.R;

public class TaskbarSwipeUpTipsBindingImpl extends TaskbarSwipeUpTipsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, with all bits set, so the binding counts as pending even before the
     * constructor calls invalidateAll, which narrows it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        // Each view with an id gets a slot from 1 to 7, and slot 0 is kept for the root, which is
        // why mapBindings is asked for 8 slots.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.swipe_up_tips_bg, 1);
        sViewsWithIds.put(R.id.touch_hint, 2);
        sViewsWithIds.put(R.id.bubble_layout, 3);
        sViewsWithIds.put(R.id.bubble_bg_left, 4);
        sViewsWithIds.put(R.id.bubble_bg_right, 5);
        sViewsWithIds.put(R.id.bubble_text, 6);
        sViewsWithIds.put(R.id.button_ok, 7);
    }

    public TaskbarSwipeUpTipsBindingImpl(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private TaskbarSwipeUpTipsBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot indices must match the static table: for example bindings[4] is bubble_bg_left, and
        // bindings[0], the root, becomes tipsLayer.
        super(dataBindingComponent, view, 0, (View) bindings[4], (View) bindings[5], (RelativeLayout) bindings[3], (TextView) bindings[6], (Button) bindings[7], (View) bindings[1], (RelativeLayout) bindings[0], (View) bindings[2]);
        this.tipsLayer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true for every variable id and ignores the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
