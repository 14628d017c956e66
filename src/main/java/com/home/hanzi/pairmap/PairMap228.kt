/*
 * Supplies twenty-eight rows through getPairs, the most of any class here. Each row is a key
 * starting "228-" and a string of comma-separated syllables. Keys ascend by the number after the
 * dash, from 75 to 248, and none repeats.
 */
package com.home.hanzi.pairmap

class PairMap228 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Some values repeat those of other classes, such as "hua,wu" under both "228-110" and
        // "226-69", so a value alone identifies neither its key nor its class. "228-103" holds
        // three syllables.
        return arrayOf(
            arrayOf("228-75", "shi,zhi"),
            arrayOf("228-79", "zhe,nie"),
            arrayOf("228-84", "xian,kuo,tian,gua"),
            arrayOf("228-85", "hong,gong"),
            arrayOf("228-86", "zhong,yong"),
            arrayOf("228-87", "tou,tu,dou"),
            arrayOf("228-89", "mei,meng"),
            arrayOf("228-91", "wan,jian"),
            arrayOf("228-93", "yun,jun"),
            arrayOf("228-98", "ting,ding"),
            arrayOf("228-103", "juan,jian,cuan"),
            arrayOf("228-109", "xuan,juan"),
            arrayOf("228-110", "hua,wu"),
            arrayOf("228-114", "zhuo,chuo"),
            arrayOf("228-116", "xing,jing"),
            arrayOf("228-142", "zui,nie"),
            arrayOf("228-145", "yuan,wan"),
            arrayOf("228-171", "kuai,hui"),
            arrayOf("228-176", "hu,xu"),
            arrayOf("228-194", "du,dou"),
            arrayOf("228-196", "pi,pei"),
            arrayOf("228-197", "mian,sheng"),
            arrayOf("228-206", "yan,yin"),
            arrayOf("228-208", "qiu,jiao"),
            arrayOf("228-218", "zhen,qin"),
            arrayOf("228-234", "huang,guang"),
            arrayOf("228-240", "luo,ta"),
            arrayOf("228-248", "shu,zhu")
        )
    }
}
