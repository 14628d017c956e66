/*
 * Supplies 27 entries from "156-75" to "156-245", with keys rising strictly and each value a
 * comma-separated list of two or three syllables.
 */
package com.home.hanzi.pairmap

/**
 * Overrides only getPairs.
 */
class PairMap156 : PairMap() {
    /**
     * Each call returns newly created arrays holding the same two-string entries.
     */
    override fun getPairs(): Array<Array<String>> {
        // "156-99" maps to "ruo,re,luo", which splits into three readings. All values in this
        // table differ from one another.
        return arrayOf(
            arrayOf("156-75", "ping,peng"),
            arrayOf("156-77", "yu,xu"),
            arrayOf("156-81", "jing,cheng"),
            arrayOf("156-86", "nian,shen"),
            arrayOf("156-87", "biao,hu"),
            arrayOf("156-98", "wen,min"),
            arrayOf("156-99", "ruo,re,luo"),
            arrayOf("156-114", "qiu,wu"),
            arrayOf("156-117", "wo,guo"),
            arrayOf("156-118", "ti,di"),
            arrayOf("156-130", "hong,qing"),
            arrayOf("156-147", "hui,min,xu"),
            arrayOf("156-161", "min,hun"),
            arrayOf("156-168", "tuan,nuan"),
            arrayOf("156-169", "qiu,jiao"),
            arrayOf("156-171", "tang,shang"),
            arrayOf("156-176", "ban,pan"),
            arrayOf("156-179", "zhuang,hun"),
            arrayOf("156-189", "feng,hong"),
            arrayOf("156-196", "yan,gui"),
            arrayOf("156-199", "lian,nian,xian"),
            arrayOf("156-205", "da,ta"),
            arrayOf("156-228", "chu,xu"),
            arrayOf("156-233", "hao,xue"),
            arrayOf("156-235", "qi,xi,xie"),
            arrayOf("156-238", "xing,ying"),
            arrayOf("156-245", "ze,hao"),
        )
    }
}
