// Stands in for the SystemUI-shared navigation-bar event that SystemUI sends the launcher's taskbar (a name and
// its details).
package com.android.systemui.shared.navigationbar

import android.os.Bundle

class NavBarEvents(@JvmField val name: String, @JvmField val details: Bundle? = null)
