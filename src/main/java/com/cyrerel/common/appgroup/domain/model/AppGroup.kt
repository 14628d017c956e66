/*
 * A ranked group of apps under one category type. toString prints a header, then each child on its
 * own tab-indented line, for logging.
 */
package com.cyrerel.common.appgroup.domain.model

import com.cyrerel.sdk.source.entity.GalaxyAppCategoryType

data class AppGroup(
    var categoryType: GalaxyAppCategoryType,
    var rank: Int,
    val apps: MutableList<AppGroupChild>,
    val level: Int = 0
) {
    override fun toString() =
        "AppGroup(name='${categoryType.name}', size=${apps.size}, rank=$rank, level=$level)\n\t"+
            "apps=\n\t\t${apps.joinToString(separator = "\n\t\t")}}"
}
