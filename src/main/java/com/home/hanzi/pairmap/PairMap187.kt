/*
 * Provides 12 rows keyed with prefix 187. Each row maps a key to comma-separated readings.
 */
package com.home.hanzi.pairmap

class PairMap187 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Splitting 187-93 on commas gives "shen shi", "sen si" and "qie". The first two pieces
        // contain spaces.
        return arrayOf<Array<String>>(
            arrayOf("187-69", "zhen,jian"),
            arrayOf("187-79", "fan,pan,bian"),
            arrayOf("187-80", "sou,shu"),
            arrayOf("187-93", "shen shi,sen si,qie"),
            arrayOf("187-125", "sha,chao"),
            arrayOf("187-126", "kang,jing"),
            arrayOf("187-144", "ce,se"),
            arrayOf("187-163", "hu,xia"),
            arrayOf("187-181", "huai,pei,pi"),
            arrayOf("187-185", "huan,hai"),
            arrayOf("187-225", "hui,kuai"),
            arrayOf("187-252", "ji,qi")
        )
    }
}
