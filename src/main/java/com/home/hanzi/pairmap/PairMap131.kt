/*
 * Holds the reading pairs for keys that begin with 131. Calling init() on an instance loads them
 * into the map shared by all PairMap subclasses.
 */
package com.home.hanzi.pairmap

class PairMap131 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // The 20 keys are distinct, but "131-181" and "131-182" map to the same value,
        // "dui,rui,yue". Values such as "131-93" and "131-123" list three readings, and
        // getPinyin() returns them as one comma-joined string.
        return arrayOf(
                arrayOf("131-69", "lv,lou"),
                arrayOf("131-71", "piao,biao"),
                arrayOf("131-92", "cheng,deng"),
                arrayOf("131-93", "zhan,zhuan,chan"),
                arrayOf("131-99", "tie,jian"),
                arrayOf("131-101", "jiao,yao"),
                arrayOf("131-104", "yu,ju"),
                arrayOf("131-105", "e,wu"),
                arrayOf("131-114", "jia,jie"),
                arrayOf("131-123", "chan,tan,shan"),
                arrayOf("131-140", "ni,yi"),
                arrayOf("131-168", "rang,xiang"),
                arrayOf("131-170", "hui,xie"),
                arrayOf("131-181", "dui,rui,yue"),
                arrayOf("131-182", "dui,rui,yue"),
                arrayOf("131-184", "chang,zhang"),
                arrayOf("131-186", "er,ni"),
                arrayOf("131-202", "yu,shu"),
                arrayOf("131-220", "yin,you"),
                arrayOf("131-244", "jing,cheng"))
    }
}
