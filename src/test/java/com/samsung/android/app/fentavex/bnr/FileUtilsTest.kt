/*
 * Checks that FileUtils.moveUrisToDir keeps a source document when copying it fails. The documents
 * provider is registered with Robolectric and also in the package manager under the
 * documents-provider intent filter, so DocumentsContract calls reach it. The document's stream
 * throws on its first read.
 */
package com.samsung.android.app.fentavex.bnr

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import java.io.File
import java.io.IOException
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The backup app's documents provider: it records the documents the app deletes. */
    class BackupAppDocuments : ContentProvider() {
        // Filled by call with the URI of each deleteDocument request; an empty list means nothing
        // was deleted.
        val deleted = mutableListOf<Uri?>()
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            // The URI arrives under EXTRA_URI, the key DocumentsContract uses for deleteDocument.
            if (method == "android:deleteDocument") deleted.add(extras!!.getParcelable(DocumentsContract.EXTRA_URI, Uri::class.java))
            return Bundle()
        }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aDocumentThatFailsToCopyIsKept() {
        val documents = Robolectric.setupContentProvider(BackupAppDocuments::class.java, AUTHORITY)
        val component = ComponentName(context, BackupAppDocuments::class.java)
        shadowOf(context.packageManager).apply {
            // DocumentsContract resolves a provider through the package manager, so the provider
            // needs this entry and filter.
            addOrUpdateProvider(ProviderInfo().apply { authority = AUTHORITY; packageName = component.packageName; name = component.className })
            addIntentFilterForProvider(component, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        }
        // A tree rooted at document id "restore", with one child document inside it.
        val tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "restore")
        val layout = DocumentsContract.buildDocumentUriUsingTree(tree, "restore/layout.exml")
        shadowOf(context.contentResolver).registerInputStream(layout, object : InputStream() {
            override fun read(): Int = throw IOException("read error")
        })

        // The return value counts the files moved; 0 shows the failed copy was not counted.
        assertEquals(0, FileUtils.moveUrisToDir(context, tree, listOf(layout), File(context.filesDir, "home")))
        // No delete reached the provider, so the source document is still there.
        assertEquals(emptyList<Uri?>(), documents.deleted)
    }

    companion object {
        private const val AUTHORITY = "com.sec.android.easyMover.documents"
    }
}
