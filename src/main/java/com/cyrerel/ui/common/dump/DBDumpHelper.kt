/*
 * Writes the contents of the app's SQLite databases to a PrintWriter as text. On construction it
 * gets its field injection from the application graph. spaceInfo is resolved lazily from the
 * generated CyreRelComponent, so the component manager must be injected before spaceInfo is first
 * read. dump chooses which databases to write, and dumpDB opens each existing file read-only,
 * lists its tables and prints one line per record.
 */
package com.cyrerel.ui.common.dump

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.warn
import dagger.hilt.EntryPoints
import dagger.hilt.android.EntryPointAccessors
import java.io.PrintWriter
import javax.inject.Inject

class DBDumpHelper(
    private val context: Context,
) : LogTag {

    companion object {
        const val POST_POSITION_DB_NAME = "postposition"
        const val ICON_DB_NAME = "Icon"
    }

    /**
     * Set by the inject call in init, which runs before any caller can read spaceInfo.
     */
    @Inject
    lateinit var generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>

    override val TAG = "DBDumpHelper"

    /**
     * Per-space database names; unless allSpace is true, only the one equal to spaceInfo.name is
     * dumped.
     */
    private val dbNameList = listOf(
        "OneUI",
        "HomeOnly",
        "Easy"
    )

    /**
     * Comes from the CyreRelComponent graph, not the application one, and is resolved on first
     * read only.
     */
    val spaceInfo: CyreRelInfo by lazy {
        EntryPoints.get(
            generatedComponentManager.generatedComponent(),
            CyreRelInfoEntryPoint::class.java
        ).cyreRelInfo
    }

    init {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            DBDumpEntryPoint::class.java
        ).inject(this)
    }

    /**
     * The postposition and Icon databases are dumped after the loop whatever allSpace is. Any
     * exception ends the remaining dumps and is only logged, so the output may be partial.
     */
    fun dump(writer: PrintWriter, allSpace: Boolean = false) {
        try {
            for(dbName in dbNameList) {
                if(!allSpace && dbName != spaceInfo.name) {
                   continue
                }
                dumpDB(writer, dbName)
            }
            dumpDB(writer, POST_POSITION_DB_NAME)
            dumpDB(writer, ICON_DB_NAME)
        } catch (e: Exception) {
            warn("Error occurred while DB dump : $e")
        }
    }

    private fun dumpDB(writer: PrintWriter, dbName: String) {
        writer.println()
        writer.println("DB : $dbName")
        // A missing file gets only its header, because opening a missing file read-only would
        // throw instead of creating it.
        if (context.getDatabasePath("$dbName.db").exists()) {
            SQLiteDatabase.openDatabase(
                context.getDatabasePath("$dbName.db").path,
                null,
                SQLiteDatabase.OPEN_READONLY
            ).use {
                for (table in getTableList(it)) {
                    printTableRecords(it, table, writer)
                }
            }
        }
    }

    private fun printTableRecords(db: SQLiteDatabase, table: String, writer: PrintWriter) {
        if (!isTableExists(db, table)) {
            return
        }
        val cursor = db.rawQuery("SELECT * FROM $table", null)
        cursor.use { content ->
            writer.println(" table - $table")
            val string = DatabaseUtils.dumpCursorToString(content)
            // dumpCursorToString gives ">>>>> Dumping cursor ...\n0 {\n   a=1\n}\n<<<<<\n".
            // Dropping the first line, turning newlines into spaces, splitting at " } " and
            // removing "<<<<<" leaves " 0 {    a=1}\n ", which is one line per row.
            val fixedString = string.replaceBefore("\n", "")
                .replace("\n", " ")
                .replace(" } ", "}\n")
                .replace("<<<<<", "")
            writer.println(fixedString)
        }

    }

    private fun getTableList(db: SQLiteDatabase): List<String> {
        val tableList: MutableList<String> = ArrayList()
        db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null).use { cursor ->
            try {
                while (cursor.moveToNext()) {
                    tableList.add(cursor.getString(0))
                }
            } catch (e: Exception) {
                // keep the table names read so far
            }
        }
        return tableList.toList()
    }

    private fun isTableExists(db: SQLiteDatabase, table: String): Boolean {
        db.query(true, "sqlite_master", arrayOf("tbl_name"),
            "tbl_name = ?", arrayOf(table), null, null, null, null, null).use {
            return it.count > 0
        }
    }
}
