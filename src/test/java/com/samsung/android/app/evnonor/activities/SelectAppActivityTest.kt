/*
 * Exercises SelectAppActivity over apps installed through the shadow package manager. It covers
 * adding apps from the all-apps list through a confirmation dialog, keeping the see-all spinner
 * choice across a pause and resume, and the per-app dialog's entry toggles and total switch.
 * Stored choices are read back through CapsuleProviderTest.getData after the activity pauses and
 * the plugin preferences are enabled. installShareTarget in the companion builds each app and is
 * also used by FavoriteDirectItemActivityTest.
 */
package com.samsung.android.app.evnonor.activities

import android.app.AlertDialog
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.Switch
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.evnonor.data.CapsuleProviderTest
import com.samsung.android.app.fentavex.R
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectAppActivityTest {

    @Test
    fun appsChosenAsUsedAndDroppedAreStoredAndServed() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The loop below taps positions 0 and 1, which the assertions expect to be Alpha and
        // Bravo.
        listOf("Alpha", "Bravo", "Charlie").forEach { installShareTarget(context, it) }
        val controller = Robolectric.buildActivity(SelectAppActivity::class.java).setup()
        val allApps = controller.get().findViewById<RecyclerView>(R.id.all_app_recycler_view)

        // the first visit starts with every app dropped; Alpha and Bravo are added to the used list
        for (position in 0..1) {
            // Each tap opens a dialog whose positive button adds the app. The looper is idled so
            // the list updates before the next position is tapped.
            allApps.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Pausing comes before the provider query, which then reads what the screen stored.
        controller.pause()

        // Both plugin flags are set before the query, as in the favourite-shortcut test.
        context.getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", Context.MODE_PRIVATE).edit()
            .putBoolean(MasterPlugin.Property.EnabledProperty().key, true)
            .putBoolean("home_star_get_share_star_enabled", true).commit()
        val answer = JSONObject(CapsuleProviderTest.getData(context)!!.getString("array_result")!!)
        // Added apps keep the order they were added in, and Charlie, never touched, is reported as
        // dropped.
        assertEquals(listOf("app.alpha", "app.bravo"), packages(answer, "rank_app_item_array"))
        assertEquals(listOf("app.charlie"), packages(answer, "drop_app_item_array"))
    }

    @Test
    fun seeAllAppsChoiceIsKeptOnResume() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        installShareTarget(context, "Alpha")
        val controller = Robolectric.buildActivity(SelectAppActivity::class.java).setup()
        val activity = controller.get()
        // Alpha is added to the used list through its dialog before the spinner is changed.
        activity.findViewById<RecyclerView>(R.id.all_app_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val spinner = activity.findViewById<AppCompatSpinner>(R.id.see_all_button_spinner)
        spinner.setSelection(1)
        // The listener is also called directly with position 1, so the choice takes effect without
        // waiting for the spinner to report it.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 1, 1)
        val used = activity.findViewById<RecyclerView>(R.id.use_item_recycler_view)
        // Choosing position 1 puts the all-apps item into the used list next to Alpha, which gives
        // two items.
        assertEquals(2, used.adapter!!.itemCount)

        // the all-apps item put first stays through a pause and resume
        controller.pause().resume()
        // One second of simulated time lets work posted on resume finish before the spinner and
        // list are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, spinner.selectedItemPosition)
        assertEquals(2, used.adapter!!.itemCount)
    }

    @Test
    fun totalSwitchWorksAfterSingleEntryDialog() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        installShareTarget(context, "Alpha")
        installShareTarget(context, "Bravo")
        // a second share activity of Bravo, so that Bravo's dialog has two entries and its total switch
        val second = ComponentName("app.bravo", "app.bravo.Send")
        // Bravo must already be installed here, or getApplicationInfo throws
        // NameNotFoundException. Reusing its ApplicationInfo makes the new activity part of the
        // same package.
        shadowOf(context.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            packageName = second.packageName
            name = second.className
            applicationInfo = context.packageManager.getApplicationInfo(second.packageName, 0)
            nonLocalizedLabel = "Bravo send"
            exported = true
        })
        // The same ACTION_SEND, default-category, text/plain filter as app.bravo.Share makes this
        // activity a second share entry.
        shadowOf(context.packageManager).addIntentFilterForActivity(second, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("text/plain")
        })
        val activity = Robolectric.buildActivity(SelectAppActivity::class.java).setup().get()
        val allApps = activity.findViewById<RecyclerView>(R.id.all_app_recycler_view)

        // Alpha's only entry is turned off, on and off again, then its dialog is cancelled
        allApps.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's rows appear through posted work, so the looper runs before row 0 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Three clicks take the entry from on to off, on and off again. The negative button then
        // closes the dialog, and Alpha never reaches the used list.
        repeat(3) { dialog.listView.getChildAt(0).performClick() }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Bravo's total switch turns both entries on, and Add puts them in the used list
        allApps.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Checking the total switch turns on both of Bravo's entries at once.
        dialog.findViewById<Switch>(R.id.total_switch).setChecked(true)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The used list holds exactly Bravo's two entries, which shows that nothing from Alpha's
        // cancelled dialog was kept.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.use_item_recycler_view).adapter!!.itemCount)
    }

    /**
     * Collects the packageName of every object in the named JSON array, in array order, and gives
     * an empty list for an empty array.
     */
    private fun packages(answer: JSONObject, key: String) = answer.getJSONArray(key).let { array ->
        (0 until array.length()).map { array.getJSONObject(it).getString("packageName") }
    }

    companion object {
        /** Installs app.<name> with one exported ACTION_SEND activity, app.<name>.Share. */
        fun installShareTarget(context: Context, name: String): ComponentName {
            // Package and class names come from the lowercased name, so Alpha gives app.alpha and
            // app.alpha.Share.
            val component = ComponentName("app.${name.lowercase()}", "app.${name.lowercase()}.Share")
            val application = ApplicationInfo().apply {
                packageName = component.packageName
                nonLocalizedLabel = name
            }
            val activity = ActivityInfo().apply {
                packageName = component.packageName
                this.name = component.className
                applicationInfo = application
                nonLocalizedLabel = name
                exported = true
            }
            val shadowPackageManager = shadowOf(context.packageManager)
            // The package is installed first, then its activity is added and given an ACTION_SEND
            // filter with the default category and text/plain type, so that ACTION_SEND queries
            // resolve to it.
            shadowPackageManager.installPackage(PackageInfo().apply {
                packageName = component.packageName
                applicationInfo = application
            })
            shadowPackageManager.addOrUpdateActivity(activity)
            shadowPackageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_SEND).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataType("text/plain")
            })
            // The component is returned so callers can point other records, such as a
            // ChooserTarget, at the same activity.
            return component
        }
    }
}
