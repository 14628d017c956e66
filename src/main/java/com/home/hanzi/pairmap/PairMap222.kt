/*
 * Overrides getPairs with twelve rows whose keys all start with "222-". Each key maps to a
 * comma-separated syllable list.
 */
package com.home.hanzi.pairmap

class PairMap222 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Most values hold two syllables, but "222-213" and "222-233" hold three, so splitting
        // them on commas yields three parts.
        return arrayOf(
            arrayOf("222-120", "dao,bian"),
            arrayOf("222-130", "wang,kuang"),
            arrayOf("222-140", "zhi,li"),
            arrayOf("222-142", "zhu,wang"),
            arrayOf("222-164", "liao,lu"),
            arrayOf("222-202", "zang,zhuang"),
            arrayOf("222-213", "pan,pin,fan"),
            arrayOf("222-214", "ao,niu"),
            arrayOf("222-215", "jie,jia"),
            arrayOf("222-217", "za,zan"),
            arrayOf("222-219", "luo,lv"),
            arrayOf("222-233", "she,die,ye")
        )
    }
}
