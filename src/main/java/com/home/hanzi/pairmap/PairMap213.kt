/*
 * Returns ten rows whose keys all start with "212-".
 */
package com.home.hanzi.pairmap

class PairMap213 : PairMap() {
    /**
     * Key for key and value for value, these rows match those of PairMap212, in the same order.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("212-177", "yuan,yun"),
            arrayOf("212-188", "yue,yao"),
            arrayOf("212-191", "yue,yao"),
            arrayOf("212-219", "zan,za,zBn"),
            arrayOf("212-220", "zan,cuan"),
            arrayOf("212-241", "ze,zhai"),
            arrayOf("212-243", "ze,shi"),
            arrayOf("212-248", "zeng,ceng"),
            arrayOf("212-250", "za,zha"),
            arrayOf("212-251", "zha,cha")
        )
    }
}
