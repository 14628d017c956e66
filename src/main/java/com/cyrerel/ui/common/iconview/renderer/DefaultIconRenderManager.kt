/*
 * preDraw paints the folder background and then the title background. postDraw paints the check
 * box, minus button, running cue and notification in that order, so each later one lands on top.
 * Any null renderer is skipped.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.graphics.Canvas

class DefaultIconRenderManager: IconRenderManager {

    override fun preDraw(canvas: Canvas?, renderInfo: RenderInfo) {
        renderInfo.renderer?.folderBackground?.draw(canvas, renderInfo)
        renderInfo.renderer?.titleBackground?.draw(canvas, renderInfo)
    }

    override fun postDraw(canvas: Canvas?, renderInfo: RenderInfo) {
        renderInfo.renderer?.checkBox?.draw(canvas, renderInfo)
        renderInfo.renderer?.minusButton?.draw(canvas, renderInfo)
        renderInfo.renderer?.runningCue?.draw(canvas, renderInfo)
        renderInfo.renderer?.notification?.draw(canvas, renderInfo)
    }
}
