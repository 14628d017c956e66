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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectAppActivityTest {

    @Test
    fun appsChosenAsUsedAndDroppedAreStoredAndServed() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        listOf("Alpha", "Bravo", "Charlie").forEach { installShareTarget(context, it) }
        val controller = Robolectric.buildActivity(SelectAppActivity::class.java).setup()
        val allApps = controller.get().findViewById<RecyclerView>(R.id.all_app_recycler_view)

        // the first visit starts with every app dropped; Alpha and Bravo are added to the used list
        for (position in 0..1) {
            allApps.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        controller.pause()

        context.getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", Context.MODE_PRIVATE).edit()
            .putBoolean(MasterPlugin.Property.EnabledProperty().key, true)
            .putBoolean("home_star_get_share_star_enabled", true).commit()
        val answer = JSONObject(CapsuleProviderTest.getData(context)!!.getString("array_result")!!)
        assertEquals(listOf("app.alpha", "app.bravo"), packages(answer, "rank_app_item_array"))
        assertEquals(listOf("app.charlie"), packages(answer, "drop_app_item_array"))
    }

    private fun packages(answer: JSONObject, key: String) = answer.getJSONArray(key).let { array ->
        (0 until array.length()).map { array.getJSONObject(it).getString("packageName") }
    }

    companion object {
        /** Installs app.<name> with one exported ACTION_SEND activity, app.<name>.Share. */
        fun installShareTarget(context: Context, name: String): ComponentName {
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
            shadowPackageManager.installPackage(PackageInfo().apply {
                packageName = component.packageName
                applicationInfo = application
            })
            shadowPackageManager.addOrUpdateActivity(activity)
            shadowPackageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_SEND).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataType("text/plain")
            })
            return component
        }
    }
}
