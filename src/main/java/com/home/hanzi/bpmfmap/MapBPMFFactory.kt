/*
 * Specializes the generic MapFactory for MapBPMF.
 */
package com.home.hanzi.bpmfmap

import com.home.hanzi.MapFactory

class MapBPMFFactory : MapFactory<MapBPMF>() {
    /**
     * Builds the fully qualified name from MapBPMF's package and its simple name.
     */
    override fun getClassPath(): String = MapBPMF::class.java.`package`?.name + ".MapBPMF"
}
