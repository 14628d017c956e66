/*
 * Binds a free-grid workspace layout to two view models. A FreeGridViewModel drives the recycler
 * view, guide line, paddings, alpha, page indicator transform and sticker button. A
 * FreeGridPageIndicatorViewModel drives the two default-page buttons and the included page
 * indicator. Setters and observed StateFlow and LiveData values only set bits in one shared
 * dirty-flag word and request a rebind; executeBindings later takes and clears that word under the
 * lock, re-reads each source whose bit is set, re-registers its observer and pushes the derived
 * values onto the views. Click listeners created in the constructor route back through
 * _internalCallbackOnClick by numeric source id, and the two included bindings receive lifecycle
 * owner, invalidation and models from here and run their own pass last.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.cyrerel.ui.honeypots.freegrid.BR;
import com.cyrerel.ui.honeypots.freegrid.R;

/**
 * Holds the sticker text view and its click listeners, which the base class does not declare, plus
 * all binding logic; it is also the listener target that the numbered click listeners call back
 * into through _internalCallbackOnClick.
 */
public class FreeGridWorkspacePotViewBindingImpl extends FreeGridWorkspacePotViewBinding implements com.cyrerel.ui.honeypots.freegrid.generated.callback.OnClickListener.Listener {

    /**
     * Describes the two included layouts so mapBindings can create their child bindings; built
     * once and shared by every instance.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the eight bound views of this layout, slots 0 to 7 of the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // Slot 0 is the root, which holds both includes; the guide line layout lands in bindings
        // slot 6 and the page indicator layout in slot 7, which is where the constructor casts
        // them from.
        sIncludes.setIncludes(0, 
            new String[] {"free_grid_guide_line", "page_indicator"},
            new int[] {6, 7},
            new int[] {com.cyrerel.ui.honeypots.freegrid.R.layout.free_grid_guide_line,
                com.cyrerel.ui.common.R.layout.page_indicator});
        // No view is tracked by id alone; every view this binding touches is found through its
        // binding tag or include position.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView2;
    // Generated OnClickListener
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Listeners are fixed for the binding's lifetime: mCallback2 carries source id 1 (sticker text
     * view), mCallback3 id 2 (default page button) and mCallback4 id 3 (sync button). The field
     * suffix does not match the id, so go by the constructor when tracing a click.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the inflated root and returns an array of 8 slots, filled by tag and
     * include position, which the private constructor unpacks.
     */
    public FreeGridWorkspacePotViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * The 15 passed to the base class is the number of observable slots, matching local field ids
     * 0 to 14 in onFieldChange. Each cast depends on the slot order fixed by the layout's tags and
     * sIncludes; a layout change that shifts those slots breaks these casts.
     */
    private FreeGridWorkspacePotViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 15
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.view.View) bindings[5]
            , (com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridFastRecyclerView) bindings[1]
            , (com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridGuideLineBinding) bindings[6]
            , (com.cyrerel.ui.common.databinding.PageIndicatorBinding) bindings[7]
            , (com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridContainer) bindings[0]
            );
        // Clears the tag that mapBindings used to locate each view, leaving the tag free once the
        // reference is stored.
        this.defaultPageLayout.setTag(null);
        this.defaultPageLayoutContainer.setTag(null);
        this.defaultPageLayoutSync.setTag(null);
        this.freeGridFastRecyclerView.setTag(null);
        // Registers the included binding as a child so its change notifications reach
        // onFieldChange, as local id 12 here and 11 for the page indicator.
        setContainedBinding(this.freeGridGuideLine);
        setContainedBinding(this.freeGridPageIndicator);
        this.freeGridWorkspacePotView.setTag(null);
        // The sticker text view has no field in the base class and is kept here as mboundView2.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Marks the root view as belonging to this binding so the binding can be looked up from
        // the view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.cyrerel.ui.honeypots.freegrid.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.cyrerel.ui.honeypots.freegrid.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.cyrerel.ui.honeypots.freegrid.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones initial value of mDirtyFlags with only the full-rebind bit and
        // schedules the first pass.
        invalidateAll();
    }

    /**
     * Bit 0x40000 is the full-rebind bit: every mask tested in executeBindings includes it, so
     * this single value forces every read and every view update, including attaching click
     * listeners, which test for that bit alone. Assigning rather than OR-ing drops other pending
     * bits, which this bit covers anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        // The includes are invalidated too, since their own pending work runs only through
        // executeBindingsOn at the end of this binding's pass.
        freeGridGuideLine.invalidateAll();
        freeGridPageIndicator.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true if this binding or either included binding has unprocessed changes; the own
     * flag word is read under the same lock that setters and field-change handlers write it under.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (freeGridGuideLine.hasPendingBindings()) {
            return true;
        }
        if (freeGridPageIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches a BR id to its typed setter and returns false for any id this layout does not
     * declare. An object of the wrong type for a known id fails its cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.freeGridPIVModel == variableId) {
            setFreeGridPIVModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel) variable);
        }
        else if (BR.pageReorder == variableId) {
            setPageReorder((com.cyrerel.ui.common.pagereorder.PageReorder) variable);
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
     * Setting bit 0x8000 hits every page-indicator mask (0x48000, 0x48402, 0x48020, 0x48080), so
     * on the next pass all of that model's values are re-read and their observers moved to the new
     * sources. The field write sits outside the lock; the lock guards only the flag word.
     */
    public void setFreeGridPIVModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel FreeGridPIVModel) {
        this.mFreeGridPIVModel = FreeGridPIVModel;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.freeGridPIVModel);
        super.requestRebind();
    }

    /**
     * Stores the reference only; it sets no dirty bit and requests no rebind.
     */
    @Override
    public void setPageReorder(@Nullable com.cyrerel.ui.common.pagereorder.PageReorder pageReorder) {
        this.mPageReorder = pageReorder;
    }

    /**
     * Bit 0x20000 is part of every view-model mask (0x60000 and its extensions), so a new view
     * model re-reads all of its flows and LiveData, re-points every observer, and is handed to the
     * recycler view and guide line.
     */
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Passes the owner on to both includes so their LiveData observers follow the same lifecycle
     * as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        freeGridGuideLine.setLifecycleOwner(lifecycleOwner);
        freeGridPageIndicator.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed source changes. localFieldId is the registration slot used in
     * executeBindings, for example slot 5 is the page-indicator default-page alpha LiveData and
     * slot 14 the sticker-enabled flow, which is why each case can cast to that type. Returning
     * true makes the base class schedule a rebind; unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPageEditVisibility((kotlinx.coroutines.flow.StateFlow<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeFreeGridPIVModelDefaultRank((kotlinx.coroutines.flow.StateFlow<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelPageIndicatorTranslationX((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 3 :
                return onChangeViewModelCellLayoutScale((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 4 :
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
            case 5 :
                return onChangeFreeGridPIVModelDefaultPageAlpha((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 6 :
                return onChangeViewModelAlpha((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 7 :
                return onChangeFreeGridPIVModelDefaultPageAlphaForSync((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 8 :
                return onChangeViewModelPageIndicatorScale((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 9 :
                return onChangeViewModelPageEditAlpha((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 10 :
                return onChangeFreeGridPIVModelCurrentRank((kotlinx.coroutines.flow.StateFlow<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeFreeGridPageIndicator((com.cyrerel.ui.common.databinding.PageIndicatorBinding) object, fieldId);
            case 12 :
                return onChangeFreeGridGuideLine((com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridGuideLineBinding) object, fieldId);
            case 13 :
                return onChangeViewModelPageIndicatorTranslationY((kotlinx.coroutines.flow.StateFlow<java.lang.Float>) object, fieldId);
            case 14 :
                return onChangeViewModelStickerEnabled((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler maps one slot to one dirty bit, bit = 1 << slot: slot 0 gives 0x1 here, slot 10
     * gives 0x400. Only BR._all counts, the id a whole-value change of a flow or LiveData arrives
     * with; any other field id returns false and schedules nothing.
     */
    private boolean onChangeViewModelPageEditVisibility(kotlinx.coroutines.flow.StateFlow<java.lang.Integer> ViewModelPageEditVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2; together with slot 10 it drives the default-page selection state through
     * mask 0x48402.
     */
    private boolean onChangeFreeGridPIVModelDefaultRank(kotlinx.coroutines.flow.StateFlow<java.lang.Integer> FreeGridPIVModelDefaultRank, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageIndicatorTranslationX(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelPageIndicatorTranslationX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCellLayoutScale(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelCellLayoutScale, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20, read back through mask 0x48020 for the default page button alpha.
     */
    private boolean onChangeFreeGridPIVModelDefaultPageAlpha(androidx.lifecycle.LiveData<java.lang.Float> FreeGridPIVModelDefaultPageAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40, feeds the alpha of the root container.
     */
    private boolean onChangeViewModelAlpha(androidx.lifecycle.LiveData<java.lang.Float> ViewModelAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80, read through mask 0x48080 for the sync button alpha.
     */
    private boolean onChangeFreeGridPIVModelDefaultPageAlphaForSync(androidx.lifecycle.LiveData<java.lang.Float> FreeGridPIVModelDefaultPageAlphaForSync, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageIndicatorScale(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelPageIndicatorScale, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageEditAlpha(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelPageEditAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400; a change in the current rank re-evaluates both the selected and the sync
     * comparison.
     */
    private boolean onChangeFreeGridPIVModelCurrentRank(kotlinx.coroutines.flow.StateFlow<java.lang.Integer> FreeGridPIVModelCurrentRank, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 0x800 and 0x1000 for the two includes appear in none of the masks in executeBindings;
     * the pass they schedule reaches the included views only through executeBindingsOn at its end.
     */
    private boolean onChangeFreeGridPageIndicator(com.cyrerel.ui.common.databinding.PageIndicatorBinding FreeGridPageIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFreeGridGuideLine(com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridGuideLineBinding FreeGridGuideLine, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageIndicatorTranslationY(kotlinx.coroutines.flow.StateFlow<java.lang.Float> ViewModelPageIndicatorTranslationY, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, bit 0x4000; it shares mask 0x64001 with slot 0 because the sticker button's
     * visibility depends on both values.
     */
    private boolean onChangeViewModelStickerEnabled(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelStickerEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the dirty word under the lock, then works on the local copy, so a change
     * arriving mid-pass sets fresh bits and schedules another pass instead of being lost. Both
     * model fields are copied to locals once, so the whole pass sees one pair even if a setter
     * runs meanwhile.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel freeGridPIVModel = mFreeGridPIVModel;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        // Every derived value starts at its type's default; each apply block below is guarded by
        // the same mask as the read block that computes its value, so a skipped read is never
        // applied.
        int freeGridPIVModelDefaultPageVisibilityForSync = 0;
        kotlinx.coroutines.flow.StateFlow<java.lang.Integer> freeGridPIVModelDefaultRank = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Integer> freeGridPIVModelCurrentRank = null;
        java.lang.Integer freeGridPIVModelDefaultRankGetValue = null;
        java.lang.Integer freeGridPIVModelCurrentRankGetValue = null;
        int freeGridPIVModelCurrentRankGetValueUnboxed = 0;
        int freeGridPIVModelCurrentRankGetValueInt1 = 0;
        boolean freeGridPIVModelDefaultRankGetValueFreeGridPIVModelCurrentRankGetValue = false;
        boolean freeGridPIVModelDefaultRankGetValueFreeGridPIVModelCurrentRankGetValueInt1 = false;
        java.lang.String defaultPageLayoutStateDescription = null;
        java.lang.String defaultPageLayoutSyncStateDescription = null;
        androidx.lifecycle.LiveData<java.lang.Float> freeGridPIVModelDefaultPageAlpha = null;
        float freeGridPIVModelDefaultPageAlphaGetValue = 0f;
        androidx.lifecycle.LiveData<java.lang.Float> freeGridPIVModelDefaultPageAlphaForSync = null;
        float freeGridPIVModelDefaultPageAlphaForSyncGetValue = 0f;
        kotlinx.coroutines.flow.StateFlow<java.lang.Integer> viewModelPageEditVisibility = null;
        java.lang.Integer viewModelPageEditVisibilityGetValue = null;
        int viewModelPageEditVisibilityGetValueUnboxed = 0;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelPageIndicatorTranslationX = null;
        float viewModelPageIndicatorTranslationXGetValue = 0f;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelCellLayoutScale = null;
        float viewModelCellLayoutScaleGetValue = 0f;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGetValue = null;
        int fastRecyclerViewPaddingLeft = 0;
        int stickerButtonEndMargin = 0;
        int stickerButtonTopMargin = 0;
        float workspaceMarginBottom = 0f;
        int fastRecyclerViewPaddingRight = 0;
        int pageIndicatorHeight = 0;
        int defaultPageButtonTopMargin = 0;
        int leftMarginForInset = 0;
        int leftInset = 0;
        int defaultPageContainerWidth = 0;
        int fastRecyclerViewPaddingBottom = 0;
        int pageIndicatorPaddingRight = 0;
        int pageIndicatorBottomMargin = 0;
        int defaultPageButtonSize = 0;
        int fastRecyclerViewPaddingTop = 0;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelAlpha = null;
        float viewModelAlphaGetValue = 0f;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelPageIndicatorScale = null;
        float viewModelPageIndicatorScaleGetValue = 0f;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelPageEditAlpha = null;
        float viewModelPageEditAlphaGetValue = 0f;
        kotlinx.coroutines.flow.StateFlow<java.lang.Float> viewModelPageIndicatorTranslationY = null;
        float viewModelPageIndicatorTranslationYGetValue = 0f;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelStickerEnabled = null;
        boolean viewModelStickerEnabledGetValue = false;
        int viewModelStickerEnabledGetValueViewModelPageEditVisibilityGetValueViewGONE = 0;

        // 0x484a2 is the union of every page-indicator-model bit: full rebind, model replaced, and
        // slots 1, 5, 7 and 10.
        if ((dirtyFlags & 0x484a2L) != 0) {


            // Sync button visibility is a plain getter, not an observed source, so it is re-read
            // only when the model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x48000L) != 0) {

                    if (freeGridPIVModel != null) {
                        // read freeGridPIVModel.defaultPageVisibilityForSync
                        freeGridPIVModelDefaultPageVisibilityForSync = freeGridPIVModel.getDefaultPageVisibilityForSync();
                    }
            }
            // Mask 0x48402: full rebind, model replaced, default rank (0x2) or current rank
            // (0x400) changed. Both ranks are read together because the selection state compares
            // them.
            if ((dirtyFlags & 0x48402L) != 0) {

                    if (freeGridPIVModel != null) {
                        // read freeGridPIVModel.defaultRank
                        freeGridPIVModelDefaultRank = freeGridPIVModel.getDefaultRank();
                        // read freeGridPIVModel.currentRank
                        freeGridPIVModelCurrentRank = freeGridPIVModel.getCurrentRank();
                    }
                // Moves the observer in slot 1, and in slot 10 below, to the flow just read; with
                // a null model both flows are null and those slots observe nothing.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, freeGridPIVModelDefaultRank);
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 10, freeGridPIVModelCurrentRank);


                    if (freeGridPIVModelDefaultRank != null) {
                        // read freeGridPIVModel.defaultRank.getValue()
                        freeGridPIVModelDefaultRankGetValue = freeGridPIVModelDefaultRank.getValue();
                    }
                    if (freeGridPIVModelCurrentRank != null) {
                        // read freeGridPIVModel.currentRank.getValue()
                        freeGridPIVModelCurrentRankGetValue = freeGridPIVModelCurrentRank.getValue();
                    }


                    // A null current rank unboxes to 0, so the sync comparison further down then
                    // tests the default rank against 1.
                    freeGridPIVModelCurrentRankGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(freeGridPIVModelCurrentRankGetValue);
                    // Example: default 2 and current 2 gives true, a null state description and a
                    // selected button; default 2 and current 5 gives false and the not_selected
                    // string. A null default rank leaves both comparisons false, so both buttons
                    // get not_selected.
                    if (freeGridPIVModelDefaultRankGetValue != null) {
                        // read freeGridPIVModel.defaultRank.getValue().equals(freeGridPIVModel.currentRank.getValue())
                        freeGridPIVModelDefaultRankGetValueFreeGridPIVModelCurrentRankGetValue = freeGridPIVModelDefaultRankGetValue.equals(freeGridPIVModelCurrentRankGetValue);
                    }
                if((dirtyFlags & 0x48402L) != 0) {
                    if(freeGridPIVModelDefaultRankGetValueFreeGridPIVModelCurrentRankGetValue) {
                            dirtyFlags |= 0x5000000L;
                    }
                    else {
                            dirtyFlags |= 0x2800000L;
                    }
                }


                    // read (freeGridPIVModel.currentRank.getValue() + 1)
                    freeGridPIVModelCurrentRankGetValueInt1 = (freeGridPIVModelCurrentRankGetValueUnboxed + 1);
                    // read freeGridPIVModel.defaultRank.getValue().equals(freeGridPIVModel.currentRank.getValue()) ? null : @string/not_selected
                    defaultPageLayoutStateDescription = ((freeGridPIVModelDefaultRankGetValueFreeGridPIVModelCurrentRankGetValue) ? (null) : (this.defaultPageLayout.getResources().getString(R.string.not_selected)));
                    // Example: default rank 4 and current rank 3 gives 3 + 1 = 4, so the sync
                    // button counts as selected and its state description is null; with current
                    // rank 4 it gets not_selected. The int sum is boxed, and Integer.equals
                    // compares by value.
                    if (freeGridPIVModelDefaultRankGetValue != null) {
                        // read freeGridPIVModel.defaultRank.getValue().equals(freeGridPIVModel.currentRank.getValue() + 1)
                        freeGridPIVModelDefaultRankGetValueFreeGridPIVModelCurrentRankGetValueInt1 = freeGridPIVModelDefaultRankGetValue.equals(freeGridPIVModelCurrentRankGetValueInt1);
                    }
                if((dirtyFlags & 0x48402L) != 0) {
                    if(freeGridPIVModelDefaultRankGetValueFreeGridPIVModelCurrentRankGetValueInt1) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read freeGridPIVModel.defaultRank.getValue().equals(freeGridPIVModel.currentRank.getValue() + 1) ? null : @string/not_selected
                    defaultPageLayoutSyncStateDescription = ((freeGridPIVModelDefaultRankGetValueFreeGridPIVModelCurrentRankGetValueInt1) ? (null) : (this.defaultPageLayoutSync.getResources().getString(R.string.not_selected)));
            }
            // Mask 0x48020 covers slot 5, the default page alpha LiveData.
            if ((dirtyFlags & 0x48020L) != 0) {

                    if (freeGridPIVModel != null) {
                        // read freeGridPIVModel.defaultPageAlpha
                        freeGridPIVModelDefaultPageAlpha = freeGridPIVModel.getDefaultPageAlpha();
                    }
                // Re-points slot 5 at the LiveData just read; LiveData slots observe through the
                // binding's lifecycle owner.
                updateLiveDataRegistration(5, freeGridPIVModelDefaultPageAlpha);


                    // safeUnbox turns a null Float into 0f, so a LiveData without a value makes
                    // the default page button fully transparent.
                    if (freeGridPIVModelDefaultPageAlpha != null) {
                        // read freeGridPIVModel.defaultPageAlpha.getValue()
                        freeGridPIVModelDefaultPageAlphaGetValue = androidx.databinding.ViewDataBinding.safeUnbox(freeGridPIVModelDefaultPageAlpha.getValue());
                    }
            }
            // Same pattern for the sync button alpha in slot 7, bit 0x80; a null value likewise
            // unboxes to 0f.
            if ((dirtyFlags & 0x48080L) != 0) {

                    if (freeGridPIVModel != null) {
                        // read freeGridPIVModel.defaultPageAlphaForSync
                        freeGridPIVModelDefaultPageAlphaForSync = freeGridPIVModel.getDefaultPageAlphaForSync();
                    }
                updateLiveDataRegistration(7, freeGridPIVModelDefaultPageAlphaForSync);


                    if (freeGridPIVModelDefaultPageAlphaForSync != null) {
                        // read freeGridPIVModel.defaultPageAlphaForSync.getValue()
                        freeGridPIVModelDefaultPageAlphaForSyncGetValue = androidx.databinding.ViewDataBinding.safeUnbox(freeGridPIVModelDefaultPageAlphaForSync.getValue());
                    }
            }
        }
        // 0x6635d is the union of every view-model bit: full rebind, model replaced (0x20000) and
        // slots 0, 2, 3, 4, 6, 8, 9, 13 and 14.
        if ((dirtyFlags & 0x6635dL) != 0) {


            // Page edit visibility, slot 0; its unboxed value drives the default page container
            // directly, and a null value unboxes to 0, which is View.VISIBLE.
            if ((dirtyFlags & 0x60001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageEditVisibility
                        viewModelPageEditVisibility = viewModel.getPageEditVisibility();
                    }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelPageEditVisibility);


                    if (viewModelPageEditVisibility != null) {
                        // read viewModel.pageEditVisibility.getValue()
                        viewModelPageEditVisibilityGetValue = viewModelPageEditVisibility.getValue();
                    }
                    viewModelPageEditVisibilityGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageEditVisibilityGetValue);
            }
            if ((dirtyFlags & 0x60004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageIndicatorTranslationX
                        viewModelPageIndicatorTranslationX = viewModel.getPageIndicatorTranslationX();
                    }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelPageIndicatorTranslationX);


                    if (viewModelPageIndicatorTranslationX != null) {
                        // read viewModel.pageIndicatorTranslationX.getValue()
                        viewModelPageIndicatorTranslationXGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageIndicatorTranslationX.getValue());
                    }
            }
            if ((dirtyFlags & 0x60008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cellLayoutScale
                        viewModelCellLayoutScale = viewModel.getCellLayoutScale();
                    }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelCellLayoutScale);


                    if (viewModelCellLayoutScale != null) {
                        // read viewModel.cellLayoutScale.getValue()
                        viewModelCellLayoutScaleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCellLayoutScale.getValue());
                    }
            }
            // Layout style info, slot 4, supplies all paddings, margins and sizes at once; any
            // change to this flow re-applies the whole set in the 0x60010 block below.
            if ((dirtyFlags & 0x60010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.layoutStyleInfo
                        viewModelLayoutStyleInfo = viewModel.getLayoutStyleInfo();
                    }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelLayoutStyleInfo);


                    if (viewModelLayoutStyleInfo != null) {
                        // read viewModel.layoutStyleInfo.getValue()
                        viewModelLayoutStyleInfoGetValue = viewModelLayoutStyleInfo.getValue();
                    }


                    // With a null LayoutInfo every dimension stays 0 and is still applied,
                    // collapsing those paddings, margins and sizes to zero.
                    if (viewModelLayoutStyleInfoGetValue != null) {
                        fastRecyclerViewPaddingLeft = viewModelLayoutStyleInfoGetValue.getFastRecyclerViewPaddingLeft();
                        stickerButtonEndMargin = viewModelLayoutStyleInfoGetValue.getStickerButtonEndMargin();
                        stickerButtonTopMargin = viewModelLayoutStyleInfoGetValue.getStickerButtonTopMargin();
                        workspaceMarginBottom = viewModelLayoutStyleInfoGetValue.getWorkspaceMarginBottom();
                        fastRecyclerViewPaddingRight = viewModelLayoutStyleInfoGetValue.getFastRecyclerViewPaddingRight();
                        pageIndicatorHeight = viewModelLayoutStyleInfoGetValue.getPageIndicatorHeight();
                        defaultPageButtonTopMargin = viewModelLayoutStyleInfoGetValue.getDefaultPageButtonTopMargin();
                        leftMarginForInset = viewModelLayoutStyleInfoGetValue.getLeftMarginForInset();
                        leftInset = viewModelLayoutStyleInfoGetValue.getLeftInset();
                        defaultPageContainerWidth = viewModelLayoutStyleInfoGetValue.getDefaultPageContainerWidth();
                        fastRecyclerViewPaddingBottom = viewModelLayoutStyleInfoGetValue.getFastRecyclerViewPaddingBottom();
                        pageIndicatorPaddingRight = viewModelLayoutStyleInfoGetValue.getPageIndicatorPaddingRight();
                        pageIndicatorBottomMargin = viewModelLayoutStyleInfoGetValue.getPageIndicatorBottomMargin();
                        defaultPageButtonSize = viewModelLayoutStyleInfoGetValue.getDefaultPageButtonSize();
                        fastRecyclerViewPaddingTop = viewModelLayoutStyleInfoGetValue.getFastRecyclerViewPaddingTop();
                    }
            }
            // Root alpha comes from LiveData in slot 6, while the other view-model sources are
            // StateFlows.
            if ((dirtyFlags & 0x60040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.alpha
                        viewModelAlpha = viewModel.getAlpha();
                    }
                updateLiveDataRegistration(6, viewModelAlpha);


                    if (viewModelAlpha != null) {
                        // read viewModel.alpha.getValue()
                        viewModelAlphaGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAlpha.getValue());
                    }
            }
            if ((dirtyFlags & 0x60100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageIndicatorScale
                        viewModelPageIndicatorScale = viewModel.getPageIndicatorScale();
                    }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 8, viewModelPageIndicatorScale);


                    if (viewModelPageIndicatorScale != null) {
                        // read viewModel.pageIndicatorScale.getValue()
                        viewModelPageIndicatorScaleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageIndicatorScale.getValue());
                    }
            }
            if ((dirtyFlags & 0x60200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageEditAlpha
                        viewModelPageEditAlpha = viewModel.getPageEditAlpha();
                    }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 9, viewModelPageEditAlpha);


                    if (viewModelPageEditAlpha != null) {
                        // read viewModel.pageEditAlpha.getValue()
                        viewModelPageEditAlphaGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageEditAlpha.getValue());
                    }
            }
            // Mask 0x62000 uses bit 0x2000 for slot 13 rather than 0x1000, since slots 11 and 12
            // belong to the includes.
            if ((dirtyFlags & 0x62000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageIndicatorTranslationY
                        viewModelPageIndicatorTranslationY = viewModel.getPageIndicatorTranslationY();
                    }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 13, viewModelPageIndicatorTranslationY);


                    if (viewModelPageIndicatorTranslationY != null) {
                        // read viewModel.pageIndicatorTranslationY.getValue()
                        viewModelPageIndicatorTranslationYGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageIndicatorTranslationY.getValue());
                    }
            }
            // A change in sticker-enabled (0x4000) or page edit visibility (0x1) re-reads
            // sticker-enabled, because the sticker button's visibility combines both.
            if ((dirtyFlags & 0x64001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.stickerEnabled
                        viewModelStickerEnabled = viewModel.getStickerEnabled();
                    }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 14, viewModelStickerEnabled);


                    if (viewModelStickerEnabled != null) {
                        // read viewModel.stickerEnabled.getValue()
                        viewModelStickerEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStickerEnabled.getValue());
                    }
                // Bit 0x400000 records the true branch so the next block knows to read the page
                // edit visibility; 0x200000 marks the false branch.
                if((dirtyFlags & 0x64001L) != 0) {
                    if(viewModelStickerEnabledGetValue) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
            }
        }
        // the sticker button takes the page edit visibility only while stickers are enabled
        if ((dirtyFlags & 0x400000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pageEditVisibility
                    viewModelPageEditVisibility = viewModel.getPageEditVisibility();
                }
            // Re-registers slot 0 for the flow the 0x60001 block may already have registered;
            // doing it here covers a pass in which only sticker-enabled changed.
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelPageEditVisibility);


                if (viewModelPageEditVisibility != null) {
                    // read viewModel.pageEditVisibility.getValue()
                    viewModelPageEditVisibilityGetValue = viewModelPageEditVisibility.getValue();
                }
        }
        // Example: stickerEnabled false gives View.GONE whatever the page edit visibility is;
        // stickerEnabled true with page edit visibility View.INVISIBLE gives View.INVISIBLE.
        if ((dirtyFlags & 0x64001L) != 0) {


                // read viewModel.stickerEnabled.getValue() ? viewModel.pageEditVisibility.getValue() : View.GONE
                viewModelStickerEnabledGetValueViewModelPageEditVisibilityGetValueViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(((viewModelStickerEnabledGetValue) ? (viewModelPageEditVisibilityGetValue) : (android.view.View.GONE)));
        }
        // The apply phase starts here; each block tests the same mask as the read block that
        // computed its values.
        if ((dirtyFlags & 0x48020L) != 0) {


                // View.setAlpha exists from API 11, hence the SDK check; the same guard wraps the
                // other alpha, translation and scale calls below.
                if (getBuildSdkInt() >= 11) {

                    this.defaultPageLayout.setAlpha(freeGridPIVModelDefaultPageAlphaGetValue);
                }
        }
        // Only the full-rebind bit attaches listeners; they read the current model at click time,
        // so replacing a model needs no re-attach.
        if ((dirtyFlags & 0x40000L) != 0) {

            this.defaultPageLayout.setOnClickListener(mCallback3);
            this.defaultPageLayoutSync.setOnClickListener(mCallback4);
            this.mboundView2.setOnClickListener(mCallback2);
        }
        // Applies the LayoutInfo dimensions; the guide line root receives the same four paddings
        // as the recycler view, and the default page button and sync button share one size.
        if ((dirtyFlags & 0x60010L) != 0) {

            com.cyrerel.ui.common.BindingAdapters.setLayoutSize(this.defaultPageLayout, defaultPageButtonSize);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginTop(this.defaultPageLayoutContainer, defaultPageButtonTopMargin);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginLeft(this.defaultPageLayoutContainer, leftMarginForInset);
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.defaultPageLayoutContainer, defaultPageButtonSize);
            com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.defaultPageLayoutContainer, defaultPageContainerWidth);
            com.cyrerel.ui.common.BindingAdapters.setLayoutSize(this.defaultPageLayoutSync, defaultPageButtonSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.freeGridFastRecyclerView, fastRecyclerViewPaddingLeft);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.freeGridFastRecyclerView, fastRecyclerViewPaddingTop);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.freeGridFastRecyclerView, fastRecyclerViewPaddingRight);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.freeGridFastRecyclerView, fastRecyclerViewPaddingBottom);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.freeGridGuideLine.getRoot(), fastRecyclerViewPaddingLeft);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.freeGridGuideLine.getRoot(), fastRecyclerViewPaddingTop);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.freeGridGuideLine.getRoot(), fastRecyclerViewPaddingRight);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.freeGridGuideLine.getRoot(), fastRecyclerViewPaddingBottom);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginBottom(this.freeGridPageIndicator.getRoot(), pageIndicatorBottomMargin);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.freeGridPageIndicator.getRoot(), pageIndicatorPaddingRight);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.freeGridPageIndicator.getRoot(), leftInset);
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.freeGridPageIndicator.getRoot(), pageIndicatorHeight);
            // The root's bottom padding takes the float workspace margin, while the other paddings
            // here take ints.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.freeGridWorkspacePotView, workspaceMarginBottom);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginEnd(this.mboundView2, stickerButtonEndMargin);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginTop(this.mboundView2, stickerButtonTopMargin);
        }
        if ((dirtyFlags & 0x48402L) != 0) {
            // setStateDescription exists from API 30, so older devices skip the descriptions but
            // still get setSelected below.
            if(getBuildSdkInt() >= 30) {

                    this.defaultPageLayout.setStateDescription(defaultPageLayoutStateDescription);
                    this.defaultPageLayoutSync.setStateDescription(defaultPageLayoutSyncStateDescription);
            }

                this.defaultPageLayout.setSelected(freeGridPIVModelDefaultRankGetValueFreeGridPIVModelCurrentRankGetValue);
        }
        if ((dirtyFlags & 0x60200L) != 0) {
            if (getBuildSdkInt() >= 11) {

                    this.defaultPageLayoutContainer.setAlpha(viewModelPageEditAlphaGetValue);
                    this.mboundView2.setAlpha(viewModelPageEditAlphaGetValue);
            }
        }
        if ((dirtyFlags & 0x60001L) != 0) {

                this.defaultPageLayoutContainer.setVisibility(viewModelPageEditVisibilityGetValueUnboxed);
        }
        // The page indicator include receives the model only when it is replaced or on a full
        // rebind; its own pass at the end binds it.
        if ((dirtyFlags & 0x48000L) != 0) {

                this.defaultPageLayoutSync.setVisibility(freeGridPIVModelDefaultPageVisibilityForSync);
                this.freeGridPageIndicator.setVm(freeGridPIVModel);
        }
        if ((dirtyFlags & 0x48080L) != 0) {
            if (getBuildSdkInt() >= 11) {

                    this.defaultPageLayoutSync.setAlpha(freeGridPIVModelDefaultPageAlphaForSyncGetValue);
            }
        }
        if ((dirtyFlags & 0x60008L) != 0) {

                // Cell layout scale, slot 3, is applied to the recycler view's children by the
                // project's own adapter method.
                com.cyrerel.ui.honeypots.freegrid.viewmodel.BindingAdapters.setChildLayoutScale(this.freeGridFastRecyclerView, viewModelCellLayoutScaleGetValue);
        }
        // Mask 0x60000 fires only on a new view model or a full rebind; the recycler view and
        // guide line then hold their own reference.
        if ((dirtyFlags & 0x60000L) != 0) {

                this.freeGridFastRecyclerView.setViewModel(viewModel);
                this.freeGridGuideLine.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x62000L) != 0) {
            if (getBuildSdkInt() >= 11) {

                    this.freeGridPageIndicator.getRoot().setTranslationY(viewModelPageIndicatorTranslationYGetValue);
            }
        }
        if ((dirtyFlags & 0x60004L) != 0) {
            if (getBuildSdkInt() >= 11) {

                    this.freeGridPageIndicator.getRoot().setTranslationX(viewModelPageIndicatorTranslationXGetValue);
            }
        }
        if ((dirtyFlags & 0x60100L) != 0) {
            if (getBuildSdkInt() >= 11) {

                    this.freeGridPageIndicator.getRoot().setScaleX(viewModelPageIndicatorScaleGetValue);
                    this.freeGridPageIndicator.getRoot().setScaleY(viewModelPageIndicatorScaleGetValue);
            }
        }
        if ((dirtyFlags & 0x60040L) != 0) {
            if (getBuildSdkInt() >= 11) {

                    this.freeGridWorkspacePotView.setAlpha(viewModelAlphaGetValue);
            }
        }
        if ((dirtyFlags & 0x64001L) != 0) {

                this.mboundView2.setVisibility(viewModelStickerEnabledGetValueViewModelPageEditVisibilityGetValueViewGONE);
        }
        // The includes run last so the view models and root-view settings pushed into them in this
        // pass are already in place.
        executeBindingsOn(freeGridGuideLine);
        executeBindingsOn(freeGridPageIndicator);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match the listeners built in the constructor: 1 sticker text view, 2 default
        // page button, 3 sync button. Each case copies the model field to a local before the null
        // check so a concurrent setter cannot null it between check and call; with no model set,
        // the click is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The sticker click goes to FreeGridViewModel along with the clicked view.
                    viewModel.onStickerClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // freeGridPIVModel
                com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel freeGridPIVModel = mFreeGridPIVModel;
                // freeGridPIVModel != null
                boolean freeGridPIVModelJavaLangObjectNull = false;



                freeGridPIVModelJavaLangObjectNull = (freeGridPIVModel) != (null);
                if (freeGridPIVModelJavaLangObjectNull) {




                    // The default page button's click goes to the page-indicator model rather than
                    // FreeGridViewModel.
                    freeGridPIVModel.onClickDefaultPageButtonToCurrentRank(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // freeGridPIVModel
                com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel freeGridPIVModel = mFreeGridPIVModel;
                // freeGridPIVModel != null
                boolean freeGridPIVModelJavaLangObjectNull = false;



                freeGridPIVModelJavaLangObjectNull = (freeGridPIVModel) != (null);
                if (freeGridPIVModelJavaLangObjectNull) {




                    // The sync button uses the page-indicator model's ForSync handler, mirroring
                    // the sync comparison in executeBindings.
                    freeGridPIVModel.onClickDefaultPageButtonToCurrentRankForSync(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
