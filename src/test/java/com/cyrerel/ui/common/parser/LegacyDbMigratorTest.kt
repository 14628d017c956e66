/*
 * Checks that LegacyDbMigrator succeeds on a legacy launcher.db that has workspaceScreens and
 * favorites tables but no icon database, and that it calls migrate on the preference source before
 * the settings source. The test builds the database with raw SQL. It then hands the migrator
 * recording fakes and Dispatchers.Unconfined for every dispatcher and scope, so the whole
 * migration runs inside runBlocking on the test thread.
 */
package com.cyrerel.ui.common.parser

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.ui.common.fake
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyDbMigratorTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun migratedLegacyDbWithoutIconDbTakesThePreferencesThenTheSettingsAlong() = runBlocking {
        // The database goes under the app's database path, and use closes it before the migrator
        // runs.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("launcher.db"), null).use {
            // A single screen row at rank 0 and an empty favorites table make the smallest layout
            // there is to migrate.
            it.execSQL("CREATE TABLE workspaceScreens (_id INTEGER, screenRank INTEGER, lock INTEGER, screenType INTEGER)")
            it.execSQL("INSERT INTO workspaceScreens VALUES (1, 0, 0, 0)")
            it.execSQL("CREATE TABLE favorites (_id INTEGER)")
        }
        val migrated = mutableListOf<String>()
        // Each fake records a name only when its migrate member is called and answers null for
        // everything, so the list captures which migration ran and in what order.
        val preferences = fake<PreferenceDataSource> { name, _ -> if (name == "migrate") migrated.add("preferences"); null }
        val settings = fake<CommonSettingsDataSource> { name, _ -> if (name == "migrate") migrated.add("settings"); null }
        val unconfined = Dispatchers.Unconfined

        val result = LegacyDbMigrator(context, fake(), preferences, settings, true, false,
            unconfined, unconfined, CoroutineScope(unconfined), unconfined).migrate()

        assertTrue(result)
        // The order is asserted, not just membership: preferences must migrate before settings.
        assertEquals(listOf("preferences", "settings"), migrated)
    }
}
