/*
 * Lets androidx data binding create the binding object for each stacked widget layout.
 * getDataBinder turns a layout resource id into a local number 1 to 5 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected "layout/<name>_0"
 * string, and builds the matching binding class. Layouts it does not know return null, so the
 * framework can try the mappers from collectDependencies. getLayoutId maps a tag string back to a
 * resource id, and convertBrIdToString turns a variable id into its name through InnerBrLookup.
 */
package com.cyrerel.ui.honeypots.stackedwidget;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetAutoRotationContainerBindingImpl;
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetContainerBindingImpl;
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetEditContainerBindingImpl;
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetEditPlusPageBindingImpl;
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The static block and getDataBinder use the literals 1 to 5 rather than these constants, so
     * both must stay equal to them when layouts are added or reordered.
     */
    private static final int LAYOUT_STACKEDWIDGETAUTOROTATIONCONTAINER = 1;
    private static final int LAYOUT_STACKEDWIDGETCONTAINER = 2;
    private static final int LAYOUT_STACKEDWIDGETEDITCONTAINER = 3;
    private static final int LAYOUT_STACKEDWIDGETEDITPLUSPAGE = 4;
    private static final int LAYOUT_STACKEDWIDGETITEM = 5;
    /**
     * SparseIntArray.get returns 0 for a missing key, so local numbers start at 1 and 0 means the
     * layout belongs to another module.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stacked_widget_auto_rotation_container, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stacked_widget_container, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stacked_widget_edit_container, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stacked_widget_edit_plus_page, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stacked_widget_item, 5);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For example, R.layout.stacked_widget_item gives 5 and reaches the last branch, while a
        // layout id from another module gives 0 and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The tag check comes before the branch on the layout, so a view of a known layout
            // that has no tag throws instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else if (localizedLayoutId != 1) {
                if (localizedLayoutId != 2) {
                    if (localizedLayoutId != 3) {
                        if (localizedLayoutId != 4) {
                            // Every branch has the same shape: a tag that matches builds the
                            // binding, and any other tag throws with the layout name and the tag
                            // received. For example, a stacked_widget_item view tagged
                            // "layout/stacked_widget_container_0" throws instead of being bound
                            // with the wrong class.
                            if (localizedLayoutId == 5) {
                                if ("layout/stacked_widget_item_0".equals(tag)) {
                                    return new StackedWidgetItemBindingImpl(dataBindingComponent, view);
                                }
                                throw new IllegalArgumentException("The tag for stacked_widget_item is invalid. Received: " + tag);
                            }
                        } else if ("layout/stacked_widget_edit_plus_page_0".equals(tag)) {
                            return new StackedWidgetEditPlusPageBindingImpl(dataBindingComponent, view);
                        } else {
                            throw new IllegalArgumentException("The tag for stacked_widget_edit_plus_page is invalid. Received: " + tag);
                        }
                    } else if ("layout/stacked_widget_edit_container_0".equals(tag)) {
                        return new StackedWidgetEditContainerBindingImpl(dataBindingComponent, view);
                    } else {
                        throw new IllegalArgumentException("The tag for stacked_widget_edit_container is invalid. Received: " + tag);
                    }
                } else if ("layout/stacked_widget_container_0".equals(tag)) {
                    return new StackedWidgetContainerBindingImpl(dataBindingComponent, view);
                } else {
                    throw new IllegalArgumentException("The tag for stacked_widget_container is invalid. Received: " + tag);
                }
            } else if ("layout/stacked_widget_auto_rotation_container_0".equals(tag)) {
                return new StackedWidgetAutoRotationContainerBindingImpl(dataBindingComponent, view);
            } else {
                throw new IllegalArgumentException("The tag for stacked_widget_auto_rotation_container is invalid. Received: " + tag);
            }
        }
        // Returning null tells the framework this mapper does not handle the layout.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // This mapper never builds a binding from several root views. It returns null for a null
        // or empty array, an unknown layout, or a first view that has a tag, and it throws only
        // when a known layout's first view has no tag.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // Returns 0 for a null or unknown tag, which follows the same convention of 0 meaning not
        // found.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids not in the table, for example 7.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Lists the base adapters mapper and two other modules' mappers, so the framework can
        // resolve layouts and variables that this mapper does not cover.
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cyrerel.transition.DataBinderMapperImpl());
        result.add(new com.cyrerel.ui.common.DataBinderMapperImpl());
        return result;
    }

    /**
     * Keeps its own numbering of seven variable names, from 0 for "_all" to 6 for "vm", separate
     * from the values in BR. As a static nested class, the table is built only on first use.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(7);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "appWidgetId");
            sKeys.put(2, "deepShortcuts");
            sKeys.put(3, "info");
            sKeys.put(4, "notification");
            sKeys.put(5, "pIVModel");
            sKeys.put(6, "vm");
        }
    }

    /**
     * The keys are exactly the tag strings that getDataBinder compares against, so a new layout
     * needs an entry here, in INTERNAL_LAYOUT_ID_LOOKUP, and a new branch.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(5);

        static {
            sKeys.put("layout/stacked_widget_auto_rotation_container_0", R.layout.stacked_widget_auto_rotation_container);
            sKeys.put("layout/stacked_widget_container_0", R.layout.stacked_widget_container);
            sKeys.put("layout/stacked_widget_edit_container_0", R.layout.stacked_widget_edit_container);
            sKeys.put("layout/stacked_widget_edit_plus_page_0", R.layout.stacked_widget_edit_plus_page);
            sKeys.put("layout/stacked_widget_item_0", R.layout.stacked_widget_item);
        }
    }
}
