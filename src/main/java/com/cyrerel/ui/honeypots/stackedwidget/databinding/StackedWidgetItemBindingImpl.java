/*
 * Binds a stacked-widget item layout (a frame, a background stroke image and a delete button
 * image) to a view model and an app widget id. Setters and LiveData observers record what changed
 * as bits in mDirtyFlags and ask for a rebind. executeBindings then takes a snapshot of the bits,
 * clears them and updates only the views those bits affect. The flag mapping at the end of the
 * file lists which bit belongs to which input. Clicks on the delete button come back through
 * _internalCallbackOnClick, which hands the current widget id to the view model.
 */
package com.cyrerel.ui.honeypots.stackedwidget.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.stackedwidget.BR;
import com.cyrerel.ui.honeypots.stackedwidget.generated.callback.OnClickListener;

public class StackedWidgetItemBindingImpl extends StackedWidgetItemBinding implements com.cyrerel.ui.honeypots.stackedwidget.generated.callback.OnClickListener.Listener {

    /**
     * Both tables stay null because the layout has no included layouts and no views found only by
     * id, so mapBindings locates the three views by their binding tags alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public StackedWidgetItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the 3 tagged views into an array, and the private constructor casts
        // each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StackedWidgetItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 given to the base class is the number of observable slots, matching local field
        // ids 0 to 2 in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        // The layout tags are cleared once the views are found, and setRootTag links this binding
        // to the root view.
        this.bgStroke.setTag(null);
        this.deleteBtn.setTag(null);
        this.widgetView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The dirty field starts as all ones, but this call replaces it with 0x20, so the first
        // binding pass attaches the click listener and reads every view model value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because 0x20 is part of every mask in
                // executeBindings; for example 0x20 & 0x29 = 0x20, which is nonzero.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so any set bit is the only sign of pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The method returns false for an id that this layout does not declare, and the variable
        // is not stored.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            // The cast throws ClassCastException if the object is not a StackedWidgetViewModel.
            setVm((com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel) variable);
        }
        else if (BR.appWidgetId == variableId) {
            setAppWidgetId((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x8 is contained in 0x28, 0x29, 0x2a and 0x2c, so a new view model causes every
            // view value to be read again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    public void setAppWidgetId(@Nullable java.lang.Integer AppWidgetId) {
        this.mAppWidgetId = AppWidgetId;
        synchronized(this) {
            // No mask in executeBindings tests bit 0x10, so a new id changes no view; the field is
            // read only when the delete button is clicked.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.appWidgetId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is the delete button
        // alpha, 1 the delete button scale and 2 the stroke alpha; returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmDeleteButtonAlpha((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeVmDeleteButtonScale((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeVmEditBgStrokeAlpha((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmDeleteButtonAlpha(androidx.lifecycle.LiveData<java.lang.Float> VmDeleteButtonAlpha, int fieldId) {
        // LiveData changes are reported with BR._all; any other field id is ignored and leaves the
        // flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDeleteButtonScale(androidx.lifecycle.LiveData<java.lang.Float> VmDeleteButtonScale, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEditBgStrokeAlpha(androidx.lifecycle.LiveData<java.lang.Float> VmEditBgStrokeAlpha, int fieldId) {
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
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and starts another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Float> vmDeleteButtonAlpha = null;
        android.util.Size vmEditChildSize = null;
        android.graphics.Point vmDeleteButtonLocation = null;
        androidx.lifecycle.LiveData<java.lang.Float> vmDeleteButtonScale = null;
        java.lang.Integer appWidgetId = mAppWidgetId;
        int intVmEditChildSizeWidth = 0;
        float androidxDatabindingViewDataBindingSafeUnboxVmDeleteButtonAlphaGetValue = 0f;
        float androidxDatabindingViewDataBindingSafeUnboxVmDeleteButtonScaleGetValue = 0f;
        int intVmEditChildSizeHeight = 0;
        float androidxDatabindingViewDataBindingSafeUnboxVmEditBgStrokeAlphaGetValue = 0f;
        int intVmDeleteButtonLocationX = 0;
        androidx.lifecycle.LiveData<java.lang.Float> vmEditBgStrokeAlpha = null;
        com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel vm = mVm;
        int intVmDeleteButtonLocationY = 0;

        // 0x2f is the union of every mask below; when only 0x10 (appWidgetId) is dirty, the view
        // model is not read at all.
        if ((dirtyFlags & 0x2fL) != 0) {


            if ((dirtyFlags & 0x28L) != 0) {

                    // A null view model leaves the location and size null, so all four ints stay
                    // 0: the stroke gets zero width and height, and the button gets zero margins.
                    if (vm != null) {
                        // read vm.getDeleteButtonLocation()
                        vmDeleteButtonLocation = vm.getDeleteButtonLocation();
                        // read vm.getEditChildSize()
                        vmEditChildSize = vm.getEditChildSize();
                    }

                    // x feeds the end margin and y feeds the bottom margin; for example, Point(24,
                    // 40) gives the delete button a bottom margin of 40 and an end margin of 24.
                    if (vmDeleteButtonLocation != null) {
                        // read vm.getDeleteButtonLocation().x
                        intVmDeleteButtonLocationX = vmDeleteButtonLocation.x;
                        // read vm.getDeleteButtonLocation().y
                        intVmDeleteButtonLocationY = vmDeleteButtonLocation.y;
                    }
                    if (vmEditChildSize != null) {
                        // read vm.getEditChildSize().width
                        intVmEditChildSizeWidth = vmEditChildSize.getWidth();
                        // read vm.getEditChildSize().height
                        intVmEditChildSizeHeight = vmEditChildSize.getHeight();
                    }
            }
            // 0x29 combines the alpha LiveData bit 0x1, the view model bit 0x8 and the
            // full-refresh bit 0x20.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (vm != null) {
                        // read vm.getDeleteButtonAlpha()
                        vmDeleteButtonAlpha = vm.getDeleteButtonAlpha();
                    }
                    // Slot 0 moves its observer to the current LiveData, or drops it when the
                    // LiveData is null, so the LiveData of a replaced view model no longer drives
                    // the button; safeUnbox then turns a missing LiveData or null value into 0f.
                    updateLiveDataRegistration(0, vmDeleteButtonAlpha);


                    // read ViewDataBinding.safeUnbox(vm.getDeleteButtonAlpha().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxVmDeleteButtonAlphaGetValue = ViewDataBinding.safeUnbox((vmDeleteButtonAlpha != null) ? (vmDeleteButtonAlpha.getValue()) : (null));
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (vm != null) {
                        // read vm.getDeleteButtonScale()
                        vmDeleteButtonScale = vm.getDeleteButtonScale();
                    }
                    // This is the same exchange for slot 1; a null scale value unboxes to 0f,
                    // which shrinks the button to nothing.
                    updateLiveDataRegistration(1, vmDeleteButtonScale);


                    // read ViewDataBinding.safeUnbox(vm.getDeleteButtonScale().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxVmDeleteButtonScaleGetValue = ViewDataBinding.safeUnbox((vmDeleteButtonScale != null) ? (vmDeleteButtonScale.getValue()) : (null));
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (vm != null) {
                        // read vm.getEditBgStrokeAlpha()
                        vmEditBgStrokeAlpha = vm.getEditBgStrokeAlpha();
                    }
                    // This is the same exchange for slot 2, used for the stroke alpha.
                    updateLiveDataRegistration(2, vmEditBgStrokeAlpha);


                    // read ViewDataBinding.safeUnbox(vm.getEditBgStrokeAlpha().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxVmEditBgStrokeAlphaGetValue = ViewDataBinding.safeUnbox((vmEditBgStrokeAlpha != null) ? (vmEditBgStrokeAlpha.getValue()) : (null));
            }
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // View.setAlpha exists only from API 11, so on older builds the stroke keeps its alpha
            // from the layout.
            if (getBuildSdkInt() >= 11) {

                this.bgStroke.setAlpha(androidxDatabindingViewDataBindingSafeUnboxVmEditBgStrokeAlphaGetValue);
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // The edit child size becomes the stroke's height and width through the shared layout
            // adapters.
            com.cyrerel.ui.common.BindingAdapters.setLayoutHeight(this.bgStroke, intVmEditChildSizeHeight);
            com.cyrerel.ui.common.BindingAdapters.setLayoutWidth(this.bgStroke, intVmEditChildSizeWidth);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginBottom(this.deleteBtn, intVmDeleteButtonLocationY);
            com.cyrerel.ui.common.BindingAdapters.setLayoutMarginEnd(this.deleteBtn, intVmDeleteButtonLocationX);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            if (getBuildSdkInt() >= 11) {

                this.deleteBtn.setAlpha(androidxDatabindingViewDataBindingSafeUnboxVmDeleteButtonAlphaGetValue);
            }
        }
        // The listener never changes, so it is attached only on a full invalidation, never on a
        // property change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.deleteBtn.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            if (getBuildSdkInt() >= 11) {

                // The same value goes to both axes so the button keeps its shape; for example, 0.5
                // halves both width and height.
                this.deleteBtn.setScaleX(androidxDatabindingViewDataBindingSafeUnboxVmDeleteButtonScaleGetValue);
                this.deleteBtn.setScaleY(androidxDatabindingViewDataBindingSafeUnboxVmDeleteButtonScaleGetValue);
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel vm = mVm;
        // appWidgetId
        java.lang.Integer appWidgetId = mAppWidgetId;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // The fields were copied into locals first, so a concurrent setVm cannot null the view
        // model between this check and the call. A null view model makes the click do nothing, and
        // a null appWidgetId is passed on as it is. sourceId is not checked because only callback
        // 1 exists.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onClickDeleteButton(appWidgetId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
// flag mapping
//     flag 0 (0x1L): vm.deleteButtonAlpha
//     flag 1 (0x2L): vm.deleteButtonScale
//     flag 2 (0x4L): vm.editBgStrokeAlpha
//     flag 3 (0x8L): vm
//     flag 4 (0x10L): appWidgetId
//     flag 5 (0x20L): null
//flag mapping end
