/*
 * Returns 19 rows keyed "188-n". Each row holds a comma-separated reading list, rebuilt on each
 * call.
 */
package com.home.hanzi.pairmap

class PairMap188 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Three values occur twice: "san,shen" (188-82, 188-86), "zha,za" (188-146, 188-153) and
        // "ji,qi" (188-169, 188-191). 188-208 holds three readings.
        return arrayOf<Array<String>>(
            arrayOf("188-77", "gu,gou"),
            arrayOf("188-82", "san,shen"),
            arrayOf("188-86", "san,shen"),
            arrayOf("188-115", "yue,yao"),
            arrayOf("188-116", "hong,gong"),
            arrayOf("188-118", "he,ge"),
            arrayOf("188-129", "ji,jie"),
            arrayOf("188-146", "zha,za"),
            arrayOf("188-153", "zha,za"),
            arrayOf("188-158", "bo,bi"),
            arrayOf("188-169", "ji,qi"),
            arrayOf("188-191", "ji,qi"),
            arrayOf("188-192", "ji,zhai"),
            arrayOf("188-208", "jia,ga,xia"),
            arrayOf("188-210", "jia,jiB"),
            arrayOf("188-214", "jia,gu"),
            arrayOf("188-219", "jia,jie"),
            arrayOf("188-247", "jian,kan"),
            arrayOf("188-251", "jian,xian")
        )
    }
}
