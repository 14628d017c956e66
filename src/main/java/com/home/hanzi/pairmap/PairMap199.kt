/*
 * Returns 25 rows pairing "199-" keys with comma-separated syllable lists, each row a two-element
 * array of key then value.
 */
package com.home.hanzi.pairmap

class PairMap199 : PairMap() {
    /**
     * Every number after the hyphen here has three digits, from 108 to 254, so text order and
     * numeric order of the keys agree.
     */
    override fun getPairs(): Array<Array<String>> {
        // "199-124", "199-160" and "199-181" carry three syllables; all other rows carry two.
        return arrayOf(
            arrayOf("199-108", "peng,feng"),
            arrayOf("199-120", "su,you"),
            arrayOf("199-122", "shao,xiao"),
            arrayOf("199-124", "wen,wan,mian"),
            arrayOf("199-136", "zou,chu"),
            arrayOf("199-140", "nie,ren"),
            arrayOf("199-143", "zi,zai"),
            arrayOf("199-157", "jie,sha"),
            arrayOf("199-159", "qiao,zhao"),
            arrayOf("199-160", "tai,zhi,chi"),
            arrayOf("199-166", "qian,yan"),
            arrayOf("199-172", "qian,gan"),
            arrayOf("199-179", "qian,jian"),
            arrayOf("199-181", "qian,zan,jian"),
            arrayOf("199-182", "qian,kan"),
            arrayOf("199-191", "qiang,jiang"),
            arrayOf("199-192", "qiang,cheng"),
            arrayOf("199-202", "qiao,shao"),
            arrayOf("199-206", "qiao,xiao"),
            arrayOf("199-209", "jia,qie"),
            arrayOf("199-210", "qie,ju"),
            arrayOf("199-215", "qin,qing"),
            arrayOf("199-247", "qu,cu"),
            arrayOf("199-248", "qu,ou"),
            arrayOf("199-254", "qu,ju")
        )
    }
}
