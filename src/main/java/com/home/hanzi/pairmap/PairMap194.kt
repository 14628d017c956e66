/*
 * Holds 24 rows, each a "194-" key followed by a comma-separated syllable list, returned as a
 * newly built nested array.
 */
package com.home.hanzi.pairmap

class PairMap194 : PairMap() {
    /**
     * Keys rise by their number after the hyphen, from 74 to 251, and none repeats.
     */
    override fun getPairs(): Array<Array<String>> {
        // Values carry two syllables except "194-118" and "194-228", which carry three, so code
        // splitting on commas must not assume a fixed count.
        return arrayOf(
            arrayOf("194-74", "hou,qu"),
            arrayOf("194-88", "ruan,nuo"),
            arrayOf("194-89", "er,nai"),
            arrayOf("194-90", "duan,zhuan"),
            arrayOf("194-93", "si,chi"),
            arrayOf("194-94", "qu,chu"),
            arrayOf("194-99", "ji,jie"),
            arrayOf("194-100", "zha,ze"),
            arrayOf("194-109", "yun,ying"),
            arrayOf("194-118", "wa,tui,zhuo"),
            arrayOf("194-120", "er,nv"),
            arrayOf("194-122", "tie,zhe"),
            arrayOf("194-130", "di,zhi"),
            arrayOf("194-158", "ni,jian"),
            arrayOf("194-181", "lu,liu"),
            arrayOf("194-202", "shuai,lv"),
            arrayOf("194-204", "lv,lu"),
            arrayOf("194-218", "lun,guan"),
            arrayOf("194-228", "luo,la,lao"),
            arrayOf("194-231", "luo,lao"),
            arrayOf("194-240", "ma,mB"),
            arrayOf("194-241", "mai,man"),
            arrayOf("194-247", "man,men"),
            arrayOf("194-251", "man,wan")
        )
    }
}
