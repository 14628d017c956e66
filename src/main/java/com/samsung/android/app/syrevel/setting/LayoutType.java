/*
 * Layout type codes 0 to 4, held as annotation constants.
 */
package com.samsung.android.app.syrevel.setting;

public @interface LayoutType {
    int LIST = 0;
    int GRID = 1;
    int STACK = 2;
    int VERTICAL_LIST = 3;
    int SLIM_LIST = 4;
}
