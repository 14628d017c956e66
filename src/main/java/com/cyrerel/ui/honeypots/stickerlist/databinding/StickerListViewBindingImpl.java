/*
 * Concrete binding for sticker_list_view that copies values from StickerListViewModel into the
 * views in batches, tracked by a dirty-flag bitmask. setVm, invalidateAll and changes to the
 * vm.alpha LiveData each set a bit and request a rebind. executeBindings later takes and clears
 * the bits under the object lock and updates only the views whose inputs are marked. Layout-style
 * values set padding on stickerContainer and heights on the view pager and the tab widget
 * container. Alpha drives stickerListContainer, and the tab plus view forwards clicks to the view
 * model through mCallback1.
 */
package com.cyrerel.ui.honeypots.stickerlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrerel.ui.honeypots.stickerlist.BR;
import com.cyrerel.ui.honeypots.stickerlist.R;

public class StickerListViewBindingImpl extends StickerListViewBinding implements com.cyrerel.ui.honeypots.stickerlist.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have ids but no bound expressions to slots 5 to 10 of the bindings
        // array. As the constructor's casts show, slots 0 to 4 hold the views with bindings, with
        // stickerListContainer in slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 5);
        sViewsWithIds.put(R.id.tabhost, 6);
        sViewsWithIds.put(android.R.id.tabcontent, 7);
        sViewsWithIds.put(android.R.id.tabs, 8);
        sViewsWithIds.put(R.id.tabhsv, 9);
        sViewsWithIds.put(R.id.tab_ll, 10);
    }
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public StickerListViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 11 slots, one per referenced view, before the private
        // constructor casts each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private StickerListViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only vm.alpha, at local id 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (com.cyrerel.ui.honeypots.stickerlist.presentation.StickerListContainer) bindings[0]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TabHost) bindings[6]
            , (android.widget.HorizontalScrollView) bindings[9]
            , (android.widget.TabWidget) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            );
        // Clears the tags of the five views that carry bindings once they have been located.
        this.stickerContainer.setTag(null);
        this.stickerListContainer.setTag(null);
        this.stickerViewpager.setTag(null);
        this.tabPlus.setTag(null);
        this.tabwidgetContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.cyrerel.ui.honeypots.stickerlist.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings pass applies all values, including
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-refresh bit. Assigning it instead of OR-ing is enough,
                // because it alone selects every update branch in executeBindings: the 0x6, 0x7
                // and 0x4 masks all contain it.
                mDirtyFlags = 0x4L;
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

    /**
     * Returns true only for BR.vm. Any other variable id changes nothing and is reported as not
     * set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel Vm) {
        mVm = Vm;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the layout style and alpha. Unlike 0x4, it does
            // not reattach the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the vm.alpha LiveData registered in executeBindings. Other ids are not
        // observed and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmAlpha((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmAlpha(androidx.lifecycle.LiveData<java.lang.Float> VmAlpha, int fieldId) {
        // Only a whole-object change marks the alpha dirty; returning true tells the caller that a
        // rebind is needed.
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
        // Taking and zeroing the flags under the lock means changes that arrive during this pass
        // set fresh bits. The next pass then handles them instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value defaults to 0 or null. A null vm, layout style, insets or layout info
        // therefore leaves the views with zero padding, zero heights and zero alpha.
        float vmAlphaGetValue = 0;
        java.lang.Float vmAlphaGetValue2 = null;
        int layoutStyleInsetsBottom = 0;
        int layoutStyleInsetsLeft = 0;
        int vmLayoutStyleGetLayoutInfoTabHeight = 0;
        int vmLayoutStyleGetLayoutInfoStickerListHeight = 0;
        int vmLayoutStyleInsetsRight = 0;
        android.graphics.Insets vmLayoutStyleInsets = null;
        com.cyrerel.ui.honeypots.stickerlist.domain.model.LayoutStyle vmLayoutStyle = null;
        com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel vm = mVm;
        com.cyrerel.ui.honeypots.stickerlist.domain.model.LayoutInfo vmLayoutStyleLayoutInfo = null;
        androidx.lifecycle.LiveData<java.lang.Float> vmAlpha = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Layout values are read only when vm changed or everything is invalid. An alpha-only
            // change (0x1) skips them and leaves padding and heights as they were.
            if ((dirtyFlags & 0x6L) != 0) {

                if (vm != null) {
                    // read vm.layoutStyle
                    vmLayoutStyle = vm.getLayoutStyle();
                }
                if (vmLayoutStyle != null) {
                    // read vm.layoutStyle.insets
                    vmLayoutStyleInsets = vmLayoutStyle.getInsets();
                    // read vm.layoutStyle.layoutInfo
                    vmLayoutStyleLayoutInfo = vmLayoutStyle.getLayoutInfo();
                }
                if (vmLayoutStyleInsets != null) {
                    // read vm.layoutStyle.insets.bottom
                    layoutStyleInsetsBottom = vmLayoutStyleInsets.bottom;
                    // read vm.layoutStyle.insets.left
                    layoutStyleInsetsLeft = vmLayoutStyleInsets.left;
                    // read vm.layoutStyle.insets.right
                    vmLayoutStyleInsetsRight = vmLayoutStyleInsets.right;
                }
                if (vmLayoutStyleLayoutInfo != null) {
                    // read vm.layoutStyle.layoutInfo.tabHeight
                    vmLayoutStyleGetLayoutInfoTabHeight = vmLayoutStyleLayoutInfo.getTabHeight();
                    // read vm.layoutStyle.layoutInfo.stickerListHeight
                    vmLayoutStyleGetLayoutInfoStickerListHeight = vmLayoutStyleLayoutInfo.getStickerListHeight();
                }
            }


                if (vm != null) {
                    // read vm.alpha
                    vmAlpha = vm.getAlpha();
                }
                // Registers local field 0 on every pass, so the observer follows the LiveData of
                // the current vm. Later alpha changes then reach onFieldChange from the LiveData
                // now in use.
                updateLiveDataRegistration(0, vmAlpha);


                // A null value here is turned into 0f by safeUnbox, so a LiveData with no value
                // makes stickerListContainer fully transparent.
                if (vmAlpha != null) {
                    // read vm.alpha.getValue()
                    vmAlphaGetValue2 = vmAlpha.getValue();
                }


                // read safeUnbox(vm.alpha.getValue())
                vmAlphaGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmAlphaGetValue2);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.stickerContainer, layoutStyleInsetsLeft);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.stickerContainer, vmLayoutStyleInsetsRight);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.stickerContainer, layoutStyleInsetsBottom);
            // Heights come from layoutInfo: stickerListHeight for the view pager and tabHeight for
            // the tab widget container. Top padding of stickerContainer is not set by this
            // binding.
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.stickerViewpager, vmLayoutStyleGetLayoutInfoStickerListHeight);
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.tabwidgetContainer, vmLayoutStyleGetLayoutInfoTabHeight);
        }
        // Alpha is applied on any dirty bit. For example, flags 0x1 after a LiveData update set
        // the new alpha while padding and heights stay untouched. The build SDK check guards
        // View.setAlpha.
        if ((dirtyFlags & 0x7L) != 0 && getBuildSdkInt() >= 11) {
            // api target 11

            this.stickerListContainer.setAlpha(vmAlphaGetValue);
        }
        // Only the full-refresh bit attaches the listener, so it is set once after invalidateAll
        // and not again on each setVm.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.tabPlus.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel vm = mVm;



        // With no model set, the click is dropped. sourceId is not consulted, since mCallback1 is
        // the only callback.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {

            vm.launchStickerDownloadPage();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.alpha
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
