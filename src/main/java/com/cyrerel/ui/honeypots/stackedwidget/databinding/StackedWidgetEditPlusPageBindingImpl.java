/*
 * Binds the plus-page layout to StackedWidgetViewModel. executeBindings reads the plus-page
 * alphas, the icon size and the edit child size straight from the view model and applies them to
 * the add button and its image. Nothing is observed: onFieldChange returns false and zero local
 * fields are passed. Values therefore refresh only when setVm or invalidateAll marks the binding
 * dirty. Clicks on the add button go through mCallback3 to the view model's onPlusPageClick.
 */
package com.cyrerel.ui.honeypots.stackedwidget.databinding;

import android.util.Size;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.BindingAdapters;
import com.cyrerel.ui.honeypots.stackedwidget.BR;
import com.cyrerel.ui.honeypots.stackedwidget.generated.callback.OnClickListener;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel;

public class StackedWidgetEditPlusPageBindingImpl extends StackedWidgetEditPlusPageBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener mCallback3;
    /**
     * Bit 1 marks a new view model, bit 2 a full invalidation.
     */
    private long mDirtyFlags;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone also passes mask 3, so the view values are rewritten and the click
            // listener is attached.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vm != variableId) {
            return false;
        }
        setVm((StackedWidgetViewModel) variable);
        return true;
    }

    public StackedWidgetEditPlusPageBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings collects 2 views: the root FrameLayout at 0 and the ImageView at 1.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable field is registered, so no change notice is handled.
        return false;
    }

    @Override
    public void setVm(StackedWidgetViewModel stackedWidgetViewModel) {
        this.mVm = stackedWidgetViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int height;
        int plusPageSize;
        float plusPageButtonAlpha;
        float plusPageAlpha;
        int width;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        StackedWidgetViewModel stackedWidgetViewModel = this.mVm;
        // Mask 3 means a new view model or a full invalidation; in that case values are read.
        // Otherwise all values stay 0 and are not applied.
        if ((dirtyFlags & 3) != 0) {
            if (stackedWidgetViewModel != null) {
                plusPageSize = stackedWidgetViewModel.getPlusPageSize();
                Size editChildSize = stackedWidgetViewModel.getEditChildSize();
                plusPageButtonAlpha = stackedWidgetViewModel.getPlusPageButtonAlpha();
                plusPageAlpha = stackedWidgetViewModel.getPlusPageAlpha();
                // A null edit child size gives width and height 0, while the alphas and icon size
                // still come from the view model.
                height = editChildSize != null ? editChildSize.getHeight() : 0;
                width = editChildSize != null ? editChildSize.getWidth() : 0;
            } else {
                // Without a view model, sizes and alphas are 0, so the button ends up 0 by 0 and
                // fully transparent.
                plusPageAlpha = 0.0f;
                width = 0;
                plusPageSize = 0;
                plusPageButtonAlpha = 0.0f;
                height = 0;
            }
        } else {
            plusPageAlpha = 0.0f;
            width = 0;
            plusPageSize = 0;
            plusPageButtonAlpha = 0.0f;
            height = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            // setAlpha is only called when the build SDK is at least 11.
            if (getBuildSdkInt() >= 11) {
                this.stackedWidgetAddButton.setAlpha(plusPageAlpha);
                this.stackedWidgetAddImage.setAlpha(plusPageButtonAlpha);
            }
            // The button takes the edit child size, while the image is a square with plusPageSize
            // on each side.
            BindingAdapters.setLayoutHeight(this.stackedWidgetAddButton, height);
            BindingAdapters.setLayoutWidth(this.stackedWidgetAddButton, width);
            BindingAdapters.setLayoutHeight(this.stackedWidgetAddImage, plusPageSize);
            BindingAdapters.setLayoutWidth(this.stackedWidgetAddImage, plusPageSize);
        }
        // The listener does not depend on the view model, so it is set only on full invalidation.
        if ((dirtyFlags & 2) != 0) {
            this.stackedWidgetAddButton.setOnClickListener(this.mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        StackedWidgetViewModel stackedWidgetViewModel = this.mVm;
        if (stackedWidgetViewModel != null) {
            stackedWidgetViewModel.onPlusPageClick(view);
        }
    }

    private StackedWidgetEditPlusPageBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (FrameLayout) bindings[0], (ImageView) bindings[1]);
        // All bits stay set until invalidateAll narrows them to 2.
        this.mDirtyFlags = -1;
        this.stackedWidgetAddButton.setTag(null);
        this.stackedWidgetAddImage.setTag(null);
        setRootTag(view);
        // Created before invalidateAll so that the first executeBindings has a listener to attach.
        this.mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }
}
