/*
 * Keeps the visibility of three guide-line ImageViews in step with three StateFlows read from a
 * FreeGridViewModel. Setting the view model, calling invalidateAll or a change in an observed flow
 * each OR a bit into mDirtyFlags and ask for a rebind. executeBindings later takes and clears
 * those bits under the same lock, re-registers the flows whose bits are set, reads their current
 * values and sets visibility only on the affected views. Two flows carry a GuideLineOption whose
 * getVisibility is used, while the side flow carries an Integer that is applied as the visibility
 * itself.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cyrerel.ui.honeypots.freegrid.BR;

public class FreeGridGuideLineBindingImpl extends FreeGridGuideLineBinding {

    /**
     * Both tables stay null, so mapBindings is given no include or id tables.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    // default constructor (common)
    public FreeGridGuideLineBindingImpl(@NonNull DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        // mapBindings gathers four views into the array: index 0 is the root FrameLayout and
        // indexes 1 to 3 are the ImageViews handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    // internal constructor for merge-includes or default constructor (static)
    private FreeGridGuideLineBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of local observable fields, matching slots 0 to 2 used by
        // onFieldChange and updateStateFlowRegistration.
        super(bindingComponent, root, 3
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
        );
        // Clears the tags that were used to find these views, so the views keep no tag afterwards.
        this.freeGridHorizontalGuideLine.setTag(null);
        this.freeGridSideGuideLine.setTag(null);
        this.freeGridVerticalGuideLine.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so the binding can be found from the view.
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value is replaced by 0x10, which
        // every mask in executeBindings contains, forcing a full first bind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because bit 0x10 alone already selects all three views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits from flow changes that no
            // executeBindings pass has consumed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; any other id returns false and changes nothing, which
        // tells the caller this layout has no such variable.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x8 on every call, even when the same model is set again, so all three flows are
     * re-read and re-registered on the next pass; a null model leaves every flow null and every
     * view gets visibility 0.
     */
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding's own properties that viewModel changed before the
        // rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateStateFlowRegistration: 0 is horizontal, 1 is
        // vertical and 2 is side; any other id returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHorizontalGuideLine((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel.GuideLineOption>) object, fieldId);
            case 1 :
                return onChangeViewModelVerticalGuideLine((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel.GuideLineOption>) object, fieldId);
            case 2 :
                return onChangeViewModelSideGuideLine((kotlinx.coroutines.flow.StateFlow<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHorizontalGuideLine(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel.GuideLineOption> ViewModelHorizontalGuideLine, int fieldId) {
        // Only a whole-value change (BR._all) sets the bit; any other fieldId returns false and
        // asks for no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVerticalGuideLine(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel.GuideLineOption> ViewModelVerticalGuideLine, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSideGuideLine(kotlinx.coroutines.flow.StateFlow<java.lang.Integer> ViewModelSideGuideLine, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change arriving while views are
        // updated sets a fresh bit and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.horizontalGuideLine
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel.GuideLineOption> ViewModelHorizontalGuideLine = null;
        // viewModel
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel = mViewModel;
        // viewModel.verticalGuideLine
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel.GuideLineOption> ViewModelVerticalGuideLine = null;
        java.lang.Integer viewModelSideGuideLineGet = null;
        // Visibility values start at 0, which is View.VISIBLE, and stay 0 when the model, the flow
        // or its value is null.
        int viewModelVerticalGuideLineGetVisibilityViewGONEViewVISIBLE = 0;
        int viewModelHorizontalGuideLineGetVisibilityViewGONEViewVISIBLE = 0;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel.GuideLineOption viewModelHorizontalGuideLineGet = null;
        int viewModelSideGuideLineGetInt0 = 0;
        // viewModel.sideGuideLine
        kotlinx.coroutines.flow.StateFlow<java.lang.Integer> ViewModelSideGuideLine = null;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel.GuideLineOption viewModelVerticalGuideLineGet = null;

        // The masks are 0x19 = all (0x10) | viewModel (0x8) | horizontal (0x1), with 0x1a using
        // vertical (0x2) and 0x1c using side (0x4) in its place. A view is therefore refreshed
        // only when its own flow or something above it changed. For example, if only the vertical
        // flow emits, dirtyFlags is 0x2 and only the 0x1a block and the vertical setVisibility
        // run.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.horizontalGuideLine
                        ViewModelHorizontalGuideLine = ViewModel.getHorizontalGuideLine();
                    }
                    // Points slot 0 at the flow just read, so its emissions come back through
                    // onFieldChange with localFieldId 0; the call is made even when the flow is
                    // null.
                    androidx.databinding.ViewDataBindingKtx.INSTANCE.updateStateFlowRegistration(this, 0, ViewModelHorizontalGuideLine);


                    if (ViewModelHorizontalGuideLine != null) {
                        // read viewModel.horizontalGuideLine.getValue()
                        viewModelHorizontalGuideLineGet = ViewModelHorizontalGuideLine.getValue();
                    }


                    if (viewModelHorizontalGuideLineGet != null) {
                        // read viewModel.horizontalGuideLine.getValue().getVisibility()
                        viewModelHorizontalGuideLineGetVisibilityViewGONEViewVISIBLE = viewModelHorizontalGuideLineGet.getVisibility();
                    }
                }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.verticalGuideLine
                        ViewModelVerticalGuideLine = ViewModel.getVerticalGuideLine();
                    }
                    androidx.databinding.ViewDataBindingKtx.INSTANCE.updateStateFlowRegistration(this, 1, ViewModelVerticalGuideLine);


                    if (ViewModelVerticalGuideLine != null) {
                        // read viewModel.verticalGuideLine.getValue()
                        viewModelVerticalGuideLineGet = ViewModelVerticalGuideLine.getValue();
                    }


                    if (viewModelVerticalGuideLineGet != null) {
                        // read viewModel.verticalGuideLine.getValue().getVisibility()
                        viewModelVerticalGuideLineGetVisibilityViewGONEViewVISIBLE = viewModelVerticalGuideLineGet.getVisibility();
                    }
                }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.sideGuideLine
                        ViewModelSideGuideLine = ViewModel.getSideGuideLine();
                    }
                    androidx.databinding.ViewDataBindingKtx.INSTANCE.updateStateFlowRegistration(this, 2, ViewModelSideGuideLine);


                    // The value then goes through safeUnbox, which turns a null Integer into 0, so
                    // a missing side value shows the view as VISIBLE.
                    if (ViewModelSideGuideLine != null) {
                        // read viewModel.sideGuideLine.getValue()
                        viewModelSideGuideLineGet = ViewModelSideGuideLine.getValue();
                    }


                    // read safeUnbox(viewModel.sideGuideLine.getValue())
                    viewModelSideGuideLineGetInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSideGuideLineGet);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            this.freeGridHorizontalGuideLine.setVisibility(viewModelHorizontalGuideLineGetVisibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The side flow's Integer is used directly as the visibility constant, with no mapping
            // step.
            this.freeGridSideGuideLine.setVisibility(viewModelSideGuideLineGetInt0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.freeGridVerticalGuideLine.setVisibility(viewModelVerticalGuideLineGetVisibilityViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.horizontalGuideLine
        flag 1 (0x2L): viewModel.verticalGuideLine
        flag 2 (0x4L): viewModel.sideGuideLine
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
