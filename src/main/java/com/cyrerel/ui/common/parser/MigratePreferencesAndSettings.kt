/*
 * Migrates preferences, then common settings, one after the other, suspending throughout.
 */
package com.cyrerel.ui.common.parser

internal suspend fun LegacyDbMigrator.migratePreferencesAndSettings() {
    preferenceDataSource.migrate()
    commonSettingsDataSource.migrate()
}
