/*
 * Returns 11 rows pairing "202-" keys with syllable lists, built anew on each call.
 */
package com.home.hanzi.pairmap

class PairMap202 : PairMap() {
    /**
     * All numbers after the hyphen lie between 161 and 253, so text and numeric key order match;
     * only "202-179" has three syllables.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("202-161", "sheng,xing"),
            arrayOf("202-162", "sheng,cheng"),
            arrayOf("202-175", "shi,dan"),
            arrayOf("202-176", "shi,she"),
            arrayOf("202-178", "shi,shen"),
            arrayOf("202-179", "shi,si,yi"),
            arrayOf("202-182", "shi,zhi"),
            arrayOf("202-207", "shi,zhi"),
            arrayOf("202-244", "shu,zhu"),
            arrayOf("202-245", "shu,zhu"),
            arrayOf("202-253", "shu,shuo")
        )
    }
}
