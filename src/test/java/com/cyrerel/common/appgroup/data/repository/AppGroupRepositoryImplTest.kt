/*
 * Checks that removing one app keeps the FEATURED, GAMES and WORKSPACE groups in that order after
 * the featured set and workspace have been filled past the limit passed to the repository. The two
 * data sources are proxy fakes from Fakes.kt.
 */
package com.cyrerel.common.appgroup.data.repository

import android.app.Application
import android.content.ComponentName
import android.os.Process
import android.os.UserHandle
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.common.appgroup.domain.repository.FeaturedGroupDataSource
import com.cyrerel.sdk.source.CategoryDataSource
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.GalaxyAppCategoryType
import com.cyrerel.ui.common.fake
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppGroupRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun removingAnAppWhileFeaturedAndWorkspaceFillPastTheCapKeepsTheGroups() {
        // Every app is reported as GAMES, so all four game keys fall into one category group.
        val categories = fake<CategoryDataSource> { name, _ ->
            if (name == "getCategory") GalaxyAppCategoryType.GAMES else null
        }
        // getApps echoes back the package names of the keys it is given, so every candidate counts
        // as featured.
        val featured = fake<FeaturedGroupDataSource> { name, args ->
            if (name == "getApps") (args[0] as List<*>).map { (it as ComponentKey).packageName } else null
        }
        // The final 1 is the limit that the test's name calls the cap. Four games plus the mail
        // app exceed it.
        val repository = AppGroupRepositoryImpl(context, categories, featured, 1)
        val games = (1..4).map { ComponentKey(ComponentName("com.sample.game$it", "Main"), Process.myUserHandle(), 0L) }
        games.forEach { repository.addApp(it, -1) }
        // Under user 10, a different user from the games, so this app does not share a component
        // key with them.
        repository.addApp(ComponentKey(ComponentName("com.sample.mail", "Main"), UserHandle.of(10), 0L), -1)
        repository.updateFeaturedGroup(listOf(games[0]), emptyList())

        // Removes the last game. Three games remain, so the GAMES group still has members.
        repository.removeApp(games[3], false)

        // Group order and presence are both checked. A group that is dropped or reordered fails
        // the test.
        assertEquals(
            listOf(GalaxyAppCategoryType.FEATURED, GalaxyAppCategoryType.GAMES, GalaxyAppCategoryType.WORKSPACE),
            repository.appGroups.map { it.categoryType }
        )
    }
}
