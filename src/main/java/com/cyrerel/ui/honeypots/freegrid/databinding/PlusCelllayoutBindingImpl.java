/*
 * Binds a layout whose root is a FreeGridCellLayoutContainer holding one ImageView (plusPageIcon)
 * to four variables: a FreeGridViewModel, a page indicator model, a CellType and a click listener.
 * Every setter and observed-value callback only ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears the bits in one locked step and pushes only the affected
 * values onto the views. The view model's four StateFlows and one LiveData are watched through
 * observer slots 0 to 4, which are re-registered each time the view model or that value is dirty.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.cyrerel.ui.honeypots.freegrid.BR;

/**
 * Bit 9 (0x200) is the full-refresh bit set by invalidateAll, and every mask in executeBindings
 * includes it, so a full refresh re-reads and re-applies every value.
 */
public class PlusCelllayoutBindingImpl extends PlusCelllayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayoutContainer mboundView0;

    /**
     * mapBindings collects the two views of the layout, the root at index 0 and the icon at index
     * 1, which the private constructor then casts.
     */
    public PlusCelllayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PlusCelllayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 reserves one observer slot for each watched view model value, matching local field
        // ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayoutContainer) bindings[0];
        // Clearing the tags removes the layout's binding markers so the views carry no leftover
        // tag values.
        this.mboundView0.setTag(null);
        this.plusPageIcon.setTag(null);
        setRootTag(root);
        // Sets bit 9 and requests a rebind, so the first executeBindings applies every value,
        // using defaults while no variables are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bits set earlier are replaced, but 0x200 alone
                // still selects every branch in executeBindings.
                mDirtyFlags = 0x200L;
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
        // Returns false for any variable id this layout does not declare, letting the caller know
        // the value was ignored.
        boolean variableSet = true;
        if (BR.pivModel == variableId) {
            setPivModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel) variable);
        }
        else if (BR.cellType == variableId) {
            setCellType((com.cyrerel.ui.honeypots.freegrid.presentation.CellType) variable);
        }
        else if (BR.onCellLayoutClicked == variableId) {
            setOnCellLayoutClicked((android.view.View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each of the four setters follows the same steps: store the field, set its own dirty bit
     * under the lock, notify observers of this binding, then schedule a rebind; nothing touches
     * the views until executeBindings runs.
     */
    public void setPivModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel pivModel) {
        this.mPivModel = pivModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.pivModel);
        super.requestRebind();
    }
    public void setCellType(@Nullable com.cyrerel.ui.honeypots.freegrid.presentation.CellType cellType) {
        this.mCellType = cellType;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.cellType);
        super.requestRebind();
    }
    public void setOnCellLayoutClicked(@Nullable android.view.View.OnClickListener onCellLayoutClicked) {
        this.mOnCellLayoutClicked = onCellLayoutClicked;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.onCellLayoutClicked);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a watched value in one of the slots 0 to 4 changes; the slot number picks
        // the dirty bit to set, and an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCellLayoutScale((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeViewModelCellLayoutTranslationY((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeViewModelCellLayoutTranslationX((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 3 :
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
            case 4 :
                return onChangeViewModelCellLayoutBackground((androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Float>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutScale(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutScale, int fieldId) {
        // Only a whole-object change (BR._all) marks the scale dirty; any other field id leaves
        // the flags unchanged and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutTranslationY(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutTranslationY, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutTranslationX(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutTranslationX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutBackground(androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Float>> ViewModelCellLayoutBackground, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one lock, so a setter running during this pass
        // sets a fresh bit that triggers the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read into locals once, so every branch below works with the same
        // snapshot even if a setter replaces a field mid-pass.
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel pivModel = mPivModel;
        com.cyrerel.ui.honeypots.freegrid.presentation.CellType cellType = mCellType;
        android.view.View.OnClickListener onCellLayoutClicked = mOnCellLayoutClicked;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        float viewModelCellLayoutTranslationYGetValue = 0.0f;
        float viewModelCellLayoutScaleGetValue = 0.0f;
        kotlin.Pair viewModelCellLayoutBackgroundGetValue = null;
        float viewModelCellLayoutTranslationXGetValue = 0.0f;
        int viewModelLayoutStylePlusPageIconSize = 0;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGetValue = null;
        androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Float>> viewModelCellLayoutBackground = null;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutScale = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutTranslationY = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutTranslationX = null;

        // 0x3ff covers all ten bits, so the read phase is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Example: setViewModel sets 0x100, and 0x100 & 0x301 is non-zero, so a new view model
            // re-reads the scale flow and moves the observer in slot 0 onto it; a null view model
            // passes a null flow, and the scale falls back to 0.0f.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.cellLayoutScale
                        viewModelCellLayoutScale = viewModel.getCellLayoutScale();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelCellLayoutScale);


                    if (viewModelCellLayoutScale != null) {
                        // read viewModel.cellLayoutScale.getValue()
                        viewModelCellLayoutScaleGetValue = ViewDataBinding.safeUnbox(viewModelCellLayoutScale.getValue());
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.cellLayoutTranslationY
                        viewModelCellLayoutTranslationY = viewModel.getCellLayoutTranslationY();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelCellLayoutTranslationY);


                    if (viewModelCellLayoutTranslationY != null) {
                        // read viewModel.cellLayoutTranslationY.getValue()
                        viewModelCellLayoutTranslationYGetValue = ViewDataBinding.safeUnbox(viewModelCellLayoutTranslationY.getValue());
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.cellLayoutTranslationX
                        viewModelCellLayoutTranslationX = viewModel.getCellLayoutTranslationX();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelCellLayoutTranslationX);


                    if (viewModelCellLayoutTranslationX != null) {
                        // read viewModel.cellLayoutTranslationX.getValue()
                        viewModelCellLayoutTranslationXGetValue = ViewDataBinding.safeUnbox(viewModelCellLayoutTranslationX.getValue());
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.layoutStyleInfo
                        viewModelLayoutStyleInfo = viewModel.getLayoutStyleInfo();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelLayoutStyleInfo);


                    if (viewModelLayoutStyleInfo != null) {
                        // read viewModel.layoutStyleInfo.getValue()
                        viewModelLayoutStyleInfoGetValue = viewModelLayoutStyleInfo.getValue();
                    }


                    // The icon size stays 0 when the view model, its flow or the flow's current
                    // LayoutInfo is null.
                    if (viewModelLayoutStyleInfoGetValue != null) {
                        // read viewModel.layoutStyleInfo.getValue().getPlusPageIconSize()
                        viewModelLayoutStylePlusPageIconSize = viewModelLayoutStyleInfoGetValue.getPlusPageIconSize();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.cellLayoutBackground
                        viewModelCellLayoutBackground = viewModel.getCellLayoutBackground();
                    }
                    // The background is a LiveData rather than a StateFlow, so it registers
                    // through the LiveData form of the slot update; its value is passed on as a
                    // Pair and may be null.
                    updateLiveDataRegistration(4, viewModelCellLayoutBackground);


                    if (viewModelCellLayoutBackground != null) {
                        // read viewModel.cellLayoutBackground.getValue()
                        viewModelCellLayoutBackgroundGetValue = viewModelCellLayoutBackground.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // Scale and translation are set only when the build SDK is 11 or higher.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setScaleX(viewModelCellLayoutScaleGetValue);
                this.mboundView0.setScaleY(viewModelCellLayoutScaleGetValue);
            }
        }
        if ((dirtyFlags & 0x302L) != 0) {

            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setTranslationY(viewModelCellLayoutTranslationYGetValue);
            }
        }
        if ((dirtyFlags & 0x304L) != 0) {

            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setTranslationX(viewModelCellLayoutTranslationXGetValue);
            }
        }
        // Example: after only setCellType, the flags hold 0x40, and 0x40 & 0x240 is non-zero, so
        // this is the only view update that runs; the view model blocks above match none of their
        // masks.
        if ((dirtyFlags & 0x240L) != 0) {

            this.mboundView0.setCellType(cellType);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            this.mboundView0.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x220L) != 0) {

            this.mboundView0.setPivModel(pivModel);
        }
        // The layout info and the icon size come from the same StateFlow value, so both are
        // applied together whenever bit 3 or a full refresh is dirty.
        if ((dirtyFlags & 0x308L) != 0) {

            this.mboundView0.setLayoutInfo(viewModelLayoutStyleInfoGetValue);
            com.cyrerel.ui.common.BindingAdapters.setLayoutSize(this.plusPageIcon, viewModelLayoutStylePlusPageIconSize);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.mboundView0.setCellLayoutBackground(viewModelCellLayoutBackgroundGetValue);
        }
        // Passing a null listener here hands null to the container, which the container then
        // receives as its click listener.
        if ((dirtyFlags & 0x280L) != 0) {

            this.mboundView0.setOnCellLayoutClickListener(onCellLayoutClicked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.cellLayoutScale
        flag 1 (0x2L): viewModel.cellLayoutTranslationY
        flag 2 (0x4L): viewModel.cellLayoutTranslationX
        flag 3 (0x8L): viewModel.layoutStyleInfo
        flag 4 (0x10L): viewModel.cellLayoutBackground
        flag 5 (0x20L): pivModel
        flag 6 (0x40L): cellType
        flag 7 (0x80L): onCellLayoutClicked
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
