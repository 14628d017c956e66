/*
 * Keeps one typeface per asset path for the whole process, loading it under a lock on the map.
 */
package com.cyrerel.common.fontutil.semtypeface

import android.content.res.AssetManager
import android.graphics.Typeface
import android.util.Log

/**
 * Typefaces loaded from font packages, kept by asset path so each font file is read once.
 */
object FontCache {
    private val cache = HashMap<String, Typeface>()

    fun get(path: String, assets: AssetManager): Typeface? = synchronized(cache) {
        // A failed load is not cached, so the next call for the same path tries again.
        cache[path] ?: try {
            Typeface.createFromAsset(assets, path).also { cache[path] = it }
        } catch (e: RuntimeException) {
            Log.e("CyreRel.FontCache", "cannot load $path: $e")
            null
        }
    }
}
