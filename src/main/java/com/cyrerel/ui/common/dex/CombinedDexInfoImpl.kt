/*
 * Decides whether the taskbar is docked and which display is primary. The docked flag ORs the
 * shared "IsNewDex" state with the space's dex flag and is exposed as one shared StateFlow.
 */
package com.cyrerel.ui.common.dex

import android.view.Display
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.interfaces.DisplayHelper
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.getState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@CyreRelScoped
class CombinedDexInfoImpl @Inject constructor(
    private val spaceInfo: CyreRelInfo,
    private val honeySharedData: HoneySharedData,
    private val honeySystemController: HoneySystemController,
    private val scope: CoroutineScope,
    private val displayHelper: DisplayHelper
) : CombinedDexInfo {
    override fun isDexSpace(): Boolean = spaceInfo.isDexSpace()
    /**
     * Throws at construction if "IsNewDex" is absent. The upstream runs only while collected, so
     * the synchronous seed keeps the value right before then; for example, IsNewDex false in a dex
     * space gives true.
     */
    private val dockedTaskbar: StateFlow<Boolean> = checkNotNull(honeySharedData.getState<Boolean>("IsNewDex"))
            .map { it || spaceInfo.isDexSpace() }
            .stateIn(scope, SharingStarted.WhileSubscribed(),
                getFloatingTaskbarCondition())

    override fun isDockedTaskbar(): StateFlow<Boolean> {
        return dockedTaskbar
    }

    private fun getFloatingTaskbarCondition(): Boolean {
        return honeySharedData.getState<Boolean>("IsNewDex")?.value?: false
                || spaceInfo.isDexSpace()
    }

    /**
     * Falls back to the built-in display when any link from the current activity to its display is
     * null.
     */
    override fun getPrimaryDisplay(): Display =
        honeySystemController.activityData?.activity?.get()?.display
            ?: displayHelper.getBuiltInDisplay()

    override fun getPrimaryDisplayId(): Int =
        getPrimaryDisplay().displayId
}
