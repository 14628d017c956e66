/*
 * Holds the reading pairs for keys that begin with 133. The largest table here, with 40 pairs,
 * goes into the shared PairMap map when init() is called on an instance. Lookups then go through
 * PairMap.getPinyin().
 */
package com.home.hanzi.pairmap

/**
 * This class adds no state of its own. Only the getPairs() override sets it apart from the other
 * tables, and init() comes unchanged from PairMap.
 */
class PairMap133 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // All 40 keys are distinct, so loading adds 40 entries unless another table has already
        // used the same key. "133-162", "133-163" and "133-164" share the four-reading value
        // "can,shen,cen,san", and "133-172" also lists four readings. Since getPinyin() returns
        // the value as one string, callers must split on commas to get single readings.
        return arrayOf(
                arrayOf("133-77", "zang,cang"),
                arrayOf("133-84", "kui,gui"),
                arrayOf("133-92", "ke,qia"),
                arrayOf("133-94", "qu,ou"),
                arrayOf("133-105", "shuai,lv"),
                arrayOf("133-106", "guan,kuang"),
                arrayOf("133-110", "yang,ang"),
                arrayOf("133-122", "zhe,zhai"),
                arrayOf("133-123", "han,an"),
                arrayOf("133-126", "zha,zhai"),
                arrayOf("133-132", "zhi,shi"),
                arrayOf("133-149", "qian,lan"),
                arrayOf("133-154", "gong,hong"),
                arrayOf("133-155", "lin,miao"),
                arrayOf("133-156", "rou,qiu"),
                arrayOf("133-162", "can,shen,cen,san"),
                arrayOf("133-163", "can,shen,cen,san"),
                arrayOf("133-164", "can,shen,cen,san"),
                arrayOf("133-165", "ai,yi"),
                arrayOf("133-172", "zhuo,yi,li,jue"),
                arrayOf("133-176", "wei,yu"),
                arrayOf("133-186", "xuan,song"),
                arrayOf("133-188", "dou,cun"),
                arrayOf("133-195", "jie,ge"),
                arrayOf("133-197", "e,hua"),
                arrayOf("133-200", "na,ne"),
                arrayOf("133-201", "xue,chuo,jue"),
                arrayOf("133-202", "dou,ru"),
                arrayOf("133-203", "hou,hong,ou"),
                arrayOf("133-215", "tun,tian"),
                arrayOf("133-216", "hua,qi"),
                arrayOf("133-221", "wen,min"),
                arrayOf("133-222", "mou,m"),
                arrayOf("133-227", "tie,che"),
                arrayOf("133-230", "qi,zhi"),
                arrayOf("133-232", "zi,ci"),
                arrayOf("133-233", "xu,hou,gou"),
                arrayOf("133-235", "xiao,hao"),
                arrayOf("133-236", "da,dan"),
                arrayOf("133-238", "xian,gan"))
    }
}
