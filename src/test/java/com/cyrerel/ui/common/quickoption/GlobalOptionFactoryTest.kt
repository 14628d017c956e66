/*
 * Checks that the home-screen quick options offered for one app depend on where its popup is
 * anchored. The same Clock AppItem, opened from the workspace, supports RemoveFromHome but not
 * AddToHome. Opened from the app list, it supports AddToHome but not RemoveFromHome. The
 * DisableCandidateAppCache answers false to every uninstall and disable check, and both anchors
 * mark the item as an application, so only the workspace and app-list flags vary.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ComponentName
import android.content.Context
import android.os.Process
import android.os.UserHandle
import androidx.lifecycle.MutableLiveData
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GlobalOptionFactoryTest {

    /**
     * Refusing both uninstall and disable, and doing nothing on either update call, keeps the
     * cache from influencing the answers.
     */
    private val noCache = object : DisableCandidateAppCache {
        override fun canUninstall(context: Context, packageName: String, user: UserHandle) = false
        override fun canDisable(context: Context, packageName: String, user: UserHandle) = false
        override fun updateRoleComponent() {}
        override fun updateCacheMap() {}
    }

    /**
     * The component uses the test process's own user handle, with a null icon and a badge count of
     * 0.
     */
    private val clock = AppItem(
        id = 1,
        icon = MutableLiveData(null),
        label = MutableLiveData("Clock"),
        badgeCount = MutableLiveData(0),
        component = ComponentKey(ComponentName("com.example.clock", "Main"), Process.myUserHandle())
    )

    @Test
    fun anAppOnHomeIsOfferedRemoveFromHomeAndTheSameAppInTheAppListAddToHome() {
        val context = RuntimeEnvironment.getApplication()
        // Every check shares this "Home" CyreRelInfo, so only the anchor differs between cases.
        val home = CyreRelInfo("Home")
        // Only isWorkspaceItem and isApplicationItem are overridden here; every other
        // PopupAnchorInfo member keeps its interface default.
        val onHome = object : PopupAnchorInfo {
            override val itemInfo = clock
            override val isWorkspaceItem = true
            override val isApplicationItem = true
        }
        val inAppList = object : PopupAnchorInfo {
            override val itemInfo = clock
            override val isAppListItem = true
            override val isApplicationItem = true
        }

        // Each option is asked from both anchors, so each one is shown both accepted and refused.
        assertTrue(RemoveFromHome.REMOVE_FROM_HOME.isSupported(context, onHome, noCache, home))
        assertFalse(AddToHome.ADD_TO_HOME.isSupported(context, onHome, noCache, home))
        assertTrue(AddToHome.ADD_TO_HOME.isSupported(context, inAppList, noCache, home))
        assertFalse(RemoveFromHome.REMOVE_FROM_HOME.isSupported(context, inAppList, noCache, home))
    }
}
