/*
 * Supplies 33 entries keyed "155-68" to "155-253" in strictly rising order, each value listing
 * syllables separated by commas.
 */
package com.home.hanzi.pairmap

/**
 * Subclass of PairMap with no state of its own.
 */
class PairMap155 : PairMap() {
    /**
     * Index 0 of each inner array is the key and index 1 is the value, and the outer array is
     * newly built on each call.
     */
    override fun getPairs(): Array<Array<String>> {
        // Values hold two or three readings. The three-reading ones are "155-78" ("gan,han,cen"),
        // "155-155", "155-161" and "155-240".
        return arrayOf(
            arrayOf("155-68", "zhi,ji"),
            arrayOf("155-78", "gan,han,cen"),
            arrayOf("155-80", "fang,pang"),
            arrayOf("155-82", "hu,huang"),
            arrayOf("155-83", "niu,you"),
            arrayOf("155-92", "nv,niu"),
            arrayOf("155-93", "mei,mo"),
            arrayOf("155-94", "mi,wu"),
            arrayOf("155-96", "hong,pang"),
            arrayOf("155-100", "zhui,zi"),
            arrayOf("155-107", "tuo,duo"),
            arrayOf("155-109", "mi,li"),
            arrayOf("155-110", "yi,chi"),
            arrayOf("155-117", "yi,die"),
            arrayOf("155-123", "chu,she"),
            arrayOf("155-124", "you,ao"),
            arrayOf("155-128", "peng,ping"),
            arrayOf("155-135", "yue,sa"),
            arrayOf("155-137", "jue,xue"),
            arrayOf("155-155", "se,qi,zi"),
            arrayOf("155-161", "an,yan,e"),
            arrayOf("155-171", "su,shuo"),
            arrayOf("155-173", "qie,jie"),
            arrayOf("155-193", "you,di"),
            arrayOf("155-198", "ying,cheng"),
            arrayOf("155-205", "feng,hong"),
            arrayOf("155-212", "sui,nei"),
            arrayOf("155-226", "tun,yun"),
            arrayOf("155-236", "shou,tao"),
            arrayOf("155-239", "kong,nang"),
            arrayOf("155-240", "wan,wo,yuan"),
            arrayOf("155-249", "qie,ji"),
            arrayOf("155-253", "guo,guan"),
        )
    }
}
