/*
 * Holds the reading pairs for keys that begin with 132. The inherited init() copies the pairs into
 * the map shared through PairMap.
 */
package com.home.hanzi.pairmap

class PairMap132 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 18 pairs with distinct keys. Some keys share a value: "132-179" and "132-197"
        // both give "jin,jing", and "132-164" and "132-224" both give "jiao,chao".
        return arrayOf(
                arrayOf("132-74", "yi kB,yi kB no bo li,tB ko"),
                arrayOf("132-119", "kei,ke"),
                arrayOf("132-120", "cha,sha"),
                arrayOf("132-131", "bao,bo"),
                arrayOf("132-134", "du,zhuo"),
                arrayOf("132-140", "zhi,duan"),
                arrayOf("132-145", "da,zha"),
                arrayOf("132-150", "tuan,zhuan"),
                arrayOf("132-151", "lu,jiu"),
                arrayOf("132-164", "jiao,chao"),
                arrayOf("132-179", "jin,jing"),
                arrayOf("132-181", "xie,lie"),
                arrayOf("132-197", "jin,jing"),
                arrayOf("132-216", "weng,yang"),
                arrayOf("132-224", "jiao,chao"),
                arrayOf("132-231", "tong,dong"),
                arrayOf("132-240", "rang,xiang"),
                arrayOf("132-252", "tao,yao")
        )
    }
}
