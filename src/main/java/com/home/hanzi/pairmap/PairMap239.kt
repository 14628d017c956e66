/*
 * Returns eight rows from getPairs, each a "239-" key with comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap239 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "239-162" reuses "diao,tiao,yao" from "227-147"; "239-142" also splits into three.
        return arrayOf(
            arrayOf("239-77", "biao,diu"),
            arrayOf("239-84", "ba,fu"),
            arrayOf("239-98", "sao,sou"),
            arrayOf("239-102", "liu,liao"),
            arrayOf("239-133", "yang,juan"),
            arrayOf("239-140", "zhu,tou"),
            arrayOf("239-142", "zuo,ze,zha"),
            arrayOf("239-162", "diao,tiao,yao")
        )
    }
}
