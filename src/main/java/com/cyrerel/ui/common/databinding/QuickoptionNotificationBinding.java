/*
 * Declares the binding for the quickoption_notification layout: the title and content TextViews,
 * an icon view and a bindable StatusBarNotification. Every static inflate and bind method funnels
 * into ViewDataBinding with that layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A subclass supplies setNotification.
 */
package com.cyrerel.ui.common.databinding;

import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.R;

public abstract class QuickoptionNotificationBinding extends ViewDataBinding {
    @NonNull
    public final TextView content;
    @NonNull
    public final View icon;
    /**
     * Returned as is by getNotification; only subclasses write it.
     */
    @Bindable
    protected StatusBarNotification mNotification;
    @NonNull
    public final TextView title;

    public static QuickoptionNotificationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static QuickoptionNotificationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (QuickoptionNotificationBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.quickoption_notification, viewGroup, attachToRoot, component);
    }

    public static QuickoptionNotificationBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static QuickoptionNotificationBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and never attaches the result.
        return (QuickoptionNotificationBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.quickoption_notification, null, false, component);
    }

    public static QuickoptionNotificationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static QuickoptionNotificationBinding bind(View view, Object component) {
        // Wraps an already inflated view; the cast holds only if that view came from
        // quickoption_notification.
        return (QuickoptionNotificationBinding) bind(component, view, R.layout.quickoption_notification);
    }

    /**
     * localFieldCount goes to ViewDataBinding and bounds how many observable fields the subclass
     * can register.
     */
    protected QuickoptionNotificationBinding(Object bindingComponent, View root, int localFieldCount, TextView content, View icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
        this.icon = icon;
        this.title = title;
    }

    public StatusBarNotification getNotification() {
        return this.mNotification;
    }

    public abstract void setNotification(@Nullable StatusBarNotification statusBarNotification);
}
