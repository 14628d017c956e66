/*
 * Shows an app icon as a compound drawable above or beside its label in a text view, and layers
 * badges, a folder background, a running cue, a multi-select checkbox and a minus button around it
 * through an icon render manager. Each onDraw builds a fresh RenderInfo snapshot from the current
 * state and hands it to preDraw before the text view paints and to postDraw after. Setters for
 * icon, iconState, itemStyle, label, badge and multi-select state update color filters, alpha,
 * padding, text and content description, then invalidate so the next draw picks them up. Touch
 * handling limits hits to the icon and label area and drives the dim effect, the minus button and
 * long press. All instances share one repeating bounce animator in the companion object, and each
 * view attaches and detaches its own listeners on it.
 */
package com.cyrerel.ui.common.iconview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.semGetPrefixCharForSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.Property
import android.util.Size
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.DecelerateInterpolator
import android.view.animation.PathInterpolator

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.animation.doOnEnd
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.util.Supplier
import androidx.core.view.ancestors

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.drag.DragOutlineGenerator
import com.cyrerel.common.iconview.IconSupplier
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.iconview.IconView.DrawableProperty
import com.cyrerel.common.interfaces.drag.OutlineInfoProvider
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.universalswitch.UniversalSwitchInfo
import com.cyrerel.common.utils.SupportRemoveAnimation
import com.cyrerel.common.utils.SupportRippleAnimation
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.semSetHoverPopupType
import com.cyrerel.sdk.source.BadgeType
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.entity.AncestorType
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.MultiSelectMode
import com.cyrerel.sdk.source.entity.ThemeItem
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.ItemAncestor
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.ScreenManagerUtil
import com.cyrerel.ui.common.accessibility.HoneyAccessibilityDelegate
import com.cyrerel.ui.common.iconview.renderer.BaseRenderer
import com.cyrerel.ui.common.iconview.renderer.CheckBoxRenderer
import com.cyrerel.ui.common.iconview.renderer.DefaultIconRenderManager
import com.cyrerel.ui.common.iconview.renderer.DotBadgeRenderer
import com.cyrerel.ui.common.iconview.renderer.FolderBackgroundRenderer
import com.cyrerel.ui.common.iconview.renderer.IconRenderManager
import com.cyrerel.ui.common.iconview.renderer.MinusButtonRenderer
import com.cyrerel.ui.common.iconview.renderer.NumberBadgeRenderer
import com.cyrerel.ui.common.iconview.renderer.RenderInfo
import com.cyrerel.ui.common.iconview.renderer.RunningCueRenderer
import com.cyrerel.ui.common.iconview.renderer.TaskbarNumberBadgeRenderer
import com.cyrerel.ui.common.iconview.renderer.TitleBackgroundRenderer
import com.cyrerel.ui.common.taskScene.expand
import com.cyrerel.ui.common.util.BitmapUtils
import com.cyrerel.ui.common.widget.CheckLongPressHelper

import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.ThreadUtil

import java.util.ArrayList
import java.util.Locale
import java.util.StringTokenizer

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.ranges.coerceIn

import kotlinx.coroutines.Job

