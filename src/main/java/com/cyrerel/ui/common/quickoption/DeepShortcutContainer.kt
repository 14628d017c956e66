/*
 * Fills a vertical list of app shortcut rows from the ShortcutInfo list held in this layout's data
 * binding. bindDeepShortcut colours the container, then inflates one DeepShortcutView per shortcut
 * and adds it here. Each new view is injected first, then given its shortcut, then resized. The
 * order matters because applyShortcutInfo reads injected fields. On phones outside DeX space the
 * row height, padding, icon and text size come from QuickOptionLayoutInfo instead of the layout
 * XML.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.content.pm.ShortcutInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.databinding.DeepShortcutContainerBinding
import com.cyrerel.ui.common.di.UiCommonEntryPoint
import com.cyrerel.ui.common.di.UiCommonInjector

import dagger.hilt.EntryPoints

class DeepShortcutContainer(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), LogTag {
    override val TAG = "DeepShortcutContainer"

    /**
     * Throws NullPointerException through !! when no binding is attached to this view or its
     * deepShortcuts list is null.
     */
    private fun getDeepShortcuts(): List<ShortcutInfo> {
        val binding = DataBindingUtil.findBinding<DeepShortcutContainerBinding>(this)
        return binding?.deepShortcuts!!
    }

    /**
     * Each call appends a new set of rows and never removes earlier ones, so binding twice doubles
     * the list.
     */
    fun bindDeepShortcut(fromFinder: Boolean, honeyPot: HoneyPot,
                         quickOptionColorUtils: QuickOptionColorUtils,
                         honeySharedData: HoneySharedData) {
        val binding = DataBindingUtil.findBinding<DeepShortcutContainerBinding>(this)
        binding?.deepShortcutContainer?.setBackgroundColor(quickOptionColorUtils.foregroundColor)
        // The zero-based index is passed down so the click log can report a 1-based position for
        // each row.
        getDeepShortcuts().forEachIndexed { index, shortcutInfo ->
                addDeepShortcut(index = index, shortcutInfo = shortcutInfo, fromFinder = fromFinder, honeyPot = honeyPot, honeySharedData = honeySharedData)
        }
    }

    private fun addDeepShortcut(index: Int = 0, shortcutInfo: ShortcutInfo, fromFinder: Boolean, honeyPot: HoneyPot, honeySharedData: HoneySharedData) {
        info("addDeepShortcut $shortcutInfo")
        val deepShortcutView = LayoutInflater.from(context)
            .inflate(R.layout.deep_shortcut, this, false)
        // The view is added before it is configured; because inflate used this container as
        // parent, layoutParams is already non-null when updateDeepShortcutView changes its height.
        addView(deepShortcutView)
        // Injection must come before applyShortcutInfo, which reads the lateinit
        // shortcutDataSource, deepShortcut and saLogging fields; otherwise accessing them throws
        // UninitializedPropertyAccessException.
        initInjection(honeyPot, deepShortcutView as? DeepShortcutView)
        (deepShortcutView as DeepShortcutView).applyShortcutInfo(
            index = index,
            shortcutInfo = shortcutInfo,
            fromFinder = fromFinder,
            honeyPot = honeyPot,
            honeySharedData = honeySharedData
        )
        updateDeepShortcutView(deepShortcutView, honeyPot)
    }

    private fun updateDeepShortcutView(deepShortcutView: DeepShortcutView, honeyPot: HoneyPot) {
        // On tablets or in DeX space the XML sizes are kept unchanged.
        if (!ModelFeature.isTabletModel() && !honeyPot.cyreRelInfo.isDexSpace()) {
            val deepShortcutInfo = QuickOptionLayoutInfo.getInstance(context).deepShortCutInfo
            deepShortcutView.layoutParams.also {
                // The row height is the content height plus both vertical paddings; for example,
                // height 40, top 8 and bottom 8 give a 56 px row whose 40 px icon fits exactly
                // between the paddings.
                it.height = deepShortcutInfo.height +
                        deepShortcutInfo.bottompadding +
                        deepShortcutInfo.topPadding
            }
            deepShortcutView.setPaddingRelative(
                deepShortcutInfo.horizontalPadding,
                deepShortcutInfo.topPadding,
                deepShortcutInfo.horizontalPadding,
                deepShortcutInfo.bottompadding,
            )
            deepShortcutView.updateView(
                iconSize = deepShortcutInfo.height,
                textSize = deepShortcutInfo.textSize
            )
        }
    }

    private fun initInjection(honeyPot: HoneyPot, deepShortcutView: DeepShortcutView?) {
        if (deepShortcutView != null) {
            honeyPot.hiltComponent?.let {
                EntryPoints.get(it, UiCommonEntryPoint::class.java)
                    .inject(deepShortcutView)
            }
            (honeyPot.daggerComponent as? UiCommonInjector)?.inject(deepShortcutView)
        }
    }
}
