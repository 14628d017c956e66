package com.cyrerel.ui.common.taskScene.paintpallet

/**
 * This enum is for deciding paint pallet of task scene.
 */
enum class ScenePalletType {
    BITMAP,
    /**
     * Selects OnlyBackgroundPallet, which draws no thumbnail even when one exists.
     */
    ONLY_BACKGROUND
}
