/*
 * Shows one selectable app on the minus-one page edit screen as a row with a preview image, a
 * radio button, a disabled-app message and a button that opens app settings. All its data comes
 * from the data binding attached to the view: the app's ResourceData, the grid view models and the
 * layout info. On attach, the row listens to the saved media-page choice, sets up its children and
 * works out whether the app is enabled; each change of that state restyles the row. Selecting a
 * row unchecks every sibling row of the same type in the parent and saves the chosen package name.
 * Window focus changes write whether page index 0 is showing into a shared bundle.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.data.minusonepage.ResourceData
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.getViewScope
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.sdk.CyreRelManager
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.ui.common.util.PackageUtils
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneEditPageContentBinding
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel

import dagger.hilt.EntryPoints

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MinusOneEditContent(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs),
    View.OnClickListener, LogTag {
    override val TAG = MinusOneEditContent::class.java.simpleName

    companion object {
        /**
         * Compared with the page indicator's current page in onWindowFocusChanged; only on this
         * page is the shared flag set to true.
         */
        private const val ZERO_PAGE_INDEX = 0
    }

    /**
     * Resolved through the Hilt entry point on first use, while cyreRelUtility below is resolved
     * when the view is constructed.
     */
    private val commonDataSource: CommonSettingsDataSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .commonSettingsDataSource
    }
    private val cyreRelUtility: CyreRelUtility =
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility
    private val cyreRelManager: CyreRelManager = cyreRelUtility.getCyreRelManager()
    private val sharedData = cyreRelManager.honeySharedData

    /**
     * Looked up once and cached, including a null result, so the first access must come after the
     * binding has been attached to this view.
     */
    private val binding: MinusOneEditPageContentBinding? by lazy { DataBindingUtil.findBinding(this) }
    private val viewModel: FreeGridViewModel? by lazy { binding?.viewModel }
    private val pageIndicatorViewModel: FreeGridPageIndicatorViewModel? by lazy { binding?.pageIndicatorViewModel }
    /**
     * Reads the current value of layoutStyleInfo once; later emissions are not seen by this row.
     */
    private val layoutInfo: LayoutInfo? by lazy { viewModel?.layoutStyleInfo?.value }

    /**
     * These children are fetched with binding!!, so they must only be touched while a binding is
     * attached.
     */
    private val title by lazy { binding!!.minusOneContentTitle }
    private val radio by lazy { binding!!.minusOneTitleRadio }
    private val settingButton by lazy { binding!!.settingButton }
    private val preview by lazy { binding!!.minusOnePreview }
    private val disableMessage by lazy { binding!!.minusOneDisableMessage }
    private val resourceData by lazy { binding!!.resourceData }
    /**
     * When this is null, updateBackground leaves the current background in place.
     */
    private val backgroundRadius by lazy { layoutInfo?.minusOneEditPageContentBackgroundRadius }

    /**
     * Rebuilt on every read, so it picks up the app name from the current resourceData.
     */
    private val disableMessageText
        get() = context.getString(
            R.string.app_has_been_disabled_path,
            resourceData?.appName
        )
    /**
     * The parent's enabled state controls whether this row handles clicks and touches itself.
     */
    private val isMediaPageEnabled get() = (parent as View).isEnabled

    /**
     * Null and unchanged values are ignored, so updateContentEnabled runs only on a real change.
     * Because the field starts as null, the first non-null value always restyles the row;
     * assigning false and then false again restyles it once.
     */
    private var isContentEnabled: Boolean? = null
        set(value) {
            if (value == null || value == field) return
            field = value
            updateContentEnabled(value)
        }

    /**
     * Counts every MinusOneEditContent in the parent, this row included; a count of 1 hides the
     * radio.
     */
    private val siblingContentSize get() = siblingContents.count()
    private val siblingContents
        get() = (parent as ViewGroup).children
            .filterIsInstance<MinusOneEditContent>()

    init {
        setOnClickListener(this)
    }

    /**
     * Decodes appPrevResId from the target app's resources. A nine-patch bitmap is reloaded as a
     * drawable so it keeps its stretch regions; any other bitmap is wrapped with the home
     * resources. If the app has no such bitmap, the same id is tried in the home context, and null
     * is returned when both decodes fail. NameNotFoundException from the resource lookup is passed
     * on to initPreview.
     */
    private fun getPreviewDrawable(contentData: ResourceData): Drawable? {
        val defaultContext = context.getHomeContext()
        val appResources = contentData.componentName.getApplicationResources()

        val bitmap = BitmapFactory.decodeResource(appResources, contentData.appPrevResId)
        return if (bitmap != null) {
            (if (bitmap.ninePatchChunk != null) appResources.getDrawable(contentData.appPrevResId, null) else null)
                ?: BitmapDrawable(defaultContext.resources, bitmap)
        } else {
            val homeBitmap = BitmapFactory.decodeResource(defaultContext.resources, contentData.appPrevResId)
            homeBitmap?.let {
                BitmapDrawable(defaultContext.resources, homeBitmap)
            }
        }
    }


    private fun isAppEnabled(contentData: ResourceData) =
        PackageUtils.isAppEnabled(context, contentData.getPackageName())

    private fun ResourceData.getPackageName(): String = componentName.packageName
    @Throws(PackageManager.NameNotFoundException::class)
    private fun ComponentName.getApplicationResources(): Resources =
        context.packageManager.getResourcesForApplication(getApplicationInfo())
    /**
     * GET_DISABLED_COMPONENTS lets the lookup succeed for disabled apps, so their previews can
     * still be loaded.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun ComponentName.getApplicationInfo(): ApplicationInfo =
        context.packageManager
            .getActivityInfo(this, PackageManager.GET_DISABLED_COMPONENTS or
                    PackageManager.GET_META_DATA)
            .applicationInfo

    /**
     * An unchecked row in an enabled parent selects itself; a row that is already checked, or any
     * row in a disabled parent, passes the click on to the parent.
     */
    override fun onClick(v: View?) {
        if (isMediaPageEnabled && !radio.isChecked) {
            selectContent(true)
        } else {
            (parent as View).performClick()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While the parent is disabled, every touch is kept from the children, such as the radio
        // and the settings button.
        return !isMediaPageEnabled || super.onInterceptTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // When a saved package name matches this row's app, the row selects itself, which unchecks
        // its siblings and saves the choice again.
        commonDataSource.mediaPageContents
            .onEach {
                if (resourceData?.getPackageName() == it) selectContent(true)
            }.launchIn(getViewScope(this))

        // This runs before isContentEnabled is set below, so on first attach the field is still
        // null and radio visibility depends only on the sibling count; the assignment on the next
        // lines then corrects it.
        initRadio()
        initPreview()
        initDisabledAppSettings(resourceData)
        // A row without resourceData is treated as disabled.
        isContentEnabled = resourceData?.let(::isAppEnabled) ?: false
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // When focus returns on page 0, the app's enabled state is checked again, so changes
            // made in Settings show up; the return skips the false write below.
            pageIndicatorViewModel?.currentPage?.value?.let { pageIndex ->
                if (pageIndex == ZERO_PAGE_INDEX) {
                    sharedData.getState<Bundle>("GetWorkspaceLayoutParameter")
                        ?.value?.putBoolean("IsMinusOnePage", true)
                    isContentEnabled = resourceData?.let(::isAppEnabled) ?: false
                    return
                }
            }
        }
        // Reached on focus loss, on any other page, or when the current page is unknown.
        sharedData.getState<Bundle>("GetWorkspaceLayoutParameter")
            ?.value?.putBoolean("IsMinusOnePage", false)
    }

    private fun initRadio() = radio.apply {
        // true.not() is false, so a null state does not hide the radio here.
        visibility = if (isContentEnabled == true.not() || siblingContentSize == 1) GONE else VISIBLE
        // A radio click unchecks the siblings and saves the choice without going through
        // selectContent.
        setOnClickListener {
            notifyMediaPageContentChanged()
        }
    }

    private fun initDisabledAppSettings(contentData: ResourceData?) = settingButton.apply {
        setOnClickListener {
            openApplicationDetailsSetting(contentData)
        }
    }

    private fun initPreview() = preview.apply {
        try {
            // A NameNotFoundException, such as from a component that is not installed, removes
            // this whole row from its parent.
            resourceData?.let(::getPreviewDrawable)?.also { drawable ->
                background = drawable
            }
        } catch (e: PackageManager.NameNotFoundException) {
            errorInfo("NameNotFoundException, ${resourceData?.appName}")
            this@MinusOneEditContent.removeFromParent()
        }
    }

    private fun selectContent(select: Boolean) {
        info("selectContent, ${resourceData?.appName}")
        // A request to select a disabled app or a row without data leaves the radio unchecked.
        val isSelected = if (select && resourceData?.let(::isAppEnabled) == true) {
            true
        } else {
            false
        }

        radio.isChecked = isSelected
        if (isSelected) {
            notifyMediaPageContentChanged()
            // The accessibility text states checked or not checked plus the app name; the parent's
            // description changes only when this row is selected.
            contentDescription = context.getString(R.string.checked_tts) + ", " +
                    resourceData?.appName
            (parent as View).contentDescription = resourceData?.appName
        } else {
            contentDescription = context.getString(R.string.not_checked_tts) + ", " +
                    resourceData?.appName
        }
    }

    private fun notifyMediaPageContentChanged() {
        // Siblings are called with selectContent(false), which never calls this method again, so
        // the calls cannot loop.
        siblingContents
            .filter { it != this }
            .forEach {
                it.selectContent(false)
            }
        getViewScope(this).launch {
            // When the package name is null, nothing is saved.
            resourceData?.getPackageName()?.let {
                commonDataSource.save("pref_media_page_package", it)
            }
        }
    }

    private fun openApplicationDetailsSetting(contentData: ResourceData?) {
        try {
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:${contentData?.getPackageName()}")
            // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ContextCompat.startActivity(context, intent, null)
        } catch (e: ActivityNotFoundException) {
            info("Details Setting not found : package +${contentData?.getPackageName()}")
        }
    }

    /**
     * An enabled app shows the preview and the radio, unless it is the only row, and hides the
     * message and the settings button. A disabled app hides the radio, keeps the preview's space
     * while it is invisible, shows the message and the settings button, and uses the disabled
     * title color.
     */
    private fun updateContentEnabled(isContentEnabled: Boolean) = isContentEnabled.also { enabled ->
        info("updateContentEnabled, ${resourceData?.appName}: $enabled")
        radio.visibility = when (enabled) {
            true -> if (siblingContentSize == 1) GONE else VISIBLE
            false -> GONE
        }
        preview.visibility = when (enabled) {
            true -> VISIBLE
            false -> INVISIBLE
        }
        settingButton.visibility = when (enabled) {
            true -> INVISIBLE
            false -> VISIBLE
        }
        disableMessage.apply {
            text = disableMessageText
            visibility = when (enabled) {
                true -> GONE
                false -> VISIBLE
            }
        }
        title.apply {
            setTextColor(
                when (enabled) {
                    true -> context.getColor(R.color.minus_one_content_title_text_color)
                    false -> context.getColor(R.color.minus_one_disable_title_text_color)
                }
            )
        }

        updateBackground(enabled)
    }

    private fun updateBackground(value: Boolean) {
        backgroundRadius?.run {
            val radius = this
            background = ShapeDrawable().apply {
                // Eight values give an x and y radius for each of the four corners, all equal; a
                // null inset gives a solid shape.
                shape = RoundRectShape(floatArrayOf(
                    radius, radius, radius, radius, radius, radius, radius, radius), null, null)
                paint.color = when (value) {
                    true -> resources.getColor(
                        R.color.minus_one_content_background_color,
                        null)
                    false -> resources.getColor(
                        R.color.minus_one_disable_message_background_color,
                        null)
                }
            }
        }
    }
}
