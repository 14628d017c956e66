/*
 * Returns 29 rows keyed with prefix 180. Each holds comma-separated readings, and getPairs
 * rebuilds the table on every call.
 */
package com.home.hanzi.pairmap

class PairMap180 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Values can repeat across tables: 180-111 holds "wei,ai,gai", the same list as 179-125.
        // 180-104, 180-108 and 180-167 each hold three readings.
        return arrayOf<Array<String>>(
            arrayOf("180-68", "jian,zhan"),
            arrayOf("180-70", "que,xi"),
            arrayOf("180-76", "nao,gang"),
            arrayOf("180-84", "shuo,shi"),
            arrayOf("180-89", "ti,di"),
            arrayOf("180-96", "que,qiao"),
            arrayOf("180-99", "su,xie"),
            arrayOf("180-102", "si,ti"),
            arrayOf("180-104", "hua,ke,gu"),
            arrayOf("180-106", "kui,wei"),
            arrayOf("180-108", "xia,qia,ya"),
            arrayOf("180-110", "lian,qian"),
            arrayOf("180-111", "wei,ai,gai"),
            arrayOf("180-120", "ao,qiao"),
            arrayOf("180-132", "qi,zhu"),
            arrayOf("180-139", "lao,luo"),
            arrayOf("180-145", "pan,bo"),
            arrayOf("180-146", "ji,she"),
            arrayOf("180-157", "he,qiao"),
            arrayOf("180-158", "ke,huo"),
            arrayOf("180-167", "chuai,tuan,zhui"),
            arrayOf("180-171", "chuan,zhuan"),
            arrayOf("180-177", "chuang,zhuang"),
            arrayOf("180-190", "chun,zhun"),
            arrayOf("180-194", "chuo,chao"),
            arrayOf("180-211", "cong,zong"),
            arrayOf("180-233", "cuo,zuo"),
            arrayOf("180-241", "da,dB"),
            arrayOf("180-243", "da,dai")
        )
    }
}
