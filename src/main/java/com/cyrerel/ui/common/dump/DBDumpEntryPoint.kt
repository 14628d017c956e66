/*
 * Hilt entry point in the singleton graph that fills DBDumpHelper's injected fields.
 */
package com.cyrerel.ui.common.dump

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DBDumpEntryPoint {
    fun inject(dbDumpHelper: DBDumpHelper)
}
