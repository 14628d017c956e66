/*
 * Provides 24 fixed rows keyed with the prefix 177, passed out through the getPairs override. Each
 * value holds two or three comma-separated readings, kept in the order written.
 */
package com.home.hanzi.pairmap

class PairMap177 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Adjacent keys 177-226 and 177-227 share the identical value "bian,pian". Rows 177-114,
        // 177-134, 177-141 and 177-164 each split into three readings.
        return arrayOf<Array<String>>(
            arrayOf("177-84", "zhou,chou"),
            arrayOf("177-90", "mang,wang"),
            arrayOf("177-93", "xian,tian"),
            arrayOf("177-95", "xi,pan"),
            arrayOf("177-100", "yun,hun"),
            arrayOf("177-106", "yang,ying"),
            arrayOf("177-108", "yao,ao"),
            arrayOf("177-114", "ju,xu,kou"),
            arrayOf("177-117", "mo,mie"),
            arrayOf("177-121", "die,ti"),
            arrayOf("177-125", "bing,fang"),
            arrayOf("177-126", "pang,pan"),
            arrayOf("177-130", "die,zhi"),
            arrayOf("177-134", "xuan,shun,xun"),
            arrayOf("177-141", "qiao,shao,xiao"),
            arrayOf("177-145", "cuo,zhuai"),
            arrayOf("177-161", "bao,bo"),
            arrayOf("177-164", "bao,bu,pu"),
            arrayOf("177-169", "bao,pu"),
            arrayOf("177-187", "bei,pi"),
            arrayOf("177-217", "bi,pi"),
            arrayOf("177-219", "bi,bei"),
            arrayOf("177-226", "bian,pian"),
            arrayOf("177-227", "bian,pian")
        )
    }
}
