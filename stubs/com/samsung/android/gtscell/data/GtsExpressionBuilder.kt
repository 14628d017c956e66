// Stand-in for the GTS cell library's GtsExpressionBuilder: how the GTS client shows one item.
package com.samsung.android.gtscell.data

import android.graphics.Bitmap

class GtsExpressionBuilder {
    private var title: String? = null
    private var subTitle: String? = null
    private var value: GtsExpressionValue = GtsExpressionValue.Empty

    fun setTitle(title: String?) = apply { this.title = title }

    fun setSubTitle(subTitle: String?) = apply { this.subTitle = subTitle }

    fun setOnOffExpression(on: Boolean) = apply { value = GtsExpressionValue.OnOff(on) }

    fun setIconExpression(icon: Bitmap, enlargeable: Boolean) = apply { value = GtsExpressionValue.Icon(icon, enlargeable) }

    fun build() = GtsExpressionRaw(title, subTitle, value)
}
