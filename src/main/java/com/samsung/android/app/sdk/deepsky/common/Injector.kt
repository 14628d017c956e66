/*
 * Builds internal collaborators from a Context; each call returns a new instance, so nothing is
 * cached or shared between callers.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.content.Context

internal object Injector {

    internal fun provideServiceCaller(
        context: Context
    ): ContentProviderCaller {
        return ContentProviderCallerImpl(context = context)
    }

    internal fun shareSystemDatasource(context: Context): SystemDataSource {
        return SystemRepository(context = context)
    }
}
