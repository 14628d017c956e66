/*
 * A TabLayout whose interception can be switched off through indicatorClickable; while false, it
 * intercepts every event, so child tabs get none and the gesture goes to the layout's own
 * onTouchEvent.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

class StackedWidgetEditTabLayout(context: Context, attrs: AttributeSet?,) :
    TabLayout(context, attrs), LogTag {

    override val TAG: String = "StackedWidgetEditDragOperator"

    /**
     * True by default, which keeps TabLayout's normal interception.
     */
    var indicatorClickable = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if(indicatorClickable) {
            super.onInterceptTouchEvent(ev)
        } else {
            info("onInterceptTouchEvent - indicatorClickable is false")
            return true
        }
    }
}
