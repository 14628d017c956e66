/*
 * Shows a folder as an icon and animates its changes. A click opens it through a stored listener.
 * Items dropped into it move into preview slots. Dissolving it turns a preview child back into a
 * full-size icon. FolderIconSupplier gives the preview geometry, placing each slot child by item
 * size, rank and RTL mode, and iconSupplier holds the drawing state that the background and drop
 * methods switch. Showing the background sets drawOnlyIcon; hiding the background or finishing a
 * drop clears it, and the icon-update and item-drop listeners report these changes to callers.
 */
package com.cyrerel.ui.common.iconview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ancestors
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.cyrerel.common.iconview.FolderIconSuppliable
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.interfaces.folder.FolderOpenable
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.ExtensionFloat
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.ScreenRootView
import com.cyrerel.ui.common.ScreenView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

class FolderIconViewImpl : IconViewImpl, FolderIconView, FolderOpenable, LogTag {

    override val TAG = "FolderIconView"

    constructor(
        context: Context
    ) : this(context, null)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    /**
     * Stays null until setOnOpenFolderListener is called; until then openFolder only logs.
     */
    private var onOpenFolderListener: ((withSuggestion: Boolean, isCreated: Boolean) -> Unit)? = null
    private var onIconUpdateListener: ((icon: Drawable) -> Unit)? = null
    /**
     * Defaults to a no-op, so doOnIconDropEnd can call it without a null check.
     */
    private var onItemDropListener: (suggestItems: Boolean) -> Unit = {}
    /**
     * When the background is shown, setFolderBackground calls this to take a bitmap of the folder;
     * if it is null, the supplier keeps its current icon.
     */
    override var createIconBitmap: (() -> Bitmap)? = null

    override val view: View
        get() = this

    override val iconViewLayoutParams: ViewGroup.LayoutParams
        get() = this.layoutParams

    /**
     * TextUtils.isEmpty also treats a null label as empty, which gives the bare folder string; a
     * label such as "Games" gives "Games" + comma string + " " + folder string.
     */
    override fun getLabelDescription(): String {
            val res = resources
            return if (TextUtils.isEmpty(label)) {
                res.getString(R.string.folder)
            } else {
                label + res.getString(R.string.comma).toString() + " " + res.getString(R.string.folder)
            }
        }

    /**
     * Also installs the click handler, so a plain tap opens the folder with no suggestion and not
     * as newly created.
     */
    fun setOnOpenFolderListener(l: (withSuggestion: Boolean, isCreated: Boolean) -> Unit) {
        onOpenFolderListener = l
        setOnClickListener { openFolder(false, false) }
    }

    fun setOnIconUpdateListener(listener: (icon: Drawable) -> Unit) {
        onIconUpdateListener = listener
    }

    fun setOnItemDropListener(listener: (suggestItems: Boolean) -> Unit) {
        onItemDropListener = listener
    }

    override fun openFolder(withSuggestion: Boolean, isCreated: Boolean) {
        info("openFolder $label $withSuggestion $isCreated")
        onOpenFolderListener?.invoke(withSuggestion, isCreated)
    }

