/*
 * Supplies a 25-row table keyed with prefix 183. Each row pairs its key with a comma-separated
 * list of readings.
 */
package com.home.hanzi.pairmap

class PairMap183 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // 183-240 holds four readings ("fo,fu,bi,bo"). Six rows hold three: 183-66, 183-83,
        // 183-95, 183-149 and others. "cheng,chen" recurs under 183-81 and 183-129.
        return arrayOf<Array<String>>(
            arrayOf("183-66", "zui,zu,su"),
            arrayOf("183-71", "xi,qie"),
            arrayOf("183-75", "pi,bi"),
            arrayOf("183-81", "cheng,chen"),
            arrayOf("183-83", "xian,jian,lian"),
            arrayOf("183-84", "zi,jiu"),
            arrayOf("183-95", "can,shan,cen"),
            arrayOf("183-96", "men,mei"),
            arrayOf("183-110", "xiao,rao"),
            arrayOf("183-113", "zhuo,bo"),
            arrayOf("183-114", "tong,zhong"),
            arrayOf("183-129", "cheng,chen"),
            arrayOf("183-133", "biao,pao"),
            arrayOf("183-135", "zhuo,jue"),
            arrayOf("183-137", "cuan,zan"),
            arrayOf("183-148", "zhu,ku"),
            arrayOf("183-149", "jiao,liao,liu"),
            arrayOf("183-152", "wa,gui"),
            arrayOf("183-172", "fan,pan"),
            arrayOf("183-177", "fan,po"),
            arrayOf("183-221", "fen,bin"),
            arrayOf("183-235", "feng,ping"),
            arrayOf("183-240", "fo,fu,bi,bo"),
            arrayOf("183-241", "fou,pi"),
            arrayOf("183-247", "fu,bi")
        )
    }
}
