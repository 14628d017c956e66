/*
 * Exposes a RecentStylerRepository through a single read-only property.
 */
package com.cyrerel.common.recentstyler

/**
 * [RecentStylerRepositoryEntryPoint]
 * Provide [RecentStylerRepository]
 */
interface RecentStylerRepositoryEntryPoint {
    val stylerRepository: RecentStylerRepository
}
