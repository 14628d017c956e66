/*
 * Reads one static Int constant from com.android.internal.jank.Cuj once, at object initialization,
 * and derives a support flag from it.
 */
package com.cyrerel.common.reflection

object CujReflection : AbstractBaseReflection() {
    override val baseClassName: String
        get() = "com.android.internal.jank.Cuj"

    private val mCujForOpenEdgePanel: Int =getIntStaticValue("SEC_CUJ_EDGE_OPEN_PANEL", -1)

    /**
     * True exactly when the read returned something other than the -1 default.
     */
    private val isSupportCustomCuj:Boolean = mCujForOpenEdgePanel != -1

    fun getMCujForOpenEdgePanel(): Int {
        return mCujForOpenEdgePanel
    }

    fun isSupportCustomCuj(): Boolean {
        return isSupportCustomCuj
    }
}
