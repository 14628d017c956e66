/*
 * Sizes the edit-page switch from the FreeGridViewModel's LayoutStyleInfo flow. The switch takes
 * its scale, text size and width from the current LayoutInfo, and its container takes the
 * delete-page button height. setViewModel and flow emissions set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes the bits, points slot 0 at the current flow and applies all
 * four values together.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cyrerel.ui.honeypots.freegrid.BR;

public class MinusOneSwitchBindingImpl extends MinusOneSwitchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public MinusOneSwitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills two slots from binding tags: slot 0 is the root MinusOneSwitch
        // container and slot 1 is the switch. No views are looked up by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MinusOneSwitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the switch before the container, so the slots appear swapped in the
        // argument list. One local field slot is reserved for the LayoutStyleInfo flow.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (com.cyrerel.ui.honeypots.freegrid.presentation.MinusOneSwitch) bindings[0]
            );
        this.minusOneSwitch.setTag(null);
        this.minusOneSwitchContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside the 0x7 mask used in executeBindings, so a full
                // invalidation reapplies every value.
                mDirtyFlags = 0x4L;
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
        // Unknown variable ids return false and leave state unchanged. A wrong type under
        // BR.viewModel throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model. The next pass fetches its flow again and points slot 0
            // at it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        // Only whole-value changes (BR._all) set bit 0x1. A StateFlow emission reaches this method
        // through the registration made in executeBindings.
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
        synchronized(this) {
            // Taking and clearing the flags under the lock lets changes made during the pass set
            // new bits and schedule another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        float minusOneEditPageSwitchScaleAboutLayoutStyleInfo = 0f;
        float minusOneEditPageSwitchTextSizeAboutLayoutStyleInfo = 0f;
        int minusOneEditPageSwitchWidthAboutLayoutStyleInfo = 0;
        // viewModel.LayoutStyleInfo
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        // viewModel.LayoutStyleInfo.value
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoValue = null;
        int deletePageButtonHeightAboutLayoutStyleInfo = 0;

        // Mask 0x7 covers all three flags. Any change, even a lone flow emission (0x1), rereads
        // the flow and reapplies all four values rather than a subset.
        if ((dirtyFlags & 0x7L) != 0) {

                    // read viewModel.LayoutStyleInfo
                    viewModelLayoutStyleInfo = viewModel != null ? viewModel.getLayoutStyleInfo() : null;

                    ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelLayoutStyleInfo);


                    // read viewModel.LayoutStyleInfo.value
                    viewModelLayoutStyleInfoValue = viewModelLayoutStyleInfo != null ? viewModelLayoutStyleInfo.getValue() : null;

                // With a null view model, flow or value, all four numbers stay 0. The switch is
                // then scaled to 0 on both axes, and the width and height passed to
                // BindingAdapters are 0.
                if (viewModelLayoutStyleInfoValue != null) {
                    // read layoutStyleInfo.deletePageButtonHeight
                    deletePageButtonHeightAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getDeletePageButtonHeight();
                    // read layoutStyleInfo.minusOneEditPageSwitchScale
                    minusOneEditPageSwitchScaleAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneEditPageSwitchScale();
                    // read layoutStyleInfo.minusOneEditPageSwitchWidth
                    minusOneEditPageSwitchWidthAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneEditPageSwitchWidth();
                    // read layoutStyleInfo.minusOneEditPageSwitchTextSize
                    minusOneEditPageSwitchTextSizeAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneEditPageSwitchTextSize();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // One scale value drives both axes, so the switch keeps its aspect ratio. setScaleX
            // and setScaleY exist only from API 11, hence the check.
            if(getBuildSdkInt() >= 11) {
                this.minusOneSwitch.setScaleX(minusOneEditPageSwitchScaleAboutLayoutStyleInfo);
                this.minusOneSwitch.setScaleY(minusOneEditPageSwitchScaleAboutLayoutStyleInfo);
            }
            TextViewBindingAdapter.setTextSize(this.minusOneSwitch, minusOneEditPageSwitchTextSizeAboutLayoutStyleInfo);
            com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.minusOneSwitch, minusOneEditPageSwitchWidthAboutLayoutStyleInfo);
            // The container height comes from the delete-page button height in LayoutInfo, not
            // from a switch-specific value.
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.minusOneSwitchContainer, deletePageButtonHeightAboutLayoutStyleInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.LayoutStyleInfo
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
