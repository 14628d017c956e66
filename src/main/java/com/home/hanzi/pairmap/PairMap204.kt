/*
 * Returns six rows pairing "204-" keys with two-syllable lists.
 */
package com.home.hanzi.pairmap

class PairMap204 : PairMap() {
    /**
     * "204-200" and "204-202" share the value "tang,chang", so values do not identify keys.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("204-192", "tang,shang"),
            arrayOf("204-200", "tang,chang"),
            arrayOf("204-202", "tang,chang"),
            arrayOf("204-225", "ti,di"),
            arrayOf("204-238", "tian,zhen"),
            arrayOf("204-248", "tiao,tao")
        )
    }
}
