/*
 * Supplies 24 entries keyed "145-65" through "145-251" in rising order, each naming two or three
 * comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap145 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Distinct keys may share a value. "145-239", "145-241" and "145-242" all map to "xi,hu",
        // and "145-222" and "145-223" both map to "gang,zhuang", so a value does not lead back to
        // a single key.
        return arrayOf(
            arrayOf("145-65", "xu,chu"),
            arrayOf("145-69", "gong,hong"),
            arrayOf("145-70", "cao,cong"),
            arrayOf("145-91", "qin,jin"),
            arrayOf("145-100", "di,chi"),
            arrayOf("145-101", "zhi,zhe"),
            arrayOf("145-102", "lou,lv"),
            arrayOf("145-126", "cheng,deng,zheng"),
            arrayOf("145-132", "dan,da"),
            arrayOf("145-135", "dui,dun,tun"),
            arrayOf("145-139", "xiao,jiao"),
            arrayOf("145-157", "nao,nang"),
            arrayOf("145-162", "jiao,ji"),
            arrayOf("145-164", "xuan,huan"),
            arrayOf("145-168", "cao,sao"),
            arrayOf("145-185", "ai,yi,ni"),
            arrayOf("145-188", "qi,ji"),
            arrayOf("145-190", "lan,xian"),
            arrayOf("145-222", "gang,zhuang"),
            arrayOf("145-223", "gang,zhuang"),
            arrayOf("145-239", "xi,hu"),
            arrayOf("145-241", "xi,hu"),
            arrayOf("145-242", "xi,hu"),
            arrayOf("145-251", "shang,jiong"),
        )
    }
}
