// Stands in for the launcher's WhiteBgColorUpdater: the host's wallpaper is never a white background, so labels keep
// the colours their style gives them.
package com.cyrerel.host

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.sdk.source.entity.LabelStyle
import kotlinx.coroutines.flow.MutableStateFlow

class HostWhiteBgColorUpdater : WhiteBgColorUpdater by notSupplied() {
    override val darkFont = MutableStateFlow(false)
    override val darkStatusBar = MutableStateFlow(0)
    override val darkNavigationBar = MutableStateFlow(false)
    override fun changeWhiteBgTextColor(labelStyle: LabelStyle, type: Int) {}
    override fun changeWhiteBgTextColor(view: TextView) {}
    override fun changeWhiteBgIconColor(drawable: Drawable) {}
    override fun changeWhiteBgSystemUIColor(decorView: View?, type: Int, supportWhiteBg: Boolean, forced: Boolean, fromHoneyType: String?) {}
}
