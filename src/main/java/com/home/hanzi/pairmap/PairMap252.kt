/*
 * Overrides getPairs with five rows keyed "252-".
 */
package com.home.hanzi.pairmap

class PairMap252 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Only "252-119" holds three syllables; the rest hold two.
        return arrayOf(
            arrayOf("252-78", "mo,me"),
            arrayOf("252-108", "dan,shen"),
            arrayOf("252-109", "zhen,yan"),
            arrayOf("252-114", "dan,zhan"),
            arrayOf("252-119", "min,mian,meng")
        )
    }
}
