/*
 * Declares the backup plugin interface as a sealed tree of Property types under URI, each with an
 * initial value, plus extension methods that an implementation provides to notify, save and
 * register callbacks. Backup and Restore list their child properties in subItems. Each Property
 * derives both its key and its Uri from the name passed to its constructor.
 */
package com.sec.android.app.launcher.plugins.v2

import android.net.Uri
import com.sec.android.app.launcher.plugins.annotations.BaseVersion
import com.sec.android.app.launcher.plugins.annotations.ProvidesInterface
import java.util.function.Consumer

@ProvidesInterface(action = BackupPlugin.ACTION, version = BackupPlugin.VERSION)
interface BackupPlugin : V2Plugin {
    companion object {
        const val VERSION = 1

        /**
         * Property root Uri path
         */
        val URI: Uri = Uri.withAppendedPath(V2Plugin.BASE_URI, "backup")

        // ------------------------------------
        // Interface-Version info
        // ------------------------------------
        const val ACTION = "com.sec.android.app.launcher.action.v2.backup"
        const val KEY = "backup"
    }

    sealed class Property private constructor(
        key: String,
        initValue: Any,
        isResettable: Boolean = true,
        isSystemData: Boolean = false
    ) : V2Plugin.AbsProperty(initValue, isResettable, isSystemData) {

        /**
         * Prefixes the constructor name, so Frequency's key becomes "backup_backup_frequency".
         */
        final override val key: String = "backup_$key"
        /**
         * Uses the constructor parameter, which shadows the key property here, so Frequency's Uri
         * ends in backup/backup_frequency without the extra prefix.
         */
        final override val uri: Uri = Uri.withAppendedPath(URI, key)

        class Backup : Property("backup", false) {
            // Each Backup instance creates new child instances, in the order Frequency,
            // Immediately, Completed, Type.
            override val subItems: List<Property> = listOf(
                Frequency(),
                Immediately(),
                Completed(),
                Type()
            )

            class Frequency : Property("backup_frequency", 0)
            class Immediately : Property("backup_immediately", false, isSystemData = true)
            // Starts as Unit, while Restore.Completed starts as 0.
            class Completed : Property("backup_completed", Unit, isSystemData = true)
            class Type : Property("backup_type", 0, isSystemData = true)
        }

        class Restore : Property("restore", false) {
            override val subItems: List<Property> = listOf(
                FileName(),
                Completed(),
                Type()
            )

            class FileName : Property("restore_filename", "", isSystemData = true)
            class Completed : Property("restore_completed", 0, isSystemData = true)
            class Type : Property("restore_type", 0, isSystemData = true)
        }

        class GtsBackup : Property("gts_backup", false, isSystemData = true)
    }

    @BaseVersion(version = 1)
    fun Property.notify()

    @BaseVersion(version = 1)
    fun Property.save()

    @BaseVersion(version = 1)
    fun Property.register(callback: Consumer<BackupPlugin.Property>)
}
