/*
 * Returns 10 rows pairing "200-" keys with two-syllable lists, built fresh per call.
 */
package com.home.hanzi.pairmap

class PairMap200 : PairMap() {
    /**
     * Rows run numerically: "200-66" and "200-72" come first, though as text "200-164" would sort
     * ahead of them.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("200-66", "qin,jin"),
            arrayOf("200-72", "lin,ma"),
            arrayOf("200-164", "qu,cu"),
            arrayOf("200-166", "quan,juan"),
            arrayOf("200-175", "quan,xuan"),
            arrayOf("200-184", "que,qiao"),
            arrayOf("200-244", "ruo,re"),
            arrayOf("200-247", "sa,xi"),
            arrayOf("200-250", "sai,xi"),
            arrayOf("200-251", "sai,se")
        )
    }
}
