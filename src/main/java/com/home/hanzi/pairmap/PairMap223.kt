/*
 * Provides twenty-one key-to-syllable rows for keys beginning "223-" through an override of
 * getPairs. Each row is a two-element string array holding the key, then its comma-separated
 * values. Keys ascend by the number after the dash.
 */
package com.home.hanzi.pairmap

class PairMap223 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // The longest value is under "223-195", with six comma-separated syllables, so code
        // reading these rows cannot assume a fixed count per value.
        return arrayOf(
            arrayOf("223-128", "huan,hai"),
            arrayOf("223-134", "li,chi"),
            arrayOf("223-146", "kang,hang"),
            arrayOf("223-168", "pi,bo"),
            arrayOf("223-175", "te,tui"),
            arrayOf("223-182", "tao,dao"),
            arrayOf("223-188", "fu,?"),
            arrayOf("223-193", "pi,bi"),
            arrayOf("223-194", "bei,bai"),
            arrayOf("223-195", "wai,he,wo,wa,gua,guo"),
            arrayOf("223-197", "yin,shen"),
            arrayOf("223-201", "gua,gu"),
            arrayOf("223-210", "ji,xi,qia"),
            arrayOf("223-218", "zi,ci"),
            arrayOf("223-220", "yue,hui"),
            arrayOf("223-226", "ji,jie,zhai"),
            arrayOf("223-231", "gen,hen"),
            arrayOf("223-246", "nuo,re"),
            arrayOf("223-248", "lan,lin"),
            arrayOf("223-250", "zhou,zhao,tiao"),
            arrayOf("223-253", "cui,qi")
        )
    }

}
