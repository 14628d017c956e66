/*
 * Supplies a fixed table of 24 rows, each pairing a key made of two hyphen-joined numbers with a
 * comma-separated list of syllables.
 */
package com.home.hanzi.pairmap

class PairMap191 : PairMap() {
    /**
     * Builds a fresh outer array and fresh inner arrays on every call through arrayOf, so a caller
     * that changes the result does not alter what later calls return.
     */
    override fun getPairs(): Array<Array<String>> {
        // Values hold two to five syllables; "191-138" is the one with five.
        return arrayOf(
            arrayOf("191-65", "yun,wen"),
            arrayOf("191-87", "ci,cuo,suo"),
            arrayOf("191-90", "yun,wen"),
            arrayOf("191-92", "cui,sui,shuai"),
            arrayOf("191-102", "zai,zeng"),
            arrayOf("191-104", "xian,xuan"),
            arrayOf("191-115", "suo,su"),
            arrayOf("191-116", "yan,yin"),
            arrayOf("191-120", "zhuan,juan"),
            arrayOf("191-125", "mu,mo"),
            arrayOf("191-138", "mou,miu,miao,mu,liao"),
            arrayOf("191-155", "ju,jue"),
            arrayOf("191-163", "jun,xun"),
            arrayOf("191-167", "ka,ga"),
            arrayOf("191-168", "qia,ka"),
            arrayOf("191-169", "ka,luo,lo,ge"),
            arrayOf("191-172", "kai,jie"),
            arrayOf("191-184", "kang,gang"),
            arrayOf("191-193", "ke,he"),
            arrayOf("191-199", "ke,qiao"),
            arrayOf("191-200", "ke,hai"),
            arrayOf("191-212", "hang,keng"),
            arrayOf("191-230", "kua,ku"),
            arrayOf("191-254", "kui,gui")
        )
    }
}
