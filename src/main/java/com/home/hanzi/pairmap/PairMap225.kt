/*
 * Supplies fourteen rows through getPairs, each a key starting "225-" followed by its
 * comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap225 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Only "225-122" carries three syllables ("yan,lian,xian") and the rest carry two; keys
        // ascend from 93 to 237 after the dash.
        return arrayOf(
            arrayOf("225-93", "tan,dan"),
            arrayOf("225-98", "qiu,chou"),
            arrayOf("225-112", "chan,chen"),
            arrayOf("225-119", "po,fa"),
            arrayOf("225-121", "yi,shi"),
            arrayOf("225-122", "yan,lian,xian"),
            arrayOf("225-160", "qiao,jiao"),
            arrayOf("225-188", "tong,dong"),
            arrayOf("225-189", "jiao,qiao"),
            arrayOf("225-203", "wai,wei"),
            arrayOf("225-221", "pang,fang"),
            arrayOf("225-231", "zhi,zheng"),
            arrayOf("225-234", "shan,xian"),
            arrayOf("225-237", "han,an")
        )
    }
}
