package com.cyrerel.common.recentstyler

import android.content.Context

/**
 * [RecentStylerRepository]
 * Provide [RecentStylerV2] for the given context.
 */
interface RecentStylerRepository {
    /**
     * The styler returned may depend on the given context.
     */
    fun getStyler(context: Context): RecentStylerV2
}
