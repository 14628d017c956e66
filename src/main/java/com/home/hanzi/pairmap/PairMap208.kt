/*
 * Returns 15 rows pairing "208-" keys with comma-separated syllable lists, built new on each call.
 */
package com.home.hanzi.pairmap

class PairMap208 : PairMap() {
    /**
     * Value length varies: "208-176" has five syllables, "208-208" has three, and the remaining 13
     * rows have two.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("208-136", "bao,pao"),
            arrayOf("208-141", "ju,jie"),
            arrayOf("208-142", "he,ke"),
            arrayOf("208-156", "na,jue"),
            arrayOf("208-163", "xiao,jiao"),
            arrayOf("208-169", "xie,suo"),
            arrayOf("208-174", "xie,jia"),
            arrayOf("208-176", "xie,ya,ye,yu,xu"),
            arrayOf("208-185", "xie,yi"),
            arrayOf("208-197", "xin,shen"),
            arrayOf("208-208", "xing,hang,heng"),
            arrayOf("208-221", "xiu,xu"),
            arrayOf("208-234", "xu,shi"),
            arrayOf("208-237", "xu,hu"),
            arrayOf("208-243", "xu,chu")
        )
    }
}
