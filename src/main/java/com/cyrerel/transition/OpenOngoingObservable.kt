/*
 * Property delegate that clears the manager's open-animation flag whenever the property is set to
 * false; setting true leaves that flag unchanged.
 */
package com.cyrerel.transition

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class OpenOngoingObservable(initialValue: Boolean, private val manager: ShellTransitionManager) :
    ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (!newValue) {
            manager._openAnimationOngoing.value = false
        }
    }

}
