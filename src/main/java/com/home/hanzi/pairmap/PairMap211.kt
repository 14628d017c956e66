/*
 * Supplies 13 rows pairing "211-" keys, from 72 to 245 after the hyphen, with two-syllable lists.
 */
package com.home.hanzi.pairmap

class PairMap211 : PairMap() {
    /**
     * Builds a fresh nested array on each call; every row has exactly two strings, key then value.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("211-72", "qin,qing"),
            arrayOf("211-83", "jian,bian"),
            arrayOf("211-84", "luo,luan"),
            arrayOf("211-88", "jue,jiao"),
            arrayOf("211-105", "hua,xie"),
            arrayOf("211-110", "jie,xie"),
            arrayOf("211-115", "ji,qi"),
            arrayOf("211-123", "xue,hu"),
            arrayOf("211-128", "li,lu"),
            arrayOf("211-191", "yong,chong"),
            arrayOf("211-225", "yu,shu"),
            arrayOf("211-228", "yu,tou"),
            arrayOf("211-245", "xu,yu")
        )
    }
}
