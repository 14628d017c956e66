/*
 * Binds the minus-one edit page layout, which has a root cell-layout container, a content
 * container and an included switch layout, to a FreeGridViewModel, a page indicator view model and
 * a cell type. Setters and observed StateFlow/LiveData changes set bits in one dirty-flag mask
 * under the instance lock, then ask for a rebind. executeBindings later takes and clears that
 * mask, re-reads only the sources whose bits are set, re-registers their observers, and pushes the
 * values into the views. A click on the content container calls startMinusOnePage(false) on the
 * current view model. The included switch binding gets the same view model and lifecycle owner,
 * and it is invalidated and executed together with this one.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.cyrerel.ui.honeypots.freegrid.BR;
import com.cyrerel.ui.honeypots.freegrid.R;
import com.cyrerel.ui.honeypots.freegrid.generated.callback.OnClickListener;

/**
 * Also serves as the click target of mCallback6, so clicks come back through
 * _internalCallbackOnClick.
 */
public class MinusOneEditPageBindingImpl extends MinusOneEditPageBinding implements OnClickListener.Listener {

    /**
     * Three binding slots: 0 is the root container, 1 is the content page and 2 is the included
     * switch layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the parent of the include; the minus_one_switch layout fills slot 2 as its own
        // binding object.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"minus_one_switch"},
            new int[] {2},
            new int[] {R.layout.minus_one_switch});
        // No views are looked up by id alone; every bound view comes from a tagged or included
        // slot.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayoutContainer mboundView0;
    /**
     * Click listener with source id 1, which forwards clicks to _internalCallbackOnClick on this
     * binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    // state tracker
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated tree and fills a three-element array in the slot order
     * declared in sIncludes.
     */
    public MinusOneEditPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MinusOneEditPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven is the number of observed local fields, ids 0 to 6, which onFieldChange dispatches
        // on.
        super(bindingComponent, root, 7
            , (com.cyrerel.ui.honeypots.freegrid.presentation.MinusOneEditPage) bindings[1]
            , (com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneSwitchBinding) bindings[2]
            );
        this.mboundView0 = (com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayoutContainer) bindings[0];
        // The binding marker tags were only needed by mapBindings to locate the views, so they are
        // cleared once the references are held.
        this.mboundView0.setTag(null);
        this.minusOneContentContainer.setTag(null);
        // Links the included switch binding to this one as its containing binding.
        setContainedBinding(this.minusOneSwitchContainer);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        // Schedules the first full bind; until it runs, the views show no bound values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 10 (0x400) is set only here, and every mask tested in executeBindings
                // includes it, so it forces every block to run. Assigning instead of OR-ing is
                // enough because a full pass covers any bits that were pending.
                mDirtyFlags = 0x400L;
        }
        // The included binding must also be refreshed in full, since its views are not covered by
        // this binding's mask.
        minusOneSwitchContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when either this binding's own mask or the included binding still has unapplied
        // changes.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (minusOneSwitchContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id this layout does not declare, so a caller can tell that the
        // variable was ignored.
        boolean variableSet = true;
        if (BR.cellType == variableId) {
            setCellType((com.cyrerel.ui.honeypots.freegrid.presentation.CellType) variable);
        }
        else if (BR.pivModel == variableId) {
            setPivModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCellType(@Nullable com.cyrerel.ui.honeypots.freegrid.presentation.CellType CellType) {
        this.mCellType = CellType;
        synchronized(this) {
            // Bit 7 is read only by mask 0x480, so a new cell type re-runs just the setCellType
            // call on the root container.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.cellType);
        super.requestRebind();
    }
    @Override
    public void setPivModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel PivModel) {
        this.mPivModel = PivModel;
        synchronized(this) {
            // Bit 8 is read only by mask 0x500, so a new pivModel re-runs just setPivModel on the
            // root container.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.pivModel);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 9 belongs to every 0x6xx mask. A new view model therefore re-reads all six of
            // its observed sources and moves each observer registration to the new model's flows.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included switch binding gets the same owner, so that its observed values follow the
        // same lifecycle as this binding's values.
        super.setLifecycleOwner(lifecycleOwner);
        minusOneSwitchContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each localFieldId matches the id used when that source was registered in
        // executeBindings: 0 scale, 1 layout info, 2 alpha, 4 and 5 translations, 6 background,
        // and 3 the switch binding. Returning true reports a change that needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCellLayoutScale((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
            case 2 :
                return onChangeViewModelPageEditAlpha((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 3 :
                return onChangeMinusOneSwitchContainer((com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneSwitchBinding) object, fieldId);
            case 4 :
                return onChangeViewModelCellLayoutTranslationY((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 5 :
                return onChangeViewModelCellLayoutTranslationX((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 6 :
                return onChangeViewModelCellLayoutBackground((androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Float>>) object, fieldId);
        }
        // An unknown id is reported as no change.
        return false;
    }
    private boolean onChangeViewModelCellLayoutScale(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutScale, int fieldId) {
        // Only a whole-object change (BR._all) marks the scale dirty; any other fieldId returns
        // false and leaves the mask unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageEditAlpha(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelPageEditAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMinusOneSwitchContainer(com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneSwitchBinding MinusOneSwitchContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutTranslationY(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutTranslationY, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutTranslationX(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutTranslationX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutBackground(androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Float>> ViewModelCellLayoutBackground, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is read and cleared under the same lock the setters use. A change that arrives
        // while binding is under way sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Fields are copied into locals once so that the whole pass uses one consistent set of
        // variables. The defaults of 0 and null are what the views receive when the view model or
        // a source is null.
        com.cyrerel.ui.honeypots.freegrid.presentation.CellType cellType = mCellType;
        int minusOnePageEditCellContainerWidth = 0;
        android.graphics.drawable.GradientDrawable minusOneEditPageDivider = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutScale = null;
        java.lang.Float viewModelCellLayoutScaleGet = null;
        float safeUnboxViewModelCellLayoutScaleGet = 0.0f;
        int minusOnePageEditCellContainerHeight = 0;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel pivModel = mPivModel;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGet = null;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelPageEditAlpha = null;
        java.lang.Float viewModelPageEditAlphaValue = null;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        int viewModelEditPageOrientation = 0;
        float safeUnboxViewModelCellLayoutTranslationYGet = 0.0f;
        float safeUnboxViewModelCellLayoutTranslationXGet = 0.0f;
        kotlin.Pair<java.lang.Boolean, java.lang.Float> viewModelCellLayoutBackgroundValue = null;
        float safeUnboxViewModelPageEditAlphaValue = 0.0f;
        androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Float>> viewModelCellLayoutBackground = null;
        java.lang.Float viewModelCellLayoutTranslationYValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutTranslationY = null;
        java.lang.Float viewModelCellLayoutTranslationXValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutTranslationX = null;

        // 0x677 is 0x400 + 0x200 + 0x40 + 0x20 + 0x10 + 0x4 + 0x2 + 0x1, which is every source
        // read from the view model. Bits 7 and 8 are left out because cellType and pivModel are
        // already in locals.
        if ((dirtyFlags & 0x677L) != 0) {


                // 0x601 means a full invalidate, a new view model or a scale emission. For
                // example, a new scale value sets only 0x1, and only this branch and the matching
                // setter block at the end run.
                if ((dirtyFlags & 0x601L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getCellLayoutScale()
                            viewModelCellLayoutScale = viewModel.getCellLayoutScale();
                        }
                        // Re-registers slot 0 to the current flow and replaces any earlier one. A
                        // null flow leaves the slot with nothing to observe.
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelCellLayoutScale);


                        if (viewModelCellLayoutScale != null) {
                            // read viewModel.getCellLayoutScale().getValue()
                            viewModelCellLayoutScaleGet = viewModelCellLayoutScale.getValue();
                        }


                        // read safeUnbox(viewModel.getCellLayoutScale().getValue())
                        safeUnboxViewModelCellLayoutScaleGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutScaleGet);
                }
                if ((dirtyFlags & 0x602L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getLayoutStyleInfo()
                            viewModelLayoutStyleInfo = viewModel.getLayoutStyleInfo();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelLayoutStyleInfo);


                        if (viewModelLayoutStyleInfo != null) {
                            // read viewModel.layoutStyleInfo.getValue()
                            viewModelLayoutStyleInfoGet = viewModelLayoutStyleInfo.getValue();
                        }


                        // With no LayoutInfo, the divider stays null and the orientation, width
                        // and height stay 0; those values are still applied below.
                        if (viewModelLayoutStyleInfoGet != null) {
                            // read viewModel.layoutStyleInfo.getValue().minusOneEditPageDivider
                            minusOneEditPageDivider = viewModelLayoutStyleInfoGet.getMinusOneEditPageDivider();
                            // read viewModel.layoutStyleInfo.getValue().minusOnePageEditCellContainerHeight
                            minusOnePageEditCellContainerHeight = viewModelLayoutStyleInfoGet.getMinusOnePageEditCellContainerHeight();
                            // read viewModel.layoutStyleInfo.getValue().minusOneEditPageOrientation
                            viewModelEditPageOrientation = viewModelLayoutStyleInfoGet.getMinusOneEditPageOrientation();
                            // read viewModel.layoutStyleInfo.getValue().minusOnePageEditCellContainerWidth
                            minusOnePageEditCellContainerWidth = viewModelLayoutStyleInfoGet.getMinusOnePageEditCellContainerWidth();
                        }
                }
                if ((dirtyFlags & 0x604L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getPageEditAlpha()
                            viewModelPageEditAlpha = viewModel.getPageEditAlpha();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelPageEditAlpha);


                        if (viewModelPageEditAlpha != null) {
                            // read viewModel.pageEditAlpha.getValue()
                            viewModelPageEditAlphaValue = viewModelPageEditAlpha.getValue();
                        }


                        // read safeUnbox(viewModel.pageEditAlpha.getValue())
                        safeUnboxViewModelPageEditAlphaValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageEditAlphaValue);
                }
                if ((dirtyFlags & 0x610L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getCellLayoutTranslationY()
                            viewModelCellLayoutTranslationY = viewModel.getCellLayoutTranslationY();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelCellLayoutTranslationY);


                        if (viewModelCellLayoutTranslationY != null) {
                            // read viewModel.cellLayoutTranslationY.getValue()
                            viewModelCellLayoutTranslationYValue = viewModelCellLayoutTranslationY.getValue();
                        }


                        // read safeUnbox(viewModel.cellLayoutTranslationY.getValue())
                        safeUnboxViewModelCellLayoutTranslationYGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutTranslationYValue);
                }
                if ((dirtyFlags & 0x620L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getCellLayoutTranslationX()
                            viewModelCellLayoutTranslationX = viewModel.getCellLayoutTranslationX();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelCellLayoutTranslationX);


                        if (viewModelCellLayoutTranslationX != null) {
                            // read viewModel.cellLayoutTranslationX.getValue()
                            viewModelCellLayoutTranslationXValue = viewModelCellLayoutTranslationX.getValue();
                        }


                        // read safeUnbox(viewModel.cellLayoutTranslationX.getValue())
                        safeUnboxViewModelCellLayoutTranslationXGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutTranslationXValue);
                }
                if ((dirtyFlags & 0x640L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getCellLayoutBackground()
                            viewModelCellLayoutBackground = viewModel.getCellLayoutBackground();
                        }
                        // Background is a LiveData rather than a StateFlow, so it uses the
                        // LiveData registration for slot 6.
                        updateLiveDataRegistration(6, viewModelCellLayoutBackground);


                        if (viewModelCellLayoutBackground != null) {
                            // read viewModel.cellLayoutBackground.getValue()
                            viewModelCellLayoutBackgroundValue = viewModelCellLayoutBackground.getValue();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x601L) != 0) {

            // Scale, translation, alpha and divider setters exist only from API 11, so each one is
            // guarded by the SDK level.
            if (getBuildSdkInt() >= 11) {

                this.mboundView0.setScaleX(safeUnboxViewModelCellLayoutScaleGet);
                this.mboundView0.setScaleY(safeUnboxViewModelCellLayoutScaleGet);
            }
        }
        if ((dirtyFlags & 0x610L) != 0) {

            if (getBuildSdkInt() >= 11) {

                this.mboundView0.setTranslationY(safeUnboxViewModelCellLayoutTranslationYGet);
            }
        }
        if ((dirtyFlags & 0x620L) != 0) {

            if (getBuildSdkInt() >= 11) {

                this.mboundView0.setTranslationX(safeUnboxViewModelCellLayoutTranslationXGet);
            }
        }
        if ((dirtyFlags & 0x480L) != 0) {

                // Passes the cell type even when it is null; the container decides how to handle
                // it.
                this.mboundView0.setCellType(cellType);
        }
        if ((dirtyFlags & 0x600L) != 0) {

                // The root container and the included switch share the same view model instance.
                this.mboundView0.setViewModel(viewModel);
                this.minusOneSwitchContainer.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x500L) != 0) {

                this.mboundView0.setPivModel(pivModel);
        }
        if ((dirtyFlags & 0x640L) != 0) {

                // The raw Pair value is passed through, and it may be null when the LiveData has
                // no value yet.
                this.mboundView0.setCellLayoutBackground(viewModelCellLayoutBackgroundValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {

                // Layout info, orientation, size and divider are applied together because they all
                // come from the same LayoutInfo value.
                this.mboundView0.setLayoutInfo(viewModelLayoutStyleInfoGet);
                this.minusOneContentContainer.setOrientation(viewModelEditPageOrientation);
                com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.minusOneContentContainer, minusOnePageEditCellContainerWidth);
                com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.minusOneContentContainer, minusOnePageEditCellContainerHeight);

                if (getBuildSdkInt() >= 11) {

                    this.minusOneContentContainer.setDividerDrawable(minusOneEditPageDivider);
                }
        }
        if ((dirtyFlags & 0x400L) != 0) {

                // Attached only on a full invalidate. The listener holds no view model itself and
                // reads mViewModel when the click happens.
                this.minusOneContentContainer.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            if (getBuildSdkInt() >= 11) {

                // The page alpha is applied to the root view of the included switch layout, not to
                // this binding's root.
                this.minusOneSwitchContainer.getRoot().setAlpha(safeUnboxViewModelPageEditAlphaValue);
            }
        }
        // Runs the included binding's pending work after it has received the view model in this
        // pass, so it binds against the current model.
        executeBindingsOn(minusOneSwitchContainer);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local. When it is null the click does nothing; sourceId
        // is not checked because only one callback, id 1, exists.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // The false argument is passed unchanged to the view model.
            viewModel.startMinusOnePage(false);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.cellLayoutScale
        flag 1 (0x2L): viewModel.layoutStyleInfo
        flag 2 (0x4L): viewModel.pageEditAlpha
        flag 3 (0x8L): minusOneSwitchContainer
        flag 4 (0x10L): viewModel.cellLayoutTranslationY
        flag 5 (0x20L): viewModel.cellLayoutTranslationX
        flag 6 (0x40L): viewModel.cellLayoutBackground
        flag 7 (0x80L): cellType
        flag 8 (0x100L): pivModel
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
