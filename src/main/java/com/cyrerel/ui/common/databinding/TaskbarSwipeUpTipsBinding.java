/*
 * Exposes typed references to the eight views of the taskbar_swipe_up_tips layout, plus static
 * entry points that inflate that layout or attach to a copy that is already inflated. Each inflate
 * or bind overload without a component argument fetches DataBindingUtil's default component and
 * forwards to its deprecated twin. That twin passes the layout id to ViewDataBinding, and the
 * concrete subclass then fills the view fields through the protected constructor.
 */
package com.cyrerel.ui.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.R;

public abstract class TaskbarSwipeUpTipsBinding extends ViewDataBinding {
    @NonNull
    public final View bubbleBgLeft;
    @NonNull
    public final View bubbleBgRight;
    @NonNull
    public final RelativeLayout bubbleLayout;
    @NonNull
    public final TextView bubbleText;
    @NonNull
    public final Button buttonOk;
    @NonNull
    public final View swipeUpTipsBg;
    /**
     * Root of the layout: the implementing subclass passes the view from binding slot 0 here.
     */
    @NonNull
    public final RelativeLayout tipsLayer;
    @NonNull
    public final View touchHint;

    /**
     * localFieldCount is the number of observable fields the binding tracks, and the subclass
     * passes 0. The view fields are final, so they are set once here and never reassigned.
     */
    protected TaskbarSwipeUpTipsBinding(Object bindingComponent, View root, int localFieldCount, View bubbleBgLeft, View bubbleBgRight, RelativeLayout bubbleLayout, TextView bubbleText, Button buttonOk, View swipeUpTipsBg, RelativeLayout tipsLayer, View touchHint) {
        super(bindingComponent, root, localFieldCount);
        this.bubbleBgLeft = bubbleBgLeft;
        this.bubbleBgRight = bubbleBgRight;
        this.bubbleLayout = bubbleLayout;
        this.bubbleText = bubbleText;
        this.buttonOk = buttonOk;
        this.swipeUpTipsBg = swipeUpTipsBg;
        this.tipsLayer = tipsLayer;
        this.touchHint = touchHint;
    }

    /**
     * When attachToRoot is true the inflated tree is added to root; when false, root only supplies
     * layout parameters and may be null.
     */
    public static TaskbarSwipeUpTipsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(layoutInflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TaskbarSwipeUpTipsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TaskbarSwipeUpTipsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.taskbar_swipe_up_tips, root, attachToRoot, component);
    }

    @NonNull
    public static TaskbarSwipeUpTipsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, so the caller must add the binding's root
        // view to a hierarchy itself.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TaskbarSwipeUpTipsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        TaskbarSwipeUpTipsBinding taskbarSwipeUpTipsBinding = (TaskbarSwipeUpTipsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.taskbar_swipe_up_tips, null, false, component);
        return taskbarSwipeUpTipsBinding;
    }

    /**
     * For a view inflated from taskbar_swipe_up_tips by other means; the result is cast to this
     * type, so the view must come from that layout.
     */
    public static TaskbarSwipeUpTipsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TaskbarSwipeUpTipsBinding bind(@NonNull View view, @Nullable Object component) {
        return (TaskbarSwipeUpTipsBinding) bind(component, view, R.layout.taskbar_swipe_up_tips);
    }
}
