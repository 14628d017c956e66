/*
 * Holds the reading pairs for keys that begin with 142. The key "142-64" from PairMap's lookup
 * comment is defined here. The inherited init() copies these pairs into the shared map.
 */
package com.home.hanzi.pairmap

class PairMap142 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 21 pairs with distinct keys. "142-81" and "142-96" share "gui,xi,juan", and
        // "142-187" and "142-237" also list three readings. getPinyin("142-64") returns "jue,gui"
        // once this table has been loaded.
        return arrayOf(
                arrayOf("142-64", "jue,gui"),
                arrayOf("142-69", "zhan,shan"),
                arrayOf("142-79", "xie,jie"),
                arrayOf("142-80", "ke,jie"),
                arrayOf("142-81", "gui,xi,juan"),
                arrayOf("142-95", "li,lie"),
                arrayOf("142-96", "gui,xi,juan"),
                arrayOf("142-99", "ying,hong"),
                arrayOf("142-121", "jing,xing"),
                arrayOf("142-146", "mo,wa"),
                arrayOf("142-165", "jian,san"),
                arrayOf("142-168", "sha,qie"),
                arrayOf("142-169", "qi,ji"),
                arrayOf("142-187", "shan,qiao,shen"),
                arrayOf("142-206", "chou,dao"),
                arrayOf("142-219", "me,mo"),
                arrayOf("142-221", "dun,tun"),
                arrayOf("142-223", "bai,ting"),
                arrayOf("142-237", "mang,meng,pang"),
                arrayOf("142-240", "bing,ping"),
                arrayOf("142-243", "ji,cuo"))
    }
}
