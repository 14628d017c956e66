/*
 * Returns nine rows pairing "206-" keys, from 151 to 225 after the hyphen, with two-syllable
 * lists.
 */
package com.home.hanzi.pairmap

class PairMap206 : PairMap() {
    /**
     * Each call builds fresh arrays through arrayOf.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("206-151", "nai,neng"),
            arrayOf("206-152", "he,xia"),
            arrayOf("206-154", "gui,hui"),
            arrayOf("206-178", "wei,yi"),
            arrayOf("206-190", "wei,yu"),
            arrayOf("206-206", "zhua,wo"),
            arrayOf("206-208", "wo,guo"),
            arrayOf("206-211", "wo,guan"),
            arrayOf("206-225", "wu,yu")
        )
    }
}
