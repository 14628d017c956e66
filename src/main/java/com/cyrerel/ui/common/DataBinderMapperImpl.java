/*
 * Turns an inflated layout's root view into its generated binding object. getDataBinder first maps
 * the Android layout resource id to a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then checks the root view's tag against the expected "layout/<name>_0" string before
 * constructing the matching BindingImpl. getLayoutId works in the reverse direction, from tag
 * string to resource id, convertBrIdToString turns a local variable id into its name, and
 * collectDependencies returns the androidx base adapters mapper as the one other mapper this one
 * depends on.
 */
package com.cyrerel.ui.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.databinding.DeepShortcutContainerBindingImpl;
import com.cyrerel.ui.common.databinding.LabelBindingImpl;
import com.cyrerel.ui.common.databinding.MultiSelectPanelBindingImpl;
import com.cyrerel.ui.common.databinding.PageIndicatorBindingImpl;
import com.cyrerel.ui.common.databinding.QuickoptionNotificationBindingImpl;
import com.cyrerel.ui.common.databinding.SyncOnGuideLayoutBindingImpl;
import com.cyrerel.ui.common.databinding.TaskbarSwipeUpTipsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "layout not handled here".
   */
  private static final int LAYOUT_DEEPSHORTCUTCONTAINER = 1;

  private static final int LAYOUT_LABEL = 2;

  private static final int LAYOUT_MULTISELECTPANEL = 3;

  private static final int LAYOUT_PAGEINDICATOR = 4;

  private static final int LAYOUT_QUICKOPTIONNOTIFICATION = 5;

  private static final int LAYOUT_SYNCONGUIDELAYOUT = 6;

  private static final int LAYOUT_TASKBARSWIPEUPTIPS = 7;

  /**
   * Capacity 7 matches the seven layouts put below; keys are R.layout resource ids and values are
   * the local ids above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.deep_shortcut_container, LAYOUT_DEEPSHORTCUTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.label, LAYOUT_LABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_select_panel, LAYOUT_MULTISELECTPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_indicator, LAYOUT_PAGEINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quickoption_notification, LAYOUT_QUICKOPTIONNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sync_on_guide_layout, LAYOUT_SYNCONGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.taskbar_swipe_up_tips, LAYOUT_TASKBARSWIPEUPTIPS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.label maps to 2, the view's tag must then equal "layout/label_0", and a
    // LabelBindingImpl is returned. An id from another module maps to 0 and falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag is treated as an error rather than as an unknown
      // layout, so it throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DEEPSHORTCUTCONTAINER: {
          if ("layout/deep_shortcut_container_0".equals(tag)) {
            return new DeepShortcutContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for deep_shortcut_container is invalid. Received: " + tag);
        }
        case  LAYOUT_LABEL: {
          if ("layout/label_0".equals(tag)) {
            return new LabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for label is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTISELECTPANEL: {
          if ("layout/multi_select_panel_0".equals(tag)) {
            return new MultiSelectPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_select_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEINDICATOR: {
          if ("layout/page_indicator_0".equals(tag)) {
            return new PageIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKOPTIONNOTIFICATION: {
          if ("layout/quickoption_notification_0".equals(tag)) {
            return new QuickoptionNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quickoption_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_SYNCONGUIDELAYOUT: {
          if ("layout/sync_on_guide_layout_0".equals(tag)) {
            return new SyncOnGuideLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sync_on_guide_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TASKBARSWIPEUPTIPS: {
          if ("layout/taskbar_swipe_up_tips_0".equals(tag)) {
            return new TaskbarSwipeUpTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for taskbar_swipe_up_tips is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before the lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout whose first view carries a tag comes out
      // as null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same value returned for a tag not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id with no entry, such as 5 or above.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 for the single dependency added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Built on the first call to convertBrIdToString, since the nested class initializes when sKeys
   * is first read; it maps five local ids, 0 to 4, to variable names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "deepShortcuts");
      sKeys.put(2, "info");
      sKeys.put(3, "notification");
      sKeys.put(4, "vm");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: each tag string maps back to the resource id whose
   * view carries it. The map is initialized on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/deep_shortcut_container_0", R.layout.deep_shortcut_container);
      sKeys.put("layout/label_0", R.layout.label);
      sKeys.put("layout/multi_select_panel_0", R.layout.multi_select_panel);
      sKeys.put("layout/page_indicator_0", R.layout.page_indicator);
      sKeys.put("layout/quickoption_notification_0", R.layout.quickoption_notification);
      sKeys.put("layout/sync_on_guide_layout_0", R.layout.sync_on_guide_layout);
      sKeys.put("layout/taskbar_swipe_up_tips_0", R.layout.taskbar_swipe_up_tips);
    }
  }
}
