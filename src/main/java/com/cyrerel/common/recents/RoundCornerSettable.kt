package com.cyrerel.common.recents

/**
 * 리스트로 받아서 어떤 형태로든 적용시켜야 함.
 * */
fun interface RoundCornerSettable {
    /**
     * Has a single abstract method, so a Kotlin lambda that takes the corner list can implement
     * it.
     */
    fun setRoundCorner(radius: List<CornerInfo>)

}
