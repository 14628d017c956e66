/*
 * Maps this module's two layouts to their generated data binding classes and lists the mappers of
 * the modules it depends on. A resource layout id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a local constant, 1 or 2. getDataBinder then checks the root
 * view's tag against the expected string before constructing the matching BindingImpl. getLayoutId
 * goes in the other direction, from a tag to a resource id, and convertBrIdToString turns a BR id
 * back into its name.
 */
package com.samsung.android.app.fentavex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.fentavex.databinding.ActivityFloatingTaskbarAdvancedTuningBindingImpl;
import com.samsung.android.app.fentavex.databinding.ActivityFloatingTaskbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray reports a missing key as 0, so 0 can
   * mean the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYFLOATINGTASKBAR = 1;

  private static final int LAYOUT_ACTIVITYFLOATINGTASKBARADVANCEDTUNING = 2;

  /**
   * Filled once in the static block below, with one entry for each layout that has a binding class
   * here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_floating_taskbar, LAYOUT_ACTIVITYFLOATINGTASKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_floating_taskbar_advanced_tuning, LAYOUT_ACTIVITYFLOATINGTASKBARADVANCEDTUNING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id from another module the lookup yields 0, so the check below fails and the
    // method returns null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A layout from this module inflated without a tag is treated as an error rather than as
        // an unknown layout.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFLOATINGTASKBAR: {
          // The tag must match this exact string. A root tagged
          // "layout/activity_floating_taskbar_0" yields ActivityFloatingTaskbarBindingImpl, and
          // any other non-null tag throws IllegalArgumentException.
          if ("layout/activity_floating_taskbar_0".equals(tag)) {
            return new ActivityFloatingTaskbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_floating_taskbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLOATINGTASKBARADVANCEDTUNING: {
          if ("layout/activity_floating_taskbar_advanced_tuning_0".equals(tag)) {
            return new ActivityFloatingTaskbarAdvancedTuningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_floating_taskbar_advanced_tuning is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Multi-root form: a null or empty array returns null before any lookup is made.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout only the first root's tag is checked, and only for presence; no binding
      // is built here, so a tagged view still ends at return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same not-found value the layout lookup uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps a missing key from throwing a NullPointerException when the Integer is
    // unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id outside 0 to 23 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below. They cover the base adapters library
    // and the other modules, whose layouts and BR ids this mapper does not list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cyrerel.ui.common.DataBinderMapperImpl());
    result.add(new com.cyrerel.ui.honeypots.freegrid.DataBinderMapperImpl());
    result.add(new com.cyrerel.ui.honeypots.stackedwidget.DataBinderMapperImpl());
    result.add(new com.cyrerel.ui.honeypots.stickerlist.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder, so the 24-entry table is built only when convertBrIdToString first accesses it;
   * its keys and names mirror the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "appWidgetId");
      sKeys.put(3, "buttonList");
      sKeys.put(4, "cellLayoutItem");
      sKeys.put(5, "cellType");
      sKeys.put(6, "deepShortcuts");
      sKeys.put(7, "freeGridPIVModel");
      sKeys.put(8, "honeySharedData");
      sKeys.put(9, "info");
      sKeys.put(10, "notification");
      sKeys.put(11, "onCellLayoutClicked");
      sKeys.put(12, "pIVModel");
      sKeys.put(13, "pageId");
      sKeys.put(14, "pageIndicatorViewModel");
      sKeys.put(15, "pageReorder");
      sKeys.put(16, "parentHoneyPot");
      sKeys.put(17, "pivModel");
      sKeys.put(18, "resourceData");
      sKeys.put(19, "type");
      sKeys.put(20, "vibratorUtil");
      sKeys.put(21, "viewModel");
      sKeys.put(22, "vm");
      sKeys.put(23, "widgetItem");
    }
  }

  /**
   * The reverse of the tag check in getDataBinder: the keys are the same tag strings and the
   * values are the R.layout ids.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_floating_taskbar_0", com.samsung.android.app.fentavex.R.layout.activity_floating_taskbar);
      sKeys.put("layout/activity_floating_taskbar_advanced_tuning_0", com.samsung.android.app.fentavex.R.layout.activity_floating_taskbar_advanced_tuning);
    }
  }
}
