/*
 * Pairs a PackageKey with its badge count, as BadgeDataSource.getCounter emits.
 */
package com.cyrerel.sdk.source

import com.cyrerel.sdk.source.entity.PackageKey

data class BadgeData(val packageKey: PackageKey, val count: Int)
