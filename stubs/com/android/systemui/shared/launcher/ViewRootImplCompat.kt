// Stands in for the SystemUI-shared launcher ViewRootImplCompat: the surface a view's window renders into.
package com.android.systemui.shared.launcher

import android.view.SurfaceControl
import android.view.View

class ViewRootImplCompat(private val view: View?) {
    val renderSurfaceControl: SurfaceControl? get() = view?.viewRootImpl?.surfaceControl
}
