package com.cyrerel.ui.common.widget

import android.app.Application
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.IconSource
import com.cyrerel.sdk.source.PackageSource
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconAndLabel
import com.cyrerel.ui.common.fake
import com.cyrerel.ui.common.fakeOf
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = WidgetSearchProviderTest.HostApplication::class)
class WidgetSearchProviderTest {
    /** The launcher's application, which hands out its Hilt component. */
    class HostApplication : Application(), GeneratedComponentManager<Any> {
        lateinit var component: Any
        override fun generatedComponent(): Any = component
    }

    @Test
    fun answersAFinderQueryWithTheMatchingWidgets() {
        val app = ApplicationProvider.getApplicationContext<HostApplication>()
        val clockPackage = "com.example.clock"
        val clockKey = ComponentKey(ComponentName(clockPackage, "$clockPackage."), Process.myUserHandle(), 0)
        val worldClock = AppWidgetProviderInfo().apply {
            provider = ComponentName(clockPackage, "$clockPackage.WorldClockWidget")
            providerInfo = ActivityInfo().apply {
                packageName = clockPackage
                name = provider.className
                nonLocalizedLabel = "World clock"
                applicationInfo = ApplicationInfo().apply { packageName = clockPackage; uid = Process.myUid() }
            }
        }
        val systemSource = fake<HoneySystemSource> { name, _ ->
            when (name) {
                "getPackageSource" -> fake<PackageSource> { member, _ ->
                    if (member == "getWidgetMap") mutableMapOf(clockKey to mutableListOf(worldClock)) else null
                }
                "getIconSource" -> fake<IconSource> { member, _ ->
                    when (member) {
                        "getPackageKey" -> clockKey
                        "getAppIconAndLabel" -> IconAndLabel(null, "Clock")
                        else -> null
                    }
                }
                else -> null
            }
        }
        val settings = fake<GlobalSettingsDataSource> { name, _ -> if (name == "get") MutableStateFlow(0) else null }
        lateinit var widgetProviderUtils: WidgetProviderUtils
        app.component = fakeOf(
            GeneratedComponent::class.java, CyreRelComponent::class.java, CyreRelComponentEntryPoint::class.java,
            HoneyGeneratedComponentManager::class.java, HoneyGeneratedComponentManagerEntryPoint::class.java,
            WidgetSearchProvider.WidgetSearchProviderEntryPoint::class.java
        ) { name, _ ->
            when (name) {
                "widgetProviderUtils" -> widgetProviderUtils
                "getCyreRelComponent", "generatedComponent" -> app.component
                "getHoneyDataSource" -> fake<HoneyDataSource>()
                else -> null
            }
        }
        // The launcher's context is tied to its display, as the widget utils read the display id.
        val displayContext = app.createDisplayContext(app.getSystemService(DisplayManager::class.java).getDisplay(0))
        widgetProviderUtils = WidgetProviderUtils(systemSource, displayContext, settings)
        Robolectric.setupContentProvider(WidgetSearchProvider::class.java, WidgetSearchProvider.WIDGET_SEARCH_PROVIDER_AUTHORITIES)

        val uri = Uri.parse("content://${WidgetSearchProvider.WIDGET_SEARCH_PROVIDER_AUTHORITIES}?query=clock")
        app.contentResolver.query(uri, null, null, null, null)!!.use { cursor ->
            assertEquals(1, cursor.count)
            cursor.moveToFirst()
            assertEquals("Clock", cursor.getString(cursor.getColumnIndexOrThrow("label")))
            assertEquals("1", cursor.getString(cursor.getColumnIndexOrThrow("count")))
        }
    }
}
