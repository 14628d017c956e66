/*
 * Maps this module's layouts to their data binding classes. A layout resource id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP into a local index from 1 to 13. getDataBinder then
 * checks the root view's tag against the single tag string that layout expects before constructing
 * the matching binding. getLayoutId runs the other way, from tag string to resource id, and
 * convertBrIdToString turns a numeric property id into its name through InnerBrLookup.
 * collectDependencies returns three further mappers this one lists as dependencies.
 */
package com.cyrerel.ui.honeypots.freegrid;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.freegrid.databinding.AlignmentButtonBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.DeletePageLayoutBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.EditButtonBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolBarBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolContainerBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolDividerBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridCelllayoutBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridGuideLineBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneEditPageBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneEditPageContentBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneSwitchBindingImpl;
import com.cyrerel.ui.honeypots.freegrid.databinding.PlusCelllayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * These values equal the literal case labels in getDataBinder and the values stored in the
     * static block below. 0 is left out because a SparseIntArray lookup of an absent key returns
     * 0.
     */
    private static final int LAYOUT_ALIGNMENTBUTTON = 1;
    private static final int LAYOUT_DELETEPAGELAYOUT = 2;
    private static final int LAYOUT_EDITBUTTON = 3;
    private static final int LAYOUT_EDITTOOLBAR = 4;
    private static final int LAYOUT_EDITTOOLCONTAINER = 5;
    private static final int LAYOUT_EDITTOOLDIVIDER = 6;
    private static final int LAYOUT_FREEGRIDCELLLAYOUT = 7;
    private static final int LAYOUT_FREEGRIDGUIDELINE = 8;
    private static final int LAYOUT_FREEGRIDWORKSPACEPOTVIEW = 9;
    private static final int LAYOUT_MINUSONEEDITPAGE = 10;
    private static final int LAYOUT_MINUSONEEDITPAGECONTENT = 11;
    private static final int LAYOUT_MINUSONESWITCH = 12;
    private static final int LAYOUT_PLUSCELLLAYOUT = 13;
    /**
     * Keyed by R.layout resource id and valued by local index. The capacity of 13 matches the
     * thirteen layouts put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alignment_button, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delete_page_layout, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_button, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_tool_bar, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_tool_container, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_tool_divider, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.free_grid_celllayout, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.free_grid_guide_line, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.free_grid_workspace_pot_view, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.minus_one_edit_page, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.minus_one_edit_page_content, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.minus_one_switch, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.plus_celllayout, 13);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout id not registered in the static block gives 0 and skips straight to the final
        // return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is the only way to pick a binding class. An untagged view of a registered
            // layout is an error rather than a null result.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag. For example, a view of alignment_button must
            // carry "layout/alignment_button_0"; otherwise the exception reports the tag actually
            // received.
            switch (localizedLayoutId) {
                case 1:
                    // The literal is the receiver of equals, so a non-String tag simply fails the
                    // match and reaches the throw below.
                    if ("layout/alignment_button_0".equals(tag)) {
                        return new AlignmentButtonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for alignment_button is invalid. Received: " + tag);
                case 2:
                    if ("layout/delete_page_layout_0".equals(tag)) {
                        return new DeletePageLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for delete_page_layout is invalid. Received: " + tag);
                case 3:
                    if ("layout/edit_button_0".equals(tag)) {
                        return new EditButtonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_button is invalid. Received: " + tag);
                case 4:
                    if ("layout/edit_tool_bar_0".equals(tag)) {
                        return new EditToolBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_tool_bar is invalid. Received: " + tag);
                case 5:
                    if ("layout/edit_tool_container_0".equals(tag)) {
                        return new EditToolContainerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_tool_container is invalid. Received: " + tag);
                case 6:
                    if ("layout/edit_tool_divider_0".equals(tag)) {
                        return new EditToolDividerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_tool_divider is invalid. Received: " + tag);
                case 7:
                    if ("layout/free_grid_celllayout_0".equals(tag)) {
                        return new FreeGridCelllayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for free_grid_celllayout is invalid. Received: " + tag);
                case 8:
                    if ("layout/free_grid_guide_line_0".equals(tag)) {
                        return new FreeGridGuideLineBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for free_grid_guide_line is invalid. Received: " + tag);
                case 9:
                    if ("layout/free_grid_workspace_pot_view_0".equals(tag)) {
                        return new FreeGridWorkspacePotViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for free_grid_workspace_pot_view is invalid. Received: " + tag);
                case 10:
                    if ("layout/minus_one_edit_page_0".equals(tag)) {
                        return new MinusOneEditPageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for minus_one_edit_page is invalid. Received: " + tag);
                case 11:
                    if ("layout/minus_one_edit_page_content_0".equals(tag)) {
                        return new MinusOneEditPageContentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for minus_one_edit_page_content is invalid. Received: " + tag);
                case 12:
                    if ("layout/minus_one_switch_0".equals(tag)) {
                        return new MinusOneSwitchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for minus_one_switch is invalid. Received: " + tag);
                case 13:
                    if ("layout/plus_celllayout_0".equals(tag)) {
                        return new PlusCelllayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for plus_celllayout is invalid. Received: " + tag);
            }
        }
        // Reached only when layoutId is not one of the thirteen registered layouts.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This multi-root overload never builds a binding. It returns null for null or empty
        // input, for layouts not registered here, or when the first view has a tag. It throws only
        // when the first view of a registered layout is untagged.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag, or one absent from InnerLayoutIdLookup, yields 0, the same not-found value
        // INTERNAL_LAYOUT_ID_LOOKUP uses. A known tag such as "layout/edit_button_0" yields
        // R.layout.edit_button.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, so any id outside 0 to 20 gives
        // null.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added below. Each call creates new mapper objects
        // instead of reusing earlier ones.
        List<DataBinderMapper> deps = new ArrayList<>(3);
        deps.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        deps.add(new com.cyrerel.ui.common.DataBinderMapperImpl());
        deps.add(new com.cyrerel.ui.honeypots.sticker.DataBinderMapperImpl());
        return deps;
    }

    private static class InnerBrLookup {
        /**
         * Id-to-name table behind convertBrIdToString, holding 21 entries for ids 0 to 20.
         */
        static final SparseArray<String> sKeys;

        static {
            // sKeys is assigned before the puts. Because this runs during class initialization,
            // other threads that use the class wait until the block finishes and never see a
            // partly filled array.
            SparseArray<String> result = new SparseArray<>(21);
            sKeys = result;
            result.put(0, "_all");
            result.put(1, "buttonList");
            result.put(2, "cellLayoutItem");
            result.put(3, "cellType");
            result.put(4, "deepShortcuts");
            result.put(5, "freeGridPIVModel");
            result.put(6, "honeySharedData");
            result.put(7, "info");
            result.put(8, "notification");
            result.put(9, "onCellLayoutClicked");
            result.put(10, "pageId");
            result.put(11, "pageIndicatorViewModel");
            result.put(12, "pageReorder");
            result.put(13, "parentHoneyPot");
            result.put(14, "pivModel");
            result.put(15, "resourceData");
            result.put(16, "type");
            result.put(17, "vibratorUtil");
            result.put(18, "viewModel");
            result.put(19, "vm");
            result.put(20, "widgetItem");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Holds the reverse of the tag checks in getDataBinder: each accepted tag string maps to
         * its R.layout id, 13 entries in all.
         */
        static final HashMap<String, Integer> sKeys;

        static {
            // Capacity 13 matches the number of tags put below. The lookup is filled once during
            // class initialization and only read afterwards by getLayoutId.
            HashMap<String, Integer> result = new HashMap<>(13);
            sKeys = result;
            result.put("layout/alignment_button_0", R.layout.alignment_button);
            result.put("layout/delete_page_layout_0", R.layout.delete_page_layout);
            result.put("layout/edit_button_0", R.layout.edit_button);
            result.put("layout/edit_tool_bar_0", R.layout.edit_tool_bar);
            result.put("layout/edit_tool_container_0", R.layout.edit_tool_container);
            result.put("layout/edit_tool_divider_0", R.layout.edit_tool_divider);
            result.put("layout/free_grid_celllayout_0", R.layout.free_grid_celllayout);
            result.put("layout/free_grid_guide_line_0", R.layout.free_grid_guide_line);
            result.put("layout/free_grid_workspace_pot_view_0", R.layout.free_grid_workspace_pot_view);
            result.put("layout/minus_one_edit_page_0", R.layout.minus_one_edit_page);
            result.put("layout/minus_one_edit_page_content_0", R.layout.minus_one_edit_page_content);
            result.put("layout/minus_one_switch_0", R.layout.minus_one_switch);
            result.put("layout/plus_celllayout_0", R.layout.plus_celllayout);
        }
    }
}
