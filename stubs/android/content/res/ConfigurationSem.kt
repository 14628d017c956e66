// Stands in for the vendor platform's Configuration.semDesktopModeEnabled field: read where the platform has it,
// else 0 (desktop mode off).
package android.content.res

val Configuration.semDesktopModeEnabled: Int
    get() = runCatching { Configuration::class.java.getField("semDesktopModeEnabled").getInt(this) }.getOrDefault(0)

