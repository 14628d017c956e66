/*
 * Binds one divider view's height, width and horizontal margin to the current LayoutInfo held in
 * the view model's layout-style StateFlow. Setting the view model, through setViewModel or
 * setVariable, sets a dirty bit and requests a rebind. executeBindings then takes and clears the
 * dirty bits under the object lock, reads the flow again, registers it for observation in local
 * field slot 0, and passes the three sizes to BindingAdapters. Each new value emitted by the flow
 * comes back through onFieldChange, which sets another dirty bit so the next pass re-applies the
 * sizes.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.BindingAdapters;
import com.cyrerel.ui.honeypots.freegrid.BR;

public class EditToolDividerBindingImpl extends EditToolDividerBinding  {

    /**
     * There are no included layouts and no id-mapped views, so mapping yields only the root view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.view.View mboundView0;

    public EditToolDividerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // With one slot and no id map, mapBindings returns an array whose single entry is the
        // root, which the private constructor casts into mboundView0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private EditToolDividerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the number of observed local fields; the only one is the layout-style
        // flow in slot 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This forces a first bind even before a view model is set; with no view model the divider
        // gets zero width, height and margin.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits rather than adding to them, but any nonzero value
                // still passes the 0x7 mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit counts; this layout has no child bindings to check as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel) variable);
        }
        else {
            // Any other id is refused, and the false result tells the caller the variable does not
            // belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        // Only the dirty bit update is guarded by the lock; the field itself is written outside
        // it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so every other slot id returns false.
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        // Only a whole-value change marks flag 0x1 and asks for a rebind; any other field id is
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelLayoutStyleInfoEditToolDividerWidth = 0;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        int viewModelLayoutStyleInfoEditToolDividerHeight = 0;
        int viewModelLayoutStyleInfoEditToolDividerSpacing = 0;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGetValue = null;

        synchronized(this) {
            // The bits are copied and cleared together under the lock, so a change arriving during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x7 covers all three flags, so any pending bit re-reads the view model and its flow.
        if ((dirtyFlags & 0x7L) != 0) {



                    // read viewModel.layoutStyleInfo
                    viewModelLayoutStyleInfo = (viewModel != null) ? viewModel.getLayoutStyleInfo() : null;
                    // read viewModel.layoutStyleInfo.getValue()
                    if (viewModelLayoutStyleInfo != null) {
                        viewModelLayoutStyleInfoGetValue = viewModelLayoutStyleInfo.getValue();
                    }

                    // Registering the flow read just now moves observation to a new view model's
                    // flow; passing null when there is no view model stops observing.
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelLayoutStyleInfo);

                        // If the flow is missing or holds null, all three sizes stay 0.
                        if(viewModelLayoutStyleInfoGetValue != null) {
                            // read viewModel.layoutStyleInfo.getValue().editToolDividerWidth
                            viewModelLayoutStyleInfoEditToolDividerWidth = viewModelLayoutStyleInfoGetValue.getEditToolDividerWidth();
                            // read viewModel.layoutStyleInfo.getValue().editToolDividerHeight
                            viewModelLayoutStyleInfoEditToolDividerHeight = viewModelLayoutStyleInfoGetValue.getEditToolDividerHeight();
                            // read viewModel.layoutStyleInfo.getValue().editToolDividerSpacing
                            viewModelLayoutStyleInfoEditToolDividerSpacing = viewModelLayoutStyleInfoGetValue.getEditToolDividerSpacing();
                        }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The same mask as above, so the three adapters run on every pass that had any dirty
            // bit.
            BindingAdapters.setLayoutHeight(this.mboundView0, viewModelLayoutStyleInfoEditToolDividerHeight);
            BindingAdapters.setLayoutWidth(this.mboundView0, viewModelLayoutStyleInfoEditToolDividerWidth);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginHorizontal(this.mboundView0, viewModelLayoutStyleInfoEditToolDividerSpacing);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.layoutStyleInfo
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
