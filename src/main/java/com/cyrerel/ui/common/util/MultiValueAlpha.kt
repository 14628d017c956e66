/*
 * Combines several independent alpha channels into one view's alpha, which always equals the
 * product of every channel's value. Callers fetch a channel by index with getProperty, then either
 * set its value directly or animate it through VALUE. Each real change rewrites mView.alpha. A
 * bitmask records which channel changed last, so repeated writes to the same channel reuse a
 * cached product of the others.
 */
package com.cyrerel.ui.common.util

import android.util.FloatProperty
import android.view.View
import android.view.ViewGroup
import java.util.function.Consumer

class MultiValueAlpha(
    private val mView: View, size: Int
) {

    /**
     * Bit i belongs to channel i and all bits start set. The first write to any channel therefore
     * skips the recompute, which is correct because every other channel still starts at 1.
     */
    private var validMask = 0
    private val properties = Array(size) {
        val mask = 1 shl it
        validMask = validMask or mask
        AlphaProperty(mask)
    }
    private var updateVisibility = false

    companion object {
        const val ALPHA_CUTOFF_THRESHOLD = 0.01f
        val VALUE: FloatProperty<AlphaProperty> = object : FloatProperty<AlphaProperty>("value") {
            override fun get(property: AlphaProperty?): Float {
                return property?.value ?: 0f
            }

            override fun setValue(property: AlphaProperty?, value: Float) {
                property?.value = value
            }
        }
    }

    override fun toString(): String {
        return properties.contentToString()
    }

    fun getProperty(index: Int): AlphaProperty = properties[index]

    inner class AlphaProperty(private val myMask: Int) {
        private var prevValue = 1f
        private var others = 1f
        private var consumer: Consumer<Float>? = null

        var value: Float
            get() = prevValue
            set(value) {
                if (prevValue == value) return
                // Recompute the product of the other alphas only when this property was not the last one changed
                if (validMask and myMask == 0) {
                    others = 1f
                    for (i in properties) {
                        if (i != this) others *= i.prevValue
                    }
                }
                // Only this channel's bit stays set, so its next write reuses others, while a
                // write to any other channel recomputes.
                validMask = myMask
                prevValue = value
                // For example, this channel at 0.5 with others at 0.8 gives a view alpha of 0.4.
                mView.alpha = prevValue * others

                if (updateVisibility) {
                    updateVisibility(mView)
                }
                consumer?.accept(prevValue)
            }

        override fun toString(): String {
            return prevValue.toString()
        }

        private fun updateVisibility(view: View) {
            if (view.alpha < ALPHA_CUTOFF_THRESHOLD && view.visibility != View.INVISIBLE) {
                view.visibility = View.INVISIBLE
            } else if (view.alpha > ALPHA_CUTOFF_THRESHOLD && view.visibility != View.VISIBLE) {
                if (view is ViewGroup) {
                    val descendantFocusability = view.descendantFocusability
                    // Blocking descendant focus while the group becomes visible keeps a child from
                    // taking focus as it appears; the original setting is restored right after.
                    view.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    view.visibility = View.VISIBLE
                    view.descendantFocusability = descendantFocusability
                } else {
                    view.visibility = View.VISIBLE
                }
            }
        }
    }
}
