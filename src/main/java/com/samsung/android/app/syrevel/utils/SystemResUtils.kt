/*
 * Looks up values from the framework's "android" package by resource name at runtime and returns a
 * fallback when the name does not exist. Each getter first turns the name into an id with
 * getIdentifier and reads the value only when that id is nonzero. The ResName constants hold the
 * names these getters are meant to receive, and the getter called decides the resource type.
 */
package com.samsung.android.app.syrevel.utils

import android.content.Context

object SystemResUtils {

    /**
     * Resource 명을 Annotation으로 달아놓는다.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ResName {
        /**
         * Names of framework resources; the getter must match the type, e.g. STATUS_BAR_HEIGHT
         * goes to getDimen and SHOW_NAVIBAR goes to getBoolean.
         */
        companion object {
            const val STATUS_BAR_HEIGHT = "status_bar_height"
            const val NAVIBAR_BOTTOM_GESTURE_HEIGHT = "navigation_bar_gesture_height"
            const val NAVIBAR_GESTURE_HINT_SIZE = "navigation_bar_height_for_gesture_hint"

            const val NAVIGATION_BAR_HEIGHT = "navigation_bar_height"
            const val NAVIBAR_LANDSCAPE_LEFT_RIGHT_SIZE = "navigation_bar_width"

            const val NAVIBAR_INTERACTION_MODE_RES_NAME = "config_navBarInteractionMode"
            const val SHOW_NAVIBAR = "config_showNavigationBar"
            const val CONFIG_NAVBAR_CAN_MOVE = "config_navBarCanMove"
            const val DIVIDER_TICKNESS = "docked_stack_divider_thickness"
        }
    }

    /**
     * 데이터 Integer Type
     * @param context 컨텍스트
     * @param resName 요청 Resource
     * @return Resource값의 Integer값
     */
    @JvmStatic
    fun getInteger(context: Context, @ResName resName: String): Int {
        val resources = context.resources
        val resId = resources.getIdentifier(resName, "integer", "android")
        // getIdentifier gives 0 when no integer resource has this name, and -1 is then returned
        // instead.
        return if (resId != 0) {
            resources.getInteger(resId)
        } else {
            -1
        }
    }

    /**
     * 데이터 Boolean Type
     * @param context 컨텍스트
     * @param resName 요청 Resource
     * @return Resource값의 Boolean값
     */
    @JvmStatic
    fun getBoolean(context: Context, @ResName resName: String): Boolean {
        val resources = context.resources
        val resId = resources.getIdentifier(resName, "bool", "android")
        // A name with no bool resource yields false, the same result as a resource set to false.
        var isSet = false
        if (resId != 0) {
            isSet = context.resources.getBoolean(resId)
        }
        return isSet
    }

    @JvmStatic
    fun getDimen(context: Context, @ResName resName: String): Int {
        val resources = context.resources
        val resId = resources.getIdentifier(resName, "dimen", "android")
        // The dimension is converted to whole pixels for the current density, so 24dp at density
        // 3.0 gives 72.
        return if (resId != 0) {
            context.resources.getDimensionPixelSize(resId)
        } else {
            -1
        }
    }
}
