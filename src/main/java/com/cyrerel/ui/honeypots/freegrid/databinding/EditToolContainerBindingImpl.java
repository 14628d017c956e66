/*
 * Implements the edit_tool_container binding. The root EditToolContainer takes its alpha from the
 * view model's freeGridItemEditAlpha StateFlow, and its height and bottom margin from the
 * layoutStyleInfo StateFlow. Each flow has its own observed slot and dirty bit: slot 0 with 0x1
 * for alpha, slot 1 with 0x2 for layout. So an emission from one flow re-reads only that flow,
 * while setting the view model (0x4) or calling invalidateAll (0x8) re-reads both. executeBindings
 * reads and clears mDirtyFlags under the lock, reads the values, then writes only the properties
 * whose masks match.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrerel.ui.honeypots.freegrid.BR;
import com.cyrerel.ui.honeypots.freegrid.R;

public class EditToolContainerBindingImpl extends EditToolContainerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The scroll view and the tool bar container are found by id and go to slots 1 and 2; the
        // root is slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.tool_bar_container, 2);
    }

    public EditToolContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the scroll view and the tool bar container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EditToolContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 for the alpha flow and slot 1 for the layout flow.
        super(bindingComponent, root, 2
            , (com.cyrerel.ui.honeypots.freegrid.presentation.EditToolContainer) bindings[0]
            , (android.widget.HorizontalScrollView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Clears the layout tag on the root before setRootTag records this binding on it.
        this.editToolContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks 0xd and 0xe, so a full invalidation refreshes alpha and
                // layout together.
                mDirtyFlags = 0x8L;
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
        // viewModel is the only variable; any other id returns false.
        if (com.cyrerel.ui.honeypots.freegrid.BR.viewModel == variableId) {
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
            // Bit 0x4 is in both masks, so a new view model moves both flow registrations and
            // re-reads both values.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.cyrerel.ui.honeypots.freegrid.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slot numbers match the updateStateFlowRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFreeGridItemEditAlpha((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFreeGridItemEditAlpha(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelFreeGridItemEditAlpha, int fieldId) {
        // Alpha emissions mark only bit 0x1, so the layout values are not read again.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        // Layout emissions mark only bit 0x2, so the alpha is not read again.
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
        // Reads and resets the flags under the lock, so bits set during the bind wait for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        java.lang.Float viewModelFreeGridItemEditAlphaGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelFreeGridItemEditAlpha = null;
        int editToolContainerHeight = 0;
        int bottomInset = 0;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        float viewModelFreeGridItemEditAlphaGetValueJavaLangObjectNull = 0f;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGetValue = null;

        // Mask 0xf covers all four bits, and the inner masks then split the work.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 0x1 | 0x4 | 0x8. For example, dirty 0x2 from a layout emission gives 0x2 & 0xd
            // = 0, so the alpha is skipped.
            if ((dirtyFlags & 0xdL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.freeGridItemEditAlpha
                        viewModelFreeGridItemEditAlpha = viewModel.getFreeGridItemEditAlpha();
                    }
                    // Passing null when there is no view model unregisters slot 0 from the old
                    // flow.
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelFreeGridItemEditAlpha);


                    // safeUnbox turns a null Float into 0f, so a missing view model, flow or value
                    // makes the container fully transparent.
                    if (viewModelFreeGridItemEditAlpha != null) {
                        // read viewModel.freeGridItemEditAlpha.getValue()
                        viewModelFreeGridItemEditAlphaGetValue = viewModelFreeGridItemEditAlpha.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.freeGridItemEditAlpha.getValue())
                    viewModelFreeGridItemEditAlphaGetValueJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFreeGridItemEditAlphaGetValue);
            }
            // 0xe = 0x2 | 0x4 | 0x8. An alpha-only change, 0x1, gives 0x1 & 0xe = 0 and skips this
            // block.
            if ((dirtyFlags & 0xeL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.layoutStyleInfo
                        viewModelLayoutStyleInfo = viewModel.getLayoutStyleInfo();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelLayoutStyleInfo);


                    if (viewModelLayoutStyleInfo != null) {
                        // read viewModel.layoutStyleInfo.getValue()
                        viewModelLayoutStyleInfoGetValue = viewModelLayoutStyleInfo.getValue();
                    }


                    // Missing layout data leaves height and bottom margin at 0, and these zeros
                    // are still applied.
                    if (viewModelLayoutStyleInfoGetValue != null) {
                        // read viewModel.layoutStyleInfo.getValue().getEditToolContainerHeight()
                        editToolContainerHeight = viewModelLayoutStyleInfoGetValue.getEditToolContainerHeight();
                        // read viewModel.layoutStyleInfo.getValue().getBottomInset()
                        bottomInset = viewModelLayoutStyleInfoGetValue.getBottomInset();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // View.setAlpha exists only from API level 11, so older platforms keep their current
            // alpha.
            if(getBuildSdkInt() >= 11) {

                this.editToolContainer.setAlpha(viewModelFreeGridItemEditAlphaGetValueJavaLangObjectNull);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Height and bottom margin are applied together; the bottom margin takes the layout's
            // bottomInset value.
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.editToolContainer, editToolContainerHeight);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginBottom(this.editToolContainer, bottomInset);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.freeGridItemEditAlpha
        flag 1 (0x2L): viewModel.layoutStyleInfo
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
