package com.cyrerel.ui.common.taskbar

/** Passes the index through only while both conditions hold, otherwise yields 0. */
internal val taskbarIndexLambda: suspend (Int, Boolean, Boolean) -> Int = { index, first, second ->
    if (first && second) {
        index
    } else {
        // 0 is also the fallback, so callers cannot tell it from index 0.
        0
    }
}