    /**
     * Takes one of three paths: with no suggested item, the plain remove animation; with a rotated
     * view, the in-place variant; otherwise a spring-driven overlay in the ScreenRootView that
     * grows from the first preview slot to full icon size while this folder fades.
     */
    fun startDestroyAnim(suggestFolderIconItem: IconItem?, endCallback: () -> Unit) {
        if (suggestFolderIconItem == null) {
            val anim = getRemoveAnimation(endCallback)
            anim.start()
            return
        }

        if (rotation != 0f.toFloat()) {
            startRotatedDestroyAnim(suggestFolderIconItem, endCallback)
            return
        }

        // If no ScreenRootView ancestor exists, the callback runs at once and nothing animates.
        val rootView = (this.parent as? ViewGroup)?.ancestors?.firstOrNull {
            it is ScreenRootView
        } as? ViewGroup ?: run {
            endCallback()
            return
        }
        val parentHostView = (this.parent as? ViewGroup)?.ancestors?.firstOrNull {
            it is ScreenView
        } as? ViewGroup

        val anim = SpringAnimation(FloatValueHolder())
        info("destroy anim created $label")
        // The preview child's size relative to a full item gives offsetRatio; for example,
        // itemSize 120 with a 60 px preview gives 0.5.
        val animatedItemSize = (itemStyle.itemSize * FolderIconSupplier.sizeRatio).roundToInt()
        val realItemSize = itemStyle.itemSize
        val childPos = FolderIconSupplier.getChildPosition(
            itemStyle.itemSize,
            0,
            rtlMode,
        )

        val iconLocation = IntArray(2)
        this.getLocationOnScreen(iconLocation)
        val offsetRatio = animatedItemSize.toFloat() / realItemSize
        // Slot 0's offset is added to the folder's screen position, centered horizontally inside
        // the view's width and placed below the top padding.
        var offsetX = childPos.x + iconLocation[0] + (width - itemStyle.itemSize) / 2f
        var offsetY = childPos.y + iconLocation[1] + paddingTop.toFloat()

        // The first preview child is lifted into the root view and grows into a full-size icon
        val destroyAnimIcon = createDestroyAnimIcon(
            suggestFolderIconItem,
            offsetX,
            offsetY,
            offsetRatio
        )
        rootView.addView(
            destroyAnimIcon,
            LinearLayout.LayoutParams(realItemSize, realItemSize)
        )

        val springForce = SpringForce()
        springForce.stiffness = 200f
        // A damping ratio below 1 lets the value overshoot 1 a little before it settles, so the
        // overlay briefly grows past full size.
        springForce.dampingRatio = DESTROY_ANIM_DAMPING_RATIO
        anim.spring = springForce
        // The spring runs from 0 to 1, and FloatValueHolder's default threshold of 1 would span
        // the whole range; this small value keeps the motion smooth.
        anim.minimumVisibleChange = 0.002f
        anim.addUpdateListener { _, value, _ ->
            alpha = with(ExtensionFloat) { value.comp() }

            // Scale moves linearly from offsetRatio to 1; with ratio 0.5 and value 0.5 it is 0.75.
            destroyAnimIcon.scaleX =
                offsetRatio + (1 - offsetRatio) * value
            destroyAnimIcon.scaleY =
                offsetRatio + (1 - offsetRatio) * value

            // The location is read again on every frame, so the overlay follows the folder if the
            // folder moves during the animation.
            this.getLocationOnScreen(iconLocation)
            offsetX = childPos.x + iconLocation[0] + (width - itemStyle.itemSize) / 2f
            offsetY = childPos.y + iconLocation[1] + paddingTop.toFloat()
            // At value 0 the overlay sits on the slot; at value 1 the slot offset is removed, so
            // it lines up with the item's top-left corner.
            destroyAnimIcon.x = offsetX - childPos.x * value
            destroyAnimIcon.y = offsetY - childPos.y * value

            // Follows the fading of the root or host view, whichever alpha is lower, so the
            // overlay never stays brighter than the screen under it.
            destroyAnimIcon.alpha =
                rootView.alpha.coerceAtMost(parentHostView?.alpha ?: 1f)
        }
        // The callback runs before the overlay is removed, so the caller can put the real icon in
        // place first and avoid an empty frame.
        anim.addEndListener { _, _, _, _ ->
            endCallback()
            destroyAnimIcon.removeFromParent()
            info("destroy anim end $label")
        }
        anim.setStartValue(0f)
        anim.animateToFinalPosition(1f)
        anim.start()
    }



