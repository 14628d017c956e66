/*
 * Returns 23 fixed rows for keys starting with 160. Each row pairs a hyphenated numeric key with a
 * comma-separated reading list, and the rows come back in the order they are written.
 */
package com.home.hanzi.pairmap

class PairMap160 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Splitting a value on commas gives its readings. "160-244" gives three ("yi", "quan",
        // "chi"), and every other row gives two.
        return arrayOf<Array<String>>(
            arrayOf("160-77", "tai,lie"),
            arrayOf("160-104", "rong,ying"),
            arrayOf("160-105", "li,lie"),
            arrayOf("160-109", "la,lie"),
            arrayOf("160-112", "kuang,huang"),
            arrayOf("160-119", "yan,xun"),
            arrayOf("160-141", "zhao,zhua"),
            arrayOf("160-144", "cheng,chen"),
            arrayOf("160-164", "bian,mian"),
            arrayOf("160-168", "you,yong"),
            arrayOf("160-172", "jiu,le"),
            arrayOf("160-179", "ge,qiu"),
            arrayOf("160-182", "you,chou"),
            arrayOf("160-195", "zhi,te"),
            arrayOf("160-211", "mao,li"),
            arrayOf("160-227", "quan,ba"),
            arrayOf("160-230", "zhuo,bao"),
            arrayOf("160-232", "kang,gang"),
            arrayOf("160-233", "pei,fei"),
            arrayOf("160-237", "huan,fan"),
            arrayOf("160-244", "yi,quan,chi"),
            arrayOf("160-245", "sheng,xing"),
            arrayOf("160-246", "tuo,yi")
        )
    }
}
