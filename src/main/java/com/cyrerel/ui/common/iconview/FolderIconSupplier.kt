/*
 * Builds folder icons as bitmaps: a square background, optionally recoloured through a shared
 * shadow and mask resource, and a preview layer showing either a lock glyph or child icons on an
 * iconPreviewGrid-square grid. createBg produces the background at 1.5 times iconSize, and
 * createIconBitmap draws the preview layer at that same enlarged side, storing it in icon and
 * updating drawIconCount, drawGridX and drawWithLowResIcon. updateIconWithBg copies a background,
 * draws that layer over it and stores the result in iconWithBg, which get returns unless
 * drawOnlyIcon asks for icon. Companion state (decoded shadow and mask caches, preview grid, large
 * folder spans) is shared by every instance in the process.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Trace

import androidx.core.graphics.drawable.toBitmap

import com.cyrerel.common.iconview.FolderIconInfo
import com.cyrerel.common.iconview.FolderIconSuppliable
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.util.BitmapUtils

/**
 * Draws the folder icon background and the preview of its child icons.
 */
class FolderIconSupplier constructor(
    private val context: Context
) : FolderIconSuppliable, LogTag {

    companion object {
        /**
         * Shadow bitmap cached across instances; it is reused only while its density equals the
         * current display density, otherwise it is decoded again and replaced.
         */
        private var BG_SHADOW: Bitmap? = null
        private var BG_MASK : Bitmap? = null
        /**
         * Side of one preview child as a fraction of the background side on the default 3x3 grid;
         * sizeRatio rescales it for other grids.
         */
        private const val SIZE_RATIO = 0.21f // icon size in preview 21% of bg
        private const val LOCK_ICON_RATIO = 0.6f
        /**
         * Enlargement for sharper output, e.g. an iconSize of 100 gives 150 px bitmaps.
         */
        private const val QUALITY_ICON_RATIO = 1.5f
        private const val FOLDER_ICON_GRID = 3
        private const val GAP_RATIO = 0.04f

        /** Span of the large folder container. */
        var largeFolderContainerSpanX = 2
        var largeFolderContainerSpanY = 2

        // Grid of the icon preview; can be changed at runtime.
        var iconPreviewGrid = FOLDER_ICON_GRID

        /**
         * The side is iconSize, or iconSize * 1.5 truncated when improveQuality is set. A default
         * image is drawn unscaled at the origin; any other source is scaled to fill. With a
         * default image and a non-transparent bgColor, drawShadow clears the canvas first, so the
         * tinted shadow replaces what was drawn from source.
         */
        fun createBackgroundBitmap(
            context: Context,
            iconSize: Int,
            source: Bitmap,
            useDefaultImage: Boolean,
            bgColor: Int = context.resources.getColor(R.color.folder_icon_default_background_color, null),
            improveQuality: Boolean = false
        ): Bitmap {
            val size = if (improveQuality) (iconSize * QUALITY_ICON_RATIO).toInt() else iconSize
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            bitmap.density = context.resources.configuration.densityDpi
            val canvas = Canvas(bitmap)
            val bgImage = if (useDefaultImage) {
                source
            } else {
                Bitmap.createScaledBitmap(source, size, size, true).apply {
                    density = bitmap.density
                }
            }
            canvas.drawBitmap(bgImage, 0f, 0f, PAINTER)
            if (useDefaultImage && Color.alpha(bgColor) != 0) {
                drawShadow(context, bgColor, size, canvas)
            }
            return bitmap
        }

        /**
         * Returns the cached shadow when its density matches the display density; otherwise
         * decodes the resource and caches the new bitmap.
         */
        private fun getShadow(context: Context): Bitmap {
            BG_SHADOW?.let { bgShadow ->
                if (bgShadow.density == context.resources.displayMetrics.densityDpi) {
                    return bgShadow
                }
            }
            return BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_bg_container_onedot
            ).also { BG_SHADOW = it }
        }

        private fun getBgMask(context: Context): Bitmap {
            BG_MASK?.let { bgMask->
                if (bgMask.density == context.resources.displayMetrics.densityDpi) {
                    return bgMask
                }
            }
            return BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_bg_container_onedot_mask
            ).also { BG_MASK = it }
        }

        /**
         * Punches the mask shape out of a copy of the shadow with DST_OUT, then redraws the mask
         * through an SRC_IN colour filter so that shape is filled with iconColor at the mask's
         * alpha. The result is scaled so its width maps to iconSize, e.g. a 300 px shadow on a 150
         * px canvas uses scale 0.5.
         */
        private fun drawShadow(context: Context, iconColor: Int, iconSize: Int, canvas: Canvas) {
            val shadow = try {
                Trace.beginSection("decodeResource shadow")
                // A mutable copy is needed because the canvas below draws into it, and the cached
                // shadow must stay unchanged for later calls.
                getShadow(context).copy(Bitmap.Config.ARGB_8888, true)
            } finally {
                Trace.endSection()
            }
            val bgMask = try {
                Trace.beginSection("decodeResource mask")
                getBgMask(context)
            } finally {
                Trace.endSection()
            }
            val maskMap = Bitmap.createScaledBitmap(bgMask, shadow.width, shadow.height, true)
            val cv = Canvas(shadow)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            paint.isFilterBitmap = false
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            cv.drawBitmap(maskMap, 0f, 0f, paint)
            paint.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            paint.xfermode = null
            cv.drawBitmap(maskMap, 0f, 0f, paint)
            val scale =  iconSize.toFloat() / shadow.width
            // Clears the whole target canvas, including anything createBackgroundBitmap drew
            // before this call.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            val restoreCount = canvas.save()
            canvas.scale(scale, scale)
            canvas.drawBitmap(shadow, 0f, 0f, PAINTER)
            canvas.restoreToCount(restoreCount)
        }

        /**
         * Children that fit in the preview, e.g. grid 3 gives 9.
         */
        val maxCountInPreview: Int get() {
            return iconPreviewGrid * iconPreviewGrid
        }

        /**
         * Keeps the total preview area constant across grids, e.g. grid 4 gives 0.21 / 4 * 3 =
         * 0.1575.
         */
        val sizeRatio get() = SIZE_RATIO / iconPreviewGrid * FOLDER_ICON_GRID

        private fun getGapRatio() = GAP_RATIO / iconPreviewGrid * FOLDER_ICON_GRID

        /**
         * Lays ranks out row by row with a centring margin. For iconSize 100 and grid 3: gap 4,
         * child width 21, margin (100 - 8 - 63) / 2 = 14.5, step 25, so rank 4 (column 1, row 1)
         * lands at (39, 39); with RTL, x becomes 100 - 21 - 39 = 40.
         */
        fun getChildPosition(iconSize: Int, rank: Int, isRtl: Boolean,
                             improveQuality: Boolean = false): Point {
            val childPosition = Point()
            val size = if (improveQuality) (iconSize * QUALITY_ICON_RATIO).toInt() else iconSize
            val grid = iconPreviewGrid

            val iconGap = getGapRatio() * size
            val previewWidth = sizeRatio * size
            val margin = (size - iconGap * (grid - 1) - previewWidth * grid) / 2
            val step = iconGap + previewWidth

            childPosition.x = ((rank % grid) * step + margin).toInt()
            childPosition.y = (step * (rank / grid) + margin).toInt()
            if (isRtl) childPosition.x = size - previewWidth.toInt() - childPosition.x

            return childPosition
        }

        /**
         * Shared anti-aliased, bitmap-filtering paint used for all scaled bitmap draws in this
         * class.
         */
        private val PAINTER = Paint(
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )

        const val LARGE_FOLDER_CONTAINER_GRID = 2
    }

    override val TAG = "FolderIconSupplier"

    override var iconWithBg: Drawable? = null // FOLDER_ICON with background
    var icon: Drawable? = null // FOLDER_ICON without background
    /**
     * Children drawn by the last createIconBitmap; when locked it is set to the list size even
     * though only the lock glyph is drawn.
     */
    override var drawIconCount: Int = 0
    override var drawGridX: Int = FOLDER_ICON_GRID
    // True if any child icon drawn on the folder icon is a low-res icon
    var drawWithLowResIcon: Boolean = false
    override var locked: Boolean = false
    var drawOnlyIcon : Boolean = false

    override fun needToGetOnDraw(): Boolean = true

    /**
     * With drawOnlyIcon set, falls back to iconWithBg when no icon has been built yet.
     */
    override fun get() : Drawable? {
        return if (drawOnlyIcon) {
            icon ?: iconWithBg
        } else {
            iconWithBg
        }
    }

    /**
     * Always passes improveQuality, so the background's side is iconSize * 1.5, the same as the
     * layer from createIconBitmap; a fully transparent iconColor skips the shadow recolouring.
     */
    override fun createBg(
        bitmap: Bitmap,
        context: Context,
        iconColor: Int,
        iconSize: Int,
        useDefaultImage: Boolean
    ): Bitmap {
        return try {
            Trace.beginSection("folder icon updateBg")
            createBackgroundBitmap(
                context = context,
                iconSize = iconSize,
                source = bitmap,
                useDefaultImage = useDefaultImage,
                bgColor = iconColor,
                improveQuality = true)
        } finally {
            Trace.endSection()
        }
    }


    /**
     * bgBitmap is copied so the caller's bitmap stays untouched. The layer is drawn at the origin
     * without scaling, so it lines up only when bgBitmap has the 1.5x side that createBg produces.
     */
    fun updateIconWithBg(
        bgBitmap : Bitmap,
        folderIconInfo: List<FolderIconInfo>,
        iconSize : Int
    ) {
        val bitmap =  bgBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap).apply {
            density = bitmap.density
        }
        // Also replaces icon and the draw counters as a side effect of createIconBitmap.
        canvas.drawBitmap(createIconBitmap(folderIconInfo, iconSize, bgBitmap.density), Matrix(), null)
        iconWithBg = BitmapDrawable(context.resources, bitmap)
    }

    override fun createIconBitmap(
        drawableInfo: List<FolderIconInfo>,
        iconSize: Int,
        density: Int
    ): Bitmap {
        // Kept as a float and truncated later, e.g. iconSize 101 gives 151.5, drawn at 151 px.
        val size = iconSize * QUALITY_ICON_RATIO
        val bitmap = Bitmap.createBitmap(size.toInt(), size.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val iconCanvas = Canvas(bitmap)
        iconCanvas.density = density
        // Reset before each draw so a previous build's low-res flag does not carry over.
        drawWithLowResIcon = false
        if (locked) {
            drawLockIcon(iconCanvas, size.toInt())
            drawIconCount = drawableInfo.size
        } else {
            drawChildIcon(drawableInfo, iconCanvas, size.toInt(), iconSize)
        }
        icon = BitmapDrawable(context.resources, bitmap)
        // Records the grid actually used, so readers keep the right layout even if iconPreviewGrid
        // changes later.
        drawGridX = iconPreviewGrid

        return bitmap
    }

    /**
     * Centres a lock glyph at 60% of the side, e.g. 150 gives a 90 px glyph with 30 px padding.
     */
    private fun drawLockIcon(iconCanvas: Canvas, iconSize: Int) {
        val lockIconSize = (iconSize * LOCK_ICON_RATIO).toInt()
        val padding = (iconSize - lockIconSize) / 2f
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.sm_ic_home_foler_loc_kxx)
        iconCanvas.drawBitmap(Bitmap.createScaledBitmap(
            bitmap, lockIconSize, lockIconSize, true), padding, padding, PAINTER)
    }

    /**
     * childIconSize is the enlarged canvas side and iconSize the unscaled one. Each child is
     * rendered at iconSize and drawn at scale childIconSize / iconSize * sizeRatio, e.g. 150 / 100
     * * 0.21 = 0.315. Positions are divided by the scale, so child.position stays in canvas
     * pixels. Children that yield no bitmap are skipped and not counted.
     */
    private fun drawChildIcon(
        folderIconInfo: List<FolderIconInfo>,
        iconCanvas: Canvas,
        childIconSize: Int,
        iconSize: Int
    ) {
        drawIconCount = 0
        for (child in folderIconInfo) {
            createChildIconBitmap(child,iconSize)?.let { bitmap ->
                bitmap.density = iconCanvas.density
                val scale = childIconSize.toFloat() / iconSize * sizeRatio
                val restoreCount = iconCanvas.save()
                iconCanvas.scale(scale, scale)
                iconCanvas.drawBitmap(bitmap, child.position.x / scale, child.position.y / scale, PAINTER)
                iconCanvas.restoreToCount(restoreCount)
                ++drawIconCount
                drawWithLowResIcon = drawWithLowResIcon || child.lowResIcon
            }
        }
    }

    /**
     * Bitmaps are scaled to iconSize, and hardware bitmaps are copied to ARGB_8888 first.
     * Drawables are converted by drawableToBitmap, and any other icon type returns null, so that
     * child is skipped.
     */
    private fun createChildIconBitmap(
        childIconInfo: FolderIconInfo,
        iconSize: Int
    ) : Bitmap? {
        var bitmap: Bitmap? = null
        val iconImage = childIconInfo.icon
        if (iconImage is Bitmap) {
            val targetBitmap = if (iconImage.config == Bitmap.Config.HARDWARE) {
                info("${drawIconCount}th bitmap is a Hardware Bitmap!")
                iconImage.copy(Bitmap.Config.ARGB_8888, true)
            } else {
                iconImage
            }
            bitmap = Bitmap.createScaledBitmap(targetBitmap, iconSize, iconSize, true)
        } else if (iconImage is Drawable) {
            bitmap = drawableToBitmap(iconImage, iconSize, childIconInfo.needToShowGrayIcon, childIconInfo.needToShowRestoredIcon)
        }
        return bitmap
    }

    private fun drawableToBitmap(
        drawable: Drawable?,
        iconSize: Int,
        needToShowGrayIcon: Boolean,
        needToShowRestoredIcon: Boolean
    ) : Bitmap? {
        // A BitmapDrawable without a bitmap yields null. Otherwise gray takes priority over the
        // dimmed restored look, then a plain copy.
        return if (drawable is BitmapDrawable) {
            if (drawable.bitmap == null) {
                info("drawableToBitmap bitmap is null")
                return null
            }

            if (needToShowGrayIcon) {
                BitmapUtils.convertToGrayBitmap(drawable, iconSize, iconSize)
            } else if (needToShowRestoredIcon) {
                BitmapUtils.convertToDimBitmap(context,drawable, iconSize, iconSize)
            } else {
                copyBitmap(drawable, iconSize)
            }
        } else drawable?.let {
            if (needToShowGrayIcon) {
                BitmapUtils.convertToGrayBitmap(it, iconSize, iconSize)
            } else if (needToShowRestoredIcon) {
                BitmapUtils.convertToDimBitmap(context,it, iconSize, iconSize)
            } else {
                copyBitmap(it, iconSize)
            }
        }
    }

    /**
     * Renders at iconSize square and returns a mutable ARGB_8888 copy.
     */
    private fun copyBitmap(drawable: Drawable, iconSize: Int) : Bitmap {
        return drawable.toBitmap(iconSize, iconSize).copy(Bitmap.Config.ARGB_8888, true)
    }
}
