/*
 * Supplies 30 entries with keys "154-64" through "154-245" in strictly rising order, each paired
 * with comma-separated syllables.
 */
package com.home.hanzi.pairmap

/**
 * Has no fields, and a new array comes back from each call.
 */
class PairMap154 : PairMap() {
    /**
     * The adjacent keys "154-163" and "154-164" carry the same value, "ke,qiao": keys are unique,
     * but values need not be.
     */
    override fun getPairs(): Array<Array<String>> {
        // Each value holds two readings except "154-160", which splits into "qing", "keng" and
        // "sheng".
        return arrayOf(
            arrayOf("154-64", "xi,kai"),
            arrayOf("154-70", "shuo,sou"),
            arrayOf("154-71", "ei,ai"),
            arrayOf("154-72", "xu,chua"),
            arrayOf("154-73", "chi,chuai"),
            arrayOf("154-75", "kan,qian"),
            arrayOf("154-77", "kan,ke"),
            arrayOf("154-80", "yan,yin"),
            arrayOf("154-86", "jin,qun"),
            arrayOf("154-97", "lian,han"),
            arrayOf("154-108", "zhi,chi"),
            arrayOf("154-111", "se,sha"),
            arrayOf("154-122", "mo,wen"),
            arrayOf("154-132", "qing,jing"),
            arrayOf("154-134", "fou,bo"),
            arrayOf("154-135", "ye,yan"),
            arrayOf("154-137", "hun,mei"),
            arrayOf("154-149", "kui,hui"),
            arrayOf("154-160", "qing,keng,sheng"),
            arrayOf("154-163", "ke,qiao"),
            arrayOf("154-164", "ke,qiao"),
            arrayOf("154-165", "xiao,yao"),
            arrayOf("154-175", "guan,wan"),
            arrayOf("154-195", "dou,nuo"),
            arrayOf("154-203", "sai,sui"),
            arrayOf("154-222", "yang,ri"),
            arrayOf("154-233", "zheng,cheng"),
            arrayOf("154-240", "gui,jiu"),
            arrayOf("154-241", "bin,pa"),
            arrayOf("154-245", "zhuo,que"),
        )
    }
}
