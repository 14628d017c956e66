/*
 * Declares the binding for one stacked widget item layout. It holds a background stroke image, a
 * delete button image and a FrameLayout for the widget view, plus two bindable variables: an app
 * widget id and a StackedWidgetViewModel. The getters return the stored fields, and the setters
 * are left to subclasses. The inflate and bind factories all use R.layout.stacked_widget_item; the
 * overloads without a component pass DataBindingUtil's default one.
 */
package com.cyrerel.ui.honeypots.stackedwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.stackedwidget.R;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel;

public abstract class StackedWidgetItemBinding extends ViewDataBinding {

    public final ImageView bgStroke;
    public final ImageView deleteBtn;
    @Bindable
    protected Integer mAppWidgetId;
    @Bindable
    protected StackedWidgetViewModel mVm;
    public final FrameLayout widgetView;

    public abstract void setAppWidgetId(Integer appWidgetId);

    public abstract void setVm(StackedWidgetViewModel stackedWidgetViewModel);

    public StackedWidgetViewModel getVm() {
        return this.mVm;
    }

    public Integer getAppWidgetId() {
        return this.mAppWidgetId;
    }

    /**
     * The views are stored once in final fields and are not replaced for the life of the binding.
     */
    protected StackedWidgetItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView bgStroke, ImageView deleteBtn, FrameLayout widgetView) {
        super(bindingComponent, root, localFieldCount);
        this.bgStroke = bgStroke;
        this.deleteBtn = deleteBtn;
        this.widgetView = widgetView;
    }

    public static StackedWidgetItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StackedWidgetItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (StackedWidgetItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.stacked_widget_item, viewGroup, attachToRoot, component);
    }

    public static StackedWidgetItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StackedWidgetItemBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates without a parent, so the caller must add the root view itself.
        return (StackedWidgetItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.stacked_widget_item, null, false, component);
    }

    public static StackedWidgetItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StackedWidgetItemBinding bind(View view, Object component) {
        // Binds a view that is already inflated, using the item layout id.
        return (StackedWidgetItemBinding) bind(component, view, R.layout.stacked_widget_item);
    }
}
