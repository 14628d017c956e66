// Stands in for the launcher's BackgroundManager (wallpaper blur and dim behind the honeys): it keeps the views'
// background observers that the host tells of blur/dim changes.
package com.cyrerel.host

import com.cyrerel.sdk.BackgroundManager
import com.cyrerel.sdk.BackgroundObserver

class HostBackgroundManager : BackgroundManager by notSupplied() {
    val observers = LinkedHashSet<BackgroundObserver>()

    override fun registerBackgroundObserver(backgroundObserver: BackgroundObserver) {
        observers.add(backgroundObserver)
    }

    override fun removeBackgroundObserver(backgroundObserver: BackgroundObserver) {
        observers.remove(backgroundObserver)
    }
}
