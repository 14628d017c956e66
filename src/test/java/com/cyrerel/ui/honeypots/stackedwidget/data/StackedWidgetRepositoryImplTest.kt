/*
 * Checks the stacked widget repository against an in-memory data source. Loading a stack's
 * children streams the valid ones and deletes any child that has no component. Saving the shown
 * page rewrites the last two digits of the stack's rank.
 */
package com.cyrerel.ui.honeypots.stackedwidget.data

import com.cyrerel.host.HostHoneyDataSource
import com.cyrerel.host.HostHoneySystemSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.ui.common.Outcome
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StackedWidgetRepositoryImplTest {
    /**
     * Builds a widget row that lives inside stack 10.
     */
    private fun child(id: Int, component: String?) = ItemData(
        id = id, type = ItemType.WIDGET, component = component, containerType = ContainerType.STACK_WIDGET, containerId = 10
    )

    private val dataSource = HostHoneyDataSource(
        listOf(
            ItemData(id = 10, type = ItemType.STACKED_WIDGET, rank = 305, containerId = 1),
            child(11, "com.example/.First"), child(12, null), child(13, "com.example/.Second")
        )
    )
    private val repository = StackedWidgetRepositoryImpl(dataSource, HostHoneySystemSource())

    @Test
    fun theStackLoadsItsWidgetsAndDropsAChildWithoutComponent() {
        // Collects the whole flow. The check keeps only the Progress outcomes, each of which
        // carries one child.
        val outcomes = runBlocking { repository.getChild(10).toList() }

        assertEquals(listOf(11, 13), outcomes.filterIsInstance<Outcome.Progress<ItemData>>().map { it.data!!.id })
        // Child 12 is not only skipped in the stream but also removed from the source.
        assertEquals(listOf(10, 11, 13), dataSource.getAllHoneyData().map { it.id })
    }

    @Test
    fun theShownPageIsKeptInTheLastTwoDigitsOfTheStackRank() {
        // Rank 305 keeps its hundreds, 300, and puts page 2 in the last two digits to give 302.
        repository.updateCurrentPage(2, 10)

        assertEquals(302, dataSource.getHoneyData(10).rank)
    }
}
