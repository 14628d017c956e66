/*
 * Lets the user pick one of three popup folder sizes with a radio group and shows a matching
 * preview image. initialize must run first: it reads the stored FolderSize sub-item of a
 * PopupFolderStyle property to check a button and set the image, rounds the image corners, and
 * only then attaches the listener. A selection maps the child index to a scale factor and a
 * drawable, saves and reports the scale through the property data source, and cross-fades the
 * image.
 */
package com.samsung.android.app.fentavex.v2.ui.folder

import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.PopupFolderSettingPreviewBinding
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.PopupFolderStyle
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.PopupFolderStyle.FolderSize
import com.sec.android.app.launcher.plugins.v2.V2Plugin.BaseProperty
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getValue

class PopupFolderPreviewLayout(
    context: Context,
    attrs: AttributeSet? = null,
): LinearLayout(context, attrs), LogTag {
    override val TAG = "PopupFolderPreviewLayout"

    private val propertyDataSource: PlugInPropertyOperator by lazy { PlugInPropertyDataSource.getInstance(context) }
    /**
     * One shared property object: each get refills it from the data source, and updateSize edits
     * and saves this same instance.
     */
    private val property = PopupFolderStyle()

    private lateinit var subTitleView: RadioGroup
    private lateinit var previewImageView: ImageView

    /**
     * Kept in the same order as sizeList and as the radio group's children, so child i shows
     * drawable i and saves scale i.
     */
    private val drawableResIdArray = intArrayOf(
        R.drawable.popup_size_small,
        R.drawable.popup_size_medium,
        R.drawable.popup_size_large,
    )
    /**
     * Scale factors stored as the FolderSize value; indexOf in initSizeRadioButton needs the
     * stored value to equal one of these floats exactly.
     */
    private val sizeList = listOf(
        PREVIEW_SIZE_SMALL,
        PREVIEW_SIZE_MEDIUM,
        PREVIEW_SIZE_LARGE
    )

    companion object {
        private const val PREVIEW_IMAGE_RADIUS = 12
        private const val PREVIEW_SIZE_SMALL = 0.8f
        private const val PREVIEW_SIZE_MEDIUM = 0.9f
        private const val PREVIEW_SIZE_LARGE = 1.0f
    }

    /**
     * Uses the system display metrics rather than the view's context and truncates, so 12 dp at
     * density 2.75 gives 33 px.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    fun initialize(binding: PopupFolderSettingPreviewBinding) {
        subTitleView = binding.popupFolderPreviewRadio
        previewImageView = binding.popupFolderPreviewImage

        // The stored size is checked before initSubTitleView attaches the listener, so the initial
        // selection does not save, report or animate.
        initSizeRadioButton()
        initPreView()
        initSubTitleView()
    }

    private fun initPreView() {
        previewImageView.clipToOutline = true
        previewImageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Clips to a rectangle the full size of the view with 12 dp corners, recomputed
                // whenever the outline is requested.
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    dpToPx(PREVIEW_IMAGE_RADIUS).toFloat()
                )
            }
        }
    }

    private fun initSubTitleView() {
        subTitleView.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<RadioButton>(checkedId)
            if (radioButton.isChecked) {
                // Refreshes the shared property so updateSize edits and saves current values.
                propertyDataSource.get(property as BaseProperty)
                // Finds the checked child's position; for example, the second child gives index 1,
                // saving 0.9f and showing popup_size_medium.
                for (i in 0 until group.childCount) {
                    val radioId = group.getChildAt(i).id
                    if (radioId == checkedId) {
                        updateSize(i)
                        animatePreview(context, previewImageView, drawableResIdArray[i])
                        break
                    }
                }
            }
        }
    }

    private fun animatePreview(c: Context, v: ImageView, imageResourceId: Int) {
        val hide = AnimationUtils.loadAnimation(c, android.R.anim.fade_out)
        val show = AnimationUtils.loadAnimation(c, android.R.anim.fade_in)

        hide.setAnimationListener(object : Animation.AnimationListener{
            // The drawable is swapped only after the fade-out ends, so the change happens while
            // hidden before fading back in.
            override fun onAnimationEnd(animation: Animation) {
                v.setImageResource(imageResourceId)
                v.startAnimation(show)
            }
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })

        v.startAnimation(hide)
    }

    fun setChildEnable(enabled: Boolean) {
        info("setChildEnable: ${enabled}")
        for (i in 0 until subTitleView.childCount) {
            subTitleView.getChildAt(i).isEnabled = enabled
        }
    }

    private fun updateSize(index: Int) {
        // Indices past the last size are ignored, and without a FolderSize sub-item nothing is
        // saved or reported.
        sizeList.getOrNull(index)?.let {
            val foldSize = (property as BaseProperty).findSubItem(FolderSize::class.qualifiedName) as? FolderSize
                ?: return
            foldSize.setValue(it)
            propertyDataSource.save(property as BaseProperty)
            propertyDataSource.sendAnalyticData(foldSize)
        }
    }

    private fun initSizeRadioButton() {
        // Loads the stored property first; with no FolderSize sub-item the group stays unchecked
        // and the image unset.
        propertyDataSource.get(property as BaseProperty)
        val folderSizeProperty = (property as BaseProperty)
            .findSubItem(FolderSize::class.qualifiedName) as? FolderSize
        if (folderSizeProperty == null) return
        val index = sizeList.indexOf(folderSizeProperty.getValue())
        subTitleView.check(subTitleView.getChildAt(index).id)
        previewImageView.setImageResource(drawableResIdArray[index])
    }
}
