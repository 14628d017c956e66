/*
 * Returns 15 rows of "197-" keys with syllable lists, ordered by the rising number after the
 * hyphen.
 */
package com.home.hanzi.pairmap

class PairMap197 : PairMap() {
    /**
     * "197-154" holds the single syllable "qiang" with no comma, so splitting that value on commas
     * yields one item while every other row yields two.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("197-77", "ni,luan"),
            arrayOf("197-79", "qian,xian"),
            arrayOf("197-81", "guang,jiong"),
            arrayOf("197-83", "guang,jiong"),
            arrayOf("197-88", "mian,bian"),
            arrayOf("197-92", "die,zhi"),
            arrayOf("197-93", "zhi,jin"),
            arrayOf("197-154", "qiang"),
            arrayOf("197-170", "nong,long"),
            arrayOf("197-177", "n<e,yao"),
            arrayOf("197-212", "pang,bang"),
            arrayOf("197-214", "pang,pan"),
            arrayOf("197-217", "pao,bao"),
            arrayOf("197-218", "pao,bao"),
            arrayOf("197-237", "peng,bang")
        )
    }
}
