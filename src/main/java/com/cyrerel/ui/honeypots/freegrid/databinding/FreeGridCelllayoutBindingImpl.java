/*
 * Connects one free-grid cell layout's views to a FreeGridViewModel and to two other bound values,
 * cellType and pivModel, copying view-model state into the container's scale, translation,
 * accessibility, background and layout info and into a frame's height. Setters and observer
 * callbacks only record what changed as bits in mDirtyFlags and ask for a rebind. executeBindings
 * later snapshots and clears those bits, reads only the affected values and writes them to the
 * views. Ten observed sources sit under local field ids 0–9, and onFieldChange maps each id back
 * to its bit. The included delete-page binding is invalidated, given the lifecycle owner and
 * executed together with this one.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import com.cyrerel.ui.common.BindingAdapters;
import com.cyrerel.ui.honeypots.freegrid.BR;

public class FreeGridCelllayoutBindingImpl extends FreeGridCelllayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots match the count later given to mapBindings; setIncludes marks the view at
        // index 1, the FrameLayout, as hosting "delete_page_layout", whose binding is stored at
        // index 3 and handed to super as deletePageLayout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"delete_page_layout"},
            new int[] {3},
            new int[] {com.cyrerel.ui.honeypots.freegrid.R.layout.delete_page_layout});
        // No view is looked up by id alone, so mapBindings receives null for that table.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayoutContainer mboundView0;
    /**
     * Frame at bindings index 1 that hosts the include; its height follows the view model's
     * cellLayoutTopPadding.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    /**
     * mapBindings walks root into a four-element array that the private constructor unpacks by
     * index: 0 the container, 1 the frame, 2 the cell layout, 3 the included binding.
     */
    public FreeGridCelllayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FreeGridCelllayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of local observable slots, matching ids 0–9 used by the
        // registration calls in executeBindings and by onFieldChange.
        super(bindingComponent, root, 10
            , (com.cyrerel.ui.honeypots.freegrid.databinding.DeletePageLayoutBinding) bindings[3]
            , (com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayout) bindings[2]
            );
        // Records the include as a child of this binding so the two are linked.
        setContainedBinding(this.deletePageLayout);
        // The tags only served to find these views during mapping, so they are cleared once each
        // view has been stored.
        this.freeGridCellLayout.setTag(null);
        this.mboundView0 = (com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayoutContainer) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Associates the root view with this binding so it can be looked up from the view later.
        setRootTag(root);
        // Forces a first full pass, so every view receives a value even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing is enough, because 0x40000 is part of every mask tested
            // in executeBindings, so this one bit makes every block run; for example 0x40000 &
            // 0x50002 is nonzero, so scale is reapplied.
            mDirtyFlags = 0x40000L;
        }
        // The include is invalidated as well, so a full refresh also reaches its views.
        deletePageLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (deletePageLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.cellLayoutItem == variableId) {
            setCellLayoutItem((com.cyrerel.ui.honeypots.freegrid.domain.model.CellLayoutItem) variable);
        }
        else if (BR.cellType == variableId) {
            setCellType((com.cyrerel.ui.honeypots.freegrid.presentation.CellType) variable);
        }
        else if (BR.parentHoneyPot == variableId) {
            setParentHoneyPot((com.cyrerel.common.entity.HoneyPot) variable);
        }
        else if (BR.pivModel == variableId) {
            setPivModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel) variable);
        }
        else if (BR.widgetItem == variableId) {
            setWidgetItem((com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem) variable);
        }
        else if (BR.pageReorder == variableId) {
            setPageReorder((com.cyrerel.ui.common.pagereorder.PageReorder) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel) variable);
        }
        else if (BR.pageId == variableId) {
            setPageId((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value only: it sets no dirty bit and requests no rebind, and executeBindings does
     * not read this field.
     */
    public void setCellLayoutItem(@Nullable com.cyrerel.ui.honeypots.freegrid.domain.model.CellLayoutItem CellLayoutItem) {
        this.mCellLayoutItem = CellLayoutItem;
    }
    /**
     * Marks bit 0x800, notifies listeners of this binding's cellType property and schedules a
     * rebind; the next pass hands the value to the container because 0x800 is inside the 0x40800
     * mask.
     */
    public void setCellType(@Nullable com.cyrerel.ui.honeypots.freegrid.presentation.CellType CellType) {
        this.mCellType = CellType;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.cellType);
        super.requestRebind();
    }
    /**
     * Stores the value only, with no dirty bit or rebind request.
     */
    public void setParentHoneyPot(@Nullable com.cyrerel.common.entity.HoneyPot ParentHoneyPot) {
        this.mParentHoneyPot = ParentHoneyPot;
    }
    /**
     * Follows the same pattern as setCellType with bit 0x2000, which the 0x42000 mask turns into a
     * call to the container's setPivModel.
     */
    public void setPivModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel PivModel) {
        this.mPivModel = PivModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.pivModel);
        super.requestRebind();
    }
    /**
     * Stores the value only; nothing in executeBindings reads it.
     */
    public void setWidgetItem(@Nullable com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem WidgetItem) {
        this.mWidgetItem = WidgetItem;
    }
    /**
     * Stores the value only, with no dirty bit or rebind request.
     */
    public void setPageReorder(@Nullable com.cyrerel.ui.common.pagereorder.PageReorder PageReorder) {
        this.mPageReorder = PageReorder;
    }
    /**
     * Bit 0x10000 is part of every view-model mask (0x5xxxx), so the next pass re-reads all nine
     * view-model sources from the new model and points each observer slot at the new flows. With a
     * null model every source is null, and the numeric values unbox to zero.
     */
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Stores the value only; executeBindings does not use it.
     */
    public void setPageId(@Nullable java.lang.Integer PageId) {
        this.mPageId = PageId;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        deletePageLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCellLayoutContainerAccessibility((kotlinx.coroutines.flow.StateFlow<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelCellLayoutScale((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeViewModelEditGuideVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
            case 4 :
                return onChangeViewModelCellLayoutAccessibility((kotlinx.coroutines.flow.StateFlow<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelCellLayoutTranslationY((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 6 :
                return onChangeDeletePageLayout((com.cyrerel.ui.honeypots.freegrid.databinding.DeletePageLayoutBinding) object, fieldId);
            case 7 :
                return onChangeViewModelCellLayoutTranslationX((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 8 :
                return onChangeViewModelCellLayoutBackground((androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Float>>) object, fieldId);
            case 9 :
                return onChangeViewModelCellLayoutTopPadding((kotlinx.coroutines.flow.StateFlow<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change, BR._all, is taken: it sets bit 0x1 and returns true, while any
     * other field id returns false and leaves the flags unchanged. The handlers below follow the
     * same shape with their own bit.
     */
    private boolean onChangeViewModelCellLayoutContainerAccessibility(kotlinx.coroutines.flow.StateFlow<java.lang.Integer> ViewModelCellLayoutContainerAccessibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutScale(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutScale, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEditGuideVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelEditGuideVisibility, int fieldId) {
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
    private boolean onChangeViewModelCellLayoutAccessibility(kotlinx.coroutines.flow.StateFlow<java.lang.Integer> ViewModelCellLayoutAccessibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutTranslationY(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutTranslationY, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40 when the included binding reports a whole change.
     */
    private boolean onChangeDeletePageLayout(com.cyrerel.ui.honeypots.freegrid.databinding.DeletePageLayoutBinding DeletePageLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutTranslationX(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutTranslationX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutBackground(androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Float>> ViewModelCellLayoutBackground, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutTopPadding(kotlinx.coroutines.flow.StateFlow<java.lang.Integer> ViewModelCellLayoutTopPadding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlinx.coroutines.flow.StateFlow<java.lang.Integer> viewModelCellLayoutContainerAccessibility = null;
        java.lang.Integer viewModelCellLayoutContainerAccessibilityGetValue = null;
        java.lang.Float viewModelCellLayoutScaleGetValue = null;
        java.lang.Integer viewModelCellLayoutAccessibilityGetValue = null;
        java.lang.Integer viewModelEditGuideVisibilityGetValue = null;
        kotlin.Pair viewModelCellLayoutBackgroundGetValue = null;
        java.lang.Float viewModelCellLayoutTranslationYGetValue = null;
        java.lang.Float viewModelCellLayoutTranslationXGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelEditGuideVisibility = null;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGetValue = null;
        androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Float>> viewModelCellLayoutBackground = null;
        java.lang.Integer viewModelCellLayoutTopPaddingGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Integer> viewModelCellLayoutAccessibility = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutScale = null;
        // The bound variables are read once into locals, so the whole pass works from one snapshot
        // of each.
        com.cyrerel.ui.honeypots.freegrid.presentation.CellType cellType = mCellType;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel pivModel = mPivModel;
        java.lang.Float viewModelCellLayoutTranslationYGetValueDimenViewModelCellLayoutTranslationYGetValueFloat0f = null;
        java.lang.Float viewModelCellLayoutTranslationXGetValueDimenViewModelCellLayoutTranslationXGetValueFloat0f = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutTranslationY = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutTranslationX = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Integer> viewModelCellLayoutTopPadding = null;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        java.lang.Float viewModelCellLayoutScaleGetValueDimenViewModelCellLayoutScaleGetValueFloat0f = null;

        // Runs when this flow changed (0x1), the view model was replaced (0x10000) or everything
        // was invalidated (0x40000); the same three-part pattern holds for each view-model block
        // below.
        if ((dirtyFlags & 0x50001L) != 0) {



                if (viewModel != null) {
                    // read viewModel.cellLayoutContainerAccessibility
                    viewModelCellLayoutContainerAccessibility = viewModel.getCellLayoutContainerAccessibility();
                }
                // Keeps slot 0 observing the current flow, which is null when there is no view
                // model.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelCellLayoutContainerAccessibility);


                if (viewModelCellLayoutContainerAccessibility != null) {
                    // read viewModel.cellLayoutContainerAccessibility.getValue()
                    viewModelCellLayoutContainerAccessibilityGetValue = viewModelCellLayoutContainerAccessibility.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.cellLayoutContainerAccessibility.getValue())
                viewModelCellLayoutContainerAccessibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutContainerAccessibilityGetValue);
        }
        if ((dirtyFlags & 0x50002L) != 0) {



                if (viewModel != null) {
                    // read viewModel.cellLayoutScale
                    viewModelCellLayoutScale = viewModel.getCellLayoutScale();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelCellLayoutScale);


                if (viewModelCellLayoutScale != null) {
                    // read viewModel.cellLayoutScale.getValue()
                    viewModelCellLayoutScaleGetValue = viewModelCellLayoutScale.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.cellLayoutScale.getValue())
                viewModelCellLayoutScaleGetValueDimenViewModelCellLayoutScaleGetValueFloat0f = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutScaleGetValue);
        }
        if ((dirtyFlags & 0x50004L) != 0) {


                if (viewModel != null) {
                    // read viewModel.editGuideVisibility
                    viewModelEditGuideVisibility = viewModel.getEditGuideVisibility();
                }
                // LiveData sources register through updateLiveDataRegistration, while the
                // StateFlow sources use ViewDataBindingKtx.updateStateFlowRegistration.
                updateLiveDataRegistration(2, viewModelEditGuideVisibility);


                if (viewModelEditGuideVisibility != null) {
                    // read viewModel.editGuideVisibility.getValue()
                    viewModelEditGuideVisibilityGetValue = viewModelEditGuideVisibility.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.editGuideVisibility.getValue())
                viewModelEditGuideVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEditGuideVisibilityGetValue);
        }
        // Layout info is not unboxed; it is passed on as read, so the container can receive null.
        if ((dirtyFlags & 0x50008L) != 0) {



                if (viewModel != null) {
                    // read viewModel.layoutStyleInfo
                    viewModelLayoutStyleInfo = viewModel.getLayoutStyleInfo();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelLayoutStyleInfo);


                if (viewModelLayoutStyleInfo != null) {
                    // read viewModel.layoutStyleInfo.getValue()
                    viewModelLayoutStyleInfoGetValue = viewModelLayoutStyleInfo.getValue();
                }
        }
        if ((dirtyFlags & 0x50010L) != 0) {



                if (viewModel != null) {
                    // read viewModel.cellLayoutAccessibility
                    viewModelCellLayoutAccessibility = viewModel.getCellLayoutAccessibility();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelCellLayoutAccessibility);


                if (viewModelCellLayoutAccessibility != null) {
                    // read viewModel.cellLayoutAccessibility.getValue()
                    viewModelCellLayoutAccessibilityGetValue = viewModelCellLayoutAccessibility.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.cellLayoutAccessibility.getValue())
                viewModelCellLayoutAccessibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutAccessibilityGetValue);
        }
        if ((dirtyFlags & 0x50020L) != 0) {



                if (viewModel != null) {
                    // read viewModel.cellLayoutTranslationY
                    viewModelCellLayoutTranslationY = viewModel.getCellLayoutTranslationY();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelCellLayoutTranslationY);


                if (viewModelCellLayoutTranslationY != null) {
                    // read viewModel.cellLayoutTranslationY.getValue()
                    viewModelCellLayoutTranslationYGetValue = viewModelCellLayoutTranslationY.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.cellLayoutTranslationY.getValue())
                viewModelCellLayoutTranslationYGetValueDimenViewModelCellLayoutTranslationYGetValueFloat0f = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutTranslationYGetValue);
        }
        if ((dirtyFlags & 0x50080L) != 0) {



                if (viewModel != null) {
                    // read viewModel.cellLayoutTranslationX
                    viewModelCellLayoutTranslationX = viewModel.getCellLayoutTranslationX();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 7, viewModelCellLayoutTranslationX);


                if (viewModelCellLayoutTranslationX != null) {
                    // read viewModel.cellLayoutTranslationX.getValue()
                    viewModelCellLayoutTranslationXGetValue = viewModelCellLayoutTranslationX.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.cellLayoutTranslationX.getValue())
                viewModelCellLayoutTranslationXGetValueDimenViewModelCellLayoutTranslationXGetValueFloat0f = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutTranslationXGetValue);
        }
        // The background Pair of Boolean and Float is passed as read, which is null when there is
        // no model or no value yet.
        if ((dirtyFlags & 0x50100L) != 0) {


                if (viewModel != null) {
                    // read viewModel.cellLayoutBackground
                    viewModelCellLayoutBackground = viewModel.getCellLayoutBackground();
                }
                updateLiveDataRegistration(8, viewModelCellLayoutBackground);


                if (viewModelCellLayoutBackground != null) {
                    // read viewModel.cellLayoutBackground.getValue()
                    viewModelCellLayoutBackgroundGetValue = viewModelCellLayoutBackground.getValue();
                }
        }
        // The top padding unboxes to 0 when null, so with no view model the frame height is set
        // from 0.
        if ((dirtyFlags & 0x50200L) != 0) {



                if (viewModel != null) {
                    // read viewModel.cellLayoutTopPadding
                    viewModelCellLayoutTopPadding = viewModel.getCellLayoutTopPadding();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 9, viewModelCellLayoutTopPadding);


                if (viewModelCellLayoutTopPadding != null) {
                    // read viewModel.cellLayoutTopPadding.getValue()
                    viewModelCellLayoutTopPaddingGetValue = viewModelCellLayoutTopPadding.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.cellLayoutTopPadding.getValue())
                viewModelCellLayoutTopPaddingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutTopPaddingGetValue);
        }
        // Every value has been read above, and from here on views are written;
        // setImportantForAccessibility is called only on SDK 16 or higher, where View offers it.
        if ((dirtyFlags & 0x50010L) != 0) {

            if (getBuildSdkInt() >= 16) {
                this.freeGridCellLayout.setImportantForAccessibility(viewModelCellLayoutAccessibilityGetValue);
            }
        }
        // Visibility goes through the app's BindingAdapters.setEditGuideVisible instead of a
        // direct View setter.
        if ((dirtyFlags & 0x50004L) != 0) {

            BindingAdapters.setEditGuideVisible(this.freeGridCellLayout, viewModelEditGuideVisibilityGetValue);
        }
        if ((dirtyFlags & 0x50001L) != 0) {

            if (getBuildSdkInt() >= 16) {
                this.mboundView0.setImportantForAccessibility(viewModelCellLayoutContainerAccessibilityGetValue);
            }
        }
        if ((dirtyFlags & 0x50002L) != 0) {

            // Scale and translation setters are guarded for SDK 11 or higher, where View offers
            // them.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setScaleX(viewModelCellLayoutScaleGetValueDimenViewModelCellLayoutScaleGetValueFloat0f);
                this.mboundView0.setScaleY(viewModelCellLayoutScaleGetValueDimenViewModelCellLayoutScaleGetValueFloat0f);
            }
        }
        if ((dirtyFlags & 0x50020L) != 0) {

            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setTranslationY(viewModelCellLayoutTranslationYGetValueDimenViewModelCellLayoutTranslationYGetValueFloat0f);
            }
        }
        if ((dirtyFlags & 0x50080L) != 0) {

            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setTranslationX(viewModelCellLayoutTranslationXGetValueDimenViewModelCellLayoutTranslationXGetValueFloat0f);
            }
        }
        // The 0x40800 mask leaves out the view-model bit, so swapping the view model alone does
        // not push cellType again.
        if ((dirtyFlags & 0x40800L) != 0) {

            this.mboundView0.setCellType(cellType);
        }
        // The container receives the model object itself whenever it is replaced or on a full
        // refresh.
        if ((dirtyFlags & 0x50000L) != 0) {

            this.mboundView0.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x42000L) != 0) {

            this.mboundView0.setPivModel(pivModel);
        }
        if ((dirtyFlags & 0x50008L) != 0) {

            this.mboundView0.setLayoutInfo(viewModelLayoutStyleInfoGetValue);
        }
        if ((dirtyFlags & 0x50100L) != 0) {

            this.mboundView0.setCellLayoutBackground(viewModelCellLayoutBackgroundGetValue);
        }
        if ((dirtyFlags & 0x50200L) != 0) {

            // The frame's height comes from the unboxed top padding through
            // BindingAdapters.setLayoutHeight.
            BindingAdapters.setLayoutHeight(this.mboundView1, viewModelCellLayoutTopPaddingGetValue);
        }
        // The include's pending bindings run last, after this binding's own views are set.
        executeBindingsOn(deletePageLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.cellLayoutContainerAccessibility
        flag 1 (0x2L): viewModel.cellLayoutScale
        flag 2 (0x4L): viewModel.editGuideVisibility
        flag 3 (0x8L): viewModel.layoutStyleInfo
        flag 4 (0x10L): viewModel.cellLayoutAccessibility
        flag 5 (0x20L): viewModel.cellLayoutTranslationY
        flag 6 (0x40L): deletePageLayout
        flag 7 (0x80L): viewModel.cellLayoutTranslationX
        flag 8 (0x100L): viewModel.cellLayoutBackground
        flag 9 (0x200L): viewModel.cellLayoutTopPadding
        flag 11 (0x800L): cellType
        flag 13 (0x2000L): pivModel
        flag 16 (0x10000L): viewModel
        flag 18 (0x40000L): invalidateAll
    flag mapping end*/
}
