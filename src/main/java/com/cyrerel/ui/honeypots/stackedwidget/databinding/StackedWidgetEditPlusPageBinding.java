/*
 * Declares the binding for the plus-page layout: a FrameLayout add button holding an ImageView,
 * and a bindable StackedWidgetViewModel whose setter subclasses implement. The static inflate and
 * bind factories all use R.layout.stacked_widget_edit_plus_page. The overloads without a component
 * pass DataBindingUtil's default component to the deprecated ones, which hand off to
 * ViewDataBinding.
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

public abstract class StackedWidgetEditPlusPageBinding extends ViewDataBinding {

    /**
     * Bindable view model; it stays null until setVm is called, and getVm returns it as stored.
     */
    @Bindable
    protected StackedWidgetViewModel mVm;
    public final FrameLayout stackedWidgetAddButton;
    public final ImageView stackedWidgetAddImage;

    public StackedWidgetViewModel getVm() {
        return this.mVm;
    }

    public abstract void setVm(StackedWidgetViewModel stackedWidgetViewModel);

    /**
     * localFieldCount tells the base class how many observable slots a subclass may register.
     */
    protected StackedWidgetEditPlusPageBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.stackedWidgetAddButton = frameLayout;
        this.stackedWidgetAddImage = imageView;
    }

    public static StackedWidgetEditPlusPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StackedWidgetEditPlusPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (StackedWidgetEditPlusPageBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.stacked_widget_edit_plus_page, viewGroup, attachToRoot, component);
    }

    public static StackedWidgetEditPlusPageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StackedWidgetEditPlusPageBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and no attachment, so the caller must add the root view itself.
        return (StackedWidgetEditPlusPageBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.stacked_widget_edit_plus_page, null, false, component);
    }

    public static StackedWidgetEditPlusPageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StackedWidgetEditPlusPageBinding bind(View view, Object component) {
        // Binds a view that is already inflated, using the plus-page layout id.
        return (StackedWidgetEditPlusPageBinding) bind(component, view, R.layout.stacked_widget_edit_plus_page);
    }
}
