/*
 * Tests the backup-and-restore screen against a ContentProvider registered under the launcher
 * settings authority. That provider answers only "get_backup_file", with a layout file and its
 * preview. The screen sets the Immediately sub-item of the Backup property. The test then posts
 * Backup.Completed to play the launcher's reply. After that, a freshly opened screen must list the
 * one file it fetched. A second test shows that a layout file with no preview beside it is deleted
 * when the screen opens.
 */
package com.samsung.android.app.fentavex.v2.ui.bnr

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.SeslSwitchBar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Stands in for the launcher's settings provider: it hands over one backed-up layout (named by its time) with its preview. */
class LauncherSettingsStandIn : ContentProvider() {
    /**
     * Any other method name gets null. The bundle keys are file names, and each byte array is a
     * file's content.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? =
        if (method == "get_backup_file") Bundle().apply {
            putByteArray("1765700000000.exml", "<favorites/>".toByteArray())
            putByteArray("1765700000000.png", byteArrayOf(1, 2, 3))
        } else null

    /**
     * The remaining ContentProvider methods only meet the abstract contract: queries, inserts and
     * types return null, and deletes and updates report zero rows.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class BackupAndRestoreActivityTest {

    private fun open() = Robolectric.buildActivity(BackupAndRestoreActivity::class.java).setup().get()

    @Test
    fun backUpNowAsksTheLauncherAndTheListShowsTheFile() {
        // The provider must be registered before the screen opens, because the completion handler
        // calls it by this authority.
        Robolectric.setupContentProvider(LauncherSettingsStandIn::class.java, "com.sec.android.app.launcher.settings")
        val activity = open()
        activity.findViewById<SeslSwitchBar>(R.id.main_switch).isChecked = true
        activity.findViewById<View>(R.id.immediate_button).performClick()

        val dataSource = PlugInPropertyDataSource.getInstance(activity)
        val backup = dataSource[BackupPlugin.Property.Backup()]
        assertEquals(true, backup.findSubItem(BackupPlugin.Property.Backup.Immediately::class.qualifiedName)!!.boolean)

        // the launcher has written its backup and reports completion
        dataSource.notify(BackupPlugin.Property.Backup.Completed())
        // Idling the main looper runs the completion handling, which fetches the backup through
        // the provider and writes it where the list reads.
        shadowOf(Looper.getMainLooper()).idle()

        // A new screen is opened so that the list is built from the files now on disk.
        val list = open().findViewById<ListView>(R.id.backup_file_list)
        assertEquals(1, list.adapter.count)
        assertEquals("1765700000000.exml", list.adapter.getItem(0))
    }

    @Test
    fun aBackupWithoutItsPreviewIsRemovedFromTheList() {
        val activity = open()
        val backups = activity.getExternalFilesDir(".AutoBackup")!!.apply { mkdirs() }
        activity.getExternalFilesDir(".AutoBackupPreview")!!.mkdirs()
        File(backups, "1765710000000.exml").writeText("<favorites/>")

        open()
        // The real 300 ms sleep gives work outside the main looper time to run before the looper
        // is idled. Without it, the file could still exist when checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, File(backups, "1765710000000.exml").exists())
    }
}
