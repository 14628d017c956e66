// Stands in for the launcher's WhiteBgColorUpdater: the host's wallpaper is never a white background, so labels keep
// the colours their style gives them.
package com.cyrerel.host

import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.sdk.source.entity.LabelStyle

class HostWhiteBgColorUpdater : WhiteBgColorUpdater by notSupplied() {
    override fun changeWhiteBgTextColor(labelStyle: LabelStyle, type: Int) {}
}
