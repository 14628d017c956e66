/*
 * Returns 22 rows with keys starting 184. The readings in each row are separated by commas.
 */
package com.home.hanzi.pairmap

class PairMap184 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Consecutive keys 184-84 and 184-85 both map to "kuan,cuan". Three-reading rows include
        // 184-75, 184-146, 184-151 and 184-199.
        return arrayOf<Array<String>>(
            arrayOf("184-69", "ya,ye"),
            arrayOf("184-75", "tian,dian,yan"),
            arrayOf("184-83", "chao,ke"),
            arrayOf("184-84", "kuan,cuan"),
            arrayOf("184-85", "kuan,cuan"),
            arrayOf("184-101", "chu,qi"),
            arrayOf("184-108", "qu,kou"),
            arrayOf("184-116", "jing,zhen"),
            arrayOf("184-125", "ceng,zeng"),
            arrayOf("184-133", "le,jin"),
            arrayOf("184-143", "zhui,rui"),
            arrayOf("184-146", "cen,jin,han"),
            arrayOf("184-147", "pi,bi"),
            arrayOf("184-151", "da,xia,na"),
            arrayOf("184-177", "fu,pi"),
            arrayOf("184-199", "gai,ge,he"),
            arrayOf("184-219", "gang,jiang"),
            arrayOf("184-222", "gao,yao"),
            arrayOf("184-237", "ge,yi"),
            arrayOf("184-239", "ge,ji"),
            arrayOf("184-242", "ge,ha"),
            arrayOf("184-248", "gei,ji")
        )
    }
}
