/*
 * Tests the backup and restore broadcast receiver end to end. A request intent goes into
 * onReceive, the receiver reads or writes the property store, and its answer comes back as a
 * broadcast that Robolectric records. Backup output reaches an in-memory stream registered on the
 * content resolver, by way of the documents provider below. Restore reads the file in the app's
 * external SmartSwitchBnr directory, so the test copies the backup bytes there between the two
 * halves.
 */
package com.samsung.android.app.fentavex.bnr

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FentaVexSmartSwitchBNRTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls getInstance again after setUp has cleared the singleton.
     */
    private val dataSource get() = PlugInPropertyDataSource.getInstance(context)
    /**
     * The file the restore request reads.
     */
    private val bnrFile get() = File(context.getExternalFilesDir("SmartSwitchBnr"), "fentavex.exml")

    /** The backup app's side: it creates a document for each file the receiver hands over. */
    class BackupAppDocuments : ContentProvider() {
        // Answers every call, whatever the method, with a document URI named after the display
        // name in extras. For fentavex.exml that is exactly the URI whose output stream the test
        // registers.
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
            putParcelable(DocumentsContract.EXTRA_URI, Uri.parse("content://$AUTHORITY/" + extras!!.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)))
        }
        override fun onCreate() = true
        // The remaining operations are not used by these tests and answer null or zero.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        // the data source keeps the context of its first caller: each test starts it afresh
        PlugInPropertyDataSource::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Builds REQUEST_BACKUP_HOMEUP or REQUEST_RESTORE_HOMEUP with session, security level and
     * source extras. The source is expected back in the response.
     */
    private fun request(action: String) = Intent("com.samsung.android.intent.action.REQUEST_${action}_HOMEUP")
        .putExtra("SESSION_KEY", "session").putExtra("SECURITY_LEVEL", 1).putExtra("SOURCE", "backup app")

    /**
     * The latest broadcast sent on the application context, which is the receiver's response.
     */
    private fun lastResponse() = shadowOf(context).broadcastIntents.last()

    @Test
    fun backupThenRestoreOnFreshSettingsGivesTheValuesBack() {
        Robolectric.setupContentProvider(BackupAppDocuments::class.java, AUTHORITY)
        val backup = ByteArrayOutputStream()
        // Whatever the receiver writes to this document URI lands in the buffer.
        shadowOf(context.contentResolver).registerOutputStream(Uri.parse("content://$AUTHORITY/fentavex.exml"), backup)
        dataSource.save(MasterPlugin.Property.EnabledProperty().apply { value = true })
        dataSource.save(HomePlugin.Property.HomeMode().apply { value = "Classic" })
        dataSource.save(HomePlugin.Property.FolderGrid().apply { value = V2Plugin.PropertyData.Grid(5, 6) })
        dataSource.save(BackupPlugin.Property.Backup.Frequency().apply { value = 2 })

        // SAVE_PATH_URIS names the place under which the receiver asks the documents provider for
        // its file.
        FentaVexSmartSwitchBNR().onReceive(context, request("BACKUP").putStringArrayListExtra("SAVE_PATH_URIS", arrayListOf("content://$AUTHORITY/")))

        assertEquals("com.samsung.android.intent.action.RESPONSE_BACKUP_HOMEUP", lastResponse().action)
        // RESULT 0 is success; the -1 default would show a missing extra.
        assertEquals(0, lastResponse().getIntExtra("RESULT", -1))
        assertEquals("backup app", lastResponse().getStringExtra("SOURCE"))
        // The master switch key never appears in the backup bytes, yet after the restore the
        // switch still reads true.
        assertFalse(String(backup.toByteArray()).contains("master_enabled"))

        // Clearing the preference file first ensures the values checked below come from the
        // restored file, not from the earlier saves.
        context.getSharedPreferences(PlugInPropertyDataSource.PREF_FILE, 0).edit().clear().commit()
        bnrFile.writeBytes(backup.toByteArray())
        FentaVexSmartSwitchBNR().onReceive(context, request("RESTORE"))

        assertEquals("com.samsung.android.intent.action.RESPONSE_RESTORE_HOMEUP", lastResponse().action)
        assertEquals(0, lastResponse().getIntExtra("RESULT", -1))
        assertEquals(true, dataSource.get(MasterPlugin.Property.EnabledProperty()).value)
        assertEquals("Classic", dataSource.get(HomePlugin.Property.HomeMode()).value)
        // The restored grid prints its two numbers joined by a comma.
        assertEquals("5,6", dataSource.get(HomePlugin.Property.FolderGrid()).value.toString())
        assertEquals(2, dataSource.get(BackupPlugin.Property.Backup.Frequency()).value)
    }

    @Test
    fun restoreOfADamagedFileAnswersWithTheFailureResponse() {
        // An empty file cannot be restored, so the response carries RESULT 1.
        bnrFile.writeBytes(ByteArray(0))

        FentaVexSmartSwitchBNR().onReceive(context, request("RESTORE"))

        assertEquals("com.samsung.android.intent.action.RESPONSE_RESTORE_HOMEUP", lastResponse().action)
        assertEquals(1, lastResponse().getIntExtra("RESULT", -1))
    }

    companion object {
        private const val AUTHORITY = "com.sec.android.easyMover.documents"
    }
}
