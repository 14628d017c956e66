/*
 * Returns 16 rows pairing a "193-" key with two or three comma-separated syllables, built anew on
 * every call.
 */
package com.home.hanzi.pairmap

class PairMap193 : PairMap() {
    /**
     * "193-123" and "193-145" are the only rows with three syllables, so splitting on commas gives
     * three items there and two elsewhere.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("193-76", "guai,gua"),
            arrayOf("193-84", "ba,pi"),
            arrayOf("193-102", "yang,xiang"),
            arrayOf("193-111", "mei,gao"),
            arrayOf("193-112", "yi,xi"),
            arrayOf("193-122", "qiang,kong"),
            arrayOf("193-123", "qian,xian,yan"),
            arrayOf("193-135", "hong,gong"),
            arrayOf("193-145", "pi,bi,po"),
            arrayOf("193-148", "qu,yu"),
            arrayOf("193-159", "dao,zhou"),
            arrayOf("193-165", "li,dai"),
            arrayOf("193-169", "liang,lia"),
            arrayOf("193-202", "lao,liao"),
            arrayOf("193-203", "liao,le"),
            arrayOf("193-249", "liu,lu")
        )
    }
}
