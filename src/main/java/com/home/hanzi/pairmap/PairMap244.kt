/*
 * Returns six rows from getPairs, each keyed "244-".
 */
package com.home.hanzi.pairmap

class PairMap244 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "244-237" splits into three syllables (yao, you, zhou) and the other five rows into two.
        return arrayOf(
            arrayOf("244-210", "zi,ci"),
            arrayOf("244-214", "san,shen"),
            arrayOf("244-233", "mi,si"),
            arrayOf("244-236", "qing,qi"),
            arrayOf("244-237", "yao,you,zhou"),
            arrayOf("244-242", "qie,ju")
        )
    }
}