open class IconViewImpl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): AppCompatTextView(context, attrs), LogTag, OutlineInfoProvider, IconView,
    SupportRemoveAnimation, SupportRippleAnimation {

    override val TAG: String = "IconView"

    /**
     * Status Variables
     */
    override var containerItemId: Int = -1
    override var itemId: Int = -1
    override val iconViewItemId: Int
        get() = itemId

    override val view: View
        get() = this
    override val iconViewLayoutParams: ViewGroup.LayoutParams
        get() = layoutParams
    override var isBadgedIcon: Boolean = false

    /**
     * Returns the bare icon size from the item style; the private iconSize property further down
     * is different and adds the drawable padding and label height.
     */
    override fun iconSize(): Int = itemStyle.itemSize

    override fun currentDrawable(): Drawable? = icon

    /**
     * Resolved anew on every read through two entry-point lookups: the component manager from the
     * home app context, then the component for this view's display id. It is read by the
     * gesture-hint checks during layout and drawing.
     */
    private val taskbarUtil: TaskbarUtil
        get() = EntryPoints.get(
            EntryPoints.get(this.context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java)
                .cyreRelComponent.generatedComponent(context.display.displayId),
            CyreRelComponentEntryPoint::class.java).taskbarUtil

    override var cancelJobForReset: Job? = null

    override var isTouchDowned: Boolean = false

    /**
     * When set, this lambda supplies the badge text size on each draw in place of the
     * badge_number_text_size dimension; clear() drops it.
     */
    override var setCustomBadgeTextSize: (() -> Float)? = null

    /**
     * Looked up once at construction; honeySharedData below uses it to fetch the component for
     * this view's display.
     */
    private val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent> =
        EntryPoints.get(
            context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java
        ).cyreRelComponent

    /**
     * Lazy, so the component is chosen by the display the view has at first access; before
     * attachment display is null and the default display is used instead.
     */
    override val honeySharedData: HoneySharedData by lazy {
        EntryPoints.get(
            generatedComponentManager.generatedComponent(display?.displayId ?: Display.DEFAULT_DISPLAY),
            CyreRelComponentEntryPoint::class.java
        ).honeySharedData
    }

    /**
     * Built once on first use; the checkbox drawable and the search highlight color both read from
     * it.
     */
    private val openThemeDataSource: OpenThemeDataSource by lazy {
        OpenThemeDataSourceProvider(context)()
    }

    /**
     * Built once on first use and read for the navigation gesture hint and the enabled
     * accessibility services.
     */
    private val globalSettingDataSource: GlobalSettingsDataSource by lazy {
        GlobalSettingDataSourceProvider(context)()
    }

    /**
     * The badge renderer class depends on this flag (taskbar number badge versus plain number
     * badge), so changing it rebuilds the renderer.
     */
    override var isDockedTaskbarChild: Boolean = false
        set(value) {
            field = value
            updateBadgeRenderer()
        }

    /**
     * Same as isDockedTaskbarChild: either flag selects the taskbar number badge renderer.
     */
    override var isTaskbarIcon: Boolean = false
        set(value) {
            field = value
            updateBadgeRenderer()
        }

    override var isHotseatbarIcon: Boolean = false

    /**
     * Null and the same instance are ignored, so assigning null never clears the icon. The color
     * filter follows the state flags with gray taking precedence over dim, then alpha and
     * placement are applied to the new drawable.
     */
    override var icon: Drawable? = null
        set(value) {
            if (field != value && value != null) {
                field = value
                icon?.colorFilter = if (isPromised) BitmapUtils.grayFilter
                    else if (isRestored) BitmapUtils.getDimFilter(context) else null
                setAlphaIfNecessary()
                setNewIconIntoPosition(field)
            }
        }

    /**
     * Skipped while setIconVisible has put a transparent placeholder in place, so a new icon does
     * not reappear while the icon is meant to be hidden; setIconVisible(true) later places the
     * current icon. With postSetIconPosition set, placement waits for the next pass of the message
     * loop and then clears the flag.
     */
    private fun setNewIconIntoPosition(drawable: Drawable?) {
        if (isTransparentDrawable) {
            return
        }

        if (postSetIconPosition) {
            post { setIconIntoPosition(drawable, true) }
        } else {
            setIconIntoPosition(drawable)
        }
    }

    /**
     * Newlines become spaces and null becomes an empty string. The text view shows displayedLabel,
     * which can differ from label, and letter spacing is recomputed for the new width.
     */
    override var label: String? = ""
        set(value) {
            field = value?.replace("\n", " ") ?: ""
            text = displayedLabel
            reduceLetterSpacing()
        }

    /**
     * Repeated values are ignored; otherwise the spoken description is rebuilt so it carries the
     * new notification count.
     */
    var badgeCount: Int = 0
        set(value) {
            if (field == value) return
            field = value
            setContentDescription()
            invalidate()
        }

    /**
     * The badge renderer class depends on the type, so a change rebuilds it before the description
     * and the redraw.
     */
    var badgeType: BadgeType = BadgeType.NUMBER
        set(value) {
            if (field == value) return
            field = value
            updateBadgeRenderer()
            setContentDescription()
            invalidate()
        }

    /**
     * App timer states prefix the label with APP_TIMER_PREFIX, an archived package being restored
     * shows the archive_restoring string instead of the label, and every other state shows the
     * label unchanged.
     */
    private val displayedLabel: String?
        get() = when (iconState) {
            IconState.APP_TIMER_ENABLED, IconState.APP_TIMER_SUSPENDED ->
                APP_TIMER_PREFIX + label

            IconState.PACKAGE_ARCHIVED_RESTORING ->
                context.resources.getString(R.string.archive_restoring)

            else -> label
        }

    /**
     * One of three conditions checked by isSupportDimEffect; when true, touching the icon does not
     * start the dim animation.
     */
    override var disableDimEffect: Boolean = false

    /**
     * When true, the next icon assignment places the drawable through post and resets this flag
     * once it has run.
     */
    override var postSetIconPosition: Boolean = false

    /**
     * Toggled by toggleCheckBox and reset when multi-select is hidden; it also feeds the
     * suggested-icon alpha and the spoken selected or not-selected state.
     */
    override var isChecked: Boolean = false

    /**
     * Filters both the current icon and the supplier's drawable, so an icon fetched from the
     * supplier during onDraw is gray as well. Clearing sets both filters to null, which also
     * removes any dim filter.
     */
    private fun setPromised(value: Boolean) {
        isPromised = value
        icon?.colorFilter = if (value) BitmapUtils.grayFilter else null
        iconSupplier?.get()?.colorFilter = if (value) BitmapUtils.grayFilter else null
        invalidate()
    }

    /**
     * Dims the icon while it is shown as restored.
     */
    private fun setRestored(value: Boolean) {
        // Called from the iconState setter only when the icon is not promised, so the gray filter
        // always wins over the dim one.
        isRestored = value
        icon?.colorFilter = if (value) BitmapUtils.getDimFilter(context) else null
        iconSupplier?.get()?.colorFilter = if (value) BitmapUtils.getDimFilter(context) else null
        invalidate()
    }

    /**
     * Reassigning the same word only marks the highlight dirty, so it is reapplied on the next
     * draw without forcing one. An empty word or a hidden label stores the value and stops there,
     * without marking dirty or invalidating.
     */
    override var contrastWord: CharSequence = ""
        set(value) {
            if (field == value) {
                isDirtyContrast = true
                return
            }
            field = value
            if (field.isEmpty() || itemStyle.labelStyle.hideLabel) {
                return
            }
            isDirtyContrast = true
            invalidate()
        }

    /**
     * The SD card placeholder is refreshed first so it gets bounds from the new item size. Top
     * padding has three cases: a docked taskbar child with the gesture hint reserves at least the
     * running cue space, a hotseat icon centers its content vertically, and everything else takes
     * the style padding. Example for the hotseat: height 200 and content height 168 give a top
     * padding of 16. onLayout applies the same padding again once height is known.
     */
    override var itemStyle: ItemStyle = ItemStyle()
        set(value) {
            field = value
            updateSdCardIcon()
            maxLines = field.labelStyle.maxLine
            setTextColor(itemStyle.labelStyle.textColor)
            setShadowLayer(
                itemStyle.labelStyle.shadowRadius,
                itemStyle.labelStyle.shadowDx,
                itemStyle.labelStyle.shadowDy,
                itemStyle.labelStyle.shadowColor
            )
            val paddingRect = IconView.getPaddingForIcon(itemStyle)
            if (isGestureHintEnabledAndDockedTaskbar()) {
                setPadding(
                    paddingRect.left,
                    getTopPadding(paddingRect.top),
                    paddingRect.right,
                    paddingRect.bottom
                )
            } else if (isHotseatbarIcon) {
                setPadding(
                    paddingRect.left,
                    (height - iconSize) / 2,
                    paddingRect.right,
                    paddingRect.bottom
                )
            } else {
                setPadding(
                    paddingRect.left,
                    paddingRect.top,
                    paddingRect.right,
                    paddingRect.bottom
                )
            }
            initTextAlignment()
            // Orientation 1 puts the label beside the icon, so content is centered vertically;
            // otherwise the label sits below the icon and content is centered horizontally.
            gravity = if (getHorizontalStyle()) Gravity.CENTER_VERTICAL else Gravity.CENTER_HORIZONTAL
            setContentDescription()
        }

    /**
     * A running dim animation is cancelled first so it cannot overwrite the filter chosen for the
     * new state. The old value is read before assignment so that leaving SD_CARD_UNMOUNTED also
     * puts the real icon back: going from SD_CARD_UNMOUNTED to NONE makes wasSdCardUnmounted true,
     * and updateSdCardIcon(true) places the current icon.
     */
    var iconState: IconState = IconState.NONE
        set(value) {
            dimAnimator?.cancel()
            setPromised(value.needToShowGrayIcon())
            if (!isPromised) {
                setRestored(value.needToShowRestoredIcon())
            }
            isSuggestedIcon = value.isSuggestedState
            val wasSdCardUnmounted = field == IconState.SD_CARD_UNMOUNTED
            field = value
            updateSdCardIcon(value == IconState.SD_CARD_UNMOUNTED || wasSdCardUnmounted)
            setAlphaIfNecessary()
            text = displayedLabel
            reduceLetterSpacing()
        }

    /**
     * Starts from the initial NONE state and is kept in step by the iconState setter; it decides
     * the suggestion case in getCheckBoxScaleValue and whether toggling refreshes alpha.
     */
    override var isSuggestedIcon: Boolean = iconState.isSuggestedState

    /**
     * A non-null supplier is asked for its drawable right away, and the result goes through the
     * icon setter. Setting null keeps whatever icon is already shown.
     */
    override var iconSupplier: Supplier<Drawable>? = null
        set(value) {
            field = value
            if (field != null) {
                field?.get()?.let { icon = it }
            }

            parent?.run {
                invalidate()
            }
        }

    /**
     * Only a change in visibility counts, so new values that differ in other fields alone are
     * dropped. The scale pair is computed after assignment, so it reflects the new mode. Hiding
     * also unchecks and collapses the selected mark. The border and background animate only when
     * requested and when the view lies horizontally on screen; otherwise they jump to the end
     * scale.
     */
    override var multiSelectMode: MultiSelectMode = MultiSelectMode(false, false, false)
        set(value) {
            if (field.visibility == value.visibility) return
            field = value
            val (startScale, endScale) = getCheckBoxScaleValue()
            if (!value.visibility) {
                isChecked = false
                checkBoxSelected.scale = 0.0f
            }
            if (value.withAnimation && isShownInScreen()) {
                startScaleAnimation(checkBoxBackground, CHECK_BOX_ANIMATION_DURATION_MS, null, startScale, endScale)
                startScaleAnimation(checkBoxBorder, CHECK_BOX_ANIMATION_DURATION_MS, null, startScale, endScale)
            } else {
                checkBoxBackground.scale = endScale
                checkBoxBorder.scale = endScale
            }
            setContentDescription()
            invalidate()
        }

    /**
     * Starts true so the first draw applies any search highlight.
     */
    private var isDirtyContrast: Boolean = true

    private var isPromised = false
    private var isRestored = false

    /**
     * Holds the touch dim animation from getDimAnimation; it is cleared when that animation ends
     * or when clearIconColorFilter runs.
     */
    private var dimAnimator: ValueAnimator? = null
    override val screenManager: HoneyScreenManager = ScreenManagerUtil.getScreenManager(context)

    /**
     * Receives the RenderInfo built on each draw, with preDraw called before the text view paints
     * and postDraw after.
     */
    private val iconRenderManager: IconRenderManager = DefaultIconRenderManager()

    private var folderBackgroundRenderer: BaseRenderer = FolderBackgroundRenderer()
    private var titleBackgroundRenderer: BaseRenderer = TitleBackgroundRenderer(context)
    /**
     * Nullable because clearRenderer drops it; getRunningCueRenderer builds a new one when the cue
     * is visible again.
     */
    private var runningCueRenderer: BaseRenderer? = RunningCueRenderer(context)
    private var checkBoxRenderer: BaseRenderer = CheckBoxRenderer(context)
    private var minusButtonRenderer: BaseRenderer = MinusButtonRenderer(context)

    private var isRunningCueVisible = false

    /**
     * Drawable and scale for the folder background, passed to the folder renderer through
     * RenderInfo.Folder and animated by setFolderBackground and the drop animation.
     */
    override var folderBackground = DrawableProperty(null)

    /**
     * Checkbox background and border share the scale animations in the multiSelectMode setter, and
     * getCheckboxRenderer keeps drawing while both are animating.
     */
    private val checkBoxBackground: DrawableProperty =
        DrawableProperty(getResourceDrawable(R.drawable.check_unselected))
    private val checkBoxBorder: DrawableProperty =
        DrawableProperty(getResourceDrawable(R.drawable.check_line))

    private val buttonBgDrawable by lazy {
        AppCompatResources.getDrawable(context, R.drawable.check_selected_image_shape_bg)
    }

    private val buttonIconDrawable by lazy {
        AppCompatResources.getDrawable(context, R.drawable.check_selected_image_shape)
    }

    /**
     * With the default theme, a tinted shape background is layered under the check mark; with any
     * other theme the themed drawable is used as a whole. toggleCheckBox animates its scale.
     */
    private val checkBoxSelected: DrawableProperty by lazy {
        if (openThemeDataSource.isDefaultTheme()) {
            buttonBgDrawable?.setTint(context.getColor(R.color.check_selected_color))
            DrawableProperty(
                LayerDrawable(
                    arrayOf<Drawable?>(
                        buttonBgDrawable,
                        buttonIconDrawable
                    )
                ),
                null,
                0f
            )
        } else {
            DrawableProperty(getResourceDrawable(R.drawable.check_selected_image), null, 0f)
        }
    }

    /**
     * Orientation 1 is the layout with the label beside the icon; setIconIntoPosition uses the
     * same value to put the icon on the left.
     */
    override fun getHorizontalStyle(): Boolean = itemStyle.labelStyle.orientation == 1

    /**
     * Read from the resource configuration rather than from the view's own layout direction; it
     * mirrors the badge offset and the text alignment.
     */
    override val rtlMode: Boolean
        get() = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Loaded from the theme on every highlight span that is created.
     */
    private val contrastWordColor: Int
        get() = openThemeDataSource.loadColor(ThemeItem.EXTERNAL_APPS_INPUT_PRIMARY_COLOR)

    /**
     * Reports whether a badge at its default place would run past the view, which shifts badge
     * offsets inward through getOffsetRatio. The margin is 6.85 px for item size 100 (100 × 0.137
     * / 2). In horizontal style, a left padding or vertical gap below that margin counts.
     * Otherwise the top padding is tested, and a badge sized for count 1000 (the widest,
     * four-digit case) plus the minimum padding is checked against the view width.
     */
    private fun isCutoffCondition(): Boolean {
        val itemSize = itemStyle.itemSize
        val offset = itemSize * ADJUST_OFFSET / 2
        return if (getHorizontalStyle()) {
            paddingLeft < offset || (height - itemSize) / 2 < offset
        } else {
            paddingTop < offset || getWidthForRoundRect(1000) / 2 + width / 2 +
                    itemSize * getOffsetForRoundRect(1000) + getBadgeDefaultPadding() > width
        }
    }

    /**
     * Open so subclasses can change the base text that setContentDescription extends with
     * selection or notification details.
     */
    protected open fun getLabelDescription(): String? {
        return this.label
    }

    private var longPressHelper: CheckLongPressHelper? = null

    /**
     * Labels that are too long are cut with an ellipsis at the end; the view also installs its
     * focus background, accessibility delegate and long press helper here.
     */
    init {
        ellipsize = TextUtils.TruncateAt.END
        background = ResourcesCompat.getDrawable(context.resources,R.drawable.focusable_view_bg,null)
        accessibilityDelegate = HoneyAccessibilityDelegate(context, this)
        longPressHelper = CheckLongPressHelper(this)
    }

    /**
     * setting for MinusButton
     */
    private var minusButtonBounds = RectF()

    /**
     * Redraws only on a change. The minus button renderer reports where it drew through the
     * MinusButton callback, and onTouchEvent tests touches against those bounds.
     */
    var showMinusButton = false
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }
    /**
     * Set by a down inside the minus button bounds; while set, move events are consumed, and an up
     * inside the bounds runs the callback.
     */
    private var touchMinusButton = false

    override var minusButtonCallback: (() -> Unit)? = null

    var onTouchDownCallback: (() -> Unit)? = null

    /**
     * Center of the icon within the view, from the item size, the position and the label
     * orientation.
     */
    override val centerPosition: Point
        get() = IconView.getIconCenterPosition(
            width,
            height,
            Size(itemStyle.itemSize, itemStyle.itemSize),
            itemStyle.position,
            itemStyle.labelStyle.orientation
        )

    override var moveToOther: Boolean = false

    /**
     * For universalSwitch
     */
    override var universalSwitchInfo: UniversalSwitchInfo? = null

    /**
     * Used for both padding and render info; it needs both the gesture setting and a docked
     * taskbar parent.
     */
    private fun isGestureHintEnabledAndDockedTaskbar(): Boolean {
        return this.isGestureHintEnabled() && this.isDockedTaskbarChild
    }

    /**
     * Reads the current gesture state from the taskbar utility on every call.
     */
    private fun getGestureEnable() = taskbarUtil.gestureEnabled.value

    /**
     * The setting value is cast to Int; only the value 1, together with gestures being enabled,
     * turns the hint on, and null counts as off.
     */
    private fun getGestureHint() =
        globalSettingDataSource.get(GlobalSettingKeys.NAVIGATION_BAR_GESTURE_HINT).value as Int?

    private fun isGestureHintEnabled() = getGestureEnable() && getGestureHint() == 1

    /**
     * A down outside the icon and label region is reported as handled without calling super, so no
     * press, dim effect or item touch starts from it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN && isOutOfArea(ev.x, ev.y)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The icon square is enlarged by 30 percent of the item size on each side. Example: item size
     * 100 centered at (60, 50) gives an icon rect of 10..110 by 0..100 and a touch rect of
     * -20..140 by -30..130. With a hidden label only this rect counts. Otherwise the label rect is
     * added: to the right of the icon plus drawable padding across the full height in horizontal
     * style, or below the icon down to the label lines plus 10 percent of the view height.
     */
    override fun isOutOfArea(x: Float, y: Float): Boolean {
        val iconCenterPos = IconView.getIconCenterPosition(
            width,
            height,
            Size(itemStyle.itemSize, itemStyle.itemSize),
            itemStyle.position,
            itemStyle.labelStyle.orientation
        )
        val labelHeight = IconView.getTextMetricsHeight(this.textSize) * itemStyle.labelStyle.maxLine
        val iconRect = RectF(
            iconCenterPos.x - (itemStyle.itemSize / 2f),
            iconCenterPos.y - (itemStyle.itemSize / 2f),
            iconCenterPos.x + (itemStyle.itemSize / 2f),
            iconCenterPos.y + (itemStyle.itemSize / 2f)
        )
        val horizontalMargin = itemStyle.itemSize * TOUCH_AREA_HORIZONTAL_OFFSET
        val verticalMargin = itemStyle.itemSize * TOUCH_AREA_VERTICAL_OFFSET
        val bottomMargin = height * TOUCH_AREA_BOTTOM_OFFSET

        val iconTouchRect = iconRect.expand(
            horizontalMargin,
            verticalMargin,
            horizontalMargin,
            verticalMargin
        )
        if (iconTouchRect.contains(x, y)) {
            return false
        }

        if (itemStyle.labelStyle.hideLabel) {
            return true
        }
        val labelRect =
            if (getHorizontalStyle()) {
                RectF(
                    iconCenterPos.x + itemStyle.itemSize / 2f + itemStyle.drawablePadding,
                    0f,
                    width.toFloat(),
                    height.toFloat()
                )
            } else {
                RectF(
                    0f,
                    iconCenterPos.y + itemStyle.itemSize / 2f,
                    width.toFloat(),
                    iconCenterPos.y + itemStyle.itemSize / 2f + itemStyle.drawablePadding + labelHeight + bottomMargin
                )
            }
        return !labelRect.contains(x, y)
    }

    /**
     * A disabled view returns false before anything else runs. On down, a hit on the minus button
     * takes the whole gesture; without a minus button or visible checkbox, down starts the dim
     * effect where allowed, reports the touch and runs the down callback. An up inside the minus
     * bounds after such a down runs its callback, while any other up or cancel is reported as an
     * item touch. The long press helper sees events only when the view is long clickable.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            info("item touch return by StickerEditMode : $itemId")
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (showMinusButton && minusButtonBounds.contains(event.x, event.y)) {
                    touchMinusButton = true
                    return true
                }
                if (!showMinusButton && !multiSelectMode.visibility) {
                    if (isSupportDimEffect()) {
                        getDimAnimation().start()
                    }
                    sendItemTouch(event.action, event.rawX, event.rawY)
                    onTouchDownCallback?.invoke()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchMinusButton) return true
            }

            MotionEvent.ACTION_UP -> {
                if (touchMinusButton && minusButtonBounds.contains(event.x, event.y)) {
                    minusButtonCallback?.invoke()
                    touchMinusButton = false
                    return true
                }
                sendItemTouch(event.action, event.rawX, event.rawY)
                touchMinusButton = false
            }

            MotionEvent.ACTION_CANCEL -> {
                touchMinusButton = false
                sendItemTouch(event.action, event.rawX, event.rawY)
            }
        }

        if (isLongClickable) {
            longPressHelper?.onTouchEvent(event)
        }

        // A secondary button event on a view with no parent is refused instead of reaching the
        // text view's handling.
        if (event.buttonState == MotionEvent.BUTTON_SECONDARY && parent == null) {
            return false
        }

        return super.onTouchEvent(event)
    }

    /**
     * Takes the type of the nearest ancestor that implements ItemAncestor, or NONE when there is
     * none.
     */
    override val ancestorTypeForAnim: AncestorType
        get() = this.ancestors.filterIsInstance<ItemAncestor>().firstOrNull()?.ancestorType ?: AncestorType.NONE

    override val itemIdForAnim: Int
        get() = itemId

    /**
     * Wraps raw screen coordinates in a PointF and forwards them with the view's coroutine scope.
     */
    private fun sendItemTouch(action: Int, touchX: Float, touchY: Float) =
        sendItemTouch(viewScope, action, PointF(touchX, touchY))

    /**
     * The dim animation clears the color filter when it ends, so running it on a promised or
     * restored icon would remove the gray or dim filter; those states are therefore excluded.
     */
    private fun isSupportDimEffect(): Boolean {
        return !isRestored && !isPromised && !disableDimEffect
    }

    /**
     * Padding is set again here because the hotseat case needs the laid-out height, using the same
     * three cases as the itemStyle setter. Letter spacing is recomputed here because
     * reduceLetterSpacing does nothing while width is 0.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        setSizeWithHideOption()

        val paddingRect = IconView.getPaddingForIcon(itemStyle)
        setPadding(
            paddingRect.left,
            if (isGestureHintEnabledAndDockedTaskbar()) {
                this.getTopPadding(paddingRect.top)
            } else if (isHotseatbarIcon) {
                (height - iconSize) / 2
            } else paddingRect.top,
            paddingRect.right,
            paddingRect.bottom
        )
        reduceLetterSpacing()
    }

    /**
     * The larger of the style padding and the space for the running cue, its top margin and the
     * extra margin used with the gesture hint.
     */
    private fun getTopPadding(origPadding: Int): Int {
        return maxOf(
            origPadding,
            context.resources.getDimensionPixelSize(R.dimen.running_cue_height) +
                    context.resources.getDimensionPixelSize(R.dimen.running_cue_top_margin) +
                    context.resources.getDimensionPixelSize(R.dimen.running_cue_top_margin_hint_for_gesture)
        )
    }

    /**
     * Height of the icon-plus-label block, used to center hotseat content. Example: item size 100,
     * drawable padding 8, text height 30 and 2 label lines give 168; with a hidden label it is
     * just 100.
     */
    private val iconSize: Int
        get() {
            return if (itemStyle.labelStyle.hideLabel) {
                itemStyle.itemSize
            } else {
                val textHeight = IconView.getTextMetricsHeight(this.textSize).toInt() * itemStyle.labelStyle.maxLine
                val drawablePadding = itemStyle.drawablePadding
                itemStyle.itemSize + drawablePadding + textHeight
            }
        }

    /**
     * Gathers geometry shared by all renderers: item size and label style, icon center, view size,
     * current padding, the cutoff flag and the taskbar flags.
     */
    private fun createCommonRenderInfo(): RenderInfo.Common {
        val renderItemInfo =
            RenderInfo.RenderItemInfo(
                Size(itemStyle.itemSize, itemStyle.itemSize),
                itemStyle.drawablePadding,
                itemStyle.labelStyle
            )

        return RenderInfo.Common(
            renderItemInfo,
            IconView.getIconCenterPosition(
                width,
                height,
                Size(itemStyle.itemSize, itemStyle.itemSize),
                itemStyle.position,
                itemStyle.labelStyle.orientation
            ),
            width,
            height,
            Rect(paddingLeft, paddingTop, paddingRight, paddingBottom),
            isCutoffCondition(),
            isDockedTaskbarChild,
            isGestureHintEnabled(),
        )
    }

    private fun createFolderRenderInfo(): RenderInfo.Folder {
        return with(folderBackground) {
            RenderInfo.Folder(drawable, scale)
        }
    }

    /**
     * The custom size lambda takes precedence over the badge_number_text_size dimension.
     */
    private fun createBadgeRenderInfo(): RenderInfo.Badge {
        return RenderInfo.Badge(
            badgeType,
            badgeCount,
            setCustomBadgeTextSize?.invoke()
                ?: context.resources.getDimensionPixelSize(R.dimen.badge_number_text_size)
                    .toFloat()
        )
    }

    /**
     * Rebuilt on every draw, so renderers see current state. Each renderer getter returns null
     * when its part is hidden at that moment. The minus button entry carries a callback that
     * writes the drawn bounds back into minusButtonBounds for touch tests.
     */
    private fun createRenderInfo(): RenderInfo {
        val commonRenderInfo = createCommonRenderInfo()
        val folderRenderInfo = createFolderRenderInfo()
        val badgeRenderInfo = createBadgeRenderInfo()
        val titleRenderInfo = RenderInfo.Title(
            typeface, label, textSize, labelLength.toInt(), IconView.getTextMetricsHeight(textSize).toInt()
        )
        val checkBoxRenderInfo = RenderInfo.CheckBox(
            checkBoxBackground, checkBoxBorder, checkBoxSelected
        )
        val minusButtonRenderInfo = RenderInfo.MinusButton { rect: RectF -> setMinusButtonBounds(rect) }
        val rendererInfo = RenderInfo.Renderer(
            getNotificationBadgeRenderer(),
            folderBackgroundRenderer,
            titleBackgroundRenderer,
            getRunningCueRenderer(),
            getCheckboxRenderer(),
            getMinusButtonRenderer()
        )

        return RenderInfo(
            commonRenderInfo,
            folderRenderInfo,
            badgeRenderInfo,
            titleRenderInfo,
            checkBoxRenderInfo,
            minusButtonRenderInfo,
            rendererInfo
        )
    }

    /**
     * preDraw runs before the text view paints its icon and label and postDraw runs after, so what
     * each draws lands beneath or above them on the canvas. The icon is fetched from the supplier
     * when the supplier asks for it or when no icon is set yet. The highlight is applied last, and
     * only when marked dirty.
     */
    override fun onDraw(canvas: Canvas) {
        val renderInfo = createRenderInfo()
        iconRenderManager.preDraw(canvas, renderInfo)

        super.onDraw(canvas)
        if ((iconSupplier as? IconSupplier)?.needToGetOnDraw() == true || icon == null) {
            iconSupplier?.get()?.let { icon = it }
        }

        iconRenderManager.postDraw(canvas, renderInfo)
        if (isDirtyContrast) {
            drawContrast()
        }
    }

    /**
     * Copies the current text and strips existing ForegroundColorSpans so earlier highlights do
     * not pile up, then adds spans for the current word. The dirty flag is cleared even when there
     * is no text.
     */
    private fun drawContrast() {
        val buffer = text?.let { SpannableString(it) }
        val spannable = buffer?.getSpans(0, buffer.length, ForegroundColorSpan::class.java)?.let { spans ->
            spans.forEach { span -> buffer.removeSpan(span) }
            buffer
        }
        spannable?.let {
            updateSearchKeywordColorSpan(it)
        }
        isDirtyContrast = false
    }

    /**
     * The contrast word is split on spaces and each token is searched in the remaining text until
     * no match is left or 200 characters are covered. Example: text "Mama" with token "ma" matches
     * at 0 (spans 0..2), then the remaining "ma" matches at 0 (spans 2..4), and the empty
     * remainder ends the loop. A lowercase match is used when lowercasing keeps the length;
     * otherwise an exact-case indexOf keeps offsets aligned. startCount holds the offset of the
     * remaining text within the full string.
     */
    private fun updateSearchKeywordColorSpan(spanStr: SpannableString) {
        val contrastWord = contrastWord
        val text = text
        if (contrastWord.isEmpty() || text.isNullOrEmpty()) {
            return
        }
        val matchedWordTokenizer = StringTokenizer(contrastWord.toString(), " ")
        while (matchedWordTokenizer.hasMoreTokens()) {
            var contrastWord = matchedWordTokenizer.nextToken()
            var text = text.toString()
            var startCount = 0
            do {
                // When the platform helper returns a character sequence, that sequence replaces
                // the token used for matching.
                val voiceEquivalentWord =
                    semGetPrefixCharForSpan(this.paint, text, contrastWord.toCharArray())
                voiceEquivalentWord?.let { contrastWord = String(voiceEquivalentWord) }
                val startIndex = if (text.length == text.lowercase(Locale.getDefault()).length) {
                    LanguagePatternUtils.getMatchedStringOffset(
                        text.lowercase(Locale.getDefault()),
                        contrastWord.lowercase(Locale.getDefault())
                    )
                } else {
                    text.indexOf(contrastWord, 0, ignoreCase = false)
                }
                val endIndex = startIndex + contrastWord.length
                if (startIndex < 0) {
                    break
                }
                val textSpan = ForegroundColorSpan(contrastWordColor)
                val start = startCount + startIndex
                startCount += endIndex
                spanStr.setSpan(textSpan, start, startCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val styleSpan = TextAppearanceSpan(context, R.style.SecBold)
                spanStr.setSpan(styleSpan, start, startCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = text.substring(endIndex)
            } while (text.lowercase(Locale.getDefault())
                    .indexOf(contrastWord.lowercase(Locale.getDefault()), 0, ignoreCase = false) != -1
                && startCount < MAX_HIGHLIGHT_SEARCH_TEXT_LIMIT
            )
        }
        setText(spanStr)
    }

    /**
     * Visible grows the background from 1.0 to 1.1 over 100 ms, hidden shrinks it back; the
     * callback runs when the scale animation ends.
     */
    override fun setFolderBackground(visible: Boolean, makeFolderBackAnimationEndCallback: (() -> Unit)?) {
        if (visible) {
            startScaleAnimation(
                folderBackground,
                MAKE_FOLDER_BACKGROUND_ANIMATION_DURATION_MS,
                makeFolderBackAnimationEndCallback,
                MAKE_FOLDER_BACKGROUND_NORMAL_RATIO,
                MAKE_FOLDER_BACKGROUND_SCALE_RATIO
            )
        } else {
            startScaleAnimation(
                folderBackground,
                MAKE_FOLDER_BACKGROUND_ANIMATION_DURATION_MS,
                makeFolderBackAnimationEndCallback,
                MAKE_FOLDER_BACKGROUND_SCALE_RATIO,
                MAKE_FOLDER_BACKGROUND_NORMAL_RATIO
            )
        }
    }

    /**
     * The drawable is replaced first, so a null background disappears at once without animation.
     * When hiding, the drawable is dropped only after the shrink ends, so the shrink remains
     * visible.
     */
    override fun setFolderBackground(background: Drawable?, visible: Boolean) {
        info("setFolderBackground $visible $text")
        folderBackground.drawable = background
        if (background != null) {
            setFolderBackground(visible) { if (!visible) folderBackground.drawable = null }
        }
    }

    /**
     * Measures displayedLabel, including any prefix or replacement text, with a new Paint that
     * copies the text view's size, font features, letter spacing and typeface. It is measured anew
     * on each read, and reduceLetterSpacing can read it up to three times.
     */
    override val labelLength: Float
        get() {
            val paint = Paint()
            paint.textSize = textSize
            paint.fontFeatureSettings = fontFeatureSettings
            paint.letterSpacing = letterSpacing
            paint.typeface = typeface
            return paint.measureText(displayedLabel)
        }

    /**
     * The canvas is translated to the badge center: half the item size times the offset ratio,
     * mirrored in RTL. Example: item size 100 without cutoff gives x offset 40 and y offset 10;
     * with cutoff the ratios become 0.663 and 0.337, giving 33.15 and 16.85. The radius uses
     * integer half size, so 100 gives 15 (20 in horizontal style). The text is centered on that
     * point using the measured width and text bounds.
     */
    override fun drawCountBadge(canvas: Canvas, count: Int) {
        val badgeText = count.toString()

        val badgeBounds = Rect()
        textPainter.getTextBounds(badgeText, 0, badgeText.length, badgeBounds)
        val canvasCenter = PointF(
            canvas.clipBounds.centerX().toFloat(),
            canvas.clipBounds.centerY().toFloat()
        )
        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        circlePaint.setShadowLayer(BADGE_SHADOW, 0f, 0f, badgeShadowColor)
        circlePaint.color = context.getColor(R.color.count_badge_bg_color)
        val circleRadius =
            (itemStyle.itemSize / 2) * (if (getHorizontalStyle()) CIRCLE_RADIUS_PERCENTAGE_LAND else CIRCLE_RADIUS_PERCENTAGE)
        val xOffset = (itemStyle.itemSize / 2f) * getOffsetRatio(CIRCLE_X_OFFSET, X_COEFFICIENT)
        val yOffset = (itemStyle.itemSize / 2f) * getOffsetRatio(CIRCLE_Y_OFFSET, Y_COEFFICIENT)

        canvas.translate(
            canvasCenter.x + (if (rtlMode) -xOffset else xOffset),
            canvasCenter.y - (itemStyle.itemSize / 2f) + yOffset
        )
        canvas.drawCircle(0f, 0f, circleRadius, circlePaint)
        canvas.drawText(
            badgeText,
            -textPainter.measureText(badgeText) / 2f,
            badgeBounds.height() / 2f - badgeBounds.bottom,
            textPainter
        )
    }

    /**
     * Animates from the current scale, so a toggle in mid-animation continues from where the mark
     * is. Suggested icons refresh alpha because their dimming depends on isChecked.
     */
    override fun toggleCheckBox(withAnimation: Boolean) {
        isChecked = !isChecked
        val scaleValue = if (isChecked) 1.0f else 0.0f
        if (isSuggestedIcon) setAlphaIfNecessary()
        if (withAnimation) {
            startScaleAnimation(
                checkBoxSelected, CHECK_BOX_ANIMATION_DURATION_MS, null, checkBoxSelected.scale, scaleValue
            )
        } else {
            checkBoxSelected.scale = scaleValue
        }
        setContentDescription()
        invalidate()
    }

    /**
     * The running cue renderer is created or skipped on the next draw according to this flag.
     */
    override fun updateRunningCueVisibility(visible: Boolean) {
        isRunningCueVisible = visible
        invalidate()
    }

    /**
     * Resets the view for reuse: the bounce listener is detached, the folder background is dropped
     * without animation, flags and callbacks are cleared, the supplier's own clear runs before the
     * reference is released, and both cached renderers are dropped.
     */
    override fun clear() {
        stopBounceAnimation()
        setFolderBackground(null, false)
        isTaskbarIcon = false
        isDockedTaskbarChild = false
        minusButtonCallback = null
        multiSelectMode = MultiSelectMode(false, true)
        contrastWord = ""
        clearIconColorFilter()
        clearRenderer()
        (iconSupplier as? IconSupplier)?.clear()
        isRunningCueVisible = false
        iconSupplier = null
        isHapticFeedbackEnabled = true
        postSetIconPosition = false
        setCustomBadgeTextSize = null
    }

    private fun clearRenderer() {
        // The badge renderer can only be rebuilt while the view is attached, because
        // updateBadgeRenderer returns early otherwise.
        notificationBadgeRenderer = null
        // Both renderers are dropped. Each is built again on the next draw that needs one.
        runningCueRenderer = null
    }

    /**
     * Coordinates are in the parent's space, since the view's x and y are added. The background
     * square is 92 percent of the item size: placed at the left padding and centered vertically in
     * horizontal style, or centered horizontally at the top padding otherwise. Example: item size
     * 100 in a 120 wide vertical view gives a 92 square starting 14 px from the view's left edge.
     */
    override fun isDrawBgBounds(x: Float, y: Float): Boolean {
        val itemSize = itemStyle.itemSize * 0.92F
        val backgroundX: Float
        val backgroundY = this.y + if (getHorizontalStyle()) {
            backgroundX = this.x + paddingLeft
            (height - itemSize) / 2f
        } else {
            backgroundX = this.x + (width - itemSize) / 2f
            paddingTop.toFloat()
        }
        return RectF(
            backgroundX, backgroundY, backgroundX + itemSize, backgroundY + itemSize
        ).contains(x, y)
    }

    /**
     * Returns an unstarted animator and clears the label right away. With dropped views, this
     * view's icon shrinks from the item size to the child size while moving toward the rank 0
     * slot, and dropped views take ranks 1, 2 and so on. Every dropped view starts from the first
     * dropped view's x and y. With an empty list the animator has no listeners.
     */
    override fun getIconDropAnim(dropViews: List<View>): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = FOLDER_CREATE_DURATION_MS
            interpolator = DecelerateInterpolator(2f)
            text = ""
            if (dropViews.isNotEmpty()) {
                val itemSize = itemStyle.itemSize
                val childSize = itemSize * FolderIconSupplier.sizeRatio
                val targetPosition = FolderIconSupplier.getChildPosition(itemSize, 0, rtlMode)
                val fromX = dropViews[0].x
                val fromY = dropViews[0].y
                val infoList = ArrayList<IconDropAnimInfo>()
                var rank = 1
                for (dropView in dropViews) {
                    val childPosition = FolderIconSupplier.getChildPosition(itemStyle.itemSize, rank, rtlMode)
                    infoList.add(IconDropAnimInfo(dropView, rank, childPosition, dropView.rotation))
                    rank++
                }
                addUpdateListener {
                    icon?.let { icon ->
                        val size = (itemSize - (itemSize - childSize) * animatedFraction).roundToInt()
                        val left = (targetPosition.x * animatedFraction).roundToInt()
                        val top = (targetPosition.y * animatedFraction).roundToInt()
                        icon.setBounds(left, top, left + size, size + top)
                    }
                    for (info in infoList) {
                        updateDropAnim(info.view, animatedFraction, fromX, fromY, info.location, info.rotation)
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        folderBackground.scale = 1f
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }
        }
    }

    /**
     * The target is this view's unrotated screen location, plus the icon's top-left, plus the
     * child slot. Scaling keeps the default center pivot, so the top-left is shifted by half the
     * size difference: a 100 wide view shrinking to a 40 child gets an offset of 30 and ends at
     * scale 0.4. When this view is rotated, the rotated child center corrects the target, and the
     * dropped view's rotation eases toward this view's rotation. The folder background scale eases
     * toward 1.01.
     */
    protected fun updateDropAnim(
        dropView: View,
        animatedFraction: Float,
        fromX: Float,
        fromY: Float,
        childIconPosition: Point,
        fromRotation: Float
    ) {
        val childSize = itemStyle.itemSize * FolderIconSupplier.sizeRatio
        val locationBeforeRotation = getLocationBeforeRotation()
        val iconLeft = if (itemStyle.labelStyle.orientation == 1) paddingLeft.toFloat()
            else (width - itemStyle.itemSize) / 2f
        val iconTop = if (getHorizontalStyle()) (height - itemStyle.itemSize) / 2f else paddingTop.toFloat()
        val toX = locationBeforeRotation[0] + iconLeft + childIconPosition.x
        val toY = locationBeforeRotation[1] + iconTop + childIconPosition.y
        val halfChildSize = childSize / 2
        val childCenter = PointF(toX + halfChildSize, halfChildSize + toY)
        val rotatedChildCenter = childCenterCoordinateAfterRotation(
            Point(locationBeforeRotation[0], locationBeforeRotation[1]),
            Point(toX.toInt(), toY.toInt()),
            childSize
        )
        val rotationOffsetX = if (rotation == 0f) 0f else childCenter.x - rotatedChildCenter.x
        val rotationOffsetY = if (rotation != 0f) childCenter.y - rotatedChildCenter.y else 0f
        val dropViewWidth = dropView.layoutParams.width.toFloat()
        val sizeOffset = (dropViewWidth - childSize) / 2f
        val scale = 1f - (1f - childSize / dropViewWidth) * animatedFraction
        dropView.x = fromX + (toX - fromX - sizeOffset - rotationOffsetX) * animatedFraction
        dropView.y = fromY + (toY - fromY - sizeOffset - rotationOffsetY) * animatedFraction
        dropView.scaleX = scale
        dropView.scaleY = scale
        dropView.rotation = fromRotation + (rotation - fromRotation) * animatedFraction
        folderBackground.scale = folderBackground.scale - (folderBackground.scale - 1.01f) * animatedFraction
        invalidate()
    }

    /**
     * Rotates a point about the view center measured from that point. Example: a 100 by 100 view
     * rotated 90 degrees maps its top-left (0, 0) to (100, 0).
     */
    private fun getCoordinateAfterRotation(point: Point, rotation: Double): Point {
        val center = point.centerPositionFrom
        val yDelta = (point.y - center.y).toFloat()
        return center.centerCoordinateAfterRotation((point.x - center.x).toFloat(), yDelta, rotation)
    }

    // Screen location of the view as if it were not rotated.
    private fun getLocationBeforeRotation(): IntArray {
        // For a rotated view the screen location is where the rotated top-left corner lands, so
        // that corner's rotated offset is subtracted. Continuing the 90 degree example, a view
        // whose unrotated origin is (0, 0) on screen reports (100, 0), and subtracting (100, 0)
        // recovers (0, 0).
        val location = IntArray(2)
        getLocationOnScreen(location)
        if (rotation == 0f) {
            return location
        }
        val coordinate = getCoordinateAfterRotation(Point(0, 0), rotation.toDouble())
        return intArrayOf(location[0] - coordinate.x, location[1] - coordinate.y)
    }

    /**
     * Standard 2D rotation of the delta by the angle in degrees, added to this point and rounded
     * to whole pixels.
     */
    private fun Point.centerCoordinateAfterRotation(xDelta: Float, yDelta: Float, rotation: Double): Point {
        val radians = Math.toRadians(rotation)
        val newX = this.x + Math.cos(radians) * xDelta - Math.sin(radians) * yDelta
        val newY = this.y + xDelta * Math.sin(radians) + yDelta * Math.cos(radians)
        return Point(Math.round(newX).toInt(), Math.round(newY).toInt())
    }

    /**
     * Without rotation it returns the origin, and updateDropAnim does not use the result in that
     * case because it sets both rotation offsets to 0.
     */
    private fun childCenterCoordinateAfterRotation(point: Point, childPoint: Point, childSize: Float): Point {
        if (rotation == 0f) {
            return Point()
        }
        val center = point.centerPositionFrom
        val halfChildSize = childSize / 2
        return center.centerCoordinateAfterRotation(
            childPoint.x + halfChildSize - center.x,
            childPoint.y + halfChildSize - center.y,
            rotation.toDouble()
        )
    }

    /**
     * Returns null when there is no icon or its bitmap is null. A hardware-config bitmap is scaled
     * directly to the item size; any other drawable is rasterized at the item size with the
     * display's density. The bitmap is then turned into the drag outline in the given color.
     */
    override fun getOutlineBitmap(outlineColor: Int): Bitmap? {
        icon?.let { icon ->
            val iconBitmap = when {
                icon is BitmapDrawable && icon.bitmap == null -> {
                    info("icon's bitmap is null")
                    return null
                }
                icon is BitmapDrawable && icon.bitmap.config == Bitmap.Config.HARDWARE -> {
                    with (icon.bitmap) {
                        Bitmap.createScaledBitmap(this, itemStyle.itemSize, itemStyle.itemSize, true)
                    }
                }
                else -> {
                    icon.toBitmap(itemStyle.itemSize, itemStyle.itemSize).apply {
                        density = context.resources.displayMetrics.densityDpi
                    }
                }
            }
            return DragOutlineGenerator.createIconDragOutline(
                iconBitmap, outlineColor, context.resources.displayMetrics
            )
        }
        return null
    }

    /**
     * Debug text with label, visibility, alpha, badge, icon size and alpha, state, item size and,
     * inside a cell layout, the cell coordinates.
     */
    override fun toString(): String {
        return super.toString() + " - $text, visibility:$visibility, alpha:$alpha, " +
                "badge:$badgeCount, icon:${icon?.intrinsicWidth}x${icon?.intrinsicHeight}, " +
                "iconAlpha:${icon?.alpha}, iconState:$iconState, iconSize:${itemStyle.itemSize}, " +
                "forceHideBadge:$forceHideBadge" +
                (if (layoutParams is CellLayout.LayoutParams)
                    ", x=${(layoutParams as CellLayout.LayoutParams).cellX}, " +
                            "y=${(layoutParams as CellLayout.LayoutParams).cellY}"
                else "")
    }

    /**
     * Keeps the RGB bits and writes the alpha clamped to 0..255 into the top byte. Example: alpha
     * 300 becomes 255 and alpha -5 becomes 0.
     */
    internal fun getColorAlphaBound(color: Int, alpha: Int): Int {
        return color and 0x00FFFFFF or (maxOf(minOf(alpha, 255), 0) shl 24)
    }

    /**
     * Does nothing without universal switch info. Otherwise the node's extras get the item type
     * (null for a vertical hotseat), the package name, the apps view type and the screen.
     */
    private fun initUniversalSwitchInfo(nodeInfo: AccessibilityNodeInfo) = universalSwitchInfo?.run {
        nodeInfo.extras.apply {
            putString("EDIT_HOME",
                if (context.verticalHotseat) null else itemType)
            putString("APP_PACKAGE", componentName?.packageName)
            putString("APPS_VIEW_TYPE", appScreenViewTypeSupplier.invoke())
            putString("ITEM_SCREEN", this@run.screen)
        }
    }

    /**
     * The extras are filled before super so they are in place when the framework finishes the
     * node.
     */
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        info?.run {
            initUniversalSwitchInfo(this)
        }
        super.onInitializeAccessibilityNodeInfo(info)
    }

    /**
     * An "actionMenu" argument is handled by the universal switch action handler, and super still
     * runs for the same action.
     */
    override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean {
        info("performAccessibilityAction ${arguments?.getString("actionMenu")}")
        arguments?.getString("actionMenu")?.let {
            operateUniversalSwitchAction(context, this, it, arguments)
        }
        return super.performAccessibilityAction(action, arguments)
    }

    /**
     * forceHideBadge makes getNotificationBadgeRenderer return null; isTransparentDrawable stays
     * true while the transparent placeholder replaces the icon and blocks setNewIconIntoPosition.
     */
    private var forceHideBadge = false
    private var isTransparentDrawable = false

    /**
     * Hiding swaps in a transparent drawable and hides the badge as well; showing places the
     * current icon again. The badge flag and redraw are skipped when the flag already matches, and
     * a redraw is requested only when hiding.
     */
    override fun setIconVisible(visible: Boolean) {
        // Without a parent the view is not attached to the hierarchy, so the request is skipped.
        if (parent == null) {
            forceHideBadge = false
            info("skip setIconVisible : visible-$visible parent is null")
            return
        }

        info("setIconVisible : visible-$visible, currentForceHideBadge-$forceHideBadge")
        setIconIntoPosition(if (visible) icon.also { isTransparentDrawable = false } else ColorDrawable(Color.TRANSPARENT).also { isTransparentDrawable = true })

        if (forceHideBadge == !visible) return
        forceHideBadge = !visible

        if (forceHideBadge) {
            invalidate()
        }
    }

    /**
     * Matches the bounds setIconIntoPosition gives the drawable: a square of the item size at the
     * origin.
     */
    override fun getIconPosition(): Rect {
        return Rect(0, 0, itemStyle.itemSize, itemStyle.itemSize)
    }

    /**
     * Does nothing when the badge is already forced hidden or the count is 0, so in the latter
     * case the badge can still appear once a count arrives.
     */
    override fun forceHideBadge() {
        if (forceHideBadge || badgeCount == 0) return
        forceHideBadge = true
        invalidate()
    }

    override fun addOnAttachStateChangeListener(viewAttachedListener: View.OnAttachStateChangeListener) {
        super.addOnAttachStateChangeListener(viewAttachedListener)
    }

    override fun removeOnAttachStateChangeListener(viewAttachedListener: View.OnAttachStateChangeListener) {
        super.removeOnAttachStateChangeListener(viewAttachedListener)
    }

    /**
     * Returns the start and end checkbox scales: 0 to 0 for a non-suggested icon in suggestion
     * mode, 1 to 0 when hiding, and 0 to 1 when showing.
     */
    private fun getCheckBoxScaleValue(): FloatArray {
        return when {
            multiSelectMode.suggestion && !isSuggestedIcon -> floatArrayOf(0f, 0f)
            !multiSelectMode.visibility -> floatArrayOf(1f, 0f)
            else -> floatArrayOf(0f, 1f)
        }
    }

    /**
     * The label is blanked during a drag and put back from displayedLabel when the drag animation
     * ends.
     */
    override fun onStartDragAnimation() {
        text = ""
    }

    override fun onEndDragAnimation() {
        text = displayedLabel
    }

    /**
     * In multi-select mode the label is followed by the comma string and the selected or
     * not-selected text. Otherwise a positive count adds a notification phrase, where the string
     * is looked up by name at runtime: count 1 uses "new_notification" and larger counts use
     * "notifications" formatted with the count.
     */
    fun setContentDescription() {
        var description = getLabelDescription()
        val comma = resources.getString(R.string.comma)
        if (multiSelectMode.visibility) {
            description += "$comma ${
                if (isChecked
                ) resources.getString(R.string.selected)
                else resources.getString(R.string.not_selected)
            }"
        } else if (badgeCount > 0) {
            val stringId: Int = resources.getIdentifier(
                if (badgeCount == 1) "new_notification" else "notifications",
                "string",
                context.packageName
            )
            description += "$comma ${String.format(resources.getString(stringId), badgeCount)}"
        }
        contentDescription = description
    }

    /**
     * Horizontal style aligns the label to the view's start (its end in RTL), and the vertical
     * layout centers it.
     */
    private fun initTextAlignment() {
        textAlignment = if (getHorizontalStyle()) {
            if (rtlMode) View.TEXT_ALIGNMENT_VIEW_END else View.TEXT_ALIGNMENT_VIEW_START
        } else View.TEXT_ALIGNMENT_CENTER
    }

    /**
     * Alpha is 255 times the ratio, truncated: an unchecked suggested icon gets 102, a gray state
     * gets 178 (from 178.5), and everything else gets 255.
     */
    private fun setAlphaIfNecessary() {
        icon?.alpha = (255 * when {
            (iconState == IconState.SUGGESTED && !isChecked) -> SUGGESTED_APP_ICON_ALPHA
            iconState.needToShowGrayIcon() -> GRAY_ICON_ALPHA
            else -> 1f
        }).toInt()
    }

    /**
     * Checks only the horizontal screen position: an x outside 0..display width, such as -50,
     * counts as not shown. The vertical position is not checked.
     */
    private fun isShownInScreen(): Boolean {
        val location = IntArray(2)
        getLocationOnScreen(location)
        var isShown = true
        try {
            if (location[0].coerceIn(0, context.resources.displayMetrics.widthPixels) != location[0]) {
                isShown = false
            }
        } catch (e: IllegalArgumentException) {
            // An invalid display width leaves the view treated as shown.
        }
        return isShown
    }

    /**
     * Cached badge renderer, created by updateBadgeRenderer and dropped by clearRenderer.
     */
    private var notificationBadgeRenderer: BaseRenderer? = null

    /**
     * Leaves the cached renderer as it is while detached. A number badge on a taskbar icon or
     * docked taskbar child gets the taskbar renderer, any other number badge the number renderer,
     * and every other type the dot renderer.
     */
    private fun updateBadgeRenderer() {
        if (!isAttachedToWindow) return
        notificationBadgeRenderer = when {
            badgeType == BadgeType.NUMBER && (isTaskbarIcon || isDockedTaskbarChild) ->
                TaskbarNumberBadgeRenderer(context, viewScope)

            badgeType == BadgeType.NUMBER ->
                NumberBadgeRenderer(context, viewScope)

            else ->
                DotBadgeRenderer(context, viewScope)
        }
    }

    /**
     * No badge is drawn for a count of 0 or less, type NONE, a style that hides badges, a gray or
     * dim state, a running bounce or a forced hide. Otherwise the renderer is created on demand,
     * so it can still be null while the view is detached.
     */
    private fun getNotificationBadgeRenderer(): BaseRenderer? {
        return if (
            badgeCount <= 0 ||
            badgeType == BadgeType.NONE ||
            itemStyle.hideBadge ||
            iconState.isGrayOrDimState() ||
            isRunningBounceAnimation ||
            forceHideBadge
        ) {
            null
        } else {
            if (notificationBadgeRenderer == null) {
                updateBadgeRenderer()
            }
            notificationBadgeRenderer
        }
    }

    /**
     * Recreates the cue renderer after clearRenderer has dropped it, but only while the cue is
     * visible.
     */
    private fun getRunningCueRenderer(): BaseRenderer? {
        return if (!isRunningCueVisible) null
            else runningCueRenderer ?: RunningCueRenderer(context).also { runningCueRenderer = it }
    }

    /**
     * Kept while the checkbox is animating, so the shrink on hiding stays visible until it ends.
     */
    private fun getCheckboxRenderer(): BaseRenderer? {
        return if (multiSelectMode.visibility || isRunningCheckboxAnimation()) checkBoxRenderer else null
    }

    private fun getMinusButtonRenderer(): BaseRenderer? {
        return if (showMinusButton) minusButtonRenderer else null
    }

    /**
     * startScaleAnimation sets each animation field when it starts and clears it at the end, so
     * this is true only while both border and background are scaling.
     */
    private fun isRunningCheckboxAnimation(): Boolean =
        checkBoxBackground.animation != null && checkBoxBorder.animation != null

    /**
     * Called from the MinusButton render info callback during draw.
     */
    internal fun setMinusButtonBounds(rectF: RectF) {
        minusButtonBounds.set(rectF)
    }

    /**
     * BouncingAnimation
     */
    override fun startBounceAnimation(hideText: Boolean) {
        // Direction (0, 1) points straight down: atan2(1, 0) is a quarter turn, so the bounce
        // moves only along y.
        startBounceAnimation(0f, 1f, hideText)
    }

    /**
     * Any earlier listener from this view is removed first, so the view holds at most one pair on
     * the shared animator, and with universal switch enabled nothing further happens. The offset
     * follows the direction of (toX, toY): with (3, 4) and a 15 px portrait translation, the view
     * moves 9 px in x and 12 px in y at the peak. The shared animator starts only if idle, so all
     * bouncing icons move in step.
     */
    override fun startBounceAnimation(toX: Float, toY: Float, removeLabel: Boolean) {
        if (isRunningBounceAnimation) {
            stopBounceAnimation()
        }
        if (isUniversalSwitchEnabled()) {
            return
        }

        val translation = (if (getHorizontalStyle())
            BOUNCE_ANIMATION_TRANSLATION_LANDSCAPE_PX else BOUNCE_ANIMATION_TRANSLATION_PORTRAIT_PX).toFloat()
        val bounceX = cos(atan2(toY, toX)) * translation
        val bounceY = translation * sin(atan2(toY, toX))

        bounceAnimatorListener.apply {
            isLabelHided = removeLabel
            updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
                val percent = animation.animatedValue as Float
                this@IconViewImpl.translationX = bounceX * percent
                this@IconViewImpl.translationY = percent * bounceY
            }
        }
        bounceAnimatorListener.add()

        with(bounceAnimator) {
            if (!isRunning) {
                info("Start BounceAnimation $label")
                start()
            }
        }
    }

    /**
     * Removal runs on the main thread, posting to the view when called from another thread.
     */
    override fun stopBounceAnimation() {
        Runnable {
            bounceAnimatorListener.remove()
            invalidate()
        }.run { if (ThreadUtil.isMainThread()) this.run() else this@IconViewImpl.post(this) }
    }

    /**
     * True when this view's adapter is registered and the shared animator is running. When system
     * animations are turned off, the running check is skipped and a registered adapter alone is
     * enough.
     */
    override val isRunningBounceAnimation: Boolean get() {
        with(bounceAnimatorListener) {
            return listenerAdapter != null &&
                    (!ValueAnimator.areAnimatorsEnabled() || bounceAnimator.isRunning) &&
                    listenerAdapter in bounceAnimator.listeners
        }
    }

    /**
     * Attaches an icon to the shared bounce animator and restores label and translation on removal.
     */
    private data class BounceAnimatorListener (
        var updateListener: ValueAnimator.AnimatorUpdateListener? = null,
        var listenerAdapter: AnimatorListenerAdapter? = null,
        var textFade: ((Boolean) -> Unit)? = null,
        var translationReset: (() -> Unit)? = null
    ) {
        /**
         * needToResetTranslation is set by add, so remove resets translation only for a view that
         * actually bounced; isLabelHided records whether the label was faded for this bounce.
         */
        var needToResetTranslation = false
        var isLabelHided: Boolean = false

        /**
         * requireNotNull throws when no update listener has been set, which startBounceAnimation
         * always provides first. A fresh empty adapter is registered each time and acts as this
         * view's membership token in the animator's listener list for isRunningBounceAnimation.
         */
        fun add() {
            requireNotNull(updateListener)
            listenerAdapter = object : AnimatorListenerAdapter() {}

            bounceAnimator.addListener(listenerAdapter)
            bounceAnimator.addUpdateListener(updateListener)

            if (isLabelHided) {
                textFade?.invoke(false)
            }
            needToResetTranslation = true
        }

        /**
         * The shared animator is cancelled only when no listeners remain, so other icons keep
         * bouncing. A faded label is brought back and translation is animated back to zero.
         */
        fun remove() {
            bounceAnimator.removeUpdateListener(updateListener)
            bounceAnimator.removeListener(listenerAdapter)
            updateListener = null
            listenerAdapter = null

            if (bounceAnimator.listeners == null || bounceAnimator.listeners.isEmpty()) {
                bounceAnimator.cancel()
            }

            if (isLabelHided) {
                isLabelHided = false
                textFade?.invoke(true)
            }
            if (needToResetTranslation) {
                translationReset?.invoke()
            }
            needToResetTranslation = false
        }
    }

    /**
     * Animates translation back to zero with the view property animator's default duration.
     */
    internal fun resetTranslation() {
        animate().translationX(0f)
        animate().translationY(0f)
    }

    /**
     * true fades the label in from alpha 0 to full and restores the exact text color at the end;
     * false fades it out and stays at alpha 0. Example: a text alpha of 255 at animated value 0.5
     * gives 128 (127.5 rounded).
     */
    internal fun bounceAnimationCallback(bouncingDown: Boolean) {
        if (isUniversalSwitchEnabled()) {
            return
        }

        ValueAnimator().apply {
            if (bouncingDown) {
                setFloatValues(0F, 1F)
            } else {
                setFloatValues(1F, 0F)
            }
            duration = TEXT_ALPHA_ANIMATION_DURATION_MS
            addUpdateListener { animation: ValueAnimator ->
                val alpha = animation.getAnimatedValue() as Float
                setTextColor(
                    getColorAlphaBound(
                        itemStyle.labelStyle.textColor,
                        (Color.alpha(itemStyle.labelStyle.textColor) * alpha).roundToInt()
                    )
                )
            }
            doOnEnd {
                if (bouncingDown) {
                    setTextColor(itemStyle.labelStyle.textColor)
                }
            }
            start()
        }
    }

    /**
     * One per view; the lambdas are bound to this view, while the animator they register with is
     * shared.
     */
    private val bounceAnimatorListener = BounceAnimatorListener(
        textFade = { bouncingDown: Boolean -> bounceAnimationCallback(bouncingDown) },
        translationReset = { resetTranslation() })

    /**
     * BadgeRenderer
     */
    private var badgeShadowColor: Int

    /**
     * Read for the shadow under the count badge circle in drawCountBadge.
     */
    init {
        badgeShadowColor = context.getColor(R.color.noti_badge_shadow_color)
    }

    /**
     * Paint for the count badge digits, sized from the badge_number_text_size dimension.
     */
    private val textPainter = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        textSize = resources.getDimensionPixelSize(R.dimen.badge_number_text_size).toFloat()
    }

    /**
     * Converts 2 dp to pixels, for example 6 px at density 3.
     */
    private fun getBadgeDefaultPadding() =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BADGE_MINIMUM_PADDING, context.resources.displayMetrics)

    /**
     * Sets the label size in pixels, computed from the given height and the label style.
     */
    override fun setSizeWithHideOption(height: Int) {
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            IconView.getCalculatedLabelSize(context, height, itemStyle.labelStyle)
        )
    }

    /**
     * A null icon clears the compound drawables. Orientation 1 puts the drawable on the left and
     * any other value on top, with a square of the item size as bounds. When called through post,
     * it also clears postSetIconPosition.
     */
    open fun setIconIntoPosition(icon: Drawable?, resetPostSetIconPosition: Boolean = false) {
        val iconDrawable = (icon?.apply {
            setBounds(0, 0, itemStyle.itemSize, itemStyle.itemSize)
        })

        when (itemStyle.labelStyle.orientation) {
            0 -> setCompoundDrawables(null, iconDrawable, null, null)
            1 -> setCompoundDrawables(iconDrawable, null, null, null)
            else -> setCompoundDrawables(null, iconDrawable, null, null)
        }

        compoundDrawablePadding = itemStyle.drawablePadding

        if (resetPostSetIconPosition) {
            postSetIconPosition = false
        }
    }

    /**
     * Adds the coefficient times 0.137 only when the badge would be cut off, so X moves inward
     * (0.8 becomes 0.663) and Y moves down (0.2 becomes 0.337).
     */
    private fun getOffsetRatio(origin: Float, coefficient: Int) =
        origin + if (isCutoffCondition()) (coefficient * ADJUST_OFFSET) else 0f

    /**
     * Does nothing for promised, restored or dim-disabled icons, so their filter remains;
     * otherwise any dim animation is cancelled and the filter removed.
     */
    override fun clearIconColorFilter() {
        if (!isSupportDimEffect()) {
            return
        }
        dimAnimator?.cancel()
        dimAnimator = null
        icon?.colorFilter = null
    }

    /**
     * Counts above 999 use the four-digit width, counts below 100 the two-digit width and 100..999
     * the three-digit width, each as a fraction of the item size.
     */
    private fun getWidthForRoundRect(count: Int = badgeCount): Float {
        val id = when {
            count > MAX_NOTIFICATION_COUNT -> R.fraction.four_digits_width_percentage
            count < THREE_DIGIT_MIN_NUMBER -> R.fraction.two_digits_width_percentage
            else -> R.fraction.three_digits_width_percentage
        }
        return this.context.resources.getFraction(id, itemStyle.itemSize, 1)
    }

    /**
     * Same digit ranges as getWidthForRoundRect, returning an x offset ratio of 0.341, 0.288 or
     * 0.21.
     */
    private fun getOffsetForRoundRect(count: Int = badgeCount) = when {
        count > MAX_NOTIFICATION_COUNT -> FOUR_DIGIT_ROUND_RECT_X_OFFSET
        count < THREE_DIGIT_MIN_NUMBER -> TWO_DIGIT_ROUND_RECT_X_OFFSET
        else -> THREE_DIGIT_ROUND_RECT_X_OFFSET
    }

    /**
     * Built new for each touch down and started by onTouchEvent. The full dim filter is applied
     * immediately so the press shows at once; after 100 ms it fades from 1 to 0 over 500 ms, and
     * at the end the filter is removed and the reference cleared.
     */
    private fun getDimAnimation() = ValueAnimator.ofFloat(1F, 0F).apply {
        duration = DIM_EFFECT_DURATION
        dimAnimator = this
        interpolator = PathInterpolator(0.25f, 0.3f, 0f, 1f)
        startDelay = DIM_EFFECT_DELAY
        info("start dim animation : $label")
        icon?.colorFilter = BitmapUtils.getDimFilter(context, 1f)
        invalidate()
        addUpdateListener { animation ->
            icon?.colorFilter = BitmapUtils.getDimFilter(context, animation.animatedValue as Float)
            invalidate()
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                dimAnimator = null
                icon?.colorFilter = null
                invalidate()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Skipped with no label, no text size, no width yet or more than one line. Spacing is reset to
     * 0 first, so the label is measured at default spacing. A label wider than 1.05 times the
     * available width gets -0.7 dp, wider than 0.95 times gets -0.4 dp, and otherwise 0. The dp
     * value is divided by textSize because letterSpacing is in ems: at density 3 with 36 px text,
     * -0.7 dp gives about -0.058.
     */
    private fun reduceLetterSpacing() {
        if (label.isNullOrEmpty() || textSize == 0f || width == 0 || itemStyle.labelStyle.maxLine != 1) {
            return
        }
        if (letterSpacing != DEFAULT_LETTER_SPACING_RATIO) {
            letterSpacing = DEFAULT_LETTER_SPACING_RATIO
            initTextAlignment()
        }
        val reducedSpacing =
            if (hasLongLabel(TEXT_LETTER_SPACING_UPPER_BOUND)) {
                REDUCE_LETTER_SPACING_SECOND_LEVEL_RATIO
            } else if (hasLongLabel(TEXT_LETTER_SPACING_LOWER_BOUND))
                REDUCE_LETTER_SPACING_FIRST_LEVEL_RATIO
            else 0f

        letterSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, reducedSpacing, resources.displayMetrics
        ) / textSize

        // Measured again with the new spacing: in the vertical layout, a label still wider than
        // the space, shown without prefix or replacement, is aligned to the start instead of
        // centered.
        if (!getHorizontalStyle()
            && hasLongLabel(TEXT_LETTER_SPACING_ORIGINAL_SIZE)
            && label == displayedLabel
        ) {
            textAlignment =
                if (rtlMode) View.TEXT_ALIGNMENT_VIEW_END else View.TEXT_ALIGNMENT_VIEW_START
        }
    }

    private fun hasLongLabel(boundary: Float): Boolean {
        return labelLength > getMaximumLabelLength(boundary)
    }

    /**
     * Available width times the factor: in horizontal style the icon, drawable padding and side
     * padding are subtracted, otherwise only the side padding. Example: width 120 with 10 px on
     * each side gives 100, so the bounds are 105 and 95.
     */
    private fun getMaximumLabelLength(size: Float): Float {
        val paddingRect = IconView.getPaddingForIcon(itemStyle)
        val horizontalPadding = paddingRect.left + paddingRect.right
        return ((if (getHorizontalStyle())
            (width - itemStyle.itemSize - itemStyle.drawablePadding - horizontalPadding).toFloat()
        else width.toFloat() - horizontalPadding) * size)
    }

    companion object {
        private const val APP_TIMER_PREFIX = "\uf896"
        /**
         * Badge circle radius as a fraction of half the item size, with the larger value used in
         * horizontal style.
         */
        const val CIRCLE_RADIUS_PERCENTAGE = 0.3f
        const val CIRCLE_RADIUS_PERCENTAGE_LAND = 0.4f
        private const val MAKE_FOLDER_BACKGROUND_ANIMATION_DURATION_MS = 100L
        const val MAKE_FOLDER_BACKGROUND_NORMAL_RATIO = 1.0f
        private const val MAKE_FOLDER_BACKGROUND_SCALE_RATIO = 1.1f
        private const val GRAY_ICON_ALPHA = 0.7f
        private const val SUGGESTED_APP_ICON_ALPHA = 0.4f
        const val FOLDER_CREATE_DURATION_MS = 350L
        const val APPEARANCE_ANIMATION_DURATION_MS = 450L
        private const val BADGE_MINIMUM_PADDING = 2f
        private const val BADGE_SHADOW = 1f
        private const val DIM_EFFECT_DURATION = 500L
        private const val DIM_EFFECT_DELAY = 100L
        private const val TOUCH_AREA_VERTICAL_OFFSET = 0.3f
        private const val TOUCH_AREA_HORIZONTAL_OFFSET = 0.3f
        private const val TOUCH_AREA_BOTTOM_OFFSET = 0.1f
        private const val X_COEFFICIENT = -1
        private const val Y_COEFFICIENT = 1
        private const val CIRCLE_X_OFFSET = 0.8f
        private const val CIRCLE_Y_OFFSET = 0.2f
        private const val TWO_DIGIT_ROUND_RECT_X_OFFSET = 0.341f
        private const val THREE_DIGIT_ROUND_RECT_X_OFFSET = 0.288f
        private const val FOUR_DIGIT_ROUND_RECT_X_OFFSET = 0.21f
        private const val MAX_NOTIFICATION_COUNT = 999
        private const val THREE_DIGIT_MIN_NUMBER = 100
        private const val CHECK_BOX_ANIMATION_DURATION_MS = 300L
        private const val BOUNCE_ANIMATION_DURATION_MS = 300L
        private const val TEXT_ALPHA_ANIMATION_DURATION_MS = 100L
        private const val BOUNCE_ANIMATION_TRANSLATION_PORTRAIT_PX = 15
        private const val BOUNCE_ANIMATION_TRANSLATION_LANDSCAPE_PX = 7
        private const val ADJUST_OFFSET = 0.137f
        private const val TEXT_LETTER_SPACING_UPPER_BOUND = 1.05f
        private const val TEXT_LETTER_SPACING_LOWER_BOUND = 0.95f
        private const val TEXT_LETTER_SPACING_ORIGINAL_SIZE = 1f
        private const val REDUCE_LETTER_SPACING_SECOND_LEVEL_RATIO = -0.7f
        private const val REDUCE_LETTER_SPACING_FIRST_LEVEL_RATIO = -0.4f
        private const val DEFAULT_LETTER_SPACING_RATIO = 0f

        /**
         * Shared by every icon: it runs 0 to 1 and back indefinitely, 300 ms each way, and is
         * cancelled only when the last listener is removed.
         */
        private val bounceAnimator = ValueAnimator().apply {
            setFloatValues(0f ,1f)
            repeatMode =  ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = BOUNCE_ANIMATION_DURATION_MS
        }

        /**
         * Upper limit for startCount in updateSearchKeywordColorSpan.
         */
        private const val MAX_HIGHLIGHT_SEARCH_TEXT_LIMIT = 200

        private const val UNIVERSAL_SWITCH_SERVICE_NAME = "com.samsung.accessibility.universalswitch.UniversalSwitchService"

        /**
         * Shared placeholder, loaded once from the first context that needs it;
         * setIconIntoPosition sets its bounds on each use.
         */
        private var sdCardDrawable: Drawable? = null
    }

    /**
     * Substring check of the enabled accessibility services setting; a missing value counts as
     * disabled.
     */
    private fun isUniversalSwitchEnabled(): Boolean {
        return (globalSettingDataSource.get(GlobalSettingKeys.ENABLED_ACCESSIBILITY_SERVICES).value as String?)
            ?.contains(UNIVERSAL_SWITCH_SERVICE_NAME) ?: false
    }

    /**
     * Writes scale into a DrawableProperty and invalidates on every frame; it drives the checkbox
     * parts and the folder background alike.
     */
    private val checkBoxScaleAnimator = object : Property<DrawableProperty, Float>(Float::class.java, "scaleAnimator") {
        override fun set(property: DrawableProperty, value: Float) {
            property.scale = value
            invalidate()
        }

        override fun get(property: DrawableProperty): Float = property.scale
    }

    /**
     * The target's animation field is set once the animator starts, which
     * isRunningCheckboxAnimation relies on. At the end the scale snaps to the last value, the
     * animation is cleared, the callback runs and the view redraws.
     */
    private fun startScaleAnimation(
        target: DrawableProperty,
        duration: Long,
        makeFolderBackAnimationEndCallback: (() -> Unit)?,
        vararg values: Float
    ) {
        with(ObjectAnimator.ofFloat(target, checkBoxScaleAnimator, *values)) {
            doOnEnd {
                target.scale = values.last()
                target.animation = null
                makeFolderBackAnimationEndCallback?.invoke()
                invalidate()
            }
            setDuration(duration)
            start()
            target.animation = this
        }
    }

    private fun getResourceDrawable(id: Int): Drawable? {
        return AppCompatResources.getDrawable(context, id)
    }

    /**
     * Adds half the view's width and height, giving the view center when the point is the view's
     * top-left.
     */
    private val Point.centerPositionFrom: Point
        get() = Point((this.x + width / 2f).toInt(), (this.y + height / 2f).toInt())

    /**
     * Shows the SD card placeholder while the card is unmounted,
     * otherwise re-applies the current icon when requested.
     */
    private fun updateSdCardIcon(needToUpdate: Boolean = true) {
        // With the default argument of true, callers such as the itemStyle setter also place the
        // current icon again with the new bounds.
        if (iconState == IconState.SD_CARD_UNMOUNTED) {
            if (sdCardDrawable == null) {
                sdCardDrawable = context.getDrawable(R.drawable.sym_app_on_sd_unavailable_icon)
            }
            setIconIntoPosition(sdCardDrawable)
        } else if (needToUpdate) {
            setIconIntoPosition(icon)
        }
    }

    /**
     * Passes 1 to the platform hover popup call on hover enter and 0 on hover exit, then lets
     * normal dispatch continue.
     */
    override fun dispatchHoverEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_HOVER_ENTER) {
            semSetHoverPopupType(this, 1)
        } else if (event != null && event.action == MotionEvent.ACTION_HOVER_EXIT) {
            semSetHoverPopupType(this, 0)
        }

        return super.dispatchHoverEvent(event)
    }

    /**
     * One entry per dropped view, with ranks starting at 1. The rotation is captured before the
     * animation so each frame interpolates from the original angle, even though updateDropAnim
     * rewrites the view's rotation.
     */
    protected data class IconDropAnimInfo (
        val view: View,
        val rank: Int,
        val location: Point,
        val rotation: Float
    )
}
