/*
 * Overrides getPairs with eighteen rows, each pairing a "241-" key with comma-separated syllables,
 * in ascending key order.
 */
package com.home.hanzi.pairmap

class PairMap241 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "241-87" and "241-106" share "tuo,duo". "241-202", "241-226" and "241-230" split into
        // three syllables and the rest into two.
        return arrayOf(
            arrayOf("241-78", "yun,wo"),
            arrayOf("241-84", "feng,ping"),
            arrayOf("241-87", "tuo,duo"),
            arrayOf("241-88", "tuo,zhe"),
            arrayOf("241-92", "zhi,shi"),
            arrayOf("241-94", "xin,jin"),
            arrayOf("241-105", "jue,kuai"),
            arrayOf("241-106", "tuo,duo"),
            arrayOf("241-126", "tai,dai"),
            arrayOf("241-143", "xun,xuan"),
            arrayOf("241-187", "tiao,yao"),
            arrayOf("241-191", "yin,xun"),
            arrayOf("241-202", "jia,jie,qia"),
            arrayOf("241-211", "xi,ti"),
            arrayOf("241-212", "bi,pi"),
            arrayOf("241-226", "pi,ya,shu"),
            arrayOf("241-230", "jin,qin,guan"),
            arrayOf("241-251", "tan,qin")
        )
    }
}
