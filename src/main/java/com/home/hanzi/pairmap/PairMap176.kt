/*
 * Returns 19 rows for the 176 prefix. Each pairs a hyphenated key with readings separated by
 * commas.
 */
package com.home.hanzi.pairmap

class PairMap176 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "ba,pa" is repeated under 176-199 and 176-210. 176-141 and 176-156 list three readings,
        // and the other rows list two. Keys stay distinct even when values match.
        return arrayOf<Array<String>>(
            arrayOf("176-73", "gui,wei"),
            arrayOf("176-79", "li,lai"),
            arrayOf("176-110", "ji,bi"),
            arrayOf("176-113", "pa,ba"),
            arrayOf("176-119", "gao,yao"),
            arrayOf("176-141", "li,luo,bo"),
            arrayOf("176-154", "zha,cu"),
            arrayOf("176-156", "zhao,zhan,dan"),
            arrayOf("176-162", "a,e"),
            arrayOf("176-188", "ao,wa"),
            arrayOf("176-194", "ao,yu"),
            arrayOf("176-199", "ba,pa"),
            arrayOf("176-210", "ba,pa"),
            arrayOf("176-213", "ba,pi"),
            arrayOf("176-216", "bai,bo"),
            arrayOf("176-232", "ban,pan"),
            arrayOf("176-245", "bang,pang"),
            arrayOf("176-246", "bang,beng"),
            arrayOf("176-254", "bao,bo")
        )
    }
}
