/*
 * Supplies 16 rows pairing "216-" keys, from 126 to 254 after the hyphen, with two-syllable lists.
 */
package com.home.hanzi.pairmap

class PairMap216 : PairMap() {
    /**
     * "216-162" holds "qi,ji" and "216-189" holds "ji,qi", so syllable order within a value
     * differs between rows and is kept as listed.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("216-126", "ken,kun"),
            arrayOf("216-128", "he,mo"),
            arrayOf("216-139", "ju,lou"),
            arrayOf("216-146", "yuan,yun"),
            arrayOf("216-159", "ze,zhai"),
            arrayOf("216-162", "qi,ji"),
            arrayOf("216-174", "yu,ou"),
            arrayOf("216-177", "tuo,zhe"),
            arrayOf("216-189", "ji,qi"),
            arrayOf("216-191", "mie,nie"),
            arrayOf("216-209", "kui,gui"),
            arrayOf("216-223", "yan,shan"),
            arrayOf("216-238", "yi,ge"),
            arrayOf("216-247", "cang,chen"),
            arrayOf("216-253", "yi,die"),
            arrayOf("216-254", "gou,kou")
        )
    }
}
