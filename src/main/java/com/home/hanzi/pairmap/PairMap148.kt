/*
 * Supplies 41 two-element entries, key first and comma-separated syllables second, with keys
 * running from "148-84" to "148-232" in strictly rising order.
 */
package com.home.hanzi.pairmap

/**
 * Has no state of its own; everything it contributes is the array returned by getPairs.
 */
class PairMap148 : PairMap() {
    /**
     * Returns a newly allocated array on every call, so callers cannot rely on getting the same
     * instance twice.
     */
    override fun getPairs(): Array<Array<String>> {
        // Several values appear under more than one key: "li,luo" (105, 137), "qi,yi,ji" (140,
        // 170), "duo,dui" (159, 163), "duo,que" (166, 173) and "ai,zhu" (177, 178). Any reverse
        // mapping must therefore allow several keys per value.
        return arrayOf(
            arrayOf("148-84", "zhi,jie"),
            arrayOf("148-89", "lie,la"),
            arrayOf("148-94", "li,luo,yue"),
            arrayOf("148-96", "ti,zhi,zhai"),
            arrayOf("148-99", "ca,sa"),
            arrayOf("148-104", "jun,pei"),
            arrayOf("148-105", "li,luo"),
            arrayOf("148-106", "la,lai"),
            arrayOf("148-109", "lu,luo"),
            arrayOf("148-115", "xian,jian"),
            arrayOf("148-122", "she,nie"),
            arrayOf("148-125", "mi,mo"),
            arrayOf("148-128", "zan,cuan"),
            arrayOf("148-131", "li,shai"),
            arrayOf("148-137", "li,luo"),
            arrayOf("148-140", "qi,yi,ji"),
            arrayOf("148-144", "gan,han"),
            arrayOf("148-150", "wu,mou"),
            arrayOf("148-153", "chu,shou"),
            arrayOf("148-154", "ge,guo,e"),
            arrayOf("148-159", "duo,dui"),
            arrayOf("148-163", "duo,dui"),
            arrayOf("148-166", "duo,que"),
            arrayOf("148-170", "qi,yi,ji"),
            arrayOf("148-172", "xiao,xue"),
            arrayOf("148-173", "duo,que"),
            arrayOf("148-177", "ai,zhu"),
            arrayOf("148-178", "ai,zhu"),
            arrayOf("148-181", "shu,shuo"),
            arrayOf("148-184", "xiong,xuan"),
            arrayOf("148-189", "zhuo,zhu"),
            arrayOf("148-190", "yi,du"),
            arrayOf("148-193", "li,tai"),
            arrayOf("148-199", "jue,jiao"),
            arrayOf("148-203", "yu,zhong"),
            arrayOf("148-205", "wei,men"),
            arrayOf("148-211", "tou,tiao"),
            arrayOf("148-213", "yin,zhi"),
            arrayOf("148-226", "chan,jie"),
            arrayOf("148-229", "liu,you"),
            arrayOf("148-232", "pi,bi"),
        )
    }
}
