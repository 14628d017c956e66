/*
 * Reports the desktop mode in two ways. One reads a global setting that isStandAloneMode,
 * isDualMode and isDexMode check on demand. The other listens to the desktop mode system service
 * and exposes the result as a shared StateFlow. Both map integer codes onto the sealed Mode, and
 * any unknown code becomes NONE. When Rune.SUPPORT_DESKTOP_MODE is off, the service is null, so no
 * listener is registered and the classic-mode value stays NONE.
 */
package com.cyrerel.common.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyrerel.common.Rune
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.samsung.android.desktopmode.SemDesktopModeManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn

@Singleton
class DexModeHelper @Inject constructor(
    globalSettingsDataSource: GlobalSettingsDataSource,
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
) {

    /**
     * NONE, STANDALONE and DUAL are singletons tested with `is`. ENTERING and EXITING wrap the
     * mode being entered or left, and only the listener flow produces them.
     */
    sealed class Mode {
        object NONE : Mode()
        object STANDALONE : Mode()
        object DUAL : Mode()

        // For Classic Dex
        data class ENTERING(val targetMode: Mode) : Mode()
        data class EXITING(val originMode: Mode) : Mode()
    }

    companion object {
        const val MODE_STANDALONE = 1
        const val MODE_DUAL = 2
    }

    /**
     * Read synchronously through .value in getCurrentMode, where a null value counts as NONE.
     */
    val dexModeState = globalSettingsDataSource.get(GlobalSettingKeys.SYSTEM_SETTINGS_DEX_MODE)

    /**
     * This is first touched while building dexModeStateForClassicDex, so a missing service with
     * the flag on throws during construction.
     */
    private val desktopModeManager: SemDesktopModeManager? by lazy {
        if (Rune.SUPPORT_DESKTOP_MODE) {
            ContextCompat.getSystemService(
                context,
                SemDesktopModeManager::class.java
            ) ?: throw IllegalStateException(
                "Cannot find system service ${SemDesktopModeManager::class.simpleName}."
            )
        } else null
    }

    /**
     * Each collector registers its own listener. Null states are ignored, and enabled codes
     * outside 1–4 send nothing. For example, enabled 3 with display type 102 sends ENTERING(DUAL).
     */
    val dexModeStateForClassicDexCallbackFlow: Flow<Mode> = callbackFlow {
        val callback = SemDesktopModeManager.DesktopModeListener { state ->
            state ?: return@DesktopModeListener

            when (getDesktopModeStateEnabled(state)) {
                4 -> {
                    trySend(toDeXModeForClassicDeX(getDesktopModeStateDisplayType(state)))
                }

                3 -> {
                    trySend(Mode.ENTERING(toDeXModeForClassicDeX(getDesktopModeStateDisplayType(state))))
                }

                2 -> {
                    trySend(Mode.NONE)
                }

                1 -> {
                    trySend(Mode.EXITING(toDeXModeForClassicDeX(getDesktopModeStateDisplayType(state))))
                }
            }
        }

        // With a null manager nothing registers, and the flow only suspends in awaitClose without
        // emitting.
        desktopModeManager?.registerListener(callback)

        awaitClose { desktopModeManager?.unregisterListener(callback) }
    }

    /**
     * The listener stays registered only while someone collects. The initial value is taken once,
     * at construction.
     */
    val dexModeStateForClassicDex: StateFlow<Mode> = run {
        dexModeStateForClassicDexCallbackFlow.stateIn(
            scope,
            SharingStarted.WhileSubscribed(),
            getCurrentModeForClassicDex()
        )
    }

    private fun getCurrentMode(): Mode {
        return dexModeState.value?.let { toDeXMode(it) } ?: Mode.NONE
    }

    /**
     * Enabled codes 4 and 3 both give the plain display-type mode, with no ENTERING wrapper. A
     * null state throws.
     */
    private fun getCurrentModeForClassicDex(): Mode {
        desktopModeManager?.let { desktopModeManager ->
            val state = desktopModeManager.getDesktopModeState()
                ?: throw IllegalStateException("State is null")

            return when (state.enabled) {
                4, 3 -> {
                    toDeXModeForClassicDeX(state.displayType)
                }
                else -> Mode.NONE
            }
        }
        return Mode.NONE
    }

    /**
     * A given code is checked in place of the setting, so isStandAloneMode(1) is true whatever the
     * setting holds. The `?: let` branch runs only when dexMode is null.
     */
    fun isStandAloneMode(dexMode: Int? = null): Boolean{
        return dexMode?.let {
            toDeXMode(it) is Mode.STANDALONE
        } ?: let {
            getCurrentMode() is Mode.STANDALONE
        }
    }

    fun isDualMode(dexMode: Int? = null): Boolean {
        return dexMode?.let {
            toDeXMode(it) is Mode.DUAL
        } ?: let {
            getCurrentMode() is Mode.DUAL
        }
    }

    /**
     * True for any code mapping to STANDALONE or DUAL. For example, 3 maps to NONE and gives
     * false.
     */
    fun isDexMode(dexMode: Int? = null): Boolean {
        return dexMode?.let {
            toDeXMode(it) !is Mode.NONE
        } ?: let {
            getCurrentMode() !is Mode.NONE
        }
    }

    /**
     * Only 1 and 2 are recognised, so 0, negative and larger values all give NONE.
     */
    private fun toDeXMode(value: Int): Mode {
        return when (value) {
            MODE_STANDALONE -> Mode.STANDALONE
            MODE_DUAL -> Mode.DUAL
            else -> Mode.NONE
        }
    }

    // Maps a classic DeX display type to a mode
    private fun toDeXModeForClassicDeX(value: Int): Mode {
        return when (value) {
            101 -> Mode.STANDALONE
            102 -> Mode.DUAL
            else -> Mode.NONE
        }
    }
}
