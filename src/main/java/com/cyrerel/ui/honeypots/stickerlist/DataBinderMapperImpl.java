package com.cyrerel.ui.honeypots.stickerlist;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerGridViewBindingImpl;
import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerItemLayoutBindingImpl;
import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerListViewBindingImpl;
import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerTabWidgetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the four sticker-list layouts to their binding classes. A layout id or tag that does
 * not belong here gives null or 0 rather than throwing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_STICKERGRIDVIEW = 1;
    private static final int LAYOUT_STICKERITEMLAYOUT = 2;
    private static final int LAYOUT_STICKERLISTVIEW = 3;
    private static final int LAYOUT_STICKERTABWIDGET = 4;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticker_grid_view, LAYOUT_STICKERGRIDVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticker_item_layout, LAYOUT_STICKERITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticker_list_view, LAYOUT_STICKERLISTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticker_tab_widget, LAYOUT_STICKERTABWIDGET);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_STICKERGRIDVIEW: {
                    if ("layout/sticker_grid_view_0".equals(tag)) {
                        return new StickerGridViewBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sticker_grid_view is invalid. Received: " + tag);
                }
                case LAYOUT_STICKERITEMLAYOUT: {
                    if ("layout/sticker_item_layout_0".equals(tag)) {
                        return new StickerItemLayoutBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sticker_item_layout is invalid. Received: " + tag);
                }
                case LAYOUT_STICKERLISTVIEW: {
                    if ("layout/sticker_list_view_0".equals(tag)) {
                        return new StickerListViewBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sticker_list_view is invalid. Received: " + tag);
                }
                case LAYOUT_STICKERTABWIDGET: {
                    if ("layout/sticker_tab_widget_0".equals(tag)) {
                        return new StickerTabWidgetBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sticker_tab_widget is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "vm");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(4);

        static {
            sKeys.put("layout/sticker_grid_view_0", R.layout.sticker_grid_view);
            sKeys.put("layout/sticker_item_layout_0", R.layout.sticker_item_layout);
            sKeys.put("layout/sticker_list_view_0", R.layout.sticker_list_view);
            sKeys.put("layout/sticker_tab_widget_0", R.layout.sticker_tab_widget);
        }
    }
}
