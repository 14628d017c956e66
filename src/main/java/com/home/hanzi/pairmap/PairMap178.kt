/*
 * Returns the largest table in this set: 32 rows keyed "178-n". Each row maps a key to two, three
 * or four readings joined by commas. A fresh array is built on every call.
 */
package com.home.hanzi.pairmap

class PairMap178 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Two rows split into four readings: 178-206 gives "can", "shen", "cen", "san" and 178-244
        // gives "chan", "xian", "can", "shan". "bu,bo" is stored under both 178-183 and 178-190,
        // so a lookup by value can match more than one key.
        return arrayOf<Array<String>>(
            arrayOf("178-66", "sui,zui"),
            arrayOf("178-71", "yi,ze,gao"),
            arrayOf("178-90", "gui,wei,kui"),
            arrayOf("178-93", "kou,ji"),
            arrayOf("178-96", "qiong,huan"),
            arrayOf("178-102", "diao,dou"),
            arrayOf("178-107", "lou,lv"),
            arrayOf("178-109", "man,men"),
            arrayOf("178-112", "run,shun"),
            arrayOf("178-118", "xian,jian"),
            arrayOf("178-121", "wu,mi"),
            arrayOf("178-122", "gui,kui"),
            arrayOf("178-133", "ning,cheng"),
            arrayOf("178-136", "huo,yue"),
            arrayOf("178-142", "kuang,guo"),
            arrayOf("178-149", "guan,quan"),
            arrayOf("178-155", "jin,qin,guan"),
            arrayOf("178-156", "yu,xu,jue"),
            arrayOf("178-170", "bo,bei"),
            arrayOf("178-174", "bo,bai,ba"),
            arrayOf("178-180", "bo,po"),
            arrayOf("178-183", "bu,bo"),
            arrayOf("178-187", "bu,fou"),
            arrayOf("178-190", "bu,bo"),
            arrayOf("178-206", "can,shen,cen,san"),
            arrayOf("178-216", "cang,zang"),
            arrayOf("178-224", "ce,ze,zhai"),
            arrayOf("178-233", "cha,zha"),
            arrayOf("178-238", "cha,chai,ci"),
            arrayOf("178-240", "chai,ca"),
            arrayOf("178-244", "chan,xian,can,shan"),
            arrayOf("178-252", "chan,zhan")
        )
    }
}
