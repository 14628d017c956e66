/*
 * Concrete binding for the floating taskbar screen whose only active job is wiring the reset
 * button to the activity. The constructor maps the view tree into 38 slots, passes the named views
 * to the parent in its parameter order, and keeps six divider and distance sub-bindings privately.
 * It then creates one click callback and invalidates. Two dirty bits are used: invalidateAll sets
 * 0x2 and setActivity sets 0x1. executeBindings attaches the callback only when 0x2 is set. A
 * click then reaches _internalCallbackOnClick, which reads mActivity at click time, so setting the
 * activity later still takes effect without reattaching the listener.
 */
package com.samsung.android.app.fentavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.fentavex.R;

public class ActivityFloatingTaskbarBindingImpl extends ActivityFloatingTaskbarBinding implements com.samsung.android.app.fentavex.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Maps view ids to slots. Slots 0 to 5, 7 to 9, 12 and 14 are not listed, yet the
        // constructor reads each of them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.animation_style_container_title, 6);
        sViewsWithIds.put(R.id.tuning_container_title, 10);
        sViewsWithIds.put(R.id.reaction_latency, 11);
        sViewsWithIds.put(R.id.call_sensitivity, 13);
        sViewsWithIds.put(R.id.holding_time, 15);
        sViewsWithIds.put(R.id.divider_for_ux_tuning, 16);
        sViewsWithIds.put(R.id.main_switch_bar, 17);
        sViewsWithIds.put(R.id.floating_taskbar_scroll_view, 18);
        sViewsWithIds.put(R.id.animation_style_container, 19);
        sViewsWithIds.put(R.id.standard_radio_button, 20);
        sViewsWithIds.put(R.id.standard_radio_button_description, 21);
        sViewsWithIds.put(R.id.pixel_radio_button, 22);
        sViewsWithIds.put(R.id.pixel_radio_button_description, 23);
        sViewsWithIds.put(R.id.custom_radio_button, 24);
        sViewsWithIds.put(R.id.custom_radio_button_description, 25);
        sViewsWithIds.put(R.id.detailed_settings_button, 26);
        sViewsWithIds.put(R.id.color_switch_bar, 27);
        sViewsWithIds.put(R.id.window_height_container, 28);
        sViewsWithIds.put(R.id.window_height_text, 29);
        sViewsWithIds.put(R.id.window_height_seek_bar, 30);
        sViewsWithIds.put(R.id.recent_enter_when_showing_container, 31);
        sViewsWithIds.put(R.id.recent_enter_text, 32);
        sViewsWithIds.put(R.id.recent_enter_seek_bar, 33);
        sViewsWithIds.put(R.id.critical_height_container, 34);
        sViewsWithIds.put(R.id.critical_height_text, 35);
        sViewsWithIds.put(R.id.critical_height_seek_bar, 36);
        sViewsWithIds.put(R.id.black_view_below_switch, 37);
    }

    /**
     * Starts with all bits set, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1L;

    private final DistanceViewBinding mDistanceViewBinding0;
    private final DistanceViewBinding mDistanceViewBinding1;
    private final ListDividerBinding mListDividerBinding2;
    private final ListDividerBinding mListDividerBinding21;
    private final TaskBarListDividerBinding mTaskBarDividerBinding3;
    private final TaskBarListDividerBinding mTaskBarDividerBinding31;
    /**
     * One listener instance that calls back into this object with source id 1.
     */
    private final View.OnClickListener mCallback1;

    public ActivityFloatingTaskbarBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 is the slot count, one more than the highest slot used, which is 37.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }

    private ActivityFloatingTaskbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[19]
                , bindings[6] != null ? TaskBarContainerTitleBinding.bind((android.view.View) bindings[6]) : null
                , (android.widget.RadioGroup) bindings[2]
                , (android.view.View) bindings[37]
                , bindings[13] != null ? FloatingTaskBarCallSensitivityBinding.bind((android.view.View) bindings[13]) : null
                , (androidx.appcompat.widget.SwitchCompat) bindings[27]
                , (android.widget.LinearLayout) bindings[34]
                , (android.widget.SeekBar) bindings[36]
                , (android.widget.TextView) bindings[35]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[24]
                , (android.widget.TextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatButton) bindings[26]
                , bindings[16] != null ? TaskBarListDividerBinding.bind((android.view.View) bindings[16]) : null
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ScrollView) bindings[18]
                , bindings[15] != null ? FloatingTaskBarHoldingTimeBinding.bind((android.view.View) bindings[15]) : null
                , (androidx.appcompat.widget.SeslSwitchBar) bindings[17]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[22]
                , (android.widget.TextView) bindings[23]
                , bindings[11] != null ? FloatingTaskBarReactionLatencyBinding.bind((android.view.View) bindings[11]) : null
                , (android.widget.SeekBar) bindings[33]
                , (android.widget.TextView) bindings[32]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.Button) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.LinearLayout) bindings[3]
                , bindings[10] != null ? TaskBarContainerTitleBinding.bind((android.view.View) bindings[10]) : null
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.SeekBar) bindings[30]
                , (android.widget.TextView) bindings[29]
                );
        this.animationStyleRadioGroup.setTag(null);
        this.floatingTaskbarMainLayout.setTag(null);
        // Six sub-bindings have no public field. Each one stays null when its slot was not found.
        this.mDistanceViewBinding0 = bindings[5] != null ? DistanceViewBinding.bind((android.view.View) bindings[5]) : null;
        this.mDistanceViewBinding1 = bindings[9] != null ? DistanceViewBinding.bind((android.view.View) bindings[9]) : null;
        this.mListDividerBinding2 = bindings[7] != null ? ListDividerBinding.bind((android.view.View) bindings[7]) : null;
        this.mListDividerBinding21 = bindings[8] != null ? ListDividerBinding.bind((android.view.View) bindings[8]) : null;
        this.mTaskBarDividerBinding3 = bindings[12] != null ? TaskBarListDividerBinding.bind((android.view.View) bindings[12]) : null;
        this.mTaskBarDividerBinding31 = bindings[14] != null ? TaskBarListDividerBinding.bind((android.view.View) bindings[14]) : null;
        this.resetButton.setTag(null);
        this.scrollViewContainer.setTag(null);
        this.tuningContainer.setTag(null);
        setRootTag(root);
        // Must be assigned before the first executeBindings, because that pass installs it on the
        // reset button.
        mCallback1 = new com.samsung.android.app.fentavex.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in, so a pending 0x1 bit is dropped.
                // executeBindings tests only 0x2, so nothing is lost.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the generated id of the "activity" variable
        if (1 == variableId) {
            setActivity((com.samsung.android.app.fentavex.v2.ui.taskbar.FloatingTaskbarActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.samsung.android.app.fentavex.v2.ui.taskbar.FloatingTaskbarActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // OR-ed in so that a pending 0x2 from invalidateAll survives until the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 matches the variable id that setVariable accepts for the activity.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the flags and resets them under the lock. Any change that arrives during
            // this pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.android.app.fentavex.v2.ui.taskbar.FloatingTaskbarActivity activity = mActivity;
        // For example, the first pass sees 0x2 and attaches the listener. A later setActivity
        // alone leaves 0x1, and 0x1 & 0x2 is 0, so the listener is not attached again.
        if ((dirtyFlags & 0x2L) != 0) {
            this.resetButton.setOnClickListener(mCallback1);
        }
    }

    /**
     * sourceId is not checked because only one callback, with id 1, exists.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Copies the field into a local so that the null check and the call use the same
        // reference.
        com.samsung.android.app.fentavex.v2.ui.taskbar.FloatingTaskbarActivity activity = mActivity;
        boolean activityJavaLangObjectNull = false;

        activityJavaLangObjectNull = (activity) != (null);
        // When no activity has been set, a click on the reset button does nothing.
        if (activityJavaLangObjectNull) {
            activity.resetButtonClicked();
        }
    }
}
