/*
 * Returns eight rows from getPairs, pairing each "246-" key with a value string.
 */
package com.home.hanzi.pairmap

class PairMap246 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "246-188" holds "min,mian,meng", the same three syllables as "252-119".
        return arrayOf(
            arrayOf("246-71", "yi,si"),
            arrayOf("246-149", "ha ta ha ta"),
            arrayOf("246-184", "yin,ken"),
            arrayOf("246-188", "min,mian,meng"),
            arrayOf("246-191", "zhui,cui,wei"),
            arrayOf("246-193", "jun,juan"),
            arrayOf("246-196", "qu,ju"),
            arrayOf("246-217", "gui,xie")
        )
    }
}
