/*
 * Runs fillDefaultData against a fake data source that records inserted items and groups and hands
 * out rising ids. It then checks that the Settings shortcut from the default layout XML lands as
 * an APP item on a workspace page at cell (0, 0). Collaborators the test does not check are empty
 * proxy fakes.
 */
package com.cyrerel.ui.common.parser

import android.app.Application
import android.content.ComponentName
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.omc.OMCConfigOperator
import com.cyrerel.common.omc.OMCLayout
import com.cyrerel.common.omc.OpenMarketCustomizationOperator
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.ui.common.InstallSessionHelper
import com.cyrerel.ui.common.fake
import com.cyrerel.ui.common.model.ChangeMessageOperator
import com.cyrerel.ui.common.pai.AutoInstallsLayout
import com.cyrerel.ui.common.pai.PAILayout
import com.cyrerel.ui.common.preference.BasePreferenceDataSource
import com.cyrerel.ui.common.tss.TrueSingleSkuOperator
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataParserTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun defaultLayoutXmlBecomesHomeItems() {
        // Registers Settings with Robolectric's package manager, so that the component in the
        // layout can be resolved.
        shadowOf(context.packageManager).addActivityIfNotPresent(
            ComponentName("com.android.settings", "com.android.settings.Settings")
        )
        val items = mutableListOf<ItemData>()
        val groups = mutableListOf<ItemGroupData>()
        var nextId = 0
        // Inserts are recorded in call order. Any call not handled here falls back to the fake's
        // empty value for its return type.
        val dataSource = fake<HoneyDataSource> { name, args ->
            when (name) {
                "insertItem" -> items.add(args[0] as ItemData)
                "insertItemGroup" -> groups.add(args[0] as ItemGroupData)
                "getNewHoneyId", "getNewHoneyGroupId" -> ++nextId
                "getHoneyGroupData" -> when {
                    // The form that takes a type, a DisplayType, a display mode and a package
                    // returns every group of that type on that display.
                    args.size == 4 && args[1] is DisplayType -> groups.filter { it.type == args[0] && it.displayType == args[1] }
                    // The form that takes a type, a container, a rank and a display returns the
                    // first exact match, or null when none exists.
                    args.size == 4 -> groups.firstOrNull {
                        it.type == args[0] && it.containerId == args[1] && it.rank == args[2] && it.displayType == args[3]
                    }
                    else -> null
                }
                else -> null
            }
        }
        // SupervisorJob keeps a failing child from cancelling the shared scope, and Unconfined
        // runs launched work inline.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val systemSource = fake<HoneySystemSource>()
        val spaceInfo = CyreRelInfo("OneUI")
        // Preferences live in a file named parser_test, and migrate does nothing.
        val preference = object : BasePreferenceDataSource(context, "parser_test", scope) {
            override suspend fun migrate() {}
        }
        // One helper instance is shared by the auto-install layout, the parser and the single-SKU
        // operator.
        val installSessionHelper = InstallSessionHelper(context)
        val parser = DataParser(
            context, dataSource, preference, fake(), fake(),
            OpenMarketCustomizationOperator(context, scope, fake(), systemSource, fake()),
            AutoInstallsLayout(context, installSessionHelper), installSessionHelper, OMCLayout(), PAILayout(),
            OMCConfigOperator(),
            TrueSingleSkuOperator(installSessionHelper, context, systemSource, Dispatchers.Unconfined, scope),
            fake(), fake(), systemSource, spaceInfo, Dispatchers.Unconfined, Dispatchers.Unconfined,
            Executors.newSingleThreadExecutor().asCoroutineDispatcher(), fake(), scope, fake(),
            ChangeMessageOperator(context, scope, spaceInfo, dataSource, fake(), systemSource), fake()
        )

        // The asserts read the recorded lists right after this returns.
        parser.fillDefaultData()

        // The home favorite lands on the first page of the main workspace, at the cell the XML gives.
        val workspace = groups.first { it.type == HoneyType.WORKSPACE.type }
        // Home pages are the PAGE groups whose container is the workspace group.
        val homePages = groups.filter { it.type == HoneyType.PAGE.type && it.containerId == workspace.id }.map { it.id }
        // single() requires exactly one Settings item on those pages, stored in the short form
        // com.android.settings/.Settings.
        val settings = items.single { it.component == "com.android.settings/.Settings" && it.containerId in homePages }
        assertEquals(ItemType.APP, settings.type)
        assertEquals(0, settings.positionX)
        // Together with the line above, this checks the cell the XML gives for Settings, column 0
        // and row 0.
        assertEquals(0, settings.positionY)
    }
}
