/*
 * Checks that TaskbarUtilImpl reports gestureEnabled as true when the navigation source gives
 * NaviMode.S_GESTURE and every global setting reads 0. Both sources hand back MutableStateFlow
 * values and the scope runs on Dispatchers.Unconfined. That is why gestureEnabled can be read
 * right after construction.
 */
package com.cyrerel.ui.common.util

import android.app.Application
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.sdk.NaviMode
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.ui.common.fake
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskbarUtilImplTest {

    @Test
    fun gestureNavigationCountsWhileTheGestureWhileHiddenSettingIsOff() {
        // Every setting, gesture-while-hidden among them, reads 0.
        val settings = fake<GlobalSettingsDataSource> { name, _ -> if (name == "get") MutableStateFlow(0) else null }
        // Only getMode is answered; every other member of the navigation source returns null.
        val navigation = fake<NavigationModeSource> { name, _ -> if (name == "getMode") MutableStateFlow(NaviMode.S_GESTURE) else null }

        val taskbarUtil = TaskbarUtilImpl(
            CoroutineScope(Dispatchers.Unconfined), settings, CyreRelInfo("HomeOnly"), fake(), fake(), navigation
        )

        assertTrue(taskbarUtil.gestureEnabled.value)
    }
}
