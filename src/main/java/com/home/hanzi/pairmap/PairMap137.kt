/*
 * Holds the reading pairs for keys that begin with 137. An init() call on an instance copies them
 * into the map shared through PairMap.
 */
package com.home.hanzi.pairmap

class PairMap137 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 22 pairs with distinct keys. "137-113" and "137-174" list three readings, and
        // the rest list two. getPinyin() returns each value as a single comma-separated string.
        return arrayOf(
                arrayOf("137-112", "ou,qiu"),
                arrayOf("137-113", "qian,zan,jian"),
                arrayOf("137-116", "zhuan,tuan"),
                arrayOf("137-121", "zhi,di"),
                arrayOf("137-126", "zhi,zhuo"),
                arrayOf("137-145", "kuai,tui"),
                arrayOf("137-146", "tuan,dong"),
                arrayOf("137-148", "qiao,que"),
                arrayOf("137-150", "zun,dun"),
                arrayOf("137-153", "duo,hui"),
                arrayOf("137-167", "qiao,ao"),
                arrayOf("137-169", "yi,tu"),
                arrayOf("137-174", "xue,bo,jue"),
                arrayOf("137-183", "xian,lan"),
                arrayOf("137-224", "gu,ying"),
                arrayOf("137-225", "jiang,xiang"),
                arrayOf("137-226", "feng,pang"),
                arrayOf("137-233", "xiong,xuan"),
                arrayOf("137-237", "yuan,wan"),
                arrayOf("137-238", "mao,wan"),
                arrayOf("137-250", "tao,ben"),
                arrayOf("137-252", "yan,tao"))
    }
}
