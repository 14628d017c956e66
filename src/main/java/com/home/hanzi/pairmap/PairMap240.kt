/*
 * Supplies three rows through getPairs, keyed "240-221", "240-251" and "240-253", each with two
 * syllables.
 */
package com.home.hanzi.pairmap

class PairMap240 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("240-221", "li,lai"),
            arrayOf("240-251", "chai,cuo"),
            arrayOf("240-253", "jia,xia")
        )
    }
}
