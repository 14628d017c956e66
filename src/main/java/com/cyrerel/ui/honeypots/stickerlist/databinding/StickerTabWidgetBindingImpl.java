/*
 * Concrete binding for sticker_tab_widget that sizes each tab item from the view model's layout
 * info. setVm or invalidateAll sets a dirty bit and requests a rebind. executeBindings takes and
 * clears the bits under the lock. If any bit is set, it reads layoutStyle.layoutInfo and applies
 * tab item width, height and start margin to tabImageParent. Nothing is observed, so later changes
 * inside the model reach the views only through another setVm or invalidateAll.
 */
package com.cyrerel.ui.honeypots.stickerlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrerel.ui.honeypots.stickerlist.BR;
import com.cyrerel.ui.honeypots.stickerlist.R;

public class StickerTabWidgetBindingImpl extends StickerTabWidgetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids without bound expressions get slots 1 and 2. tabImageParent, the only bound view,
        // takes slot 0.
        sViewsWithIds.put(R.id.tab_item_image_background, 1);
        sViewsWithIds.put(R.id.tab_image, 2);
    }

    public StickerTabWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StickerTabWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields: no LiveData or observable is watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clears the tag of the bound view once mapBindings has found it.
        this.tabImageParent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. It falls inside the 0x3 mask, so the first pass
                // applies every size.
                mDirtyFlags = 0x2L;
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
            // Bit 0x1 marks the model as replaced. Either bit triggers the same single update
            // branch.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change notification can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so bits set during this pass wait for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each size starts at 0 and stays 0 when vm, its layout style or its layout info is null.
        // For example, setVm(null) leads to width 0, height 0 and margin start 0 being passed for
        // tabImageParent.
        int layoutInfoTabItemMarginStart = 0;
        int vmLayoutStyleGetLayoutInfoTabItemHeight = 0;
        com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel vm = mVm;
        com.cyrerel.ui.honeypots.stickerlist.domain.model.LayoutInfo vmLayoutStyleLayoutInfo = null;
        com.cyrerel.ui.honeypots.stickerlist.domain.model.LayoutStyle vmLayoutStyle = null;
        int layoutInfoTabItemWidth = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.layoutStyle
                    vmLayoutStyle = vm.getLayoutStyle();
                }
                if (vmLayoutStyle != null) {
                    // read vm.layoutStyle.layoutInfo
                    vmLayoutStyleLayoutInfo = vmLayoutStyle.getLayoutInfo();
                }
                if (vmLayoutStyleLayoutInfo != null) {
                    // read vm.layoutStyle.layoutInfo.tabItemHeight
                    vmLayoutStyleGetLayoutInfoTabItemHeight = vmLayoutStyleLayoutInfo.getTabItemHeight();
                    // read vm.layoutStyle.layoutInfo.tabItemMarginStart
                    layoutInfoTabItemMarginStart = vmLayoutStyleLayoutInfo.getTabItemMarginStart();
                    // read vm.layoutStyle.layoutInfo.tabItemWidth
                    layoutInfoTabItemWidth = vmLayoutStyleLayoutInfo.getTabItemWidth();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.tabImageParent, layoutInfoTabItemWidth);
            // All three values go to tabImageParent through BindingAdapters. tabImage and
            // tabItemImageBackground are not changed by this binding.
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.tabImageParent, vmLayoutStyleGetLayoutInfoTabItemHeight);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginStart(this.tabImageParent, layoutInfoTabItemMarginStart);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
