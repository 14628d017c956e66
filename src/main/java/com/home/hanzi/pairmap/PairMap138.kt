/*
 * Holds the reading pairs for keys that begin with 138. The inherited init() copies the pairs into
 * the map that every PairMap subclass writes to and getPinyin() reads.
 */
package com.home.hanzi.pairmap

/**
 * This class only overrides getPairs(), so loading, clearing and lookup all act on the same shared
 * map as the other tables.
 */
class PairMap138 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 38 pairs with distinct keys. "138-73" and "138-247" both map to "quan,juan".
        // Six values list three readings, for example "138-65" ("jia,ga,xia") and "138-231"
        // ("pou,pei,bu"). Because entries from later init() calls overwrite earlier ones, the
        // order in which tables are loaded decides the value of any shared key.
        return arrayOf(
                arrayOf("138-65", "jia,ga,xia"),
                arrayOf("138-68", "di,ti"),
                arrayOf("138-73", "quan,juan"),
                arrayOf("138-76", "she,chi,zha"),
                arrayOf("138-81", "xun,zhui"),
                arrayOf("138-85", "po,ha,tai"),
                arrayOf("138-87", "ao,yu"),
                arrayOf("138-98", "duo,che"),
                arrayOf("138-99", "ding,tian"),
                arrayOf("138-109", "fu,you"),
                arrayOf("138-111", "hai,jie"),
                arrayOf("138-115", "keng,hang"),
                arrayOf("138-118", "fou,pei,pi"),
                arrayOf("138-120", "yue,jue"),
                arrayOf("138-123", "na,nan"),
                arrayOf("138-128", "wan,yuan"),
                arrayOf("138-133", "ni,nai"),
                arrayOf("138-136", "xian,xuan,xu"),
                arrayOf("138-137", "zhi,yi"),
                arrayOf("138-163", "hua,huo"),
                arrayOf("138-165", "gou,du"),
                arrayOf("138-174", "jun,xun"),
                arrayOf("138-175", "kua,hu"),
                arrayOf("138-183", "shen,xian"),
                arrayOf("138-191", "cheng,sheng"),
                arrayOf("138-195", "wu,mu"),
                arrayOf("138-197", "chuo,lai"),
                arrayOf("138-203", "pou,bi"),
                arrayOf("138-204", "nei,sui"),
                arrayOf("138-211", "wu,yu"),
                arrayOf("138-214", "xi,ai"),
                arrayOf("138-220", "zhui,shui"),
                arrayOf("138-226", "ai,e"),
                arrayOf("138-231", "pou,pei,bu"),
                arrayOf("138-239", "fu,fan"),
                arrayOf("138-247", "quan,juan"),
                arrayOf("138-250", "qian,jin"),
                arrayOf("138-254", "wan,wa")
        )
    }
}
