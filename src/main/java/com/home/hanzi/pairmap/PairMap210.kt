/*
 * Returns eight rows pairing "210-" keys with two-syllable lists.
 */
package com.home.hanzi.pairmap

class PairMap210 : PairMap() {
    /**
     * "210-143" and "210-153" both hold "jue,jiao", so equal values sit under distinct keys.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("210-134", "ba,po"),
            arrayOf("210-138", "jian,xian"),
            arrayOf("210-143", "jue,jiao"),
            arrayOf("210-148", "pie,mie"),
            arrayOf("210-153", "jue,jiao"),
            arrayOf("210-182", "ye,xie"),
            arrayOf("210-201", "yi,ni"),
            arrayOf("210-243", "yin,yan")
        )
    }
}
