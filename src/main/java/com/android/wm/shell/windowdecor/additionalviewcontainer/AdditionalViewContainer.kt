package com.android.wm.shell.windowdecor.additionalviewcontainer

import android.view.SurfaceControl
import android.view.View

/**
 * Wrapper around a view that provides additional functionality. Typically, this view would
 * contain SurfaceControl if the caller will need to manipulate a view's position or z order.
 */
abstract class AdditionalViewContainer {
    /**
     * The wrapped view, moved through setPosition and released by releaseView; each implementation
     * decides how to handle a null transaction.
     */
    abstract val view: View

    /**
     * Set the position of the fullscreen caption backdrop surface.
     */
    abstract fun setPosition(t: SurfaceControl.Transaction?, x: Float, y: Float)

    /**
     * Release the view being managed.
     */
    abstract fun releaseView()
}
