/*
 * Supplies ten rows pairing "214-" keys with comma-separated syllable lists.
 */
package com.home.hanzi.pairmap

class PairMap214 : PairMap() {
    /**
     * "214-76" and "214-248" carry three syllables, the rest two; "214-179" and "214-197" share
     * "zhi,shi".
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("214-76", "xi,shai,ai"),
            arrayOf("214-166", "zhi,qi"),
            arrayOf("214-168", "zhi,zi"),
            arrayOf("214-179", "zhi,shi"),
            arrayOf("214-197", "zhi,shi"),
            arrayOf("214-216", "zhong,chong"),
            arrayOf("214-224", "zhou,yu"),
            arrayOf("214-236", "zhu,shu"),
            arrayOf("214-248", "zhu,zhuo,zhe"),
            arrayOf("214-250", "zhu,chu")
        )
    }
}
