/*
 * Robolectric tests of the free-grid workspace honey that a HoneyHostExample shows over one app
 * row, id 1, placed at 0,0 on page group 2. Two launcher activities are installed, but only the
 * first has a row. The second is the one added to home, and any component not installed counts as
 * removed. showWorkspace shows the workspace and waits until the app's view is on the page. The
 * tests then change rows or emit launcher events, wait with idleUntil, and check rows, views and
 * the screen state. find and page walk the view tree depth-first.
 */
package com.samsung.android.app.fentavex.host

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Process
import android.view.Display
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.lifecycle.MutableLiveData
import com.cyrerel.host.HostGraph
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FreeGridItemEvent
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolContainerBinding
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayout
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridWorkspacePot
import com.cyrerel.ui.honeypots.freegrid.presentation.MinusOneSwitch
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetContainerBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The launcher's home screen: the host creates the free-grid workspace honey over its item rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostGraph.HostApplication::class)
class WorkspaceHoneyTest {
    /**
     * HomeActivity supplies the default display that an activity context here would otherwise
     * lack.
     */
    private val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    /**
     * Registers Main and Second with MAIN and LAUNCHER filters, so the package manager reports
     * both as installed launcher activities.
     */
    private val apps = listOf("Main", "Second").map { ComponentName(activity.packageName, "${activity.packageName}.$it") }.onEach { app ->
        shadowOf(activity.packageManager).run { // installed launcher activities
            addActivityIfNotPresent(app)
            addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }
    /**
     * The workspace's only row at the start: the Main activity in page group 2.
     */
    private val app = ItemData(id = 1, type = ItemType.APP, component = apps[0].flattenToShortString(), positionX = 0, positionY = 0, containerId = 2)
    private val host = HoneyHostExample(activity, listOf(app)).apply {
        // The page group is added before connect, so the host has it from the start.
        dataSource.groups.add(ItemGroupData(id = 2, type = HoneyType.PAGE.type, containerId = 1, rank = 0))
        connect()
    }

    /** Shows the workspace once its page is loaded (the app row's view is on it). */
    private fun showWorkspace() = (host.show(HoneyType.WORKSPACE.type, id = 1) as FreeGridWorkspacePot).also { workspace ->
        host.idleUntil<View> { workspace.view.page()?.getChildWithId(app.id) }
    }

    /**
     * The first free-grid page in the view's tree, or null.
     */
    private fun View.page(): FreeGridCellLayout? = find(FreeGridCellLayout::class.java)

    /**
     * Checks the view itself first, then its children in order depth-first, and returns the first
     * match.
     */
    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(type) }

    /** Emits [event] as the launcher does, on its shared event flow [name]. */
    @Suppress("UNCHECKED_CAST")
    private fun emit(name: String, event: Any) = (host.sharedData.sharedEvents.getValue(name) as MutableSharedFlow<Any>).tryEmit(event)

    /** The launcher's activity, on the default display (Robolectric's activity context names no display). */
    class HomeActivity : ComponentActivity() {
        // Named here because the activity context otherwise has no display.
        override fun getDisplay(): Display = getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
    }

    @Test
    fun theWorkspaceShowsItsPageWithTheAppItHolds() {
        val page = showWorkspace().view.page()!!
        assertNotNull(page.getChildWithId(app.id))
    }

    @Test
    fun anAppAddedToHomeIsPlacedOnThePage() {
        val workspace = showWorkspace()
        val component = apps[1]
        // Adds one app, Second, with id 0 and insert index 0; the host is expected to assign its
        // row id.
        workspace.freeGridViewModel.addToHome(
            listOf(BaseItemWithInsertInfo(AppItem(id = 0, icon = MutableLiveData(null), label = MutableLiveData("Second"),
                badgeCount = MutableLiveData(0), component = ComponentKey(component, Process.myUserHandle(), 0)))), 0
        )
        // Waits for exactly one row with Second's component, and for a view with that row's id on
        // the page.
        host.idleUntil { // its row, and a view of it on the page
            host.dataSource.items.singleOrNull { it.component == component.flattenToShortString() }
                ?.let { row -> workspace.view.page()!!.getChildWithId(row.id) }
        }
    }

