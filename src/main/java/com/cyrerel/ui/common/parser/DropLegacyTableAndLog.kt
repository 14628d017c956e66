/*
 * Drops the legacy table, closes the legacy database, then logs completion.
 */
package com.cyrerel.ui.common.parser

internal fun LegacyDbMigrator.dropLegacyTableAndLog() {
    dropLegacyTable()
    closeLegacyDb()
    writeToFileLog("drop complete - legacy table")
}
