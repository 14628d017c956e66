/*
 * Holds the reading pairs for keys that begin with 141. An init() call on an instance loads them
 * into the shared PairMap map, where getPinyin() looks them up.
 */
package com.home.hanzi.pairmap

class PairMap141 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 22 pairs with distinct keys. The adjacent keys "141-227" and "141-228" carry
        // the same value, "zhan,chan". Each value is stored as one string of readings separated by
        // commas.
        return arrayOf(
                arrayOf("141-75", "zBi,ze mo"),
                arrayOf("141-81", "ke,ba"),
                arrayOf("141-84", "fu,nie"),
                arrayOf("141-108", "xie,ye"),
                arrayOf("141-140", "zu,cui"),
                arrayOf("141-154", "pi,bi"),
                arrayOf("141-164", "yang,dang"),
                arrayOf("141-170", "zhi,shi"),
                arrayOf("141-171", "shi,die"),
                arrayOf("141-174", "kan,zhan"),
                arrayOf("141-182", "wu,mao"),
                arrayOf("141-186", "ke,jie"),
                arrayOf("141-201", "dang,tang"),
                arrayOf("141-202", "rong,ying"),
                arrayOf("141-204", "kai,ai"),
                arrayOf("141-207", "kao,qiao"),
                arrayOf("141-210", "qin,qian"),
                arrayOf("141-222", "die,di"),
                arrayOf("141-227", "zhan,chan"),
                arrayOf("141-228", "zhan,chan"),
                arrayOf("141-239", "pi,pei"),
                arrayOf("141-254", "jiao,qiao"))
    }
}
