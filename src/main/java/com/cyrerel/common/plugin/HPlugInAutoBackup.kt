/*
 * Keeps auto-backup settings (enabled flag, frequency) in private shared preferences. When run is
 * called, it invokes backupCallback with the backup path once enough whole days have passed since
 * the stored last-backup date. enabled and frequency are read once at construction, and changes to
 * them persist only after save.
 */
package com.cyrerel.common.plugin

import android.content.Context
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HPlugInAutoBackup @Inject constructor(@ApplicationContext context: Context) : LogTag {
    override val TAG = "HPlugInAutoBackup"

    /**
     * The lazy delegate is resolved during construction anyway, because the enabled and frequency
     * initializers read from it.
     */
    private val sharedPreferences by lazy {
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * run does nothing while this is null; it receives path and a fixed second string.
     */
    var backupCallback: ((String, String) -> Unit)? = null
    private val ENABLED = "homeup_autobackup_enabled"
    private val FREQUENCY = "homeup_autobackup_frequency"
    private val FREQUENCY_DAY = 1
    private val FREQUENCY_WEEK = 2
    private val FREQUENCY_NONE = 0
    private val LAST_BACKUP = "homeup_autobackup_last_date"

    var enabled = sharedPreferences.getBoolean(ENABLED, false)
    var frequency = sharedPreferences.getInt(FREQUENCY, FREQUENCY_NONE)
    var path = "/storage/emulated/0/Android/data/com.sec.android.app.launcher/files/.AutoBackup"

    fun save() {
        sharedPreferences.edit().apply {
            putBoolean(ENABLED, enabled)
            putInt(FREQUENCY, frequency)
            apply()
        }
    }

    fun run(date: String, dateFormat: String) {
        if (!enabled || frequency == FREQUENCY_NONE || backupCallback == null) {
            return
        }
        try {
            val calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat(dateFormat)
            val lastBackupDate = sharedPreferences.getString(LAST_BACKUP, date)

            // With no stored date, run only records the given date and returns, so the first
            // backup comes a day or a week later.
            if (sharedPreferences.contains(LAST_BACKUP).not() || lastBackupDate == null) {
                sharedPreferences.edit().putString(LAST_BACKUP, date).apply()
                return
            }
            val last = simpleDateFormat.parse(lastBackupDate) ?: return
            // Uses the current clock, not the date argument. Integer division truncates to whole
            // days: 36 hours gives 1 and triggers a daily backup, while 23 hours gives 0 and
            // skips.
            val diff = (calendar.time.time - last.time) / DATE_MILLIS
            if (frequency == FREQUENCY_DAY && diff >= 1 ||
                frequency == FREQUENCY_WEEK && diff >= 7
            ) {
                backupCallback?.invoke(path, "FentaVex")
                // The stored string must parse with the same dateFormat on the next run.
                sharedPreferences.edit().putString(LAST_BACKUP, date).apply()
                info("Backup finished : $date, $diff")
            }
        } catch (e: Exception) {
            // Catches an invalid format pattern or a parse failure; nothing is recorded in either
            // case.
            warn("while doing auto backup : $e")
        }
    }

    companion object {
        private const val PREFS_FILE_NAME = "com.sec.android.app.launcher.prefs"
        /**
         * 86,400,000 ms, which fits in an Int.
         */
        private const val DATE_MILLIS = 1000 * 60 * 60 * 24 // 24hours
    }
}
