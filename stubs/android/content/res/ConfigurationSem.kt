// Stands in for the vendor platform's Configuration.semDesktopModeEnabled field: read where the platform has it,
// else 0 (desktop mode off).
package android.content.res

val Configuration.semDesktopModeEnabled: Int
    get() = runCatching { Configuration::class.java.getField("semDesktopModeEnabled").getInt(this) }.getOrDefault(0)

// Stands in for the vendor Configuration.semDisplayDeviceType field (0 main display, 5 cover display): read where
// the platform has it, else 0.
val Configuration.semDisplayDeviceType: Int
    get() = runCatching { Configuration::class.java.getField("semDisplayDeviceType").getInt(this) }.getOrDefault(0)
