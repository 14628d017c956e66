/*
 * Declares the bound views and the three bindable variables of the minus_one_edit_page_content
 * layout, for a concrete subclass to implement. The static inflate methods create that subclass
 * from the layout resource through the data binding library, and bind attaches one to an already
 * inflated view. Setters are abstract, and each getter returns the value last stored in its
 * protected field.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.freegrid.R;

/**
* This class holds all data bindings for minus one edit page content.
*/
public abstract class MinusOneEditPageContentBinding extends ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final android.widget.TextView minusOneContentTitle;
    /**
     * The message view for the disabled state, held as a plain TextView reference.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView minusOneDisableMessage;
    /**
     * Held as a plain View so the preview can be any view type.
     */
    @androidx.annotation.NonNull
    public final android.view.View minusOnePreview;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton minusOneTitleRadio;
    @androidx.annotation.NonNull
    public final android.widget.Button settingButton;
    // variables
    @Bindable
    protected com.cyrerel.common.data.minusonepage.ResourceData mResourceData;
    @Bindable
    protected com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel mViewModel;
    @Bindable
    protected com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel mPageIndicatorViewModel;

    /**
     * _localFieldCount sizes the superclass's table of observed fields; the view references arrive
     * from the subclass's mapped bindings.
     */
    protected MinusOneEditPageContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView minusOneContentTitle
        , android.widget.TextView minusOneDisableMessage
        , android.view.View minusOnePreview
        , androidx.appcompat.widget.AppCompatRadioButton minusOneTitleRadio
        , android.widget.Button settingButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.minusOneContentTitle = minusOneContentTitle;
        this.minusOneDisableMessage = minusOneDisableMessage;
        this.minusOnePreview = minusOnePreview;
        this.minusOneTitleRadio = minusOneTitleRadio;
        this.settingButton = settingButton;
    }
    /**
     * The subclass decides how a new value is stored and rebound; the getter below only reads the
     * field.
     */
    public abstract void setResourceData(@androidx.annotation.Nullable com.cyrerel.common.data.minusonepage.ResourceData ResourceData);
    @androidx.annotation.Nullable
    public com.cyrerel.common.data.minusonepage.ResourceData getResourceData() {
        return mResourceData;
    }
    /**
     * The getter returns the stored model without starting any binding work.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel);
    @androidx.annotation.Nullable
    public com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setPageIndicatorViewModel(@androidx.annotation.Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel PageIndicatorViewModel);
    @androidx.annotation.Nullable
    public com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel getPageIndicatorViewModel() {
        return mPageIndicatorViewModel;
    }
    @androidx.annotation.NonNull
    public static MinusOneEditPageContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload is deprecated.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static MinusOneEditPageContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // When attachToRoot is true the inflated view is added to root; otherwise root is used
        // only as the parent context for inflation.
        return androidx.databinding.ViewDataBinding.<MinusOneEditPageContentBinding>inflateInternal(inflater, R.layout.minus_one_edit_page_content, root, attachToRoot, component);
    }
    @androidx.annotation.NonNull
    public static MinusOneEditPageContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static MinusOneEditPageContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates with no parent, so the result is never attached to a view.
        return androidx.databinding.ViewDataBinding.<MinusOneEditPageContentBinding>inflateInternal(inflater, R.layout.minus_one_edit_page_content, null, false, component);
    }
    @androidx.annotation.Nullable
    public static MinusOneEditPageContentBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // The result is nullable because the given view may not belong to this layout.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.Nullable
    @Deprecated
    public static MinusOneEditPageContentBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable Object component) {
        // Binds an existing view tree of this layout and casts the result to this type.
        return (MinusOneEditPageContentBinding)bind(component, view, R.layout.minus_one_edit_page_content);
    }
}
