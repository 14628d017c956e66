/*
 * Supplies 14 rows keyed "185-n". Each row lists two to four comma-separated readings.
 */
package com.home.hanzi.pairmap

class PairMap185 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // 185-114 splits into four readings ("pou", "bu", "fu", "pu"). 185-150, 185-155 and
        // 185-234 split into three.
        return arrayOf<Array<String>>(
            arrayOf("185-65", "fu,fei"),
            arrayOf("185-114", "pou,bu,fu,pu"),
            arrayOf("185-117", "pai,bei"),
            arrayOf("185-120", "tai,chi"),
            arrayOf("185-121", "guai,dai"),
            arrayOf("185-124", "zhao,dao"),
            arrayOf("185-132", "jun,qun"),
            arrayOf("185-149", "shi,yi"),
            arrayOf("185-150", "yue,yao,chuo"),
            arrayOf("185-155", "shuo,xiao,qiao"),
            arrayOf("185-227", "guang,an"),
            arrayOf("185-234", "gui,jun,qiu"),
            arrayOf("185-241", "gui,ju"),
            arrayOf("185-247", "gun,hun")
        )
    }
}
