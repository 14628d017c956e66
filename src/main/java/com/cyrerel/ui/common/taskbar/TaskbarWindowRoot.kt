package com.cyrerel.ui.common.taskbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Root view of the taskbar window.
 */
class TaskbarWindowRoot(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs)
