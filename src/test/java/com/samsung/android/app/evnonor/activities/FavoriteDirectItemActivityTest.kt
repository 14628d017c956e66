/*
 * Shows that a share shortcut chosen on FavoriteDirectItemActivity is stored as a favourite and
 * served by the data provider. The test installs one share target, hands the screen's handler an
 * app with its shortcut list, and taps the shortcut. It then pauses the activity, enables the
 * plugin preferences and reads the JSON answer from CapsuleProviderTest.getData.
 */
package com.samsung.android.app.evnonor.activities

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Bundle
import android.os.Looper
import android.service.chooser.ChooserTarget
import android.util.Pair
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.evnonor.data.CapsuleProviderTest
import com.samsung.android.app.evnonor.structure.DisplayResolveInfo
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteDirectItemActivityTest {

    @Test
    fun favouriteShortcutChosenIsServed() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Installs app.alpha with its app.alpha.Share activity. The returned component is reused
        // for the shortcut, so both point at the same activity.
        val component = SelectAppActivityTest.installShareTarget(context, "Alpha")
        val controller = Robolectric.buildActivity(FavoriteDirectItemActivity::class.java).setup()
        val activity = controller.get()

        // the share-shortcut loader hands the app's shortcut "Ann" to the screen
        val intent = Intent(Intent.ACTION_SEND).setType("*/*")
        // The only installed ACTION_SEND activity is found by the query and wrapped as a
        // DisplayResolveInfo together with the intent that found it.
        val app = DisplayResolveInfo(context.packageManager.queryIntentActivities(intent, 0)[0], intent)
        val shortcut = ChooserTarget("Ann", Icon.createWithBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)),
            1f, component, Bundle())
        // The handler message carries the app and its shortcuts as a Pair. Idling the main looper
        // lets the handler process it before the list is searched.
        activity.handler.obtainMessage(4, Pair(app, listOf(shortcut))).sendToTarget()
        shadowOf(Looper.getMainLooper()).idle()

        // row 0 is the app's title, row 1 its shortcuts
        activity.findViewById<RecyclerView>(R.id.use_item_recycler_view).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<android.view.View>(R.id.item1).performClick()
        // The provider is read only after pause, so the chosen shortcut must be stored by then.
        controller.pause()

        // The plugin's enabled property and the share-star flag are both set true in the plugin
        // preference file before the provider is queried.
        context.getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", Context.MODE_PRIVATE).edit()
            .putBoolean(MasterPlugin.Property.EnabledProperty().key, true)
            .putBoolean("home_star_get_share_star_enabled", true).commit()
        val favourite = JSONObject(CapsuleProviderTest.getData(context)!!.getString("array_result")!!)
            .getJSONArray("direct_favorite_item_array").getJSONObject(0)
        // The favourite keeps the shortcut's label and the class name of the component it targets.
        assertEquals("Ann", favourite.getString("itemLabel"))
        assertEquals("app.alpha.Share", favourite.getString("activityName"))
    }
}
