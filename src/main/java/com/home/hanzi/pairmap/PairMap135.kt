/*
 * Holds the reading pairs for keys that begin with 135. Calling init() on an instance copies them
 * into the map that all PairMap subclasses share.
 */
package com.home.hanzi.pairmap

class PairMap135 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 28 pairs with distinct keys. Many values list three readings, for example
        // "135-98", "135-109", "135-157", "135-165" and "135-170". The whole comma-joined string
        // is stored as one map value, and getPinyin() hands it back unchanged.
        return arrayOf(
                arrayOf("135-65", "shan,can"),
                arrayOf("135-69", "xiao,jiao"),
                arrayOf("135-78", "de,dei"),
                arrayOf("135-96", "fu,?"),
                arrayOf("135-98", "chu,xu,shou"),
                arrayOf("135-99", "tan,chan"),
                arrayOf("135-100", "dan,tan"),
                arrayOf("135-104", "fan,bo"),
                arrayOf("135-109", "cu,za,he"),
                arrayOf("135-112", "tun,kuo"),
                arrayOf("135-117", "xu,shi"),
                arrayOf("135-128", "zhou,zhuo"),
                arrayOf("135-130", "yue,hui"),
                arrayOf("135-132", "jiao,qiao,chi"),
                arrayOf("135-140", "xin,hen"),
                arrayOf("135-151", "huo,o"),
                arrayOf("135-152", "he,xia"),
                arrayOf("135-155", "xiu,pi"),
                arrayOf("135-156", "zhou,chou"),
                arrayOf("135-157", "ji,jie,zhai"),
                arrayOf("135-165", "bo,pao,bao"),
                arrayOf("135-170", "mei,me,mo"),
                arrayOf("135-175", "xie,hai"),
                arrayOf("135-212", "za,zan,can"),
                arrayOf("135-217", "yan,za,nie"),
                arrayOf("135-236", "wei,tong"),
                arrayOf("135-249", "chuan,chui"),
                arrayOf("135-252", "quan,juan"))
    }
}
