/*
 * Supplies MapFactory with MapStroke's fully qualified name, built from the interface's runtime
 * package.
 */
package com.home.hanzi.strokemap

import com.home.hanzi.MapFactory

class StrokeMapFactory : MapFactory<MapStroke>() {
        override fun getClassPath(): String {
            return "${MapStroke::class.java.`package`!!.name}.MapStroke"
        }
}
