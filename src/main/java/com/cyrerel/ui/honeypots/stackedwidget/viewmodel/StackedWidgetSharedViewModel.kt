/*
 * Holds two pieces of mutable view-model state, an edit id and a pending child item, which clear()
 * resets together.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import androidx.lifecycle.ViewModel
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem
import javax.inject.Inject

class StackedWidgetSharedViewModel @Inject constructor(): ViewModel(), LogTag {
    override val TAG: String = "StackedWidgetSharedViewModel"

    /**
     * Starts at -1, and clear() restores -1; the setter logs every assignment, that reset
     * included.
     */
    var editOpenId: Int = -1
        set(value) {
            field = value
            info("setEditInfo editOpenId=$field")
        }

    var configWaitingItem: StackedWidgetChildItem? = null

    fun clear() {
        info("clear $editOpenId")
        editOpenId = -1
        configWaitingItem = null
    }
}
