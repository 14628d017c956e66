/*
 * One app inside an AppGroup: its component plus a mutable rank.
 */
package com.cyrerel.common.appgroup.domain.model

import com.cyrerel.sdk.source.entity.ComponentKey

data class AppGroupChild(
    val component: ComponentKey,
    var rank: Int
)
