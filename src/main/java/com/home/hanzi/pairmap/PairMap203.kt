/*
 * Supplies 23 rows pairing "203-" keys with comma-separated syllable lists, built as a new nested
 * array on every call.
 */
package com.home.hanzi.pairmap

class PairMap203 : PairMap() {
    /**
     * Keys ascend by number after the hyphen from 64 to 253; as text, "203-101" would sort before
     * "203-64", so the listed order is numeric.
     */
    override fun getPairs(): Array<Array<String>> {
        // "203-181" is the only row with three syllables.
        return arrayOf(
            arrayOf("203-64", "xi,xiao"),
            arrayOf("203-72", "wan,luan"),
            arrayOf("203-78", "qiang,se"),
            arrayOf("203-87", "xian,lian"),
            arrayOf("203-94", "hao,kao"),
            arrayOf("203-101", "yuan,wei"),
            arrayOf("203-103", "chou,zhou"),
            arrayOf("203-104", "mai,wo"),
            arrayOf("203-114", "xiao,hao"),
            arrayOf("203-121", "diao,zhuo"),
            arrayOf("203-142", "yao,yue"),
            arrayOf("203-145", "biao,pao"),
            arrayOf("203-160", "zhu,chu"),
            arrayOf("203-181", "shuo,shui,yue"),
            arrayOf("203-182", "shuo,shi"),
            arrayOf("203-188", "si,sai"),
            arrayOf("203-197", "si,ci"),
            arrayOf("203-198", "si,shi"),
            arrayOf("203-222", "su,xiu"),
            arrayOf("203-229", "sui,duo"),
            arrayOf("203-239", "sun,xun"),
            arrayOf("203-245", "suo,su"),
            arrayOf("203-253", "ta,jie")
        )
    }
}
