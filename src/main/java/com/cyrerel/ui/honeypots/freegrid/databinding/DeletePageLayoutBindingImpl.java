/*
 * Concrete binding for the delete-page row, which watches two StateFlows on the view model.
 * layoutStyleInfo drives the button height, icon size and divider side margin, and
 * deletePageVisibility drives the button's visibility. Setting the view model, or an emission from
 * either flow, ORs a bit into mDirtyFlags and requests a rebind. executeBindings snapshots the
 * bits, re-reads only the flows whose bits are set, registers observation on them again and writes
 * the results to the three views. The pivModel, vibratorUtil and honeySharedData setters only
 * store their values.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBindingKtx;

import com.cyrerel.ui.honeypots.freegrid.BR;

public class DeletePageLayoutBindingImpl extends DeletePageLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DeletePageLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: bindings[0] to bindings[2] become the button, the icon and the
        // divider, in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DeletePageLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: index 0 for layoutStyleInfo and index 1 for
        // deletePageVisibility, matching onFieldChange.
        super(bindingComponent, root, 2
            , (com.cyrerel.ui.honeypots.freegrid.presentation.DeletePageLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.deletePageButton.setTag(null);
        this.deletePageIcon.setTag(null);
        this.removePageDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x40 remains set. It lies inside both the 0x61 and 0x62 masks, so a
                // full pass reads both flows again.
                mDirtyFlags = 0x40L;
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
        // Each of the four declared variables is accepted here, so setVariable returns true for
        // any of them even when it is only stored.
        if (BR.pivModel == variableId) {
            setPivModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel) variable);
        }
        else if (BR.vibratorUtil == variableId) {
            setVibratorUtil((com.cyrerel.common.interfaces.VibratorUtil) variable);
        }
        else if (BR.honeySharedData == variableId) {
            setHoneySharedData((com.cyrerel.sdk.HoneySharedData) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPivModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel PivModel) {
        // Only stores the value: nothing in executeBindings reads mPivModel, so no dirty bit is
        // set and no rebind is requested. The same holds for the next two setters.
        this.mPivModel = PivModel;
    }
    public void setVibratorUtil(@Nullable com.cyrerel.common.interfaces.VibratorUtil VibratorUtil) {
        this.mVibratorUtil = VibratorUtil;
    }
    public void setHoneySharedData(@Nullable com.cyrerel.sdk.HoneySharedData HoneySharedData) {
        this.mHoneySharedData = HoneySharedData;
    }
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 lies in both masks, so a new view model causes both flows to be read and
            // observed again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The local field ids match the ones passed to updateStateFlowRegistration in
                // executeBindings.
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
            case 1 :
                return onChangeViewModelDeletePageVisibility((kotlinx.coroutines.flow.StateFlow<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeletePageVisibility(kotlinx.coroutines.flow.StateFlow<java.lang.Integer> ViewModelDeletePageVisibility, int fieldId) {
        // Bit 0x2 only feeds the visibility block, so a visibility emission leaves the layout
        // sizes alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGetValue = null;
        int viewModelDeletePageVisibility = 0;
        int viewModelLayoutStyleInfoGetDeletePageButtonHeight = 0;
        java.lang.Integer viewModelDeletePageVisibilityGetValue = null;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        int viewModelLayoutStyleInfoGetDeletePageButtonIconSize = 0;
        kotlinx.coroutines.flow.StateFlow<java.lang.Integer> viewModelDeletePageVisibility1 = null;
        int viewModelLayoutStyleInfoGetDeletePageDividerSidePadding = 0;

        // 0x63 covers both flow bits, the view model bit and the full-pass bit; each inner block
        // then narrows to its own flow.
        if ((dirtyFlags & 0x63L) != 0) {


            // Example: a layoutStyleInfo emission sets 0x1. Then 0x1 & 0x61 is nonzero while 0x1 &
            // 0x62 is zero, so only the sizes are recomputed.
            if ((dirtyFlags & 0x61L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.layoutStyleInfo
                        viewModelLayoutStyleInfo = viewModel.getLayoutStyleInfo();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelLayoutStyleInfo);


                    if (viewModelLayoutStyleInfo != null) {
                        // read viewModel.layoutStyleInfo.getValue()
                        viewModelLayoutStyleInfoGetValue = viewModelLayoutStyleInfo.getValue();
                    }


                    if (viewModelLayoutStyleInfoGetValue != null) {
                        // read viewModel.layoutStyleInfo.getValue().DeletePageButtonHeight
                        viewModelLayoutStyleInfoGetDeletePageButtonHeight = viewModelLayoutStyleInfoGetValue.getDeletePageButtonHeight();
                        // read viewModel.layoutStyleInfo.getValue().DeletePageButtonIconSize
                        viewModelLayoutStyleInfoGetDeletePageButtonIconSize = viewModelLayoutStyleInfoGetValue.getDeletePageButtonIconSize();
                        // read viewModel.layoutStyleInfo.getValue().DeletePageDividerSidePadding
                        viewModelLayoutStyleInfoGetDeletePageDividerSidePadding = viewModelLayoutStyleInfoGetValue.getDeletePageDividerSidePadding();
                    }
            }

            if ((dirtyFlags & 0x62L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.deletePageVisibility
                        viewModelDeletePageVisibility1 = viewModel.getDeletePageVisibility();
                    }
                    // Registering null when there is no view model stops observing any earlier
                    // visibility flow.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelDeletePageVisibility1);


                    // safeUnbox below turns a null flow or a null value into 0, which is
                    // View.VISIBLE.
                    if (viewModelDeletePageVisibility1 != null) {
                        // read viewModel.deletePageVisibility.getValue()
                        viewModelDeletePageVisibilityGetValue = viewModelDeletePageVisibility1.getValue();
                    }


                    // read safeUnbox(viewModel.deletePageVisibility.getValue())
                    viewModelDeletePageVisibility = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDeletePageVisibilityGetValue);
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The int goes straight to setVisibility, so the flow must emit View.VISIBLE,
            // INVISIBLE or GONE values.
            this.deletePageButton.setVisibility(viewModelDeletePageVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // When any link in the layoutStyleInfo chain is null, these writes use 0 for the
            // height, the icon size and the margin.
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.deletePageButton, viewModelLayoutStyleInfoGetDeletePageButtonHeight);
            com.cyrerel.ui.common.BindingAdapters.setLayoutSize(this.deletePageIcon, viewModelLayoutStyleInfoGetDeletePageButtonIconSize);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginHorizontal(this.removePageDivider, viewModelLayoutStyleInfoGetDeletePageDividerSidePadding);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.layoutStyleInfo
        flag 1 (0x2L): viewModel.deletePageVisibility
        flag 2 (0x4L): pivModel
        flag 3 (0x8L): vibratorUtil
        flag 4 (0x10L): honeySharedData
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
