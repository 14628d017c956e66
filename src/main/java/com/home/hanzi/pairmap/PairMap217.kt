/*
 * Returns 12 rows pairing "217-" keys with comma-separated syllable lists, built afresh each call.
 */
package com.home.hanzi.pairmap

class PairMap217 : PairMap() {
    /**
     * Keys ascend from 74 to 215 after the hyphen; only "217-164" has three syllables.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("217-74", "dai,te"),
            arrayOf("217-83", "bi,ben"),
            arrayOf("217-90", "jia,gu"),
            arrayOf("217-130", "xiong,min"),
            arrayOf("217-141", "zhuan,zuan"),
            arrayOf("217-164", "qie,jia,ga"),
            arrayOf("217-166", "er,nai"),
            arrayOf("217-185", "si,qi"),
            arrayOf("217-193", "wo,wei"),
            arrayOf("217-202", "ji,jie"),
            arrayOf("217-205", "lv,lou"),
            arrayOf("217-215", "tong,zhuang")
        )
    }
}
