/*
 * Overrides getPairs with seven rows keyed "238-".
 */
package com.home.hanzi.pairmap

class PairMap238 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "238-174" and "238-250" both map to "ting,ding", as "228-98" does in PairMap228.
        return arrayOf(
            arrayOf("238-174", "ting,ding"),
            arrayOf("238-217", "ba,pa"),
            arrayOf("238-228", "dian,tian"),
            arrayOf("238-232", "ta,tuo"),
            arrayOf("238-245", "dang,cheng"),
            arrayOf("238-250", "ting,ding"),
            arrayOf("238-254", "ha,ke")
        )
    }
}
