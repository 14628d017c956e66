// Stands in for the vendor's SESL eye-dropper screen: only its static colour-pick listener, which callers clear.
package androidx.picker.eyeDropper

object SeslEyeDropperActivity {
    fun interface OnColorPickListener {
        fun onColorPicked(color: Int)
    }

    /**
     * Nothing here ever calls it; the library's version is an activity that reports picked colours
     * through it.
     */
    var listener: OnColorPickListener? = null
        private set

    @JvmStatic
    fun setOnColorPickListener(listener: OnColorPickListener?) { this.listener = listener }
}
