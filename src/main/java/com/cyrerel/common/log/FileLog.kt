/*
 * Keeps a small on-disk log in the app's files directory as a ring of LOG_DAYS files, log-0 to
 * log-6, chosen by day of year modulo 7. infoLog writes one line per call. It appends to that
 * day's file only if the file is recent and under the size cap, and otherwise truncates it. flush
 * concatenates every file into a caller's writer. Exceptions are reported to Logcat and swallowed,
 * so callers never see a failure.
 */
package com.cyrerel.common.log

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileLog {
    private const val LOG_DAYS = 7
    private const val FILE_NAME_PREFIX = "log-"
    private const val MAX_LOG_FILE_SIZE = 1024 * 1024 * 8   // 8MB
    /**
     * Shared with infoToFile, which puts this stamp before each line; the pattern has no year.
     */
    val DATE_FORMAT = SimpleDateFormat("MM-dd HH:mm:ss.SSS")

    suspend fun infoLog(context: Context, msg: String, dispatcher: CoroutineDispatcher = Dispatchers.IO) {
        val today = Calendar.getInstance()
        // Log files rotate by day of year, reusing LOG_DAYS file names
        val fileName = FILE_NAME_PREFIX + (today[Calendar.DAY_OF_YEAR] % LOG_DAYS)
        try {
            var append = false
            val file = File(context.applicationContext.filesDir, fileName)
            if (file.exists()) {
                // Append only to a recent file that is still below the size limit; otherwise overwrite it
                val lastWrittenTime = Calendar.getInstance()
                lastWrittenTime.timeInMillis = file.lastModified()
                // A file last written a week ago fails this 36-hour window and gets overwritten,
                // which is how old days are discarded.
                lastWrittenTime.add(Calendar.HOUR, 36)
                if (today.before(lastWrittenTime) && file.length() < MAX_LOG_FILE_SIZE) {
                    append = true
                }
            }
            // Only opening the writer moves to the dispatcher; println, flush and close run in the
            // caller's context.
            val fileWriter = withContext(dispatcher) {
                FileWriter(file, append)
            }
            val printWriter = PrintWriter(fileWriter)
            printWriter.println(msg)
            printWriter.flush()
            printWriter.close()
        } catch (e: Exception) {
            Log.e("FileLog", "Error writing logs to file", e)
        }
    }

    /**
     * Dumps files in index order 0 to 6, not by age, so the output is not chronological across
     * days.
     */
    fun flush(context: Context, writer: PrintWriter) {
        try {
            for (i in 0 until LOG_DAYS) {
                val fileName = FILE_NAME_PREFIX + i
                dumpFile(context, writer, fileName)
            }
        } catch (e: Exception) {
            Log.e("FileLog", "Error occurred while flush", e)
        }
    }

    /**
     * Missing files are skipped silently; each present file is preceded by a blank line and a
     * header naming it.
     */
    private fun dumpFile(context: Context, writer: PrintWriter, fileName: String) {
        val file = File(context.applicationContext.filesDir, fileName)
        if (file.exists()) {
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader(file))
                writer.println()
                writer.println("--- logfile: $fileName ---")
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    writer.println(line)
                }
            } catch (e: Exception) {
                Log.e("FileLog", "Error occurred while dumpFile", e)
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    Log.e("FileLog", "Error occurred while close reader", e)
                }
            }
        }
    }
}
