// Stands in for the vendor platform's SemWifiDisplayStatus and DisplayManager.semGetWifiDisplayStatus(): the
// active Wi-Fi display state as AOSP's hidden WifiDisplayStatus reports it (0 none, 1 connecting, 2 connected).
package android.hardware.display

class SemWifiDisplayStatus(val activeDisplayState: Int)

fun DisplayManager.semGetWifiDisplayStatus(): SemWifiDisplayStatus =
    SemWifiDisplayStatus(runCatching { wifiDisplayStatus.activeDisplayState }.getOrDefault(0))
