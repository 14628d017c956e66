/*
 * Calls the folder suggestion content provider through ContentResolver.call. It checks the folder
 * name suggested for a set of packages and the apps suggested from the installed ones. It also
 * checks that an entry written to ApplicationDatabase keeps its status when read back. The call
 * helper packs the selected and installed package lists into extras and reads the answer back as a
 * string list stored under the method's own name.
 */
package com.samsung.android.bixby.service.engine.foldersuggest

import android.app.Application
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.bixby.service.engine.foldersuggest.database.AppEntry
import com.samsung.android.bixby.service.engine.foldersuggest.database.ApplicationDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FolderSuggestionProviderTest {

    /**
     * all defaults to an empty list, so folderName calls send no installed packages. A null result
     * bundle fails on !!, and a missing key gives null.
     */
    private fun call(method: String, selected: List<String>, all: List<String> = emptyList()): List<String>? {
        val extras = Bundle()
        extras.putStringArrayList("selectedPackages", ArrayList(selected))
        extras.putStringArrayList("allPackages", ArrayList(all))
        val uri = Uri.parse("content://com.samsung.android.app.fentavex.bixby.service.foldersuggestion")
        return ApplicationProvider.getApplicationContext<Application>().contentResolver
            .call(uri, method, null, extras)!!.getStringArrayList(method)
    }

    @Test
    fun folderOfAppsGetsNameAndSuggestedApps() {
        val folder = listOf("com.whatsapp", "com.facebook.katana")
        assertEquals(listOf("Social"), call("folderName", folder))

        val installed = folder + listOf("com.instagram.android", "com.spotify.music")
        // Compared as sets, so order is not checked. The two selected packages are kept, one
        // installed package is added and the other is left out.
        assertEquals(setOf("com.whatsapp", "com.facebook.katana", "com.instagram.android"),
            call("suggestedApps", folder, installed)!!.toSet())
    }

    @Test
    fun companyOwningMostAppsIsSuggestedFirst() {
        val folder = listOf("com.google.android.gm", "com.google.android.youtube", "com.spotify.music")
        // Only the first suggested name is checked, where the owner of two of the three selected
        // packages is expected.
        assertEquals("Google", call("folderName", folder)!![0])
    }

    @Test
    fun storedEntryKeepsItsStatus() {
        val db = ApplicationDatabase.getInstance(ApplicationProvider.getApplicationContext())
        db.writeAppEntriesList(listOf(AppEntry.Builder("com.example.net").addCategory("Tools")
            .addStatus(ApplicationDatabase.STATUS_FETCH_FROM_NET).build()))
        // readAppEntry for the same package must return the status that was written with the
        // entry, unchanged.
        assertEquals(ApplicationDatabase.STATUS_FETCH_FROM_NET, db.readAppEntry("com.example.net").status)
    }
}
