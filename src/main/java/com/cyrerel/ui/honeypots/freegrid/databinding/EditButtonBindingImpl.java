/*
 * Binds one ImageButton to a FreeGridViewModel and a FreeEditButton. Its size and padding come
 * from the view model's layoutStyleInfo StateFlow, and a click hands the current button to the
 * view model. Setters and the flow observer set bits in mDirtyFlags and request a rebind.
 * executeBindings then reads and clears those bits under the object lock and updates only the view
 * properties whose bits are set. The click listener is built once in the constructor and attached
 * only when the 0x8 bit set by invalidateAll is present.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrerel.ui.honeypots.freegrid.BR;

public class EditButtonBindingImpl extends EditButtonBinding implements com.cyrerel.ui.honeypots.freegrid.generated.callback.OnClickListener.Listener {

    /**
     * Both static tables stay null because the layout has no included layouts and no views looked
     * up by id, so only the root view in slot 0 is bound.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageButton mboundView0;
    /**
     * Built once with source id 1, so its clicks come back through _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public EditButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an array of 1 slot, which holds only the root ImageButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private EditButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed here is the number of observed fields, matching the single slot 0 that
        // executeBindings registers for layoutStyleInfo.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.ImageButton) bindings[0];
        // Clears the layout tag on the root before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.cyrerel.ui.honeypots.freegrid.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind, which also attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone is enough: both masks in
                // executeBindings include it, so every value is re-read and the listener is
                // attached again.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set by an observed StateFlow.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Checks the id against the two known variables and returns false for any other id,
        // leaving state untouched; a value of the wrong type fails the cast.
        if (com.cyrerel.ui.honeypots.freegrid.BR.type == variableId) {
            setType((com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditButton) variable);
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
    public void setType(@Nullable com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditButton Type) {
        this.mType = Type;
        synchronized(this) {
            // Bit 0x2 is outside both masks tested in executeBindings, so a new type changes no
            // view property. It matters only because the click callback reads mType at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.cyrerel.ui.honeypots.freegrid.BR.type);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in mask 0xd, so the next bind reads layoutStyleInfo from the new view
            // model and moves the flow registration to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.cyrerel.ui.honeypots.freegrid.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, and executeBindings registers layoutStyleInfo
                // there.
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 0x1; returning true tells the base class
        // that a rebind is needed.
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
        // Reads and clears the flags in one locked step, so bits set by another thread after this
        // point are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditButton type = mType;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGetValue = null;
        int editToolIconSpacing = 0;
        int editToolIconSize = 0;

        // Mask 0xd covers bits 0x1, 0x4 and 0x8. For example, a new view model gives dirty 0x4,
        // and 0x4 & 0xd = 0x4, so this block runs; a type-only change, 0x2, skips it.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.layoutStyleInfo
                    viewModelLayoutStyleInfo = viewModel.getLayoutStyleInfo();
                }
                // Called even with null, so a missing view model drops the observation held in
                // slot 0 instead of keeping the old flow.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelLayoutStyleInfo);


                if (viewModelLayoutStyleInfo != null) {
                    // read viewModel.layoutStyleInfo.getValue()
                    viewModelLayoutStyleInfoGetValue = viewModelLayoutStyleInfo.getValue();
                }


                // If the view model, the flow or its value is missing, size and spacing stay at 0
                // and are still applied below.
                if (viewModelLayoutStyleInfoGetValue != null) {
                    // read viewModel.layoutStyleInfo.getValue().getEditToolIconSize()
                    editToolIconSize = viewModelLayoutStyleInfoGetValue.getEditToolIconSize();
                    // read viewModel.layoutStyleInfo.getValue().getEditToolIconSpacing()
                    editToolIconSpacing = viewModelLayoutStyleInfoGetValue.getEditToolIconSpacing();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The spacing is passed as padding for all four sides, and the size goes to the shared
            // setLayoutSize adapter.
            com.cyrerel.ui.common.BindingAdapters.setLayoutSize(this.mboundView0, editToolIconSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.mboundView0, editToolIconSpacing);
        }
        // Only a full invalidation carries 0x8, so the listener is set once per invalidateAll and
        // not on every value change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback5);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // type
        com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditButton type = mType;
        // viewModel
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;



        // Both fields are read at click time. A null view model drops the click, while a null type
        // is still passed on.
        if (viewModel != null) {
            viewModel.onFreeEditButtonClicked(type);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.layoutStyleInfo
        flag 1 (0x2L): type
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
