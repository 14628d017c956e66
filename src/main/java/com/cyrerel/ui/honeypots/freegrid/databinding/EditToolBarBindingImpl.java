/*
 * Implements the edit_tool_bar binding. The root EditToolBar takes its height, width and
 * horizontal margin from the current LayoutInfo in the view model's layoutStyleInfo StateFlow.
 * Setting the view model, or an emission from the observed flow, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings reads and clears the bits and applies the three values again
 * when a relevant bit is set. The button list variable is only stored here.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrerel.ui.honeypots.freegrid.BR;
import com.cyrerel.ui.honeypots.freegrid.R;

public class EditToolBarBindingImpl extends EditToolBarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the list container needs an id lookup; it goes to slot 1, and the root is slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit_button_list, 1);
    }

    public EditToolBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root view and the edit_button_list LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EditToolBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, for layoutStyleInfo; bindings[1] is the list and bindings[0]
        // is the root EditToolBar.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (com.cyrerel.ui.honeypots.freegrid.presentation.EditToolBar) bindings[0]
            );
        // Clears the layout tag on the root before setRootTag records this binding on it.
        this.editToolBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside mask 0xd, so a full invalidation makes the next bind read
                // layoutStyleInfo again.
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
        if (com.cyrerel.ui.honeypots.freegrid.BR.buttonList == variableId) {
            setButtonList((java.util.List<com.cyrerel.ui.honeypots.freegrid.domain.model.BaseEditButton>) variable);
        }
        else if (com.cyrerel.ui.honeypots.freegrid.BR.viewModel == variableId) {
            setViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtonList(@Nullable java.util.List<com.cyrerel.ui.honeypots.freegrid.domain.model.BaseEditButton> ButtonList) {
        // Only stores the list: no dirty bit is set, no rebind is requested, and executeBindings
        // reads nothing from it.
        this.mButtonList = ButtonList;
    }
    @Override
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in mask 0xd, so the next bind moves the flow registration to the new view
            // model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.cyrerel.ui.honeypots.freegrid.BR.viewModel);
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
        // Only a whole-value change marks bit 0x1; any other field id is ignored and returns
        // false.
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
        // Reads and resets the flags under the lock, so bits set during the bind wait for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        int editToolBarWidth = 0;
        int editToolBarHeight = 0;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGetValue = null;
        int editToolContainerHorizontalMargin = 0;

        // Mask 0xd = 0x1 | 0x4 | 0x8. For example, a flow emission sets 0x1, and 0x1 & 0xd is
        // non-zero, so all three values are read again.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.layoutStyleInfo
                    viewModelLayoutStyleInfo = viewModel.getLayoutStyleInfo();
                }
                // A null flow unregisters slot 0, so a view model that is gone stops sending
                // updates from its old flow.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelLayoutStyleInfo);


                if (viewModelLayoutStyleInfo != null) {
                    // read viewModel.layoutStyleInfo.getValue()
                    viewModelLayoutStyleInfoGetValue = viewModelLayoutStyleInfo.getValue();
                }


                // A missing view model, flow or value leaves width, height and margin at 0, and
                // these zeros are still applied below.
                if (viewModelLayoutStyleInfoGetValue != null) {
                    // read viewModel.layoutStyleInfo.getValue().getEditToolBarWidth()
                    editToolBarWidth = viewModelLayoutStyleInfoGetValue.getEditToolBarWidth();
                    // read viewModel.layoutStyleInfo.getValue().getEditToolBarHeight()
                    editToolBarHeight = viewModelLayoutStyleInfoGetValue.getEditToolBarHeight();
                    // read viewModel.layoutStyleInfo.getValue().getEditToolContainerHorizontalMargin()
                    editToolContainerHorizontalMargin = viewModelLayoutStyleInfoGetValue.getEditToolContainerHorizontalMargin();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Height, width and horizontal margin are applied together, even when only one of them
            // changed.
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.editToolBar, editToolBarHeight);
            com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.editToolBar, editToolBarWidth);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginHorizontal(this.editToolBar, editToolContainerHorizontalMargin);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.layoutStyleInfo
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
