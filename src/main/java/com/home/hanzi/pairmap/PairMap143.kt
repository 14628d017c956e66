/*
 * Holds the reading pairs for keys that begin with 143. Calling init() on an instance puts them
 * into the one map shared by all PairMap subclasses, and PairMap.getPinyin() reads from that map.
 */
package com.home.hanzi.pairmap

/**
 * This class adds nothing besides the table. clear() on PairMap's companion removes these entries
 * together with those of every other table.
 */
class PairMap143 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 36 pairs with distinct keys. Three pairs of keys share a value: "143-142" and
        // "143-151" ("dan,tan"), "143-138" and "143-153" ("qiang,jiang"), and "143-235" and
        // "143-236" ("min,wen"). "143-64", "143-186" and "143-247" list three readings. Callers
        // split each value on commas.
        return arrayOf(
                arrayOf("143-64", "gui,wei,hui"),
                arrayOf("143-66", "sha,xia"),
                arrayOf("143-90", "qiang,se"),
                arrayOf("143-103", "po,pai"),
                arrayOf("143-123", "jue,zhang"),
                arrayOf("143-131", "juan,quan"),
                arrayOf("143-133", "xuan,yuan"),
                arrayOf("143-138", "qiang,jiang"),
                arrayOf("143-142", "dan,tan"),
                arrayOf("143-151", "dan,tan"),
                arrayOf("143-153", "qiang,jiang"),
                arrayOf("143-176", "zhuo,bo"),
                arrayOf("143-177", "tuo,yi"),
                arrayOf("143-186", "wang,jia,wa"),
                arrayOf("143-187", "cheng,zheng"),
                arrayOf("143-196", "cong,zong"),
                arrayOf("143-202", "shi,ti"),
                arrayOf("143-203", "jia,xia"),
                arrayOf("143-211", "ti,chi"),
                arrayOf("143-213", "zhi,zheng"),
                arrayOf("143-215", "zhong,chong"),
                arrayOf("143-217", "jiao,yao"),
                arrayOf("143-223", "qu,ju"),
                arrayOf("143-226", "ding,ting"),
                arrayOf("143-229", "gan,han"),
                arrayOf("143-230", "yi,qi"),
                arrayOf("143-231", "shi,tai"),
                arrayOf("143-232", "xi,lie"),
                arrayOf("143-235", "min,wen"),
                arrayOf("143-236", "min,wen"),
                arrayOf("143-243", "yu,shu"),
                arrayOf("143-244", "qi,shi"),
                arrayOf("143-247", "tun,zhun,dun"),
                arrayOf("143-248", "qian,qin"),
                arrayOf("143-251", "kuang,wang"),
                arrayOf("143-253", "kang,hang"))
    }
}
