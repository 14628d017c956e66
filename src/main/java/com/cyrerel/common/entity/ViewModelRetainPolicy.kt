package com.cyrerel.common.entity

/**
 * Shared policies fall back to a private store when the target has none yet.
 */
enum class ViewModelRetainPolicy {
    HONEY_POT, // no retain
    HONEY_POT_PARENT, // viewmodelstore shared with the viewModelStoreParent
    HONEY_SCREEN, // viewmodelstore shared with the honeyscreen
    HONEY_SPACE // viewmodelstore shared with the cyrerel
}
