/*
 * Builds and drives a DragAndDropHelper object through reflection. getDragAndDropHelperObject
 * loads the nested Builder class and creates it. It then sets the initial drop-target visibility,
 * optionally sets a hidden drop-target area, and calls build. show and getBinder call no-argument
 * methods on the object that was built. Failures while building are logged as warnings and yield
 * null.
 */
package com.cyrerel.common.reflection

import android.graphics.Rect
import android.os.IBinder
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.warn
import java.lang.reflect.InvocationTargetException

class DragAndDropHelperReflection : AbstractBaseReflection(), LogTag {

    override val TAG: String
        get() = "DragAndDropHelperReflection"

    override val baseClassName: String
        get() = "com.samsung.android.multiwindow.DragAndDropHelper"

    fun show(obj: Any?) {
        invokeNormalMethod(obj, "show", null, arrayOf())
    }

    fun getBinder(obj: Any?) : IBinder? {
        return invokeNormalMethod(obj, "getBinder", null, arrayOf()) as IBinder?
    }

    fun getDragAndDropHelperObject(
        initialDropTargetVisible: Boolean = true,
        hideDropTargetBounds: Rect? = null
    ): Any? {
        // The escaped $ gives the JVM binary name of the nested Builder class.
        val pkg = baseClassName + "\$Builder"
        val builder = try {
            Class.forName(pkg)
        } catch (e: ClassNotFoundException) {
            warn { "getDragAndDropHelper() ClassNotFoundException:" + e.message }
            null
        } ?: return null

        try {
            val obj = builder.getDeclaredConstructor().newInstance()
            val builderWithInitialDropTargetVisible =
                builder.getDeclaredMethod("setInitialDropTargetVisible", Boolean::class.java)
                    .invoke(obj, initialDropTargetVisible)

            // When the bounds are null, the hidden area is not set, and build receives the value
            // returned by the first setter.
            val builderWithTargetBounds = if (hideDropTargetBounds != null) {
                builder.getDeclaredMethod("setHiddenDropTargetArea", Rect::class.java)
                    .invoke(obj, hideDropTargetBounds)
            } else {
                builderWithInitialDropTargetVisible
            }

            // build is invoked on the value a setter returned rather than on obj, so this relies
            // on each setter returning the builder itself.
            return builder.getDeclaredMethod("build").invoke(builderWithTargetBounds)
        } catch (e: IllegalAccessException) {
            warn { "getDragAndDropHelper() IllegalAccessException:" + e.message }
        } catch (e: InstantiationException) {
            warn { "getDragAndDropHelper() InstantiationException:" + e.message }
        } catch (e: InvocationTargetException) {
            warn { "getDragAndDropHelper() InvocationTargetException:" + e.message }
        } catch (e: NoSuchMethodException) {
            warn { "getDragAndDropHelper() NoSuchMethodException:" + e.message }
        }
        // Reached only after one of the four caught exceptions; any other exception propagates to
        // the caller.
        return null
    }

}