    @Test
    fun theRowOfAnAppNoLongerInstalledIsDeletedAndNotShown() {
        // Its component is not installed, so the workspace should treat it as removed.
        val gone = ItemData(id = 3, type = ItemType.APP, component = "com.example.gone/.Main", positionX = 100, positionY = 0, containerId = 2)
        host.dataSource.items.add(gone)
        val page = showWorkspace().view.page()!!
        // Checked once the page shows row 1, so the removed app never got a view.
        assertNull(page.getChildWithId(gone.id))
        // Waits for the removed app's row to leave the data source, leaving only row 1.
        assertEquals(listOf(app.id), host.idleUntil { host.dataSource.items.map { it.id }.takeIf { gone.id !in it } })
    }

    @Test
    @Config(shadows = [HoneyHostExampleTest.OneAppWidgetService::class])
    fun aStackOnThePageShowsItsWidgetsThroughTheStackedWidgetHoney() {
        // The stack sits below the app at y 300 on the same page; widgets 11 and 12 point at it
        // through containerId.
        val stack = ItemData(id = 10, type = ItemType.STACKED_WIDGET, spanX = 2, spanY = 2, positionX = 0, positionY = 300, containerId = 2)
        val widgets = listOf(1, 2).map { n ->
            ItemData(id = 10 + n, type = ItemType.WIDGET, component = "${activity.packageName}/.Widget$n", appWidgetId = n,
                spanX = 2, spanY = 2, rank = n - 1, containerType = ContainerType.STACK_WIDGET, containerId = stack.id)
        }
        // Bound before the rows are added and shown, so both widgets resolve to providers.
        HoneyHostExampleTest.OneAppWidgetService.bind(activity, widgets)
        host.dataSource.items.addAll(listOf(stack) + widgets)
        val page = showWorkspace().view.page()!!
        host.idleUntil { // the page's stack view is the stacked widget honey's, with both widgets
            page.getChildWithId(stack.id)?.let { DataBindingUtil.getBinding<StackedWidgetContainerBinding>(it) }
                ?.stackedWidgetContent?.takeIf { it.childCount == 2 }
        }
    }

    @Test
    fun aLongPressEntersPageEditAndShowsItAndBackLeavesIt() {
        val workspace = showWorkspace()
        // A long press at 540,1500, sent on the flow the workspace listens to.
        emit("WorkspaceLongPress", Point(540, 1500))
        // Waits until the edit's minus-one switch is shown and has been given a width.
        val minusOneSwitch = host.idleUntil { workspace.view.find(MinusOneSwitch::class.java)?.takeIf { it.isShown && it.width > 0 } }
        // The long press moves the screen manager into the edit state.
        assertEquals(HomeScreen.Edit, host.screenManager.state)

        host.screenManager.gotoScreen(HomeScreen.Normal) // the launcher's back
        // Leaving the edit hides the switch again.
        host.idleUntil { minusOneSwitch.takeUnless { it.isShown } }
        // The view model follows the screen manager back to the normal state.
        assertEquals(HomeScreen.Normal, workspace.freeGridViewModel.currentHoneyState)
    }

    @Test
    fun itemEditShowsItsToolBar() {
        val workspace = showWorkspace()
        // Starts editing the app's own view on the page.
        emit("StartFreeGridItemEditing", FreeGridItemEvent(workspace.view.page()!!.getChildWithId(app.id)!!))
        host.idleUntil { // the tool bar the workspace adds beside its view
            (workspace.view.parent as ViewGroup).children.firstNotNullOfOrNull { DataBindingUtil.getBinding<ViewDataBinding>(it) as? EditToolContainerBinding }
                ?.toolBarContainer?.takeIf { it.childCount > 0 && it.isShown }
        }
        // The view model is in the item-edit state while the tool bar is shown.
        assertEquals(HomeScreen.FreeGridItemEdit, workspace.freeGridViewModel.currentHoneyState)
    }
}
