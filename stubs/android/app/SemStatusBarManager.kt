// Stands in for the vendor platform's SemStatusBarManager: disabling status bar features goes to AOSP's
// (hidden) StatusBarManager.disable.
package android.app

import android.content.Context

class SemStatusBarManager(private val context: Context) {
    fun disable(what: Int) {
        context.getSystemService(StatusBarManager::class.java)?.disable(what)
    }
}
