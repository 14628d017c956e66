/*
 * Returns 17 rows that pair "195-" keys with comma-separated syllable lists, listed by rising
 * number after the hyphen.
 */
package com.home.hanzi.pairmap

class PairMap195 : PairMap() {
    /**
     * Keys are unique, but values are not: "195-216" and "195-218" both hold "mi,bi", so a value
     * alone does not identify a row.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("195-74", "bo,di"),
            arrayOf("195-81", "qin,han"),
            arrayOf("195-84", "pang,pan"),
            arrayOf("195-89", "pi,bi"),
            arrayOf("195-94", "fei,bi"),
            arrayOf("195-99", "zi,fei"),
            arrayOf("195-100", "fei,ku"),
            arrayOf("195-103", "ping,peng"),
            arrayOf("195-105", "fu,zhou"),
            arrayOf("195-118", "gui,kui"),
            arrayOf("195-165", "meng,mang"),
            arrayOf("195-176", "mao,mo"),
            arrayOf("195-180", "me,yao,mB"),
            arrayOf("195-187", "mei,mo"),
            arrayOf("195-211", "mi,mei"),
            arrayOf("195-216", "mi,bi"),
            arrayOf("195-218", "mi,bi")
        )
    }
}
