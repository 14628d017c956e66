/*
 * Provides 22 rows for the 181 prefix. Each pairs a numeric key with readings joined by commas.
 */
package com.home.hanzi.pairmap

class PairMap181 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "di,de" is the value of three keys: 181-196, 181-215 and 181-216. 181-165, 181-220,
        // 181-233 and 181-247 each split into three readings.
        return arrayOf<Array<String>>(
            arrayOf("181-67", "que,hu"),
            arrayOf("181-74", "e,qi"),
            arrayOf("181-85", "xian,xin"),
            arrayOf("181-111", "zhi,qi"),
            arrayOf("181-112", "beng,fang"),
            arrayOf("181-122", "mi,bi"),
            arrayOf("181-136", "shui,lei"),
            arrayOf("181-150", "bi,pi"),
            arrayOf("181-153", "you,chao"),
            arrayOf("181-165", "dan,shan,chan"),
            arrayOf("181-167", "dan,shan"),
            arrayOf("181-172", "dan,da"),
            arrayOf("181-175", "dan,tan"),
            arrayOf("181-195", "de,dei"),
            arrayOf("181-196", "di,de"),
            arrayOf("181-212", "di,zhai"),
            arrayOf("181-215", "di,de"),
            arrayOf("181-216", "di,de"),
            arrayOf("181-220", "di,ti,tui"),
            arrayOf("181-232", "dian,tian"),
            arrayOf("181-233", "dian,tian,sheng"),
            arrayOf("181-247", "tiao,diao,zhou")
        )
    }
}
