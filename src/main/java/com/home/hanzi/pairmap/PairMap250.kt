/*
 * Supplies seven rows through getPairs, each pairing a "250-" key with exactly two comma-separated
 * syllables, keys ascending from 64 to 121.
 */
package com.home.hanzi.pairmap

class PairMap250 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("250-64", "pian,bian"),
            arrayOf("250-69", "chuan,zhi"),
            arrayOf("250-73", "cang,qiang"),
            arrayOf("250-75", "he,hu"),
            arrayOf("250-88", "gu,hu"),
            arrayOf("250-90", "sun,xun"),
            arrayOf("250-121", "lou,lv")
        )
    }
}
