package com.cyrerel.ui.common.taskbar

/** True when the index is 0, the first condition holds and the second does not. */
internal val taskbarFirstSlotLambda: suspend (Int?, Boolean, Boolean) -> Boolean = { index, first, second ->
    index == 0 && first && !second
}
