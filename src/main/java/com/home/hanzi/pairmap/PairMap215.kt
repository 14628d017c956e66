/*
 * Returns 14 rows pairing "215-" keys with comma-separated syllable lists, ordered by the rising
 * number after the hyphen, from 122 to 245.
 */
package com.home.hanzi.pairmap

class PairMap215 : PairMap() {
    /**
     * Each call builds a new array. "215-197" is the only row with three syllables.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("215-122", "juan,xuan"),
            arrayOf("215-130", "yi,tui"),
            arrayOf("215-158", "zhou,chou"),
            arrayOf("215-166", "zhao,zhua"),
            arrayOf("215-167", "zhuai,ye"),
            arrayOf("215-181", "zhui,chui"),
            arrayOf("215-183", "zhui,dui"),
            arrayOf("215-193", "zhuo,zuo"),
            arrayOf("215-197", "zhuo,zhao,zhe"),
            arrayOf("215-200", "zi,ci"),
            arrayOf("215-208", "zi,zai"),
            arrayOf("215-219", "zong,zeng"),
            arrayOf("215-228", "zu,cu"),
            arrayOf("215-245", "zuo,zha")
        )
    }
}
