/*
 * Supplies 17 rows pairing "207-" keys with two-syllable lists, ordered by rising number after the
 * hyphen.
 */
package com.home.hanzi.pairmap

class PairMap207 : PairMap() {
    /**
     * "207-179" holds "xian,xi" and "207-180" holds "xi,xian": the same syllables in opposite
     * order, so the order inside a value is part of the data and is kept as written.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("207-72", "die,zhi"),
            arrayOf("207-74", "qu,ju"),
            arrayOf("207-77", "chan,jian"),
            arrayOf("207-110", "fei,ben"),
            arrayOf("207-111", "lao,liao"),
            arrayOf("207-114", "yin,xun"),
            arrayOf("207-179", "xian,xi"),
            arrayOf("207-180", "xi,xian"),
            arrayOf("207-181", "xi,ji"),
            arrayOf("207-183", "xi,hu"),
            arrayOf("207-195", "sha,xia"),
            arrayOf("207-197", "xia,he"),
            arrayOf("207-203", "xian,qian"),
            arrayOf("207-216", "xian,xuan"),
            arrayOf("207-234", "xiang,yang"),
            arrayOf("207-239", "xiang,hang"),
            arrayOf("207-247", "xiao,xue")
        )
    }
}
