/*
 * Supplies 35 entries with keys from "151-70" to "151-252", listed in rising order of the number
 * after the hyphen. Each key is followed by two or three comma-separated syllables.
 */
package com.home.hanzi.pairmap

/**
 * Overrides only getPairs.
 */
class PairMap151 : PairMap() {
    /**
     * The outer array and its inner arrays are created anew on each call, so mutating them has no
     * lasting effect on this class.
     */
    override fun getPairs(): Array<Array<String>> {
        // "quan,juan" appears under both "151-168" and "151-209". Every key is unique because the
        // numbers strictly increase.
        return arrayOf(
            arrayOf("151-70", "chen,zhen"),
            arrayOf("151-72", "ting,ying"),
            arrayOf("151-76", "ben,fan"),
            arrayOf("151-86", "su,yin"),
            arrayOf("151-93", "xuan,juan,xie"),
            arrayOf("151-94", "tu,cha"),
            arrayOf("151-96", "ao,you"),
            arrayOf("151-101", "ren,er"),
            arrayOf("151-116", "si,qi"),
            arrayOf("151-123", "chan,yan"),
            arrayOf("151-128", "bin,bing"),
            arrayOf("151-131", "chou,tao,dao"),
            arrayOf("151-140", "cong,song"),
            arrayOf("151-145", "de,zhe"),
            arrayOf("151-147", "pai,bei,pei"),
            arrayOf("151-148", "bang,pou,bei"),
            arrayOf("151-152", "li,lie"),
            arrayOf("151-168", "quan,juan"),
            arrayOf("151-170", "ren,shen"),
            arrayOf("151-173", "fu,su"),
            arrayOf("151-175", "zou,sou"),
            arrayOf("151-184", "jie,qie"),
            arrayOf("151-185", "chou,zhou,diao"),
            arrayOf("151-188", "cheng,sheng"),
            arrayOf("151-189", "zu,cui"),
            arrayOf("151-190", "qiang,kong"),
            arrayOf("151-209", "quan,juan"),
            arrayOf("151-210", "mi,eng"),
            arrayOf("151-217", "duo,chuan"),
            arrayOf("151-219", "wei,hui"),
            arrayOf("151-223", "jian,han"),
            arrayOf("151-226", "yan,ya"),
            arrayOf("151-235", "guo,kua"),
            arrayOf("151-249", "ji,zhi"),
            arrayOf("151-252", "ku,hu"),
        )
    }
}
