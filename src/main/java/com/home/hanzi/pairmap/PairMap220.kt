/*
 * Supplies thirteen fixed rows through getPairs. Each row pairs a key starting "220-" with two or
 * three comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap220 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Allocates new arrays on every call, so a caller may change the result without affecting
        // later calls.
        return arrayOf(
            arrayOf("220-86", "li,luo"),
            arrayOf("220-97", "sa,xie"),
            arrayOf("220-135", "che,ju"),
            arrayOf("220-136", "ya,zha,ga"),
            arrayOf("220-140", "xin,xian"),
            arrayOf("220-143", "fan,gui"),
            arrayOf("220-161", "peng,beng"),
            arrayOf("220-190", "yuan,yan"),
            arrayOf("220-192", "fei,fu"),
            arrayOf("220-196", "ju,qu"),
            arrayOf("220-197", "bi,pi"),
            arrayOf("220-204", "wu,hu"),
            arrayOf("220-230", "tiao,shao")
        )
    }
}
