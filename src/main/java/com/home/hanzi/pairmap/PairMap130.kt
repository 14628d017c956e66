/*
 * Holds the reading pairs for keys that begin with 130. An init() call on an instance puts them
 * into the map shared through PairMap, where getPinyin() looks them up.
 */
package com.home.hanzi.pairmap

class PairMap130 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // The array is built again on every call, and it holds 25 pairs with 25 distinct keys.
        // Loading it gives the shared map one entry per key. Most values list two readings, while
        // "130-200" lists three, and getPinyin() returns each value as a single string.
        return arrayOf(
                arrayOf("130-68", "cheng,ting"),
                arrayOf("130-74", "shu,dou"),
                arrayOf("130-77", "tuo,tui"),
                arrayOf("130-101", "che,ju"),
                arrayOf("130-109", "chu,ti"),
                arrayOf("130-115", "hu,chi"),
                arrayOf("130-121", "cui,zu"),
                arrayOf("130-122", "liang,lia"),
                arrayOf("130-138", "liang,jing"),
                arrayOf("130-160", "cheng,chen"),
                arrayOf("130-163", "zhong,tong"),
                arrayOf("130-171", "tang,dang"),
                arrayOf("130-184", "chou,qiao"),
                arrayOf("130-198", "cai,si"),
                arrayOf("130-200", "ce,ze,zhai"),
                arrayOf("130-204", "zan,za,zBn"),
                arrayOf("130-208", "zhi,si"),
                arrayOf("130-215", "jiang,gou"),
                arrayOf("130-223", "qian,jian"),
                arrayOf("130-224", "que,jue"),
                arrayOf("130-225", "cang,chen"),
                arrayOf("130-232", "ta,tan"),
                arrayOf("130-243", "zao,cao"),
                arrayOf("130-247", "chuan,zhuan"),
                arrayOf("130-250", "qi,cou"))
    }
}
