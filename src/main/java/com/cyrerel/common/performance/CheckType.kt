/*
 * Names two kinds of performance check: frame checks and binder-call checks.
 */
package com.cyrerel.common.performance

enum class CheckType {
    FRAME_CHECK,
    BINDER_CALL_CHECK
}
