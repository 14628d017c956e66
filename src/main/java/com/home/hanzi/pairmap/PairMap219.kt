/*
 * Returns 18 rows pairing "219-" keys with comma-separated syllable lists, as a nested array built
 * new on every call.
 */
package com.home.hanzi.pairmap

class PairMap219 : PairMap() {
    /**
     * Rows run by numeric value after the hyphen, 64 to 249; as text "219-167" would precede
     * "219-64".
     */
    override fun getPairs(): Array<Array<String>> {
        // "219-64" and "219-70" carry three syllables, the rest two.
        return arrayOf(
            arrayOf("219-64", "dian,tie,die"),
            arrayOf("219-65", "pan,ban"),
            arrayOf("219-66", "ju,qie"),
            arrayOf("219-70", "dai,duo,chi"),
            arrayOf("219-77", "pian,beng"),
            arrayOf("219-83", "shu,chou"),
            arrayOf("219-167", "qie,xi"),
            arrayOf("219-168", "xun,huan"),
            arrayOf("219-170", "li,zhi"),
            arrayOf("219-193", "ge,jia"),
            arrayOf("219-201", "kan,qian"),
            arrayOf("219-204", "si,mou"),
            arrayOf("219-215", "wei,xu"),
            arrayOf("219-223", "qi,yin"),
            arrayOf("219-230", "di,chi"),
            arrayOf("219-237", "dong,tong"),
            arrayOf("219-239", "yan,shan"),
            arrayOf("219-249", "yuan,huan")
        )
    }
}
