/*
 * Concrete binding for the alignment button, a single ImageButton. Its size and padding follow the
 * view model's layoutStyleInfo StateFlow, and its click is forwarded to the view model with the
 * current AlignmentButton. Setters and flow emissions OR bits into mDirtyFlags under the instance
 * lock and request a rebind. executeBindings later snapshots and clears those bits, re-reads only
 * the values the set bits affect, and writes them to the view. The click listener is created once
 * in the constructor and attached on a full pass, which bit 0x8 marks.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.cyrerel.ui.honeypots.freegrid.BR;

public class AlignmentButtonBindingImpl extends AlignmentButtonBinding implements com.cyrerel.ui.honeypots.freegrid.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageButton mboundView0;
    /**
     * Routes clicks back to _internalCallbackOnClick with source id 1. It is created once and
     * reused on every rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public AlignmentButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root for one bound view. With no includes and no id map,
        // bindings[0] is the root ImageButton itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AlignmentButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.ImageButton) bindings[0];
        // Clears the tag used to find this view during mapping, now that the view is held in a
        // field.
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view, so a later bind on the same view can
        // find it.
        setRootTag(root);
        // listeners
        mCallback1 = new com.cyrerel.ui.honeypots.freegrid.generated.callback.OnClickListener(this, 1);
        // invalidateAll must run after mCallback1 is assigned, because its 0x8 bit is what makes
        // executeBindings attach the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, leaves only bit 0x8 set. The 0xd mask in executeBindings
                // (0x1|0x4|0x8) still includes 0x8, so a full pass refreshes size, padding and the
                // listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial all-ones value, means executeBindings has
            // work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id returns false so the caller can tell this layout does not declare
        // it. A value of the wrong type for a known id fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.type == variableId) {
            setType((com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setType(@Nullable com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton Type) {
        this.mType = Type;
        synchronized(this) {
            // Bit 0x2 lies outside the 0xd mask in executeBindings, so a new type changes nothing
            // on screen. The click handler reads mType at the moment of the click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.type);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass read layoutStyleInfo from the new view model and move
            // flow observation to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the layoutStyleInfo StateFlow registered in executeBindings;
                // any other id is ignored.
                return onChangeViewModelLayoutStyleInfo((kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLayoutStyleInfo(kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> ViewModelLayoutStyleInfo, int fieldId) {
        // Only BR._all counts, since a StateFlow emission replaces the whole value. Setting 0x1
        // and returning true lets the base class schedule a rebind.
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
        // Snapshotting and clearing under the lock means a setter running during this pass sets
        // fresh bits that cause another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton type = mType;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo viewModelLayoutStyleInfoGetValue = null;
        int viewModelLayoutStyleInfoGetAlignmentToolIconSpacing = 0;
        int viewModelLayoutStyleInfoGetAlignmentToolIconSize = 0;
        kotlinx.coroutines.flow.StateFlow<com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo> viewModelLayoutStyleInfo = null;

        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.layoutStyleInfo
                    viewModelLayoutStyleInfo = viewModel.getLayoutStyleInfo();
                }
                // Registering on each pass drops the observer on any earlier flow and observes the
                // current one, or none when the view model is null.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelLayoutStyleInfo);


                if (viewModelLayoutStyleInfo != null) {
                    // read viewModel.layoutStyleInfo.getValue()
                    viewModelLayoutStyleInfoGetValue = viewModelLayoutStyleInfo.getValue();
                }


                // If the view model, the flow or its value is null, size and spacing stay 0, and
                // those zeros are still written to the view below.
                if (viewModelLayoutStyleInfoGetValue != null) {
                    // read viewModel.layoutStyleInfo.getValue().AlignmentToolIconSpacing
                    viewModelLayoutStyleInfoGetAlignmentToolIconSpacing = viewModelLayoutStyleInfoGetValue.getAlignmentToolIconSpacing();
                    // read viewModel.layoutStyleInfo.getValue().AlignmentToolIconSize
                    viewModelLayoutStyleInfoGetAlignmentToolIconSize = viewModelLayoutStyleInfoGetValue.getAlignmentToolIconSize();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.cyrerel.ui.common.BindingAdapters.setLayoutSize(this.mboundView0, viewModelLayoutStyleInfoGetAlignmentToolIconSize);
            ViewBindingAdapter.setPadding(this.mboundView0, viewModelLayoutStyleInfoGetAlignmentToolIconSpacing);
        }
        // The listener is attached only when 0x8 is set, meaning after invalidateAll, not on every
        // flow emission.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton type = mType;
        com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        // With no view model at click time the click does nothing. The type may be null and is
        // passed on as it is.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onAlignmentButtonClicked(type);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.layoutStyleInfo
        flag 1 (0x2L): type
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
