package com.cyrerel.common.recents

/**
 * round corner shape 값을 담을 데이터 클래스
 * 각 모서리의 길이를 [leftTop], [rightTop], [rightBottom], [leftBottom] 의 형태로 갖는다.
 * 생성자로 모서리 길이 네개를 전달 하거나 모든 모서리의 길이가 같다면 하나만 넘길 수 있다.
 */
data class CornerInfo(
        val leftTop: Float,
        val rightTop: Float,
        val rightBottom: Float,
        val leftBottom: Float
) {
    /**
     * Shorthand for equal corners: CornerInfo(8f) is the same as CornerInfo(8f, 8f, 8f, 8f).
     */
    constructor(all: Float) : this(all, all, all, all)
}
