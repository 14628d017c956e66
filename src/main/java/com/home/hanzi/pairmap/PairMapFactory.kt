/*
 * getClassPath yields "com.home.hanzi.pairmap.PairMap" from PairMap's package name, and the !!
 * throws if that package is null.
 */
package com.home.hanzi.pairmap

import com.home.hanzi.MapFactory

class PairMapFactory : MapFactory<PairMap>() {
    override fun getClassPath(): String {
        return PairMap::class.java.getPackage()!!.name + ".PairMap"
    }
}
