/*
 * Returns five rows from getPairs, keyed "242-" from 64 to 254.
 */
package com.home.hanzi.pairmap

class PairMap242 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Only "242-161" has three syllables.
        return arrayOf(
            arrayOf("242-64", "liang,lang"),
            arrayOf("242-161", "jie,xie,jia"),
            arrayOf("242-162", "he,ge"),
            arrayOf("242-188", "gong,zhong"),
            arrayOf("242-254", "mang,meng")
        )
    }
}
