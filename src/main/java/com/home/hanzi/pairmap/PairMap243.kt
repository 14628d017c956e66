/*
 * Supplies twelve rows through getPairs, each a "243-" key paired with exactly two comma-separated
 * syllables, keys ascending from 99 to 238.
 */
package com.home.hanzi.pairmap

class PairMap243 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Callers get a newly built array per call, so mutating it leaves later results unchanged.
        return arrayOf(
            arrayOf("243-99", "bei,mo"),
            arrayOf("243-102", "qiao,xiao"),
            arrayOf("243-112", "bo,jue"),
            arrayOf("243-143", "bi,po"),
            arrayOf("243-144", "mao,meng"),
            arrayOf("243-150", "kuo,yue"),
            arrayOf("243-167", "shi,zhe"),
            arrayOf("243-195", "zhu,du"),
            arrayOf("243-208", "zuo,ze"),
            arrayOf("243-222", "yun,jun"),
            arrayOf("243-228", "qing,jing"),
            arrayOf("243-238", "wan,yuan")
        )
    }
}
