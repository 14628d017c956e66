package com.cyrerel.sdk.source.entity

/**
 * This Class is a Companion class
 *
 * FoldState
 */
class FoldState {
    /**
     * Plain Ints, not an enum: only 0 to 3 are defined.
     */
    companion object {
        const val FOLD_STATE_CLOSE = 0
        const val FOLD_STATE_TENT = 1
        const val FOLD_STATE_HALF_OPEN = 2
        const val FOLD_STATE_OPEN = 3
    }
}
