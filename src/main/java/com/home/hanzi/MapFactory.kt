/*
 * Creates one instance per integer section by loading, through reflection, the class named by a
 * subclass-supplied prefix plus the section number, and caches it in a SparseArray for later get
 * calls. Load errors of the three caught kinds are logged and give null.
 */
package com.home.hanzi

import android.util.SparseArray
import com.home.hanzi.log.LogTag
import java.lang.reflect.InvocationTargetException

abstract class MapFactory<T> {
    private val tag = MapFactory::class.java.simpleName
    private val mStrokeMaps = SparseArray<T?>()

    protected abstract fun getClassPath(): String

    fun get(section: Int): T? {
        var pairMap: T? = mStrokeMaps[section]
        if (pairMap == null) {
            pairMap = createPairMap(section)
            // Only non-null results are cached, so a section whose class failed to load is tried
            // again on every call.
            if (pairMap != null) {
                mStrokeMaps.append(section, pairMap)
            }
        }
        return pairMap
    }

    // Instantiates the class named getClassPath() + section through reflection
    private fun createPairMap(section: Int): T? {
        var mapClassInstance: T? = null

        try {
            // With prefix P and section 7, the name is P7.
            val mapClassPath = getClassPath() + section
            val mapClass: Class<*>? = Class.forName(mapClassPath)
            mapClassInstance = mapClass?.getDeclaredConstructor()?.newInstance() as T
            LogTag.log(tag, "createPairMap mapClass:$mapClass, mapClassInstance:$mapClassInstance")
        } catch (e: ClassNotFoundException) {
            LogTag.log(tag, "createPairMap() ${e.message}")
        } catch (e: InstantiationException) {
            LogTag.log(tag, "createPairMap() ${e.message}")
        } catch (e: InvocationTargetException) {
            LogTag.log(tag, "createPairMap() ${e.message}")
        }
        return mapClassInstance
    }
}
