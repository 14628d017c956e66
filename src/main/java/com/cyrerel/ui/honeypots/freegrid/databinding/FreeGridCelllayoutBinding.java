/*
 * Declares the abstract binding type for the free_grid_celllayout layout. It exposes two child
 * views: the included delete-page layout's binding and a FreeGridCellLayout. It also holds eight
 * bindable variables. The setters are abstract and left to the implementing subclass, while the
 * getters return the protected fields directly. The static inflate and bind factories all route
 * through ViewDataBinding.inflateInternal or bind with R.layout.free_grid_celllayout. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.cyrerel.ui.honeypots.freegrid.R;

public abstract class FreeGridCelllayoutBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final com.cyrerel.ui.honeypots.freegrid.databinding.DeletePageLayoutBinding deletePageLayout;
    /**
     * This is the cell layout view found in the inflated hierarchy, assigned once in the
     * constructor.
     */
    @NonNull
    public final com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayout freeGridCellLayout;
    // variables
    @Bindable
    protected com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel mViewModel;
    @Bindable
    protected com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel mPivModel;
    @Bindable
    protected com.cyrerel.ui.common.pagereorder.PageReorder mPageReorder;
    @Bindable
    protected com.cyrerel.ui.honeypots.freegrid.domain.model.CellLayoutItem mCellLayoutItem;
    @Bindable
    protected com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem mWidgetItem;
    @Bindable
    protected com.cyrerel.ui.honeypots.freegrid.presentation.CellType mCellType;
    /**
     * The id is boxed so that it can be unset (null).
     */
    @Bindable
    protected java.lang.Integer mPageId;
    @Bindable
    protected com.cyrerel.common.entity.HoneyPot mParentHoneyPot;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the two child views
     * arrive already resolved from the mapped layout.
     */
    protected FreeGridCelllayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.cyrerel.ui.honeypots.freegrid.databinding.DeletePageLayoutBinding deletePageLayout
        , com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayout freeGridCellLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deletePageLayout = deletePageLayout;
        this.freeGridCellLayout = freeGridCellLayout;
    }
    /**
     * The subclass implementation stores the value and marks its bindings for a rebind.
     */
    public abstract void setViewModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel ViewModel);
    @Nullable
    public com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setPivModel(@Nullable com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel PivModel);
    @Nullable
    public com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel getPivModel() {
        return mPivModel;
    }
    public abstract void setPageReorder(@Nullable com.cyrerel.ui.common.pagereorder.PageReorder PageReorder);
    @Nullable
    public com.cyrerel.ui.common.pagereorder.PageReorder getPageReorder() {
        return mPageReorder;
    }
    public abstract void setCellLayoutItem(@Nullable com.cyrerel.ui.honeypots.freegrid.domain.model.CellLayoutItem CellLayoutItem);
    @Nullable
    public com.cyrerel.ui.honeypots.freegrid.domain.model.CellLayoutItem getCellLayoutItem() {
        return mCellLayoutItem;
    }
    public abstract void setWidgetItem(@Nullable com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem WidgetItem);
    @Nullable
    public com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem getWidgetItem() {
        return mWidgetItem;
    }
    public abstract void setCellType(@Nullable com.cyrerel.ui.honeypots.freegrid.presentation.CellType CellType);
    @Nullable
    public com.cyrerel.ui.honeypots.freegrid.presentation.CellType getCellType() {
        return mCellType;
    }
    public abstract void setPageId(@Nullable java.lang.Integer PageId);
    @Nullable
    public java.lang.Integer getPageId() {
        return mPageId;
    }
    public abstract void setParentHoneyPot(@Nullable com.cyrerel.common.entity.HoneyPot ParentHoneyPot);
    @Nullable
    public com.cyrerel.common.entity.HoneyPot getParentHoneyPot() {
        return mParentHoneyPot;
    }
    @NonNull
    public static FreeGridCelllayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default binding component set through DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FreeGridCelllayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // With a null parent and attachToRoot false, the layout is inflated without being attached
        // to any view group.
        return androidx.databinding.ViewDataBinding.<FreeGridCelllayoutBinding>inflateInternal(inflater, R.layout.free_grid_celllayout, null, false, component);
    }
    @NonNull
    public static FreeGridCelllayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, keeping the caller's parent and attach choice.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FreeGridCelllayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        return androidx.databinding.ViewDataBinding.<FreeGridCelllayoutBinding>inflateInternal(inflater, R.layout.free_grid_celllayout, root, attachToRoot, component);
    }
    @NonNull
    public static FreeGridCelllayoutBinding bind(@NonNull android.view.View view) {
        // Binds an existing view, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FreeGridCelllayoutBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        // The view must be the root of a free_grid_celllayout layout for the cast to this type to
        // hold.
        return (FreeGridCelllayoutBinding)bind(component, view, R.layout.free_grid_celllayout);
    }
}
