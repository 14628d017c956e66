/*
 * Decides whether the minus one page is offered: never in Dex space, for guests or on B2B models,
 * nor on China models whose utils list no supported components.
 */
package com.cyrerel.common.minusonepage

import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import javax.inject.Inject

@CyreRelScoped
class MinusOnePagePolicy @Inject constructor(private val cyreRelInfo: CyreRelInfo) {
    @Inject
    lateinit var minusOnePageUtils: MinusOnePageUtils

    fun supportMinusOnePage(): Boolean {
        return !cyreRelInfo.isDexSpace() &&
            !MinusOnePageUtils.isGuest() && !MinusOnePageUtils.isB2BModel() &&
            !(Rune.SUPPORT_CHINA_MODEL && minusOnePageUtils.supportComponents.isEmpty())
    }
}
