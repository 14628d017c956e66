/*
 * Gives each bindable property name in this module a fixed integer id, from _all at 0 to
 * widgetItem at 23, so bindings can refer to properties by number.
 */
package com.cyrerel.ui.honeypots.freegrid;

public class BR {
    /**
     * Ids run without gaps from 0 to 23 in case-sensitive alphabetical order of the names, which
     * is why pIVModel at 12 sits before pageId at 13.
     */
    public static final int _all;
    public static final int activity = 1;
    public static final int appWidgetId = 2;
    public static final int buttonList;
    public static final int cellLayoutItem;
    public static final int cellType;
    public static final int deepShortcuts = 6;
    public static final int freeGridPIVModel;
    public static final int honeySharedData;
    public static final int info = 9;
    public static final int notification = 10;
    public static final int onCellLayoutClicked;
    public static final int pIVModel = 12;
    public static final int pageId;
    public static final int pageIndicatorViewModel;
    public static final int pageReorder;
    public static final int parentHoneyPot;
    public static final int pivModel;
    public static final int resourceData;
    public static final int type;
    public static final int vibratorUtil;
    public static final int viewModel;
    public static final int vm = 22;
    public static final int widgetItem;

    static {
        _all = 0;
        buttonList = 3;
        cellLayoutItem = 4;
        cellType = 5;
        freeGridPIVModel = 7;
        honeySharedData = 8;
        onCellLayoutClicked = 11;
        pageId = 13;
        pageIndicatorViewModel = 14;
        pageReorder = 15;
        parentHoneyPot = 16;
        pivModel = 17;
        resourceData = 18;
        type = 19;
        vibratorUtil = 20;
        viewModel = 21;
        widgetItem = 23;
    }
}
