/*
 * Supplies 26 rows with keys beginning 179, overriding getPairs. The second string of each row is
 * a comma-separated reading list.
 */
package com.home.hanzi.pairmap

class PairMap179 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Reading order is kept exactly as written. 179-175 is "zhao,chao" while 179-176 is
        // "chao,zhao", so code that relies on position sees different first readings. 179-119
        // splits into four readings.
        return arrayOf<Array<String>>(
            arrayOf("179-77", "gang,qiang,kong"),
            arrayOf("179-87", "pin,bin,fen"),
            arrayOf("179-96", "ke,luo"),
            arrayOf("179-113", "kuang,guang"),
            arrayOf("179-117", "wei,gui"),
            arrayOf("179-119", "ken,xian,gun,yin"),
            arrayOf("179-121", "peng,ping"),
            arrayOf("179-125", "wei,ai,gai"),
            arrayOf("179-130", "que,ke,ku"),
            arrayOf("179-137", "mang,bang"),
            arrayOf("179-138", "luo,long"),
            arrayOf("179-139", "yong,tong"),
            arrayOf("179-155", "zhui,chui,duo"),
            arrayOf("179-159", "zong,cong"),
            arrayOf("179-164", "chang,zhang"),
            arrayOf("179-167", "chang,an,han"),
            arrayOf("179-175", "zhao,chao"),
            arrayOf("179-176", "chao,zhao"),
            arrayOf("179-181", "che,ju"),
            arrayOf("179-198", "cheng,chen"),
            arrayOf("179-203", "cheng,sheng"),
            arrayOf("179-206", "cheng,deng"),
            arrayOf("179-215", "chi,shi"),
            arrayOf("179-223", "chi,che"),
            arrayOf("179-240", "chou,qiu"),
            arrayOf("179-244", "chou,xiu")
        )
    }
}