    /**
     * Animates inside the view instead of adding an overlay. The icon is switched to the suggested
     * item's drawable and its bounds grow from the slot-0 rectangle to the full item.
     */
    private fun startRotatedDestroyAnim(suggestFolderIconItem: IconItem, endCallback: () -> Unit) {
        val anim = ValueAnimator.ofFloat(0f, 1f).setDuration(450)
        anim.interpolator =
            DecelerateInterpolator(2f)
        // Starts just above 1 and decays back to 1 in the update listener below.
        folderBackground.scale = 1.01f
        val animIconSize = (itemStyle.itemSize * FolderIconSupplier.sizeRatio).roundToInt()
        val realItemSize = itemStyle.itemSize
        val childPos = FolderIconSupplier.getChildPosition(
            itemStyle.itemSize,
            0,
            rtlMode,
        )
        (iconSupplier as? FolderIconSupplier)?.iconWithBg = suggestFolderIconItem.icon.value
        suggestFolderIconItem.iconState.value?.let { iconState = it }
        val diffSize = realItemSize - animIconSize
        anim.addUpdateListener {
            // For example, itemSize 100, a 40 px preview and slot (10,10) at fraction 0.5 give
            // bounds 5,5 to 75,75.
            val size = (animIconSize + diffSize * anim.animatedFraction).roundToInt()
            val leftTop = (childPos.x - childPos.x * anim.animatedFraction).roundToInt()
            val topBot = (childPos.y - childPos.y * anim.animatedFraction).roundToInt()
            icon?.setBounds(leftTop, topBot, leftTop + size, topBot + size)
            // Each frame removes a fraction-weighted part of the remaining excess over 1, so the
            // scale reaches exactly 1 at fraction 1.
            folderBackground.scale -= (folderBackground.scale - 1f) * anim.animatedFraction
            invalidate()
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                endCallback()
            }
        })
        anim.start()
    }

    private fun createDestroyAnimIcon(
        suggestFolderIconItem: IconItem,
        offsetX: Float,
        offsetY: Float,
        offsetRatio: Float,
    ): View = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageBitmap(
                suggestFolderIconItem.icon.value?.toBitmap()
            )
            x = offsetX
            y = offsetY
            pivotX = 0f
            pivotY = 0f
            scaleX = offsetRatio
            scaleY = offsetRatio
        }

    /**
     * With an empty list, the animator comes back with no duration, interpolator or listeners set.
     * Otherwise iconSupplier must be a FolderIconSuppliable, or the hard cast throws.
     */
    override fun getIconDropAnim(dropViews: List<View>): ValueAnimator {
        val anim = ValueAnimator.ofFloat(0f, 1f)
        if (dropViews.isNotEmpty()) {
            val initIconCount = (this.iconSupplier as FolderIconSuppliable).drawIconCount
            anim.duration = 350
            anim.interpolator =
                DecelerateInterpolator(2f)
            // The first dropped view's position is the shared start point passed to updateDropAnim
            // for every view.
            val tx = dropViews[0].x
            val ty = dropViews[0].y
            val dropAnimInfoList = createDropAnimInfoList(
                dropViews,
                if (initIconCount >= FolderIconSupplier.maxCountInPreview) INVALID_POSITION else initIconCount,
                initIconCount
            )
            anim.addUpdateListener {
                dropAnimInfoList.forEach { dropAnimInfo ->
                    if (dropAnimInfo.rank == INVALID_POSITION) {
                        dropAnimInfo.view.alpha = 1.0f - 1.0f * anim.animatedFraction
                    }
                    updateDropAnim(
                        dropAnimInfo.view,
                        anim.animatedFraction,
                        tx, ty,
                        dropAnimInfo.location,
                        dropAnimInfo.rotation)
                }
            }
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    setTextColor(itemStyle.labelStyle.textColor)
                }
            })
        }
        return anim
    }

    override fun setFolderBackground(background: Drawable?, visible: Boolean) {
        info("setFolderBackground $visible $this")
        // Does nothing unless the supplier is a FolderIconSupplier.
        val folderIconSupplier = (iconSupplier as? FolderIconSupplier) ?: return
        if (visible) {
            createIconBitmap?.invoke()?.let {
                folderIconSupplier.icon = BitmapDrawable(context.resources, it)
            }
            folderIconSupplier.drawOnlyIcon = true
        }
        // Only hiding needs clean-up: at the end it rebuilds the icon from the supplier and
        // reports it through onIconUpdateListener.
        val onAnimationEnd: (() -> Unit)? = if (!visible) {
            {
                info("setFolderBackground invisible end")
                folderIconSupplier.drawOnlyIcon = false
                folderIconSupplier.icon = null
                val icon = folderIconSupplier.get()
                if (icon != null) {
                    this@FolderIconViewImpl.icon = icon
                    onIconUpdateListener?.invoke(icon)
                }
            }
        } else {
            null
        }
        setFolderBackground(visible, onAnimationEnd)
    }

    /**
     * Resets the state set by setFolderBackground and the rotated destroy animation, then reports
     * whether items were suggested.
     */
    override fun doOnIconDropEnd(suggestItems: Boolean) {
        (iconSupplier as? FolderIconSupplier)?.drawOnlyIcon = false
        folderBackground.scale = 1f
        onItemDropListener(suggestItems)
    }

    override fun clear() {
        super.clear()
        info("clear")
    }

    /**
     * Gives ranks in order from initRank. Once the icon count reaches maxCountInPreview, later
     * views get INVALID_POSITION and aim at slot maxCount/2. With a maximum of 4 and 2 icons
     * already shown, three views get ranks 2, 3 and invalid.
     */
    private fun createDropAnimInfoList(
        dropViews: List<View>,
        initRank: Int,
        initIconCount: Int,
    ): ArrayList<IconDropAnimInfo> {
        val dropAnimInfoList = arrayListOf<IconDropAnimInfo>()
        var rank = initRank
        var iconCount = initIconCount
        val maxCount = FolderIconSupplier.maxCountInPreview
        dropViews.forEach { dropView ->
            dropAnimInfoList.add(
                IconDropAnimInfo(
                    view = dropView,
                    rank = rank,
                    location = FolderIconSupplier.getChildPosition(
                        itemStyle.itemSize,
                        if (rank == INVALID_POSITION) maxCount / 2 else rank,
                        rtlMode
                    ),
                    rotation = dropView.rotation
                )
            )
            iconCount++
            if (iconCount < maxCount) {
                rank++
            } else rank = INVALID_POSITION
        }
        return dropAnimInfoList
    }

    override fun setIconIntoPosition(drawable: Drawable?, resetPostSetIconPosition: Boolean) {
        // Main.immediate runs the call in place when already on the main thread and otherwise
        // sends it to the main thread.
        viewScope.launch(Dispatchers.Main.immediate) {
            super.setIconIntoPosition(drawable, resetPostSetIconPosition)
        }
    }

    companion object {
        private const val DESTROY_ANIM_DAMPING_RATIO = 0.6f
        /**
         * Marks a dropped view that has no preview slot.
         */
        private const val INVALID_POSITION = -1
    }
}
