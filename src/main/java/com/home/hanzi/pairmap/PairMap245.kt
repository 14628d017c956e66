/*
 * Overrides getPairs with nine rows keyed "245-", each valued by comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap245 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "245-113" holds four syllables (gui, xie, wa, kui); all other rows here hold two.
        return arrayOf(
            arrayOf("245-74", "ci,ji"),
            arrayOf("245-78", "bo,ba"),
            arrayOf("245-105", "luo,ge"),
            arrayOf("245-113", "gui,xie,wa,kui"),
            arrayOf("245-139", "pu,bu"),
            arrayOf("245-192", "bao,bo"),
            arrayOf("245-200", "li,luo"),
            arrayOf("245-232", "qi,xi"),
            arrayOf("245-254", "zi,zui")
        )
    }
}
