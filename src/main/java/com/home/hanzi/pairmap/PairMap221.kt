/*
 * Returns nine two-element rows from getPairs, keyed "221-" plus a second number, with each value
 * listing exactly two comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap221 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // The rows ascend by the number after the dash, from 161 to 222.
        return arrayOf(
            arrayOf("221-161", "qian,xun"),
            arrayOf("221-178", "xian,lian"),
            arrayOf("221-179", "fu,piao"),
            arrayOf("221-183", "shen,xin"),
            arrayOf("221-184", "guan,wan"),
            arrayOf("221-185", "lang,liang"),
            arrayOf("221-210", "wan,yun"),
            arrayOf("221-216", "shen,ren"),
            arrayOf("221-222", "kui,kuai")
        )
    }
}
