/*
 * Keeps a three-button multi-select panel (create folder, remove shortcut, uninstall) in step with
 * a MultiSelectPanel view model. The view model arrives through setVm or setVariable. Its five
 * observed LiveData values report changes through onFieldChange. Each source sets its own bit in
 * mDirtyFlags and then a rebind is requested. executeBindings takes and clears those bits under
 * the lock, reads only the values whose bits are set, and pushes them onto the eleven views.
 * Clicks on the three button rows come back through _internalCallbackOnClick, which forwards each
 * one to whatever view model is current at click time.
 */
package com.cyrerel.ui.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrerel.ui.common.BR;
import com.cyrerel.ui.common.R;

/**
 * Implements the callback Listener so that each of the three click listeners built in the
 * constructor can route back here with its own numeric id.
 */
public class MultiSelectPanelBindingImpl extends MultiSelectPanelBinding implements com.cyrerel.ui.common.generated.callback.OnClickListener.Listener {

    /**
     * mapBindings receives null for both tables, so no included layouts and no extra id-only views
     * are mapped into the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Ids are fixed at construction: mCallback1 carries id 1 (uninstall row), mCallback2 id 2
     * (remove-shortcut row), mCallback3 id 3 (create-folder row); _internalCallbackOnClick
     * switches on these ids.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Bits 0x1 to 0x10 stand for LiveData slots 0 to 4 (create-folder enabled, uninstall enabled,
     * uninstall name, remove enabled, panel progress), 0x20 for a new view model and 0x40 for a
     * full invalidation. It starts at -1L, every bit set, until the constructor's invalidateAll
     * sets it to exactly 0x40. All reads and writes happen inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public MultiSelectPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the size of the bindings array, one slot per view, indices 0 to 10, which the
        // private constructor casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MultiSelectPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed local fields, matching slot ids 0 to 4 used by
        // updateLiveDataRegistration and onFieldChange. Slot 0 of the array is the root
        // FrameLayout, exposed as multiSelectPanel.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // The layout's binding tags are cleared from all eleven views, then setRootTag ties the
        // root view to this binding object.
        this.multiSelectCreateFolder.setTag(null);
        this.multiSelectCreateFolderButton.setTag(null);
        this.multiSelectCreateFolderImageview.setTag(null);
        this.multiSelectPanel.setTag(null);
        this.multiSelectPanelLayout.setTag(null);
        this.multiSelectRemoveShortcut.setTag(null);
        this.multiSelectRemoveShortcutButton.setTag(null);
        this.multiSelectRemoveShortcutImageview.setTag(null);
        this.multiSelectUninstall.setTag(null);
        this.multiSelectUninstallButton.setTag(null);
        this.multiSelectUninstallImageview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.cyrerel.ui.common.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.cyrerel.ui.common.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.cyrerel.ui.common.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so earlier bits are replaced. 0x40 falls inside
                // every mask executeBindings tests, so the next pass reads every value, refreshes
                // every view and attaches the click listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a change has been recorded that executeBindings has not yet
            // taken and cleared.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is recognised. Any other id leaves the binding untouched and returns false. A
        // value that is not a MultiSelectPanel fails the cast with ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.cyrerel.ui.common.MultiSelectPanel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.cyrerel.ui.common.MultiSelectPanel Vm) {
        // The field is assigned before bit 0x20 is set, so the pass that the set bit triggers
        // reads the new view model. Bit 0x20 is in every read mask, so all LiveData slots are
        // re-registered against the new model.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration: 0 create-folder
        // enabled, 1 uninstall enabled, 2 uninstall name, 3 remove enabled, 4 panel progress.
        // Unknown slots return false, which asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCreateFolderButtonEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmUninstallButtonEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmUninstallButtonName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmRemoveButtonEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmMultiSelectPanelProgress((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0x1 only when fieldId is BR._all, the id that a LiveData change reports. Any other
     * fieldId returns false and is ignored. Returning true lets the base class schedule
     * executeBindings.
     */
    private boolean onChangeVmCreateFolderButtonEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> VmCreateFolderButtonEnabled, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 later refreshes the uninstall row's content description, touch listener and alpha.
     */
    private boolean onChangeVmUninstallButtonEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> VmUninstallButtonEnabled, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 later replaces the uninstall label text.
     */
    private boolean onChangeVmUninstallButtonName(androidx.lifecycle.LiveData<java.lang.String> VmUninstallButtonName, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 later refreshes the remove-shortcut row's content description and alpha.
     */
    private boolean onChangeVmRemoveButtonEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> VmRemoveButtonEnabled, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x10 later sets the whole panel's alpha from the progress value.
     */
    private boolean onChangeVmMultiSelectPanelProgress(androidx.lifecycle.LiveData<java.lang.Float> VmMultiSelectPanelProgress, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives while this
        // pass runs sets a fresh bit and gets its own later pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mVm is read once, so one pass uses a single view model throughout. With a null vm every
        // value keeps its default. For example, the button alphas become 0.4f because
        // safeUnbox(null) is false, the panel alpha becomes 0f, the text colours use text_color
        // and the orientation becomes 1.
        com.cyrerel.ui.common.MultiSelectPanel vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmCreateFolderButtonEnabled = null;
        boolean vmCreateFolderButtonEnabledGetValue = false;
        float vmCreateFolderButtonEnabledAlpha = 0f;
        android.graphics.drawable.Drawable vmBackgroundDrawable = null;
        boolean vmIsHoneyDarkFont = false;
        boolean notVmIsHoneyDarkFont = false;
        com.cyrerel.ui.common.model.LayoutStyle vmLayoutStyle = null;
        java.lang.Integer vmRemoveShow = null;
        int vmRemoveShowVisibility = 0;
        int vmUninstallTextColor = 0;
        int vmCreateFolderTextColor = 0;
        int vmRemoveTextColor = 0;
        android.graphics.drawable.Drawable vmCreateFolderImageView = null;
        android.graphics.drawable.Drawable vmRemoveImageView = null;
        android.graphics.drawable.Drawable vmUninstallImageView = null;
        com.cyrerel.ui.common.model.LayoutInfo vmLayoutStyleLayoutInfo = null;
        boolean vmLayoutStyleIsLandscape = false;
        int vmLayoutStyleOrientation = 0;
        int vmLayoutStyleLayoutInfoMultiselectPanelHeight = 0;
        int vmLayoutStyleLayoutInfoMultiselectPanelTextSize = 0;
        int vmLayoutStyleLayoutInfoMultiselectPanelHorizontalMargin = 0;
        int vmLayoutStyleLayoutInfoMultiselectPanelTopMargin = 0;
        int vmLayoutStyleLayoutInfoMultiselectPanelButtonTextMarginStart = 0;
        int vmLayoutStyleLayoutInfoMultiselectPanelButtonImageSize = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmUninstallButtonEnabled = null;
        boolean vmUninstallButtonEnabledGetValue = false;
        float vmUninstallButtonEnabledAlpha = 0f;
        androidx.lifecycle.LiveData<java.lang.String> vmUninstallButtonName = null;
        java.lang.String vmUninstallButtonNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmRemoveButtonEnabled = null;
        boolean vmRemoveButtonEnabledGetValue = false;
        float vmRemoveButtonEnabledAlpha = 0f;
        androidx.lifecycle.LiveData<java.lang.Float> vmMultiSelectPanelProgress = null;
        float vmMultiSelectPanelProgressGetValue = 0f;

        // 0x7f covers all seven source bits. Nothing is read unless at least one of them is set.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is 0x40, 0x20 and 0x1: a full invalidation, a new view model, or a change to
            // the create-folder LiveData. The enabled value picks an alpha: true gives 1.0f and
            // false gives 0.4f. A null LiveData or null value unboxes to false and therefore to
            // 0.4f.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read vm.createFolderButtonEnabled
                        vmCreateFolderButtonEnabled = vm.getCreateFolderButtonEnabled();
                    }
                // Slot 0 is re-registered with the LiveData just read. After setVm the new model's
                // LiveData is observed, and a null vm passes null.
                updateLiveDataRegistration(0, vmCreateFolderButtonEnabled);


                    // read vm.createFolderButtonEnabled.getValue()
                    vmCreateFolderButtonEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmCreateFolderButtonEnabled != null ? vmCreateFolderButtonEnabled.getValue() : null);
                if((dirtyFlags & 0x61L) != 0) {
                    if(vmCreateFolderButtonEnabledGetValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read (vm.createFolderButtonEnabled.getValue()) ? (1.0f) : (0.4f)
                    vmCreateFolderButtonEnabledAlpha = ((vmCreateFolderButtonEnabledGetValue) ? (1.0f) : (0.4f));
            }

            // 0x60 means only a new view model or a full invalidation. Background, dark-font flag,
            // layout style and removeShow are plain getters with no observer, so a change to them
            // shows only after setVm or invalidateAll. The dark-font flag picks the
            // text_dark_color colour and the whitebg drawable variants.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (vm != null) {
                        // read vm.backgroundDrawable
                        vmBackgroundDrawable = vm.getBackgroundDrawable();
                        // read vm.isDarkFont()
                        vmIsHoneyDarkFont = vm.isDarkFont();
                        // read vm.layoutStyle
                        vmLayoutStyle = vm.getLayoutStyle();
                        // read vm.removeShow
                        vmRemoveShow = vm.getRemoveShow();
                    }


