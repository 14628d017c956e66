/*
 * Exercises BasePreferenceDataSource through anonymous subclasses, each owning a separate
 * DataStore file. A saved grid value must reach both the workspaceCellX state flow and the stored
 * preferences. A grid value under three must reach neither. A later migrateFolderGrid must not
 * overwrite a folder grid saved after the first migration. Persisted values are read straight from
 * getDataStore(context).data.first(), so each check covers the file as well as the in-memory flow.
 */
package com.cyrerel.ui.common.preference

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.sdk.source.PreferenceDataSource.Constants.KEY_FOLDER_GRID
import com.cyrerel.sdk.source.PreferenceDataSource.Constants.KEY_WORKSPACE_CELLX
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasePreferenceDataSourceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    // DataStore allows one active instance per file in a process, so each test takes its own file.
    private fun source(fileName: String) = object : BasePreferenceDataSource(context, fileName, CoroutineScope(Dispatchers.IO)) {
        // With migrate doing nothing, the file holds only what the test itself saves.
        override suspend fun migrate() {}
    }

    @Test
    fun savedGridGoesToTheFlowAndTheDataStore() = runBlocking {
        val source = source("saved_grid")
        source.save(KEY_WORKSPACE_CELLX, 6)

        assertEquals(6, source.workspaceCellX.value)
        assertEquals(6, source.getDataStore(context).data.first()[intPreferencesKey(KEY_WORKSPACE_CELLX)])
    }

    @Test
    fun gridBelowThreeIsNotSaved() = runBlocking {
        val source = source("rejected_grid")
        // The starting value is captured, so the test holds whatever default the flow begins with.
        val before = source.workspaceCellX.value
        source.save(KEY_WORKSPACE_CELLX, 2)

        assertEquals(before, source.workspaceCellX.value)
        // A null read means the key was never written to this test's file.
        assertEquals(null, source.getDataStore(context).data.first()[intPreferencesKey(KEY_WORKSPACE_CELLX)])
    }

    @Test
    fun aLaterMigrationKeepsTheFolderGridChangedAfterTheFirst() = runBlocking {
        // commit writes synchronously, so the legacy "4X4" is in place before the first migrate
        // reads it.
        context.getSharedPreferences("legacy_folder_grid", Context.MODE_PRIVATE).edit()
            .putString("pref_folder_grid", "4X4").commit()
        val source = object : BasePreferenceDataSource(context, "migrated_folder_grid", CoroutineScope(Dispatchers.IO)) {
            // Migration reads the "legacy_folder_grid" shared preferences and writes into this
            // source's own DataStore file.
            override suspend fun migrate() = migrateFolderGrid("legacy_folder_grid")
        }
        source.migrate()
        source.save(KEY_FOLDER_GRID, "5X5")

        // The legacy "4X4" is still present at the second migrate, yet the assertion requires the
        // saved "5X5" to survive it.
        source.migrate()

        assertEquals("5X5", source.getDataStore(context).data.first()[stringPreferencesKey(KEY_FOLDER_GRID)])
    }
}
