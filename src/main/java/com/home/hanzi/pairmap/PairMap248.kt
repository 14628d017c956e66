/*
 * Returns seven rows from getPairs, keyed "248-" from 64 to 90.
 */
package com.home.hanzi.pairmap

class PairMap248 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "248-78" and "248-90" each split into three syllables and the other five rows into two.
        return arrayOf(
            arrayOf("248-64", "zhan,shan"),
            arrayOf("248-66", "niao,diao"),
            arrayOf("248-74", "diao,zhao"),
            arrayOf("248-78", "gan,han,yan"),
            arrayOf("248-87", "fu,gui"),
            arrayOf("248-88", "ban,fen"),
            arrayOf("248-90", "jian,qian,zhan")
        )
    }
}
