/*
 * Overrides getPairs with fourteen rows keyed "234-", each pairing the key with a value string.
 */
package com.home.hanzi.pairmap

class PairMap234 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "234-83" ("xi,se,ta") and "234-156" ("yu,yao,shu") split into three parts. "234-82"
        // holds "kan,han", as "227-219" does.
        return arrayOf(
            arrayOf("234-67", "pBi ying,po he deng"),
            arrayOf("234-79", "tang,chang"),
            arrayOf("234-82", "kan,han"),
            arrayOf("234-83", "xi,se,ta"),
            arrayOf("234-92", "han,bi"),
            arrayOf("234-156", "yu,yao,shu"),
            arrayOf("234-160", "dui,zhui"),
            arrayOf("234-176", "zang,cang"),
            arrayOf("234-186", "gan,han"),
            arrayOf("234-193", "jiong,gui"),
            arrayOf("234-200", "qi,shi"),
            arrayOf("234-201", "sheng,cheng"),
            arrayOf("234-249", "jian,qian"),
            arrayOf("234-253", "suo,sB,shB")
        )
    }
}
