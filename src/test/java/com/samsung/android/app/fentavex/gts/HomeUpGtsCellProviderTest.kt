/*
 * Tests the GTS cell provider, which exports the app's settings as GtsItem groups and applies
 * incoming items back to the property store. Each test resets the store singleton, turns the app's
 * master switch on and creates the provider, and the callback collects setGtsItem results in call
 * order. A test provider under the launcher's settings authority answers the backup and
 * restore-file calls, so the layout file exchange can be checked in both directions.
 */
package com.samsung.android.app.fentavex.gts

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.gtscell.GtsCellProvider
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import java.io.File
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeUpGtsCellProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dataSource get() = PlugInPropertyDataSource.getInstance(context)
    private val hotseatKey = HomePlugin.Property.HotseatShow().key
    /**
     * Filled in arrival order; the tests check entries by position.
     */
    private val results = mutableListOf<GtsItemResult>()
    private val callback = object : ResultCallback {
        override fun onResult(result: GtsItemResult) {
            results.add(result)
        }
    }
    private lateinit var provider: HomeUpGtsCellProvider

    /** The launcher's settings provider (host side): records the calls the app makes to it and hands over its backed-up
     *  layout file, numbered by backup. */
    class LauncherSettings : ContentProvider() {
        /**
         * Keeps only the extras of the latest call for each method name.
         */
        val calls = mutableMapOf<String, Bundle?>()
        private var backups = 0
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            calls[method] = extras
            // Only get_backup_file gets an answer, each time with a new URI ending in the running
            // count, so the first one ends in /1.
            return if (method != "get_backup_file") null
                else Bundle().apply { putString("gts_backup_layout.exml", "content://com.sec.android.app.launcher.backup/${++backups}") }
        }
        override fun onCreate() = true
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
        // The master switch goes on first, because items that arrive while it is off are refused.
        dataSource.save(MasterPlugin.Property.EnabledProperty().apply { value = true })
        provider = Robolectric.setupContentProvider(HomeUpGtsCellProvider::class.java, "com.samsung.android.app.fentavex.gtscell")
    }

    /**
     * A boolean item whose tag is named by its own key.
     */
    private fun item(key: String, value: Boolean) = GtsItemBuilder(key).setBoolean(value).setTag(key, "2").build()

    @Test
    fun exportedGroupsHoldTheStoredValues() {
        dataSource.save(HomePlugin.Property.HomeMasterEnabled().apply { value = true })
        dataSource.save(HomePlugin.Property.HotseatShow().apply { value = false })

        // All groups flattened and indexed by key; getValue throws if a key was not exported.
        val suppliers = provider.getGtsItemGroups("").flatMap { it.suppliers }.associateBy { it.key }

        // Each supplier fills a builder for its key, and typedValue is the stored value it wrote
        // there.
        assertEquals(true, suppliers.getValue(MasterPlugin.Property.EnabledProperty().key).let { it.itemSupplier.get(GtsItemBuilder(it.key)).typedValue })
        assertEquals(false, suppliers.getValue(hotseatKey).itemSupplier.get(GtsItemBuilder(hotseatKey)).typedValue)
    }

    @Test
    fun theSwitchOfAFeatureThatIsOffIsStillExported() {
        val switches = listOf(EdgePanelPlugin.Property.Enabled(), GesturePlugin.Property.GestureSettings(), SyreVelPlugin.Property.SyreVelSettings(),
            TaskbarPlugin.Property.Taskbar(), BackupPlugin.Property.Backup())
        // Every feature switch is stored as off.
        switches.forEach { dataSource.save(it.apply { value = false }) }

        val keys = provider.getGtsItemGroups("").flatMap { it.suppliers }.map { it.key }
        // The filter keeps the list's order, so the lists are equal only when every switch key was
        // exported.
        assertEquals(switches.map { it.key }, switches.map { it.key }.filter { it in keys })
    }

    @Test
    fun applyingAnItemChangesTheStoredProperty() {
        provider.setGtsItem("", item(hotseatKey, false), GtsConfiguration(), callback)

        // Exactly one Pass result for the key, and the store now holds false.
        assertEquals(listOf(GtsItemResult.Pass(hotseatKey)), results)
        assertEquals(false, dataSource.get(HomePlugin.Property.HotseatShow()).value)
    }

    @Test
    fun unknownItemsAndItemsWhileTheAppIsOffGiveErrorResults() {
        // An unknown key gets UNSUPPORTED_ITEM. After the master switch goes off, a known key gets
        // DEPENDENT_ITEM, and HotseatShow keeps its value, true.
        provider.setGtsItem("", item("no-such-setting", true), GtsConfiguration(), callback)
        dataSource.save(MasterPlugin.Property.EnabledProperty().apply { value = false })
        provider.setGtsItem("", item(hotseatKey, false), GtsConfiguration(), callback)

        assertEquals(GtsItemResult.ErrorReason.UNSUPPORTED_ITEM, (results[0] as GtsItemResult.Error).reason)
        assertEquals(GtsItemResult.ErrorReason.DEPENDENT_ITEM, (results[1] as GtsItemResult.Error).reason)
        assertEquals(true, dataSource.get(HomePlugin.Property.HotseatShow()).value)
    }

    @Test
    fun theFirstExportCarriesTheCurrentLayoutFile() {
        dataSource.save(HomePlugin.Property.HomeMasterEnabled().apply { value = true })
        Robolectric.setupContentProvider(LauncherSettings::class.java, "com.sec.android.app.launcher.settings")
        val app = Thread.currentThread()
        // The get-items call below blocks this test thread in a timed wait. The helper polls every
        // 5 ms for that state, then reports Backup.Completed, which lets the call go on.
        thread(isDaemon = true) { // the launcher backs up once the app waits for it, and reports completion
            while (app.state != Thread.State.TIMED_WAITING) Thread.sleep(5)
            dataSource.notify(BackupPlugin.Property.Backup.Completed())
        }

        // Runs on the test thread, which is why the completion has to come from the helper thread.
        val reply = provider.call(GtsCellProvider.METHOD_GET_ITEMS, "", null)!!

        val key = BackupPlugin.Property.GtsBackup().key
        // Items come grouped under the homescreen string, and exactly one of them has the
        // GtsBackup key.
        val item = reply.getParcelableArrayList(context.getString(R.string.homescreen), GtsItem::class.java)!!.single { it.key == key }
        // The URI from the first get_backup_file answer.
        assertEquals(Uri.parse("content://com.sec.android.app.launcher.backup/1"), item.embeddedItems?.get(key)?.typedValue)
    }

    @Test
    fun applyingTheHomeLayoutPushesItsFileToTheLauncher() {
        val launcher = Robolectric.setupContentProvider(LauncherSettings::class.java, "com.sec.android.app.launcher.settings")
        // A layout file, offered by file URI as the embedded value of the incoming item.
        val layout = File(context.cacheDir, "shared_layout.exml").apply { writeText("<favorites/>") }
        val key = BackupPlugin.Property.GtsBackup().key
        val item = GtsItemBuilder(key).setTag(key, "2")
            .addEmbeddedItem(GtsEmbeddedItemBuilder().setUri(key, Uri.fromFile(layout)).build()).build()

        provider.setGtsItem("", item, GtsConfiguration(), callback)

        assertEquals(listOf(GtsItemResult.Pass(key)), results)
        // The app passes the launcher a URI from its own restore file provider. The last segment
        // of that URI is the name of the copy under .GTSBackup in the external files directory.
        val pushed = Uri.parse(launcher.calls.getValue("put_restore_file")!!.getString("gts_backup_layout.exml"))
        assertEquals("com.samsung.android.app.fentavex.restoreFileProvider", pushed.authority)
        assertEquals("<favorites/>", File(context.getExternalFilesDir(".GTSBackup"), pushed.lastPathSegment!!).readText())
    }
}
