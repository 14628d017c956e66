/*
 * Overrides getPairs with four rows keyed "249-".
 */
package com.home.hanzi.pairmap

class PairMap249 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "249-149" and "249-151" carry the identical value "ti,chi".
        return arrayOf(
            arrayOf("249-149", "ti,chi"),
            arrayOf("249-151", "ti,chi"),
            arrayOf("249-155", "fu,bi"),
            arrayOf("249-159", "he,jie")
        )
    }
}
