/*
 * Collects property changes for several surfaces into one shared ScTransactionCompat. forSurface
 * returns chainable SurfaceProperties that write into that transaction when the surface is valid.
 * For an invalid surface it returns MockProperties, which store values in fields instead, so
 * callers can chain calls without checking validity. Nothing here applies the transaction; the
 * caller does that through the exposed field.
 */
package com.cyrerel.transition.utils

import android.graphics.Matrix
import android.graphics.Rect
import android.view.SurfaceControl
import com.android.systemui.shared.launcher.ScTransactionCompat
import java.util.concurrent.Executor

/**
 * Utility class for easy modification of a Transaction and the SurfaceControls it affects.
 */
class SurfaceTransaction {
    /**
     * Every SurfaceProperties from this instance writes here, so one apply commits all of their
     * changes together.
     */
    val transaction = ScTransactionCompat()

    /**
     * A scratch buffer that every setMatrix call from this instance reuses when converting the
     * matrix.
     */
    private val tmpValues = FloatArray(9)

    fun forSurface(surface: SurfaceControl): SurfaceProperties {
        return if (surface.isValid) {
            SurfaceProperties(surface)
        } else {
            MockProperties()
        }
    }

    /**
     * Being inner lets each setter reach the outer transaction and tmpValues; each setter returns
     * this for chaining.
     */
    open inner class SurfaceProperties(private val surface: SurfaceControl?) {
        open fun setAlpha(alpha: Float): SurfaceProperties {
            transaction.setAlpha(surface!!, alpha);
            return this;
        }

        open fun setMatrix(matrix: Matrix?): SurfaceProperties {
            transaction.setMatrix(surface, matrix, tmpValues);
            return this;
        }

        open fun setWindowCrop(windowCrop: Rect?): SurfaceProperties {
            transaction.setWindowCrop(surface, windowCrop);
            return this;
        }

        open fun setLayer(relativeLayer: Int): SurfaceProperties {
            transaction.setLayer(surface!!, relativeLayer)
            return this
        }

        open fun setCornerRadius(radius: Float): SurfaceProperties {
            transaction.setCornerRadius(surface, radius)
            return this
        }

        open fun setShadowRadius(radius: Float): SurfaceProperties {
            transaction.setShadowRadius(surface, radius)
            return this
        }

        open fun setShow(): SurfaceProperties {
            transaction.show(surface)
            return this
        }

        open fun setHide(): SurfaceProperties {
            transaction.hide(surface)
            return this
        }

        open fun setVisibility(show: Boolean): SurfaceProperties {
            transaction.setVisibility(surface, show)
            return this
        }
    }

    /**
     * Stores the values it is given instead of touching any surface. An alpha of -1 means setAlpha
     * was never called.
     */
    inner class MockProperties : SurfaceProperties(null) {
        var alpha: Float = -1f
        var matrix: Matrix? = null
        var windowCrop: Rect? = null
        var cornerRadius: Float = 0f
        var shadowRadius: Float = 0f

        override fun setAlpha(alpha: Float): SurfaceProperties {
            this.alpha = alpha
            return this
        }

        override fun setMatrix(matrix: Matrix?): SurfaceProperties {
            this.matrix = matrix
            return this
        }

        override fun setWindowCrop(windowCrop: Rect?): SurfaceProperties {
            this.windowCrop = windowCrop
            return this
        }

        /**
         * The layer is neither applied nor recorded.
         */
        override fun setLayer(relativeLayer: Int): SurfaceProperties {
            return this
        }

        override fun setCornerRadius(radius: Float): SurfaceProperties {
            this.cornerRadius = radius
            return this
        }

        override fun setShadowRadius(radius: Float): SurfaceProperties {
            this.shadowRadius = radius
            return this
        }

        /**
         * Showing is dropped, and nothing is recorded.
         */
        override fun setShow(): SurfaceProperties {
            return this
        }
    }

    fun addTransactionCommittedListener(
        executor: Executor,
        listener: SurfaceControl.TransactionCommittedListener
    ) {
        // The executor runs the listener once the transaction has been committed.
        transaction.addTransactionCommittedListener(executor, listener)
    }
}
