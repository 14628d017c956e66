/*
 * Binds a PageIndicatorViewModel to the single PageIndicatorView at the root of its layout.
 * Setting the model through setVariable or setVm, or an emission from any of its twelve
 * StateFlows, only sets bits in mDirtyFlags and asks for a rebind. executeBindings later takes a
 * snapshot of those bits and clears them. It then re-registers listeners on the flows whose bits
 * are set, reads their current values and pushes them to the view through plain setters and
 * PageIndicatorBindingAdapters. Every access to mDirtyFlags is synchronized on this binding.
 */
package com.cyrerel.ui.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.cyrerel.ui.common.BR;
import com.cyrerel.ui.common.PageIndicatorViewModel;
import com.cyrerel.ui.common.pageindicator.PageIndicatorBindingAdapters;
import com.cyrerel.ui.common.pageindicator.PageIndicatorView;

import kotlin.Pair;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Dirty-bit layout: bits 0 to 11 (0x1 to 0x800) each mark one StateFlow under the same number as
 * its local field id, bit 12 (4096) marks a new model and bit 13 (8192) a full invalidation; every
 * mask in executeBindings contains 12288, so either top bit refreshes every target.
 */
public class PageIndicatorBindingImpl extends PageIndicatorBinding {

    /**
     * Both stay null because the layout has no included layouts and no id'd views besides the
     * root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 8192 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    public PageIndicatorBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills a one-slot array whose slot 0 is the root view, the PageIndicatorView.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 1, sIncludes,
                sViewsWithIds));
    }

    private PageIndicatorBindingImpl(DataBindingComponent dataBindingComponent, View view,
                                     Object[] bindings) {
        // Declares 12 local fields, covering ids 0 to 11 used with updateStateFlowRegistration and
        // onFieldChange; the count must exceed the highest id.
        super(dataBindingComponent, view, 12,
                (PageIndicatorView) bindings[0]);
        // Clears the tag mapBindings used to locate the view, then attaches this binding to the
        // root.
        this.pageIndicator.setTag(null);
        setRootTag(view);

        // Schedules a first pass, so the view receives values even if no model is ever set; with
        // vm null every flow stays unregistered and the defaults 0, false, 0f and null are
        // applied.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing: bit 13 alone satisfies every mask, so any individual bits
            // pending before are redundant.
            mDirtyFlags = 8192;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, and again after any model change,
     * emission or invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the vm variable is known; any other id stores nothing and returns false.
        if (BR.vm == variableId) {
            setVm((PageIndicatorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable PageIndicatorViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 12 lies in every mask, so a new model causes all twelve flows to be re-read and
            // re-registered, and the model itself to be passed to the view.
            mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reached when a registered StateFlow emits; localFieldId is the id given to
        // updateStateFlowRegistration, so case n sets dirty bit 1 << n, e.g. id 10 sets 0x400.
        // Unknown ids return false and request no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVmEmptyPage((StateFlow<Pair<Boolean, Boolean>>) object, fieldId);
            case 1:
                return onChangeVmDefaultRank((StateFlow<Integer>) object, fieldId);
            case 2:
                return onChangeVmState((StateFlow<Integer>) object, fieldId);
            case 3:
                return onChangeVmIndicatorA11y((StateFlow<Integer>) object, fieldId);
            case 4:
                return onChangeVmPageCount((StateFlow<Integer>) object, fieldId);
            case 5:
                return onChangeVmRefreshBorder((StateFlow<Boolean>) object, fieldId);
            case 6:
                return onChangeVmShowMinusOnePage((StateFlow<Boolean>) object, fieldId);
            case 7:
                return onChangeVmIndicatorVisibility((StateFlow<Integer>) object, fieldId);
            case 8:
                return onChangeVmIndicatorAlpha((StateFlow<Float>) object, fieldId);
            case 9:
                return onChangeVmReapply((StateFlow<Boolean>) object, fieldId);
            case 10:
                return onChangeVmCurrentPage((StateFlow<Integer>) object, fieldId);
            case 11:
                return onChangeVmLoading((StateFlow<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmEmptyPage(StateFlow<Pair<Boolean, Boolean>> obj, int fieldId) {
        // Only a whole-value change (BR._all) marks the bit; the handlers for ids 1 to 11 below
        // follow the same pattern with bit 1 << id.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmDefaultRank(StateFlow<Integer> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmState(StateFlow<Integer> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIndicatorA11y(StateFlow<Integer> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmPageCount(StateFlow<Integer> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmRefreshBorder(StateFlow<Boolean> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmShowMinusOnePage(StateFlow<Boolean> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIndicatorVisibility(StateFlow<Integer> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIndicatorAlpha(StateFlow<Float> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmReapply(StateFlow<Boolean> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmCurrentPage(StateFlow<Integer> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmLoading(StateFlow<Boolean> obj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block below runs when its own flow bit, bit 12 or bit 13 is set. It fetches the flow
     * from the model, which is null without a model, registers it under its local id, which
     * replaces any earlier flow for that id, and unboxes the current value. View targets are then
     * updated under the same masks, so flows that did not change leave the view untouched.
     */
    @Override
    protected void executeBindings() {
        Boolean vmLoadingValue = null;
        long dirtyFlags;
        Pair<Boolean, Boolean> vmEmptyPageGetValue = null;
        boolean vmShowMinusOnePageGetValue = false;
        boolean vmLoadingGetValue = false;
        int vmCurrentPageGetValue = 0;
        int vmStateGetValue = 0;
        int vmPageCountGetValue = 0;
        boolean vmRefreshBorderGetValue = false;
        int vmDefaultRankGetValue = 0;
        int vmIndicatorA11yGetValue = 0;
        float vmIndicatorAlphaGetValue = 0f;
        int vmIndicatorVisibilityGetValue = 0;
        boolean vmReapplyGetValue = false;
        // Copies and zeroes the flags in one locked step; an emission during the rest of this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PageIndicatorViewModel vm = this.mVm;
        StateFlow<Pair<Boolean, Boolean>> vmEmptyPage = null;
        StateFlow<Integer> vmDefaultRank = null;
        StateFlow<Integer> vmState = null;
        StateFlow<Integer> vmIndicatorA11y = null;
        StateFlow<Integer> vmPageCount = null;
        StateFlow<Boolean> vmRefreshBorder = null;
        StateFlow<Boolean> vmShowMinusOnePage = null;
        StateFlow<Integer> vmIndicatorVisibility = null;
        StateFlow<Float> vmIndicatorAlpha = null;
        StateFlow<Boolean> vmReapply = null;
        StateFlow<Integer> vmCurrentPage = null;
        StateFlow<Boolean> vmLoading = null;
        // 16383 is bits 0 to 13 together, so all model reads are skipped when nothing is dirty.
        if ((16383 & dirtyFlags) != 0) {
            // 12289 = 8192 + 4096 + 1: the empty-page flow (id 0) is refreshed on its own
            // emission, on a new model or on full invalidation.
            if ((dirtyFlags & 12289) != 0) {
                if (vm != null) {
                    vmEmptyPage = vm.getEmptyPage();
                }
                // Passing null when there is no model drops the listener from an earlier model, so
                // its flow no longer triggers rebinds.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, vmEmptyPage);
                if (vmEmptyPage != null) {
                    vmEmptyPageGetValue = vmEmptyPage.getValue();
                }
            }
            if ((12290 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmDefaultRank = vm.getDefaultRank();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, vmDefaultRank);
                if (vmDefaultRank != null) {
                    // safeUnbox turns a null value into 0, or false or 0f for the other types, so
                    // adapters never receive a null primitive.
                    vmDefaultRankGetValue = safeUnbox(vmDefaultRank.getValue());
                }
            }
            if ((12292 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmState = vm.getState();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, vmState);
                if (vmState != null) {
                    vmStateGetValue = safeUnbox(vmState.getValue());
                }
            }
            if ((12296 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmIndicatorA11y = vm.getIndicatorA11y();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, vmIndicatorA11y);
                if (vmIndicatorA11y != null) {
                    vmIndicatorA11yGetValue = safeUnbox(vmIndicatorA11y.getValue());
                }
            }
            if ((12304 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmPageCount = vm.getPageCount();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, vmPageCount);
                if (vmPageCount != null) {
                    vmPageCountGetValue = safeUnbox(vmPageCount.getValue());
                }
            }
            if ((12320 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmRefreshBorder = vm.getRefreshBorder();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, vmRefreshBorder);
                if (vmRefreshBorder != null) {
                    vmRefreshBorderGetValue = safeUnbox(vmRefreshBorder.getValue());
                }
            }
            if ((12352 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmShowMinusOnePage = vm.getShowMinusOnePage();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, vmShowMinusOnePage);
                if (vmShowMinusOnePage != null) {
                    vmShowMinusOnePageGetValue = safeUnbox(vmShowMinusOnePage.getValue());
                }
            }
            if ((12416 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmIndicatorVisibility = vm.getIndicatorVisibility();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 7, vmIndicatorVisibility);
                if (vmIndicatorVisibility != null) {
                    vmIndicatorVisibilityGetValue = safeUnbox(vmIndicatorVisibility.getValue());
                }
            }
            if ((12544 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmIndicatorAlpha = vm.getIndicatorAlpha();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 8, vmIndicatorAlpha);
                if (vmIndicatorAlpha != null) {
                    vmIndicatorAlphaGetValue = safeUnbox(vmIndicatorAlpha.getValue());
                }
            }
            if ((12800 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmReapply = vm.getReapply();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 9, vmReapply);
                if (vmReapply != null) {
                    vmReapplyGetValue = safeUnbox(vmReapply.getValue());
                }
            }
            if ((13312 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmCurrentPage = vm.getCurrentPage();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 10, vmCurrentPage);
                if (vmCurrentPage != null) {
                    vmCurrentPageGetValue = safeUnbox(vmCurrentPage.getValue());
                }
            }
            // Unlike the other flows, the boxed value is kept in vmLoadingValue and unboxed
            // outside the null check, so a missing model or flow yields false.
            if ((14336 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmLoading = vm.getLoading();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 11, vmLoading);
                if (vmLoading != null) {
                    vmLoadingValue = vmLoading.getValue();
                }
                vmLoadingGetValue = safeUnbox(vmLoadingValue);
            }
        }
        // The view receives the model itself, possibly null, only when bit 12 or 13 is set.
        if ((dirtyFlags & 12288) != 0) {
            this.pageIndicator.setViewModel(vm);
        }
        if ((dirtyFlags & 12544) != 0) {
            // Alpha is applied only on API 11 or higher and importantForAccessibility only on 16
            // or higher; on older builds the values are read but not applied.
            if (getBuildSdkInt() >= 11) {
                this.pageIndicator.setAlpha(vmIndicatorAlphaGetValue);
            }
        }
        if ((dirtyFlags & 12296) != 0) {
            if (getBuildSdkInt() >= 16) {
                this.pageIndicator.setImportantForAccessibility(vmIndicatorA11yGetValue);
            }
        }
        if ((dirtyFlags & 12416) != 0) {
            // The integer goes straight to setVisibility, so the flow must hold View.VISIBLE,
            // INVISIBLE or GONE.
            this.pageIndicator.setVisibility(vmIndicatorVisibilityGetValue);
        }
        if ((dirtyFlags & 12292) != 0) {
            PageIndicatorBindingAdapters.setState(this.pageIndicator, vmStateGetValue);
        }
        if ((dirtyFlags & 12289) != 0) {
            // The empty-page Pair here and the default-rank int below both go through
            // setHomeMarker, an overload chosen by argument type, each applied only when its own
            // flow is dirty.
            PageIndicatorBindingAdapters.setHomeMarker(this.pageIndicator, vmEmptyPageGetValue);
        }
        if ((dirtyFlags & 12352) != 0) {
            PageIndicatorBindingAdapters.showMinusOnePage(this.pageIndicator, vmShowMinusOnePageGetValue);
        }
        if ((dirtyFlags & 14336) != 0) {
            PageIndicatorBindingAdapters.loadComplete(this.pageIndicator, vmLoadingGetValue);
        }
        if ((dirtyFlags & 12304) != 0) {
            // Within one pass the marker count is set before the default-rank and current-page
            // markers.
            PageIndicatorBindingAdapters.setMarkersCount(this.pageIndicator, vmPageCountGetValue);
        }
        if ((dirtyFlags & 12290) != 0) {
            PageIndicatorBindingAdapters.setHomeMarker(this.pageIndicator, vmDefaultRankGetValue);
        }
        if ((dirtyFlags & 13312) != 0) {
            PageIndicatorBindingAdapters.setActiveMarker(this.pageIndicator, vmCurrentPageGetValue);
        }
        if ((dirtyFlags & 12320) != 0) {
            PageIndicatorBindingAdapters.refreshBorder(this.pageIndicator, vmRefreshBorderGetValue);
        }
        if ((dirtyFlags & 12800) != 0) {
            // Reapply runs last, after every other dirty value of this pass has reached the view.
            PageIndicatorBindingAdapters.reapply(this.pageIndicator, vmReapplyGetValue);
        }
    }
}
