/*
 * Returns two rows from getPairs, "251-129" and "251-132", each with two syllables.
 */
package com.home.hanzi.pairmap

class PairMap251 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("251-129", "pao,biao"),
            arrayOf("251-132", "zhu,cu")
        )
    }
}
