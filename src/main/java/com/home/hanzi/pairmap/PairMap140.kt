/*
 * Holds the reading pairs for keys that begin with 140. The inherited init() copies them into the
 * map shared by all PairMap subclasses.
 */
package com.home.hanzi.pairmap

class PairMap140 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 20 pairs with distinct keys. "140-165" and "140-217" both map to "shu,zhu".
        // "140-180" lists four readings, and getPinyin() returns them as one comma-joined string.
        return arrayOf(
                arrayOf("140-64", "xie,hui"),
                arrayOf("140-65", "huan,quan"),
                arrayOf("140-70", "zhu,chuo"),
                arrayOf("140-73", "zi,ma"),
                arrayOf("140-79", "sun,xun"),
                arrayOf("140-95", "tu,jia"),
                arrayOf("140-112", "bao,shi"),
                arrayOf("140-131", "jin,qin"),
                arrayOf("140-138", "ju,lou"),
                arrayOf("140-156", "l<e,luo"),
                arrayOf("140-161", "kei,ke"),
                arrayOf("140-165", "shu,zhu"),
                arrayOf("140-168", "jie,ji"),
                arrayOf("140-180", "long,mang,meng,pang"),
                arrayOf("140-206", "ping,bing"),
                arrayOf("140-209", "xie,ti"),
                arrayOf("140-217", "shu,zhu"),
                arrayOf("140-219", "ni,ji"),
                arrayOf("140-226", "hong,long"),
                arrayOf("140-229", "han,an"))
    }
}
