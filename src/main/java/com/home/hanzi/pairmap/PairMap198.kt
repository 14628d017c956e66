/*
 * Supplies 27 rows pairing "198-" keys with comma-separated syllable lists, ascending from 79 to
 * 246 after the hyphen.
 */
package com.home.hanzi.pairmap

/**
 * Has no fields of its own; its whole content comes from the getPairs override.
 */
class PairMap198 : PairMap() {
    /**
     * Builds the nested array afresh on each call. "198-211" and "198-245" are the only
     * three-syllable rows. Values repeat across keys: "qi,ji" appears under "198-218", "198-228"
     * and "198-230", and "pu,bao" under "198-216" and "198-217".
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("198-79", "chai,cha"),
            arrayOf("198-83", "hu,xia"),
            arrayOf("198-85", "hui,hu"),
            arrayOf("198-88", "tun,chun"),
            arrayOf("198-94", "xu,zhu"),
            arrayOf("198-95", "lun,hua"),
            arrayOf("198-103", "chan,yin"),
            arrayOf("198-108", "di,ti"),
            arrayOf("198-114", "zhu,ning"),
            arrayOf("198-116", "pa,bo"),
            arrayOf("198-122", "zuo,zha"),
            arrayOf("198-129", "sheng,rui"),
            arrayOf("198-181", "pin,bin"),
            arrayOf("198-187", "ping,peng"),
            arrayOf("198-193", "ping,bing"),
            arrayOf("198-200", "po,pai"),
            arrayOf("198-210", "pu,bu"),
            arrayOf("198-211", "piao,pu,po"),
            arrayOf("198-216", "pu,bao"),
            arrayOf("198-217", "pu,bao"),
            arrayOf("198-218", "qi,ji"),
            arrayOf("198-220", "qi,xi"),
            arrayOf("198-228", "qi,ji"),
            arrayOf("198-230", "qi,ji"),
            arrayOf("198-241", "qi,kai"),
            arrayOf("198-245", "qi,qie,xie"),
            arrayOf("198-246", "qi,qie")
        )
    }
}
