/*
 * Tracks live clock and calendar icon bitmaps per type and user, and emits a time tick once a
 * minute so holders can redraw them. Keys come from createKey, which maps a component's package to
 * a Type; the icon map is shared state guarded by a lock on the map during clearing. Clearing is
 * routed through a replaceable callback that init points at clearIconMap. createTimer starts the
 * tick coroutine and cancelTimer stops it.
 */
package com.cyrerel.common.iconview

import android.graphics.Bitmap
import android.os.UserHandle
import com.cyrerel.sdk.source.entity.ComponentKey
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object LiveIconManager {
    enum class Type {
        NONE {
            override fun packageName() = ""
            override fun formatter() = timeFormatter
        },
        CLOCK {
            override fun packageName() = PACKAGE_CLOCK
            override fun formatter() = timeFormatter
        },
        CALENDAR {
            override fun packageName() = PACKAGE_CALENDAR
            override fun formatter() = dateFormatter
        };

        abstract fun packageName(): String
        abstract fun formatter(): DateTimeFormatter

        companion object {
            private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
            private val dateFormatter = DateTimeFormatter.ofPattern("dd")
            const val PACKAGE_CLOCK = "com.sec.android.app.clockpackage"
            const val PACKAGE_CALENDAR = "com.samsung.android.calendar"
        }
    }

    data class LiveIconKey(
        val type: Type,
        val userHandle: UserHandle,
    )

    data class Icon(var icon: Bitmap, var updatedDateTime: String)

    /**
     * Exposed as the same mutable instance through icons; clearIconMap only touches it while
     * holding its lock.
     */
    private val _icons = mutableMapOf<LiveIconKey, Icon>()
    val icons: MutableMap<LiveIconKey, Icon>
        get() = _icons

    /**
     * The time string carries seconds and fractions, so the first check in createTimer nearly
     * always finds a change and emits at once.
     */
    private var localDateString = LocalDateTime.now().toLocalDate().toString()
    private var localTimeString = LocalDateTime.now().toLocalTime().toString()
    private val _updateEvent = MutableStateFlow<LocalDateTime>(LocalDateTime.now())
    private var liveIconClearCallback: ((String?, ((String, UserHandle) -> Unit)?) -> Unit)? = null
    val updateEvent: MutableStateFlow<LocalDateTime>
        get() = _updateEvent

    private var timer: Job? = null
    private const val SECOND_MILLIS = 1000L
    private const val MINUTE_MILLIS = 60 * SECOND_MILLIS

    /**
     * Does nothing until a callback is registered, normally by init.
     */
    fun clear(packageName: String?, removeCacheAndDb: ((String, UserHandle) -> Unit)? = null) {
        liveIconClearCallback?.invoke(packageName, removeCacheAndDb)
    }

    fun registerLiveIconCallback(liveIconClearCallback: ((String?, ((String, UserHandle) -> Unit)?) -> Unit)?) {
        this.liveIconClearCallback = liveIconClearCallback
    }

    fun init() {
        registerLiveIconCallback({ pkg, removeCacheAndDb ->
            clearIconMap(pkg, removeCacheAndDb)
        })
    }

    fun createTimer() {
        // Cancels an active earlier timer so only one tick loop runs after repeated calls.
        timer?.apply {
            if (isActive) {
                cancel()
            }
        }
        timer = CoroutineScope(Dispatchers.IO).launch {
            if (localDateString != LocalDateTime.now().toLocalDate().toString()
                || localTimeString != LocalDateTime.now().toLocalTime().toString()) {
                localDateString = LocalDateTime.now().toLocalDate().toString()
                localTimeString = LocalDateTime.now().toLocalTime().toString()
                updateEvent.value = LocalDateTime.now()
            }

            // Wait until the start of the next minute, then emit an update once per minute.
            delay((60 - LocalDateTime.now().second).toLong() * SECOND_MILLIS)
            delay(SECOND_MILLIS - Calendar.getInstance().get(Calendar.MILLISECOND))

            while (true) {
                val time = LocalDateTime.now()
                updateEvent.value = time
                // Subtracts the seconds already passed so the loop realigns each minute instead of
                // drifting by processing time.
                delay(MINUTE_MILLIS - time.second * SECOND_MILLIS)
                delay(SECOND_MILLIS - Calendar.getInstance().get(Calendar.MILLISECOND))
            }
        }
    }

    fun cancelTimer() {
        timer?.cancel()
    }

    /**
     * A non-null packageName removes only entries whose type has that package, ignoring
     * removeCacheAndDb; null reports every entry to removeCacheAndDb if given, then empties the
     * map.
     */
    fun clearIconMap(packageName: String? = null, removeCacheAndDb: ((String, UserHandle) -> Unit)? = null) {
        synchronized (_icons) {
            if (packageName != null) {
                _icons.iterator().apply {
                    while(hasNext()) {
                        if (next().key.type.packageName() == packageName ) {
                            remove()
                        }
                    }
                }
            } else {
                if (removeCacheAndDb != null) {
                    removeCache(removeCacheAndDb)
                }
                _icons.clear()
            }
        }
    }

    /**
     * Runs without its own lock; clearIconMap calls it while holding the lock and before the map
     * is cleared, so every key is still present.
     */
    private fun removeCache(removeCacheAndDb: ((String, UserHandle) -> Unit)) {
        _icons.forEach { (key, _) ->
            removeCacheAndDb(key.type.packageName(), key.userHandle)
        }
    }

    /**
     * Returns null for any other package, so NONE keys are never produced here.
     */
    fun createKey(component: ComponentKey): LiveIconKey? {
        return when {
            component.packageName == Type.PACKAGE_CLOCK -> LiveIconKey(Type.CLOCK, component.user)
            component.packageName == Type.PACKAGE_CALENDAR -> LiveIconKey(Type.CALENDAR, component.user)
            else -> null
        }
    }
}
