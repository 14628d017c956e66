/*
 * Binds the edit-page content layout to a ResourceData and a FreeGridViewModel. The app name from
 * ResourceData becomes the title text. The current LayoutInfo, held in the view model's
 * LayoutStyleInfo StateFlow, sizes the root, shows or hides the title row, and sets text sizes and
 * the settings button padding. Setters and flow emissions only set bits in mDirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits and updates only the views whose
 * inputs changed. The page indicator view model is accepted but never read when binding.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cyrerel.ui.honeypots.freegrid.BR;
import com.cyrerel.ui.honeypots.freegrid.R;

public class MinusOneEditPageContentBindingImpl extends MinusOneEditPageContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no binding expression but must still be reachable as fields are found
        // by id. The value is their slot in the bindings array, so the radio button lands at index
        // 5 and the preview at index 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.minus_one_title_radio, 5);
        sViewsWithIds.put(R.id.minus_one_preview, 6);
    }
    @NonNull
    private final com.cyrerel.ui.honeypots.freegrid.presentation.MinusOneEditContent mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public MinusOneEditPageContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array (indexes 0 to 6) from the root. Slots 0 to 4 are views
        // found through their binding tags, and slots 5 and 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MinusOneEditPageContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved: slot 0, which holds the LayoutStyleInfo StateFlow
        // observed in executeBindings. The casts hand array slots to the superclass view fields in
        // its parameter order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (com.cyrerel.ui.honeypots.freegrid.presentation.MinusOneEditContent) bindings[0];
        // The tags served only to locate views during mapBindings, and they are cleared once the
        // views are held in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.minusOneContentTitle.setTag(null);
        this.minusOneDisableMessage.setTag(null);
        this.settingButton.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, after every field is assigned, so the first executeBindings
        // pass touches all bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR. Bit 0x10 lies in both masks tested in
                // executeBindings (0x12 and 0x19), so this single bit forces every view update on
                // the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x10 from invalidateAll, means an executeBindings pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for a variable id this layout does not declare, so callers can tell the
        // value was ignored. The casts throw ClassCastException if a value of the wrong type
        // arrives under a known id.
        if (BR.resourceData == variableId) {
            setResourceData((com.cyrerel.common.data.minusonepage.ResourceData) variable);
        }
        else if (BR.pageIndicatorViewModel == variableId) {
            setPageIndicatorViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel) variable);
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
    public void setResourceData(@Nullable com.cyrerel.common.data.minusonepage.ResourceData ResourceData) {
        this.mResourceData = ResourceData;
        synchronized(this) {
            // Bit 0x2 matches only the 0x12 mask. A new ResourceData therefore reruns the title
            // text update but skips the layout block: for example, 0x2 & 0x19 is 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.resourceData);
        super.requestRebind();
    }
    @Override
    public void setPageIndicatorViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel PageIndicatorViewModel) {
        // Only stores the value. No dirty bit is set, no rebind is requested, and executeBindings
        // never reads this field.
        this.mPageIndicatorViewModel = PageIndicatorViewModel;
    }
    @Override
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 falls in the 0x19 mask. A new view model therefore re-reads its
            // LayoutStyleInfo flow, points the observer at it and reapplies every size, visibility
            // and padding, while the title text is left alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the LayoutStyleInfo StateFlow registered in executeBindings.
        // Returning true asks the base class for a rebind; returning false drops the change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        // Only a whole-value change (BR._all), which is how a StateFlow emission is reported,
        // marks bit 0x1. Any other field id returns false, and nothing is redrawn.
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
        synchronized(this) {
            // Flags are copied and cleared under the lock. A setter or flow emission that arrives
            // while views are being updated then sets fresh bits and earns another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxResourceDataAppName = null;
        com.cyrerel.common.data.minusonepage.ResourceData resourceData = mResourceData;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        // If the view model, its flow or the flow's value is null, every number below stays 0.
        // Visibility 0 equals View.VISIBLE, so the title row shows, while the root gets width and
        // height 0 through the BindingAdapters helpers. If resourceData is null, the title text is
        // set to null.
        int minusOneEditContentHeightAboutLayoutStyleInfo = 0;
        int minusOneEditContentTitleContainerVisibilityAboutLayoutStyleInfo = 0;
        int minusOneEditContentWidthAboutLayoutStyleInfo = 0;
        float minusOneEditPageContentTitleTextSizeAboutLayoutStyleInfo = 0f;
        float minusOneEditPageDisableMessageTextSizeAboutLayoutStyleInfo = 0f;
        float minusOneSettingButtonTopPaddingAboutLayoutStyleInfo = 0f;
        float minusOneSettingButtonStartPaddingAboutLayoutStyleInfo = 0f;
        float minusOneSettingsButtonTextSizeAboutLayoutStyleInfo = 0f;

        if ((dirtyFlags & 0x12L) != 0) {
            // read resourceData.appName
            if (resourceData != null) {
                androidXDatabindingViewDataBindingSafeUnboxResourceDataAppName = resourceData.getAppName();
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // read viewModel.LayoutStyleInfo
            kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;
            // read viewModel.LayoutStyleInfo.value
            com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoValue = null;
            viewModelLayoutStyleInfo = viewModel != null ? viewModel.getLayoutStyleInfo() : null;

            // This runs each time the block runs, so slot 0 follows whichever flow the current
            // view model returns, and later emissions from that flow reach onFieldChange.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelLayoutStyleInfo);

            viewModelLayoutStyleInfoValue = viewModelLayoutStyleInfo != null ? viewModelLayoutStyleInfo.getValue() : null;
            if (viewModelLayoutStyleInfoValue != null) {
                // read layoutStyleInfo.minusOneEditContentHeight
                minusOneEditContentHeightAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneEditContentHeight();
                // read layoutStyleInfo.minusOneEditContentTitleContainerVisibility
                minusOneEditContentTitleContainerVisibilityAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneEditContentTitleContainerVisibility();
                // read layoutStyleInfo.minusOneEditContentWidth
                minusOneEditContentWidthAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneEditContentWidth();
                // read layoutStyleInfo.minusOneEditPageContentTitleTextSize
                minusOneEditPageContentTitleTextSizeAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneEditPageContentTitleTextSize();
                // read layoutStyleInfo.minusOneEditPageDisableMessageTextSize
                minusOneEditPageDisableMessageTextSizeAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneEditPageDisableMessageTextSize();
                // read layoutStyleInfo.minusOneSettingButtonTopPadding
                minusOneSettingButtonTopPaddingAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneSettingButtonTopPadding();
                // read layoutStyleInfo.minusOneSettingButtonStartPadding
                minusOneSettingButtonStartPaddingAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneSettingButtonStartPadding();
                // read layoutStyleInfo.minusOneSettingsButtonTextSize
                minusOneSettingsButtonTextSizeAboutLayoutStyleInfo = viewModelLayoutStyleInfoValue.getMinusOneSettingsButtonTextSize();
            }
        }
        // This uses the same 0x19 test as the read block, so the values computed there are applied
        // together. For example, dirty 0x8 from setViewModel passes both tests.
        if ((dirtyFlags & 0x19L) != 0) {
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.mboundView0, minusOneEditContentHeightAboutLayoutStyleInfo);
            com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.mboundView0, minusOneEditContentWidthAboutLayoutStyleInfo);
            this.mboundView1.setVisibility(minusOneEditContentTitleContainerVisibilityAboutLayoutStyleInfo);
            TextViewBindingAdapter.setTextSize(this.minusOneContentTitle, minusOneEditPageContentTitleTextSizeAboutLayoutStyleInfo);
            TextViewBindingAdapter.setTextSize(this.minusOneDisableMessage, minusOneEditPageDisableMessageTextSizeAboutLayoutStyleInfo);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.settingButton, minusOneSettingButtonStartPaddingAboutLayoutStyleInfo);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.settingButton, minusOneSettingButtonTopPaddingAboutLayoutStyleInfo);
            // End padding reuses the start value and bottom padding reuses the top value, so the
            // padding is symmetric. A start of 12 and a top of 4 give 12, 4, 12, 4 for start, top,
            // end and bottom.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.settingButton, minusOneSettingButtonStartPaddingAboutLayoutStyleInfo);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.settingButton, minusOneSettingButtonTopPaddingAboutLayoutStyleInfo);
            TextViewBindingAdapter.setTextSize(this.settingButton, minusOneSettingsButtonTextSizeAboutLayoutStyleInfo);
        }
        // Mask 0x12 covers resourceData (0x2) or invalidateAll (0x10). A layout flow emission
        // (0x1) leaves the title text untouched.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.minusOneContentTitle, androidXDatabindingViewDataBindingSafeUnboxResourceDataAppName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.LayoutStyleInfo
        flag 1 (0x2L): resourceData
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
