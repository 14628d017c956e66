/*
 * Supplies 18 rows pairing "205-" keys with comma-separated syllable lists, listed by rising
 * number after the hyphen from 75 to 246.
 */
package com.home.hanzi.pairmap

class PairMap205 : PairMap() {
    /**
     * A new array is built per call. "205-109" and "205-216" hold three syllables; every other row
     * holds two.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("205-75", "fang,bang"),
            arrayOf("205-86", "qi,zhi"),
            arrayOf("205-87", "yuan,wan"),
            arrayOf("205-88", "jue,que"),
            arrayOf("205-90", "qin,qian"),
            arrayOf("205-102", "dai,de"),
            arrayOf("205-109", "gou,qu,xu"),
            arrayOf("205-111", "pi,bo"),
            arrayOf("205-120", "ge,luo"),
            arrayOf("205-123", "mang,bang"),
            arrayOf("205-130", "yi,xu"),
            arrayOf("205-137", "qie,ni"),
            arrayOf("205-205", "tun,zhun"),
            arrayOf("205-216", "tuo,ta,zhi"),
            arrayOf("205-219", "wa,wB"),
            arrayOf("205-240", "wan,yuan"),
            arrayOf("205-242", "wan,mo"),
            arrayOf("205-246", "wang,wu")
        )
    }
}
