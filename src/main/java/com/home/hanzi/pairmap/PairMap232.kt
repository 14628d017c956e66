/*
 * Supplies thirteen rows through getPairs, each a "232-" key with two or four comma-separated
 * syllables, keys ascending from 149 to 254.
 */
package com.home.hanzi.pairmap

class PairMap232 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "232-157" is the only four-syllable row here. "232-222" holds "tuo,duo", the same value
        // as "227-245" and two rows of PairMap241.
        return arrayOf(
            arrayOf("232-149", "sa,xi"),
            arrayOf("232-157", "xian,kuo,tian,gua"),
            arrayOf("232-185", "yun,wen"),
            arrayOf("232-188", "shao,biao"),
            arrayOf("232-200", "cong,zong"),
            arrayOf("232-202", "fang,bing"),
            arrayOf("232-219", "ju,gou"),
            arrayOf("232-221", "li,yue"),
            arrayOf("232-222", "tuo,duo"),
            arrayOf("232-233", "gua,tian"),
            arrayOf("232-236", "heng,hang"),
            arrayOf("232-237", "gui,hui"),
            arrayOf("232-254", "zhao,zhuo")
        )
    }
}
