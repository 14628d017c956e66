/*
 * Supplies 35 two-string entries keyed "152-66" to "152-254", where the second string holds two or
 * three syllables separated by commas.
 */
package com.home.hanzi.pairmap

/**
 * Keeps no state, and each call yields a fresh copy of the same table.
 */
class PairMap152 : PairMap() {
    /**
     * Splitting a value on commas gives its readings: "152-164" yields "tuan", "shuan" and "quan".
     */
    override fun getPairs(): Array<Array<String>> {
        // Keys appear in strictly rising order, but values may repeat: "le,yue" appears at 152-83
        // and 152-183, and "sha,xie" at 152-102 and 152-215.
        return arrayOf(
            arrayOf("152-66", "song,cong"),
            arrayOf("152-67", "xuan,yuan"),
            arrayOf("152-68", "yang,ying"),
            arrayOf("152-71", "die,ye"),
            arrayOf("152-74", "shun,dun"),
            arrayOf("152-78", "di,shi"),
            arrayOf("152-83", "le,yue"),
            arrayOf("152-88", "wen,yun"),
            arrayOf("152-91", "bi,pi"),
            arrayOf("152-94", "zhan,nian,zhen"),
            arrayOf("152-95", "fu,bo"),
            arrayOf("152-99", "jian,jin"),
            arrayOf("152-102", "sha,xie"),
            arrayOf("152-141", "qian,lian,xian"),
            arrayOf("152-149", "dian,zhen"),
            arrayOf("152-155", "xi,die"),
            arrayOf("152-156", "ji,gui"),
            arrayOf("152-159", "rong,yong"),
            arrayOf("152-164", "tuan,shuan,quan"),
            arrayOf("152-167", "cui,zhi"),
            arrayOf("152-169", "you,chao"),
            arrayOf("152-180", "man,wan"),
            arrayOf("152-183", "le,yue"),
            arrayOf("152-186", "cong,zong"),
            arrayOf("152-187", "li,chi"),
            arrayOf("152-200", "chao,jiao"),
            arrayOf("152-205", "jiu,liao"),
            arrayOf("152-210", "niao,mu"),
            arrayOf("152-215", "sha,xie"),
            arrayOf("152-236", "fa,fei"),
            arrayOf("152-239", "rao,nao"),
            arrayOf("152-246", "zhan,jian"),
            arrayOf("152-250", "tui,dun"),
            arrayOf("152-252", "tang,cheng"),
            arrayOf("152-254", "su,qiu"),
        )
    }
}