                    // read vm.isDarkFont() ? @color/text_dark_color : @color/text_color
                    vmUninstallTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(multiSelectUninstall, vmIsHoneyDarkFont ? R.color.text_dark_color : R.color.text_color);
                if((dirtyFlags & 0x60L) != 0) {
                    if(vmIsHoneyDarkFont) {
                            dirtyFlags |= 0x550500L;
                    }
                    else {
                            dirtyFlags |= 0x2a8280L;
                    }
                }
                    // read vm.isDarkFont() ? @color/text_dark_color : @color/text_color
                    vmCreateFolderTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(this.multiSelectCreateFolder, vmIsHoneyDarkFont ? R.color.text_dark_color : R.color.text_color);
                    // read !vm.isDarkFont()
                    notVmIsHoneyDarkFont = !vmIsHoneyDarkFont;
                    // read vm.isDarkFont() ? @color/text_dark_color : @color/text_color
                    vmRemoveTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(multiSelectRemoveShortcut, vmIsHoneyDarkFont ? R.color.text_dark_color : R.color.text_color);
                    // read AppCompatResources.getDrawable(multiSelectCreateFolderImageview.getContext(), vm.isDarkFont() ? @drawable/homescreen_edit_selection_create_whitebg : @drawable/homescreen_edit_selection_create)
                    vmCreateFolderImageView = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.multiSelectCreateFolderImageview.getContext(), vmIsHoneyDarkFont ? R.drawable.homescreen_edit_selection_create_whitebg : R.drawable.homescreen_edit_selection_create);
                    // read AppCompatResources.getDrawable(multiSelectRemoveShortcutImageview.getContext(), vm.isDarkFont() ? @drawable/homescreen_edit_selection_remove_whitebg : @drawable/homescreen_edit_selection_remove)
                    vmRemoveImageView = androidx.appcompat.content.res.AppCompatResources.getDrawable(multiSelectRemoveShortcutImageview.getContext(), vmIsHoneyDarkFont ? R.drawable.homescreen_edit_selection_remove_whitebg : R.drawable.homescreen_edit_selection_remove);
                    // read vm.isDarkFont() ? AppCompatResources.getDrawable(multiSelectUninstallImageview.getContext(), @drawable/homescreen_edit_selection_uninstall_whitebg) : AppCompatResources.getDrawable(multiSelectUninstallImageview.getContext(), @drawable/homescreen_edit_selection_uninstall)
                    vmUninstallImageView = vmIsHoneyDarkFont ? androidx.appcompat.content.res.AppCompatResources.getDrawable(multiSelectUninstallImageview.getContext(), R.drawable.homescreen_edit_selection_uninstall_whitebg) : androidx.appcompat.content.res.AppCompatResources.getDrawable(multiSelectUninstallImageview.getContext(), R.drawable.homescreen_edit_selection_uninstall);
                    // read (vmRemoveShow)==(null) ? (0) : (vmRemoveShow)
                    vmRemoveShowVisibility = androidx.databinding.ViewDataBinding.safeUnbox(vmRemoveShow);

                    // A null layoutStyle leaves layoutInfo null and isLandscape false. A null
                    // layoutInfo then leaves all six dimensions at 0, and those zeros are passed
                    // unchanged to the binding adapters below.
                    if (vmLayoutStyle != null) {
                        // read vm.layoutStyle.layoutInfo
                        vmLayoutStyleLayoutInfo = vmLayoutStyle.getLayoutInfo();
                        // read vm.layoutStyle.isLandscape
                        vmLayoutStyleIsLandscape = vmLayoutStyle.isLandscape();
                    }
                if((dirtyFlags & 0x60L) != 0) {
                    if(vmLayoutStyleIsLandscape) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read vm.layoutStyle.layoutInfo.multiselectPanelHeight
                    if (vmLayoutStyleLayoutInfo != null) vmLayoutStyleLayoutInfoMultiselectPanelHeight = vmLayoutStyleLayoutInfo.getMultiselectPanelHeight();
                    // read vm.layoutStyle.layoutInfo.multiselectPanelTextSize
                    if (vmLayoutStyleLayoutInfo != null) vmLayoutStyleLayoutInfoMultiselectPanelTextSize = vmLayoutStyleLayoutInfo.getMultiselectPanelTextSize();
                    // read vm.layoutStyle.layoutInfo.multiselectPanelHorizontalMargin
                    if (vmLayoutStyleLayoutInfo != null) vmLayoutStyleLayoutInfoMultiselectPanelHorizontalMargin = vmLayoutStyleLayoutInfo.getMultiselectPanelHorizontalMargin();
                    // read vm.layoutStyle.layoutInfo.multiselectPanelTopMargin
                    if (vmLayoutStyleLayoutInfo != null) vmLayoutStyleLayoutInfoMultiselectPanelTopMargin = vmLayoutStyleLayoutInfo.getMultiselectPanelTopMargin();
                    // read vm.layoutStyle.layoutInfo.multiselectPanelButtonTextMarginStart
                    if (vmLayoutStyleLayoutInfo != null) vmLayoutStyleLayoutInfoMultiselectPanelButtonTextMarginStart = vmLayoutStyleLayoutInfo.getMultiselectPanelButtonTextMarginStart();
                    // read vm.layoutStyle.layoutInfo.multiselectPanelButtonImageSize
                    if (vmLayoutStyleLayoutInfo != null) vmLayoutStyleLayoutInfoMultiselectPanelButtonImageSize = vmLayoutStyleLayoutInfo.getMultiselectPanelButtonImageSize();
                    // read vm.layoutStyle.isLandscape ? (0) : (1)
                    vmLayoutStyleOrientation = vmLayoutStyleIsLandscape ? 0 : 1;
            }

            // 0x62 covers invalidation, a new view model or an uninstall-enabled change. The alpha
            // is derived from the value just as for the create-folder row.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (vm != null) {
                        // read vm.uninstallButtonEnabled
                        vmUninstallButtonEnabled = vm.getUninstallButtonEnabled();
                    }
                // Slot 1 is re-registered, so later changes to this LiveData arrive as
                // onFieldChange(1, ...).
                updateLiveDataRegistration(1, vmUninstallButtonEnabled);


                    // read vm.uninstallButtonEnabled.getValue()
                    vmUninstallButtonEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmUninstallButtonEnabled != null ? vmUninstallButtonEnabled.getValue() : null);
                if((dirtyFlags & 0x62L) != 0) {
                    if(vmUninstallButtonEnabledGetValue) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                    // read (vm.uninstallButtonEnabled.getValue()) ? (1.0f) : (0.4f)
                    vmUninstallButtonEnabledAlpha = ((vmUninstallButtonEnabledGetValue) ? (1.0f) : (0.4f));
            }

            // 0x64 covers the uninstall label. A null LiveData or null value stays null and is
            // handed to setText as is.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (vm != null) {
                        // read vm.uninstallButtonName
                        vmUninstallButtonName = vm.getUninstallButtonName();
                    }
                // Slot 2 is re-registered, so later label changes arrive as onFieldChange(2, ...).
                updateLiveDataRegistration(2, vmUninstallButtonName);


                    // read vm.uninstallButtonName.getValue()
                    vmUninstallButtonNameGetValue = vmUninstallButtonName != null ? vmUninstallButtonName.getValue() : null;
            }

            // 0x68 covers invalidation, a new view model or a remove-enabled change. true maps to
            // alpha 1.0f and false or null to 0.4f.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vm != null) {
                        // read vm.removeButtonEnabled
                        vmRemoveButtonEnabled = vm.getRemoveButtonEnabled();
                    }
                // Slot 3 is re-registered, so later changes arrive as onFieldChange(3, ...).
                updateLiveDataRegistration(3, vmRemoveButtonEnabled);


                    // read vm.removeButtonEnabled.getValue()
                    vmRemoveButtonEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmRemoveButtonEnabled != null ? vmRemoveButtonEnabled.getValue() : null);
                if((dirtyFlags & 0x68L) != 0) {
                    if(vmRemoveButtonEnabledGetValue) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                    // read (vm.removeButtonEnabled.getValue()) ? (1.0f) : (0.4f)
                    vmRemoveButtonEnabledAlpha = ((vmRemoveButtonEnabledGetValue) ? (1.0f) : (0.4f));
            }

            // 0x70 covers panel progress. A null LiveData or null value unboxes to 0f.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (vm != null) {
                        // read vm.multiSelectPanelProgress
                        vmMultiSelectPanelProgress = vm.getMultiSelectPanelProgress();
                    }
                // Slot 4 is re-registered, so later progress changes arrive as onFieldChange(4,
                // ...).
                updateLiveDataRegistration(4, vmMultiSelectPanelProgress);


                    // read vm.multiSelectPanelProgress.getValue()
                    vmMultiSelectPanelProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmMultiSelectPanelProgress != null ? vmMultiSelectPanelProgress.getValue() : null);
            }
        }

        // The views are updated under the same masks as the reads above, so a view changes only
        // when the values it depends on were just recomputed.
        if ((dirtyFlags & 0x61L) != 0) {

            com.cyrerel.ui.common.BindingAdapters.setMultiselectBtnContentDescription(this.multiSelectCreateFolder, vmCreateFolderButtonEnabledGetValue);
            com.cyrerel.ui.common.BindingAdapters.setMultiselectBtnTouchListener(this.multiSelectCreateFolderButton, vmCreateFolderButtonEnabledGetValue);
            // View.setAlpha exists only from API level 11, so on older builds the alpha step is
            // skipped and the row keeps its previous look.
            if(getBuildSdkInt() >= 11) {

                this.multiSelectCreateFolderButton.setAlpha(vmCreateFolderButtonEnabledAlpha);
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // The int text size from layoutInfo is widened to float. The same size, shadow flag
            // and start margin go to all three labels.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.multiSelectCreateFolder, ((float) vmLayoutStyleLayoutInfoMultiselectPanelTextSize));
            // The negated dark-font flag is passed, so the shadow-layer adapter receives true when
            // the light text colour is in use.
            com.cyrerel.ui.common.BindingAdapters.setMultiselectBtnShadowLayer(this.multiSelectCreateFolder, notVmIsHoneyDarkFont);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginStart(this.multiSelectCreateFolder, vmLayoutStyleLayoutInfoMultiselectPanelButtonTextMarginStart);
            this.multiSelectCreateFolder.setTextColor(vmCreateFolderTextColor);
            // 0 and 1 are LinearLayout.HORIZONTAL and VERTICAL. A landscape layout style lays the
            // icon and label side by side, and any other style, including a null one, stacks them.
            this.multiSelectCreateFolderButton.setOrientation(vmLayoutStyleOrientation);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.multiSelectCreateFolderImageview, vmCreateFolderImageView);
            // Height and width get the same value, so each button icon is square.
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.multiSelectCreateFolderImageview, vmLayoutStyleLayoutInfoMultiselectPanelButtonImageSize);
            com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.multiSelectCreateFolderImageview, vmLayoutStyleLayoutInfoMultiselectPanelButtonImageSize);
            // The root panel takes its height, equal left and right margins, and top margin from
            // layoutInfo. The inner layout takes the background drawable.
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.multiSelectPanel, vmLayoutStyleLayoutInfoMultiselectPanelHeight);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginLeft(this.multiSelectPanel, vmLayoutStyleLayoutInfoMultiselectPanelHorizontalMargin);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginRight(this.multiSelectPanel, vmLayoutStyleLayoutInfoMultiselectPanelHorizontalMargin);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginTop(this.multiSelectPanel, vmLayoutStyleLayoutInfoMultiselectPanelTopMargin);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.multiSelectPanelLayout, vmBackgroundDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.multiSelectRemoveShortcut, ((float) vmLayoutStyleLayoutInfoMultiselectPanelTextSize));
            com.cyrerel.ui.common.BindingAdapters.setMultiselectBtnShadowLayer(this.multiSelectRemoveShortcut, notVmIsHoneyDarkFont);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginStart(this.multiSelectRemoveShortcut, vmLayoutStyleLayoutInfoMultiselectPanelButtonTextMarginStart);
            this.multiSelectRemoveShortcut.setTextColor(vmRemoveTextColor);
            this.multiSelectRemoveShortcutButton.setOrientation(vmLayoutStyleOrientation);
            // safeUnbox turns a null removeShow into 0, which is View.VISIBLE. Any other value is
            // passed straight to setVisibility.
            this.multiSelectRemoveShortcutButton.setVisibility(vmRemoveShowVisibility);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.multiSelectRemoveShortcutImageview, vmRemoveImageView);
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.multiSelectRemoveShortcutImageview, vmLayoutStyleLayoutInfoMultiselectPanelButtonImageSize);
            com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.multiSelectRemoveShortcutImageview, vmLayoutStyleLayoutInfoMultiselectPanelButtonImageSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.multiSelectUninstall, ((float) vmLayoutStyleLayoutInfoMultiselectPanelTextSize));
            com.cyrerel.ui.common.BindingAdapters.setMultiselectBtnShadowLayer(this.multiSelectUninstall, notVmIsHoneyDarkFont);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginStart(this.multiSelectUninstall, vmLayoutStyleLayoutInfoMultiselectPanelButtonTextMarginStart);
            this.multiSelectUninstall.setTextColor(vmUninstallTextColor);
            this.multiSelectUninstallButton.setOrientation(vmLayoutStyleOrientation);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.multiSelectUninstallImageview, vmUninstallImageView);
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.multiSelectUninstallImageview, vmLayoutStyleLayoutInfoMultiselectPanelButtonImageSize);
            com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.multiSelectUninstallImageview, vmLayoutStyleLayoutInfoMultiselectPanelButtonImageSize);
        }
        // Only the 0x40 bit attaches the listeners, so setVm does not reattach them. This is
        // enough because the callbacks read mVm at click time. Create-folder gets id 3,
        // remove-shortcut id 2 and uninstall id 1.
        if ((dirtyFlags & 0x40L) != 0) {

            this.multiSelectCreateFolderButton.setOnClickListener(mCallback3);
            this.multiSelectRemoveShortcutButton.setOnClickListener(mCallback2);
            this.multiSelectUninstallButton.setOnClickListener(mCallback1);
        }
        // The progress value is used directly as the panel alpha. For example, 0.5f draws the
        // panel half transparent, and a missing value gives 0f, fully transparent.
        if ((dirtyFlags & 0x70L) != 0) {
            if(getBuildSdkInt() >= 11) {

                this.multiSelectPanel.setAlpha(vmMultiSelectPanelProgressGetValue);
            }
        }
        // On the remove-shortcut row the enabled flag drives the content description and the
        // alpha.
        if ((dirtyFlags & 0x68L) != 0) {

            com.cyrerel.ui.common.BindingAdapters.setMultiselectBtnContentDescription(this.multiSelectRemoveShortcut, vmRemoveButtonEnabledGetValue);
            if(getBuildSdkInt() >= 11) {

                this.multiSelectRemoveShortcutButton.setAlpha(vmRemoveButtonEnabledAlpha);
            }
        }
        // The uninstall label text comes from the view model's LiveData, so a later change updates
        // it without a new view model.
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.multiSelectUninstall, vmUninstallButtonNameGetValue);
        }
        // On the uninstall row the enabled flag drives the content description, the touch listener
        // adapter and the alpha.
        if ((dirtyFlags & 0x62L) != 0) {

            com.cyrerel.ui.common.BindingAdapters.setMultiselectBtnContentDescription(this.multiSelectUninstall, vmUninstallButtonEnabledGetValue);
            com.cyrerel.ui.common.BindingAdapters.setMultiselectBtnTouchListener(this.multiSelectUninstallButton, vmUninstallButtonEnabledGetValue);
            if(getBuildSdkInt() >= 11) {

                this.multiSelectUninstallButton.setAlpha(vmUninstallButtonEnabledAlpha);
            }
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each listener was built with in the constructor. An id outside 1 to 3
        // matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // vm
                com.cyrerel.ui.common.MultiSelectPanel vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                // mVm is read when the click happens. If no view model is set, the click is
                // dropped without error.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.onUninstallButtonClick();
                }
                break;
            }
            case 2: {
                // vm
                com.cyrerel.ui.common.MultiSelectPanel vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.onRemoveButtonClick();
                }
                break;
            }
            case 3: {
                // vm
                com.cyrerel.ui.common.MultiSelectPanel vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.onCreateFolderButtonClick();
                }
                break;
            }
        }
    }
}
