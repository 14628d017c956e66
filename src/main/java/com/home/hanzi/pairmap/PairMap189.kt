/*
 * Supplies 30 rows whose keys begin with 189, the second-largest table here. Each row pairs a key
 * with two to four comma-separated readings, in the order written.
 */
package com.home.hanzi.pairmap

class PairMap189 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // 189-131 splits into four readings ("mian", "wen", "man", "wan"). 189-108 and 189-114
        // split into three. "jiao,jue" is the value of both 189-192 and 189-199. Seven keys from
        // 189-192 onward start with "jiao" or "jie".
        return arrayOf<Array<String>>(
            arrayOf("189-71", "zhen,tian"),
            arrayOf("189-92", "gua,kua"),
            arrayOf("189-93", "bai,mo"),
            arrayOf("189-98", "huan,geng"),
            arrayOf("189-101", "xie,jie"),
            arrayOf("189-104", "quan,shuan"),
            arrayOf("189-105", "gai,ai"),
            arrayOf("189-106", "luo,lao"),
            arrayOf("189-108", "beng,bing,peng"),
            arrayOf("189-111", "gei,ji"),
            arrayOf("189-112", "tong,dong"),
            arrayOf("189-114", "tiao,diao,dao"),
            arrayOf("189-119", "gai,hai"),
            arrayOf("189-130", "chi,zhi"),
            arrayOf("189-131", "mian,wen,man,wan"),
            arrayOf("189-140", "huan,wan"),
            arrayOf("189-141", "qin,xian"),
            arrayOf("189-158", "yan,xian"),
            arrayOf("189-174", "jiang,qiang"),
            arrayOf("189-192", "jiao,jue"),
            arrayOf("189-196", "jiao,yao"),
            arrayOf("189-199", "jiao,jue"),
            arrayOf("189-201", "jiao,zhuo"),
            arrayOf("189-203", "jiao,chao"),
            arrayOf("189-210", "jie,qi"),
            arrayOf("189-219", "jie,ju"),
            arrayOf("189-226", "jie,xie"),
            arrayOf("189-229", "jie,ji"),
            arrayOf("189-230", "jie,gai"),
            arrayOf("189-367", "gei,ji")
        )
    }
}
