package com.cyrerel.ui.common.taskScene.paintpallet

/**
 * Interface for getting [ScenePaintSet] at once.
 * This class is useful for creating transaction because you can get multi paints at once.
 */
interface PaintSetFactory {
    /**
     * Returns all paints for one scene at once, so a single transaction can apply them.
     */
    fun createPaintSet(): ScenePaintSet
}
