/*
 * Plays a drag-and-drop sound effect through the system AudioManager. The as? cast leaves
 * audioManager null when that service is unavailable, and the sound is then skipped.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.media.AudioManager
import com.cyrerel.common.di.CyreRelScoped
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@CyreRelScoped
class AudioManagerUtil @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    fun playSoundEffectForDragAndDrop() {
        // Platform-specific sound effect type for drag and drop
        audioManager?.playSoundEffect(106)
    }
}
