/*
 * Checks that a DisableAppConfirmationDialog still disables the package it was shown for after its
 * activity is recreated. The dialog is shown through createAndShow with a null user, the activity
 * is recreated, and the positive button of the restored fragment's dialog is clicked. The host
 * graph is built from a fake SALogging for the dialog's click logging to use. The package is
 * installed in the shadow package manager so its enabled setting can be changed and read back.
 */
package com.cyrerel.ui.common.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.host.HostGraph
import com.cyrerel.ui.common.fake
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = HostGraph.HostApplication::class)
class DisableAppConfirmationDialogTest {
    @Test
    fun confirmingAfterTheActivityIsRecreatedDisablesTheAppTheDialogWasShownFor() {
        val application = ApplicationProvider.getApplicationContext<HostGraph.HostApplication>()
        application.graph = HostGraph(listOf(fake<SALogging>()))
        shadowOf(application.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.clock" })
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        DisableAppConfirmationDialog.createAndShow(controller.get(), null, "com.example.clock", "Clock",
            controller.get().fragmentManager, null)
        // Runs the pending show transaction now, so the fragment exists before the activity is
        // recreated.
        controller.get().fragmentManager.executePendingTransactions()

        val dialog = controller.recreate().get().fragmentManager.findFragmentByTag("DisableAppConfirmationDialog")
            as DisableAppConfirmationDialog // what a rotation does to the activity, and the framework to the dialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The dialog had a null user, so the setting is read from the application's own package
        // manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
            application.packageManager.getApplicationEnabledSetting("com.example.clock"))
    }
}
