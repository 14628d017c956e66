/*
 * Supplies 31 entries keyed "157-71" through "157-251" in strictly rising order, and every value
 * names exactly two comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap157 : PairMap() {
    /**
     * Allocates fresh arrays on every call, with index 0 holding the key and index 1 the value.
     */
    override fun getPairs(): Array<Array<String>> {
        // The value "cong,zong" sits under three keys, 157-124, 157-131 and 157-156. Looking up by
        // value is therefore ambiguous, while looking up by key is not.
        return arrayOf(
            arrayOf("157-71", "hu,xu"),
            arrayOf("157-89", "cong,song"),
            arrayOf("157-96", "tuan,zhuan"),
            arrayOf("157-109", "feng,peng"),
            arrayOf("157-112", "ben,peng"),
            arrayOf("157-114", "chong,zhuang"),
            arrayOf("157-116", "huo,kuo"),
            arrayOf("157-120", "liao,liu"),
            arrayOf("157-124", "cong,zong"),
            arrayOf("157-131", "cong,zong"),
            arrayOf("157-135", "pi,pie"),
            arrayOf("157-137", "jiao,qiao"),
            arrayOf("157-139", "dang,xiang"),
            arrayOf("157-148", "xi,ya"),
            arrayOf("157-156", "cong,zong"),
            arrayOf("157-160", "tan,shan"),
            arrayOf("157-162", "kui,hui"),
            arrayOf("157-164", "tu,zha"),
            arrayOf("157-165", "san,sa"),
            arrayOf("157-185", "hong,gong"),
            arrayOf("157-198", "mian,sheng"),
            arrayOf("157-201", "ze,shi"),
            arrayOf("157-207", "wan,man"),
            arrayOf("157-210", "kuai,hui"),
            arrayOf("157-227", "guo,wo"),
            arrayOf("157-229", "fen,pen"),
            arrayOf("157-231", "ji,sha"),
            arrayOf("157-232", "hui,huo"),
            arrayOf("157-236", "ding,ting"),
            arrayOf("157-240", "mi,ni"),
            arrayOf("157-251", "cui,zui"),
        )
    }
}
