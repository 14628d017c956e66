// Stands in for the vendor's WindowConfiguration stage position (which split-screen stage a task sits in): read
// from the platform where it has one, else 0 (no stage).
package android.app

val WindowConfiguration.stagePosition: Int
    get() = runCatching { WindowConfiguration::class.java.getMethod("getStagePosition").invoke(this) as Int }.getOrDefault(0)
