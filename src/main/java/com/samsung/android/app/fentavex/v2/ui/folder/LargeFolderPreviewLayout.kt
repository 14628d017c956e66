/*
 * Shows a radio group of large-folder sizes next to a preview image with rounded corners, and
 * stores the chosen span in the LargeFolderStyle property. initialize() binds the lateinit views,
 * so it must run before setChildEnable(). It checks the saved size, rounds the preview, and
 * attaches the change listener last. A radio change maps the child's position to a span, saves it
 * with analytics, and cross-fades the preview to the matching drawable.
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
import com.samsung.android.app.fentavex.databinding.LargeFolderSettingPreviewBinding
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.LargeFolderStyle.LargeFolderSpan

class LargeFolderPreviewLayout(context: Context, attrs: AttributeSet? = null):
    LinearLayout(context, attrs), LogTag {

    override val TAG = "LargeFolderPreviewLayout"

    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(context)
    }

    /**
     * One shared holder is reused for every read and save, and get() refills it from the data
     * source before it is changed.
     */
    private val property = HomePlugin.Property.LargeFolderStyle()

    private lateinit var subTitleView: RadioGroup
    private lateinit var previewImageView: ImageView

    /**
     * drawableResIdArray and sizeList are indexed by radio child position, so the group's children
     * must keep this order: position 0 is span 2 with the medium image, and position 1 is span 3
     * with the large image.
     */
    private val drawableResIdArray = intArrayOf(R.drawable.large_folder_medium, R.drawable.large_folder_large)
    private val sizeList = listOf(2, 3)


    /**
     * Uses the system display metrics and truncates the fraction, so 12 dp at density 2.0 gives 24
     * px.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    fun initialize(binding: LargeFolderSettingPreviewBinding) {
        subTitleView = binding.largeFolderPreviewRadio
        previewImageView = binding.largeFolderPreviewImage

        // The saved size is checked before the listener is attached, so this first check() neither
        // saves the property nor plays the animation.
        initSizeRadioButton()
        initPreView()
        initSubTitleView()
    }

    private fun initPreView() {
        previewImageView.clipToOutline = true
        // Corners are computed from the view's size whenever the outline is requested, so the clip
        // follows later resizes.
        previewImageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0, 0, view.width, view.height,
                    dpToPx(PREVIEW_IMAGE_RADIUS).toFloat()
                )
            }
        }
    }

    private fun initSubTitleView() {
        subTitleView.setOnCheckedChangeListener { group, checkedId ->
            val checkedView = group.findViewById<RadioButton>(checkedId)

            if (checkedView.isChecked) {
                // Refreshes the shared property, so the save in updateSize writes current stored
                // values alongside the new span.
                propertyDataSource.get(property)
                // Finds the checked button's child position, which indexes both sizeList and
                // drawableResIdArray.
                for (i in 0 until group.childCount) {
                    if (group.getChildAt(i).id == checkedId) {
                        updateSize(i)
                        animatePreview(
                            context,
                            previewImageView,
                            drawableResIdArray[i]
                        )
                        break
                    }
                }
            }
        }
    }

    /**
     * The new drawable is swapped in only when the fade-out ends, and then it fades back in, so
     * the change is never seen mid-fade.
     */
    private fun animatePreview(c: Context, v: ImageView, imageResourceId: Int) {
        val anim = AnimationUtils.loadAnimation(c, android.R.anim.fade_out)
        val anim2 = AnimationUtils.loadAnimation(c, android.R.anim.fade_in)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                v.setImageResource(imageResourceId)
                v.startAnimation(anim2)
            }
        })
        v.startAnimation(anim)
    }

    /**
     * Requires initialize() first, because subTitleView is lateinit.
     */
    fun setChildEnable(enabled: Boolean) {
        info("setChildEnable: $enabled")
        for (i in 0 until subTitleView.childCount) {
            subTitleView.getChildAt(i).isEnabled = enabled
        }
    }

    private fun updateSize(index: Int) {
        // If the position is outside sizeList, or the property has no LargeFolderSpan sub-item,
        // nothing is saved and no analytics are sent.
        sizeList.getOrNull(index)?.let { size ->
            val spanGuide = property.findSubItem(LargeFolderSpan::class.qualifiedName) as? LargeFolderSpan ?: return@let

            spanGuide.value = size
            propertyDataSource.save(property)
            propertyDataSource.sendAnalyticData(spanGuide)
        }
    }

    private fun initSizeRadioButton() {
        propertyDataSource.get(property)
        val span = property.findSubItem(LargeFolderSpan::class.qualifiedName) as? LargeFolderSpan ?: return@initSizeRadioButton
        // A saved span of 2 gives index 0, and a span of 3 gives index 1.
        val index = sizeList.indexOf(span.value)
        subTitleView.check(subTitleView.getChildAt(index).id)
        previewImageView.setImageResource(drawableResIdArray[index])
    }

    companion object {
        private const val PREVIEW_SIZE_MEDIUM = 2
        private const val PREVIEW_SIZE_LARGE = 3
        private const val PREVIEW_IMAGE_RADIUS = 12
    }
}
