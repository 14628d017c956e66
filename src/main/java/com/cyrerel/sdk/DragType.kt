/*
 * Records a drag's origin as a state, honey type, other type or numeric id, plus how it was
 * triggered; each from overload compares exactly one field.
 */
package com.cyrerel.sdk

data class DragType(
    val fromState: HoneyState? = null,
    val fromHoney: HoneyType? = null,
    private val fromElse: OtherType? = null,
    val fromId: Int = -1,
    var dragTriggerType: DragTriggerType = DragTriggerType.OTHER
) {

    fun from(state: HoneyState): Boolean {
        return fromState == state
    }

    fun from(honey: HoneyType): Boolean {
        return fromHoney == honey
    }

    fun from(type: OtherType): Boolean {
        return fromElse == type
    }

    fun from(id: Int): Boolean {
        return fromId == id
    }
}
