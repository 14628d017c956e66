/*
 * Supplies a constant lookup table of 44 entries whose keys share the prefix "144-" and whose
 * values list syllables separated by commas. Keys rise strictly from 144-66 to 144-253, so none
 * repeats.
 */
package com.home.hanzi.pairmap

/**
 * Holds no fields, and getPairs is the only member it overrides.
 */
class PairMap144 : PairMap() {
    /**
     * Each inner array holds exactly two strings: the key at index 0 and the value at index 1. For
     * example, "144-213" maps to "dang,shang,tang,yang", which splits on commas into four
     * readings.
     */
    override fun getPairs(): Array<Array<String>> {
        // arrayOf builds fresh arrays on every call, so changes a caller makes to the result do
        // not reach the next call.
        return arrayOf(
            arrayOf("144-66", "min,men"),
            arrayOf("144-68", "kou,ju"),
            arrayOf("144-70", "nao,niu"),
            arrayOf("144-71", "tie,zhan"),
            arrayOf("144-72", "hu,gu"),
            arrayOf("144-73", "cu,ju,zu"),
            arrayOf("144-74", "you,chou"),
            arrayOf("144-76", "tu,die"),
            arrayOf("144-81", "you,yao"),
            arrayOf("144-86", "xu,xue"),
            arrayOf("144-87", "bi,pi"),
            arrayOf("144-89", "xi,shu"),
            arrayOf("144-102", "tiao,yao"),
            arrayOf("144-106", "xi,qi,xu"),
            arrayOf("144-107", "xiao,jiao"),
            arrayOf("144-109", "hu,kua"),
            arrayOf("144-119", "quan,zhuan"),
            arrayOf("144-128", "yuan,juan"),
            arrayOf("144-131", "yu,shu"),
            arrayOf("144-133", "jie,ke"),
            arrayOf("144-136", "hao,jiao"),
            arrayOf("144-142", "man,men"),
            arrayOf("144-150", "yi,nian"),
            arrayOf("144-173", "yuan,wan"),
            arrayOf("144-176", "lan,lin"),
            arrayOf("144-177", "yu,xu"),
            arrayOf("144-179", "juan,quan"),
            arrayOf("144-180", "tan,dan"),
            arrayOf("144-183", "chuo,chui"),
            arrayOf("144-184", "hun,men"),
            arrayOf("144-186", "e,wu"),
            arrayOf("144-187", "suo,rui"),
            arrayOf("144-201", "ti,shi"),
            arrayOf("144-212", "qi,kai"),
            arrayOf("144-213", "dang,shang,tang,yang"),
            arrayOf("144-215", "chen,xin,dan"),
            arrayOf("144-217", "ke,qia"),
            arrayOf("144-223", "cong,song"),
            arrayOf("144-224", "sai,si"),
            arrayOf("144-227", "gong,hong"),
            arrayOf("144-229", "su,shuo"),
            arrayOf("144-247", "kai,xi"),
            arrayOf("144-248", "xi,xie"),
            arrayOf("144-253", "cao,sao"),
        )
    }
}
