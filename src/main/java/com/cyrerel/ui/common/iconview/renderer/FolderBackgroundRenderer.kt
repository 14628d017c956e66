/*
 * Draws a folder background square larger than the icon, only while the folder scale exceeds 1.
 * The square measures icon width times scale. It extends evenly past the icon along one axis and
 * is centred in the cell along the other, depending on label orientation.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.graphics.Canvas

class FolderBackgroundRenderer : BaseRenderer {
    companion object {
        private const val MAKE_FOLDER_BACKGROUND_NORMAL_RATIO = 1.0f
    }

    override fun draw(canvas: Canvas?, renderInfo: RenderInfo) {
        val drawable = renderInfo.folder?.background
        val folderScale = renderInfo.folder?.scale

        // Nothing is drawn unless a drawable, a scale and a canvas all exist and the scale is
        // above 1.0.
        if (drawable == null || folderScale == null
            || canvas == null || folderScale <= MAKE_FOLDER_BACKGROUND_NORMAL_RATIO
        ) {
            return
        }

        canvas.save()
        val itemW = renderInfo.common.info.size.width.toFloat()
        // With width 100 and scale 1.2, the square is 120 and translatedValue is 10, so it reaches
        // 10 past the icon on each side.
        val translatedValue = itemW * (folderScale - 1) / 2f
        // Horizontal icons anchor x to the left padding and centre y in the cell height; vertical
        // icons centre x in the cell width and anchor y to the top padding.
        val xPosition = if (isHorizontalIcon(renderInfo)) {
            renderInfo.common.padding.left - translatedValue
        } else {
            (renderInfo.common.cellWidth / 2f) - (itemW * folderScale / 2f)
        }
        val yPosition = if (isHorizontalIcon(renderInfo)) {
            renderInfo.common.cellHeight / 2f - itemW * folderScale / 2f
        } else {
            renderInfo.common.padding.top - translatedValue
        }
        canvas.translate(xPosition, yPosition)
        (itemW * folderScale).toInt().let {
            drawable.setBounds(0, 0, it, it)
        }

        drawable.draw(canvas)
        canvas.restore()
    }
}
