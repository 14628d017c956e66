/*
 * Describes one widget inside a stacked widget: its ids, component, span, user and rank, plus its
 * restore state and a temporary flag. It acts as its own BaseItem for the supplier and
 * popup-anchor interfaces, so code asking for item or itemInfo gets back this same instance.
 */
package com.cyrerel.ui.honeypots.stackedwidget.domain.model

import android.os.UserHandle
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.WidgetItem

class StackedWidgetChildItem (
    override val id: Int,
    override val appWidgetId: Int,
    override val component: String,
    override var spanX: Int,
    override var spanY: Int,
    override val user: UserHandle,
    var rank: Int,
    override val restored: Int = IconState.NONE.state,
    var isTempItem: Boolean = false,
    override var spannableStyle: SpannableStyle = SpannableStyle()
) : ModelItemSupplier, PopupAnchorInfo, WidgetItem {
    override val item: BaseItem
        get() = this
    override val itemInfo: BaseItem
        get() = this
}
