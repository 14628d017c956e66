/*
 * Supplies 54 entries keyed "150-65" through "150-254" in strictly rising order. Each entry is an
 * array of two strings: the key, then syllables joined by commas.
 */
package com.home.hanzi.pairmap

/**
 * Defines no fields, so every instance returns the same content, as a new array from each getPairs
 * call.
 */
class PairMap150 : PairMap() {
    /**
     * Some values repeat under different keys, such as "di,duo" at 150-109 and 150-154 and
     * "yi,xie" at 150-164 and 150-229. The keys themselves never repeat.
     */
    override fun getPairs(): Array<Array<String>> {
        // Value lengths vary. Most list two syllables and several list three, while "150-115"
        // lists four and "150-194" lists five ("ba,fu,pei,bo,bie"), so code that splits a value
        // must not assume a fixed count.
        return arrayOf(
            arrayOf("150-65", "qie,he"),
            arrayOf("150-67", "bi,pi"),
            arrayOf("150-68", "fen,ban"),
            arrayOf("150-70", "fei,ku"),
            arrayOf("150-72", "nv,ga"),
            arrayOf("150-75", "juan,zui"),
            arrayOf("150-77", "huang,mang,wang"),
            arrayOf("150-83", "tong,chuang"),
            arrayOf("150-88", "shu,zhu"),
            arrayOf("150-93", "dao,tiao,mu"),
            arrayOf("150-95", "qiu,gui"),
            arrayOf("150-102", "yu,wu"),
            arrayOf("150-107", "ren,er"),
            arrayOf("150-108", "tuo,zhe"),
            arrayOf("150-109", "di,duo"),
            arrayOf("150-113", "gu,gai"),
            arrayOf("150-115", "yi,li,duo,tuo"),
            arrayOf("150-121", "si,zhi,xi"),
            arrayOf("150-122", "yuan,wan"),
            arrayOf("150-123", "fei,bei"),
            arrayOf("150-128", "shu,dui"),
            arrayOf("150-131", "niu,chou"),
            arrayOf("150-134", "wo,yue"),
            arrayOf("150-138", "pi,mi"),
            arrayOf("150-144", "hu,di"),
            arrayOf("150-154", "di,duo"),
            arrayOf("150-156", "song,mB ti su"),
            arrayOf("150-158", "xian,zhen"),
            arrayOf("150-159", "si,tai"),
            arrayOf("150-162", "bao,fu"),
            arrayOf("150-164", "yi,xie"),
            arrayOf("150-170", "yi,duo,li"),
            arrayOf("150-171", "ni,chi"),
            arrayOf("150-174", "pan,ban"),
            arrayOf("150-179", "yang,ying"),
            arrayOf("150-187", "zhi,die"),
            arrayOf("150-188", "zha,zu"),
            arrayOf("150-191", "bu,pu"),
            arrayOf("150-194", "ba,fu,pei,bo,bie"),
            arrayOf("150-195", "duo,zuo,wu"),
            arrayOf("150-196", "bi,bie"),
            arrayOf("150-200", "bei,pei"),
            arrayOf("150-201", "shi,fei"),
            arrayOf("150-203", "cha,zha"),
            arrayOf("150-214", "qi,qie"),
            arrayOf("150-222", "ben,bing"),
            arrayOf("150-229", "yi,xie"),
            arrayOf("150-231", "jian,zun"),
            arrayOf("150-235", "you,yu"),
            arrayOf("150-241", "zhi,yi"),
            arrayOf("150-245", "yi,ti"),
            arrayOf("150-252", "yu,mou"),
            arrayOf("150-253", "za,zan"),
            arrayOf("150-254", "kB sei"),
        )
    }
}
