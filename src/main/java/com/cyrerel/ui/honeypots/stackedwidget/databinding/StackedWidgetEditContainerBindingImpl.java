/*
 * Binds the stacked widget edit container layout to a StackedWidgetViewModel. It observes three
 * LiveData values from the view model (page indicator alpha, container alpha, layout style) and
 * copies them into view alpha, visibility, margins and heights. Each source sets one bit in
 * mDirtyFlags, and executeBindings clears the flags under the lock and rewrites only the views
 * whose bits are set. The included auto-rotation option bar binding is kept in step: it receives
 * invalidation, the lifecycle owner and pending-binding checks, and is executed at the end of each
 * pass. A touch outside the container goes through mCallback2 to the view model's
 * goToParentHoneyState.
 */
package com.cyrerel.ui.honeypots.stackedwidget.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.cyrerel.ui.common.BindingAdapters;
import com.cyrerel.ui.honeypots.stackedwidget.BR;
import com.cyrerel.ui.honeypots.stackedwidget.R;
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.LayoutInfo;
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.LayoutStyle;
import com.cyrerel.ui.honeypots.stackedwidget.generated.callback.Function0;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetEditContainer;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetEditContainerBindingAdapter;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetEditTabLayout;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel;

import kotlin.Unit;

public class StackedWidgetEditContainerBindingImpl extends StackedWidgetEditContainerBinding implements Function0.Listener {

    /**
     * Declares that the root view (index 0) includes the auto-rotation container layout, whose
     * binding goes into slot 3 of the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Outside-touch callback with source id 1; invoking it calls _internalCallbackInvoke.
     */
    private final kotlin.jvm.functions.Function0 mCallback2;
    /**
     * Bit meanings: 1 option bar, 2 indicator alpha, 4 container alpha, 8 layout style, 16 view
     * model replaced, 32 full invalidation. executeBindings reads it and resets it to 0 inside a
     * synchronized block.
     */
    private long mDirtyFlags;

    public StackedWidgetEditContainerBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings collects 4 views: the root container at 0, the view pager at 1, the tab
        // layout at 2 and the included option bar at 3.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 32 instead of OR-ing replaces all pending bits. Bit 32 passes every mask
            // in executeBindings (62, 50, 52, 56 and 32), so every view is rewritten and the
            // outside-touch listener is set again.
            this.mDirtyFlags = 32;
        }
        this.stackedWidgetEditOptionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included option bar also counts, because that binding is executed
        // from this binding's executeBindings.
        return this.stackedWidgetEditOptionBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the vm variable is accepted; any other id returns false so the caller knows nothing
        // was set.
        if (BR.vm != variableId) {
            return false;
        }
        setVm((StackedWidgetViewModel) variable);
        return true;
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"stacked_widget_auto_rotation_container"}, new int[]{3}, new int[]{R.layout.stacked_widget_auto_rotation_container});
        sViewsWithIds = null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateLiveDataRegistration slots used in executeBindings; slot
        // 0 is the included option bar.
        switch (localFieldId) {
            case 0:
                return onChangeStackedWidgetEditOptionBar((StackedWidgetAutoRotationContainerBinding) object, fieldId);
            case 1:
                return onChangeVmEditPageIndicatorAlpha((LiveData) object, fieldId);
            case 2:
                return onChangeVmEditContainerAlpha((LiveData) object, fieldId);
            case 3:
                return onChangeVmLayoutStyle((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeStackedWidgetEditOptionBar(StackedWidgetAutoRotationContainerBinding stackedWidgetAutoRotationContainerBinding, int fieldId) {
        // Each of these handlers reacts only to BR._all, the whole-object change notice; any other
        // field id returns false and leaves the flags alone.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeVmEditPageIndicatorAlpha(LiveData<Float> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeVmEditContainerAlpha(LiveData<Float> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeVmLayoutStyle(LiveData<LayoutStyle> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        StackedWidgetViewModel stackedWidgetViewModel = this.mVm;
        float containerAlpha = 0.0f;
        float pageIndicatorAlpha = 0.0f;
        int containerVisibility = 0;
        int editContentTop = 0;
        int editContentHeight = 0;
        int editIndicatorTop = 0;
        int editMarginHorizontal = 0;
        // 62 is bits 2, 4, 8, 16 and 32; when only bit 1 (option bar) is set, no view model value
        // is read.
        if ((62 & dirtyFlags) != 0) {
            // Mask 50 means the indicator alpha changed, the view model was replaced or everything
            // was invalidated. Registration points slot 1 at the current LiveData, replacing any
            // earlier one.
            if ((dirtyFlags & 50) != 0) {
                LiveData<Float> editPageIndicatorAlpha = stackedWidgetViewModel != null ? stackedWidgetViewModel.getEditPageIndicatorAlpha() : null;
                updateLiveDataRegistration(1, editPageIndicatorAlpha);
                // safeUnbox turns a null view model, LiveData or value into 0f.
                pageIndicatorAlpha = ViewDataBinding.safeUnbox(editPageIndicatorAlpha != null ? editPageIndicatorAlpha.getValue() : null);
            }
            if ((dirtyFlags & 52) != 0) {
                LiveData<Float> editContainerAlpha = stackedWidgetViewModel != null ? stackedWidgetViewModel.getEditContainerAlpha() : null;
                updateLiveDataRegistration(2, editContainerAlpha);
                containerAlpha = ViewDataBinding.safeUnbox(editContainerAlpha != null ? editContainerAlpha.getValue() : null);
                // Example: with no view model the alpha unboxes to 0f, so hidden is true and the
                // container gets INVISIBLE (4); any nonzero alpha gives VISIBLE (0).
                boolean hidden = containerAlpha == 0.0f;
                if ((dirtyFlags & 52) != 0) {
                    dirtyFlags |= hidden ? 128 : 64;
                }
                // fully transparent container is made invisible
                containerVisibility = hidden ? 4 : 0;
            }
            // Mask 56 covers layout style, view model replacement and full invalidation.
            if ((dirtyFlags & 56) != 0) {
                LiveData<LayoutStyle> layoutStyle = stackedWidgetViewModel != null ? stackedWidgetViewModel.getLayoutStyle() : null;
                updateLiveDataRegistration(3, layoutStyle);
                LayoutStyle value = layoutStyle != null ? layoutStyle.getValue() : null;
                LayoutInfo layoutInfo = value != null ? value.getLayoutInfo() : null;
                // When the style or its LayoutInfo is missing, every margin and height stays 0,
                // and those zeros are still applied below.
                if (layoutInfo != null) {
                    editContentTop = layoutInfo.getEditContentTop();
                    editContentHeight = layoutInfo.getEditContentHeight();
                    editIndicatorTop = layoutInfo.getEditIndicatorTop();
                    editMarginHorizontal = layoutInfo.getEditMarginHorizontal();
                }
            }
        }
        if ((dirtyFlags & 52) != 0) {
            // setAlpha is only called when the build SDK is at least 11.
            if (getBuildSdkInt() >= 11) {
                this.stackedWidgetEditContainer.setAlpha(containerAlpha);
            }
            this.stackedWidgetEditContainer.setVisibility(containerVisibility);
        }
        // The listener does not depend on the view model, so it is set only on full invalidation,
        // not on each view model change.
        if ((dirtyFlags & 32) != 0) {
            StackedWidgetEditContainerBindingAdapter.setonOutSideTouch(this.stackedWidgetEditContainer, this.mCallback2);
        }
        if ((50 & dirtyFlags) != 0 && getBuildSdkInt() >= 11) {
            this.stackedWidgetEditPageIndicator.setAlpha(pageIndicatorAlpha);
        }
        // The page indicator and the view pager share the same horizontal margins; only their top
        // offsets differ, and only the pager gets an explicit height.
        if ((dirtyFlags & 56) != 0) {
            BindingAdapters.setLayoutMarginEnd(this.stackedWidgetEditPageIndicator, editMarginHorizontal);
            BindingAdapters.setLayoutMarginStart(this.stackedWidgetEditPageIndicator, editMarginHorizontal);
            BindingAdapters.setLayoutMarginTop(this.stackedWidgetEditPageIndicator, editIndicatorTop);
            BindingAdapters.setLayoutHeight(this.stackedWidgetEditViewPager, editContentHeight);
            BindingAdapters.setLayoutMarginEnd(this.stackedWidgetEditViewPager, editMarginHorizontal);
            BindingAdapters.setLayoutMarginStart(this.stackedWidgetEditViewPager, editMarginHorizontal);
            BindingAdapters.setLayoutMarginTop(this.stackedWidgetEditViewPager, editContentTop);
        }
        // Runs the included option bar's own pending bindings after this layout's views are
        // updated.
        executeBindingsOn(this.stackedWidgetEditOptionBar);
    }

    @Override
    public void setVm(StackedWidgetViewModel stackedWidgetViewModel) {
        // mVm is written before bit 16 is set, so the rebind reads the new model. Bit 16 makes all
        // three LiveData be fetched again and registered again.
        this.mVm = stackedWidgetViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passing the owner on lets the option bar's LiveData observers follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.stackedWidgetEditOptionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final Unit _internalCallbackInvoke(int sourceId) {
        StackedWidgetViewModel stackedWidgetViewModel = this.mVm;
        if (stackedWidgetViewModel != null) {
            stackedWidgetViewModel.goToParentHoneyState();
        }
        return null;
    }

    private StackedWidgetEditContainerBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 4, (StackedWidgetEditContainer) bindings[0], (StackedWidgetAutoRotationContainerBinding) bindings[3], (StackedWidgetEditTabLayout) bindings[2], (ViewPager2) bindings[1]);
        // All bits stay set until invalidateAll narrows them to 32.
        this.mDirtyFlags = -1;
        // Tags that mapBindings used to locate the views are cleared once the views are held in
        // fields.
        this.stackedWidgetEditContainer.setTag(null);
        // Links the included option bar binding to this one as its container.
        setContainedBinding(this.stackedWidgetEditOptionBar);
        this.stackedWidgetEditPageIndicator.setTag(null);
        this.stackedWidgetEditViewPager.setTag(null);
        setRootTag(view);
        // Created before invalidateAll so that the first executeBindings has a listener to
        // install.
        this.mCallback2 = new Function0(this, 1);
        invalidateAll();
    }
}
