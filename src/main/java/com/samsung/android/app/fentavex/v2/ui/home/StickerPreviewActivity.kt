/*
 * Shows a settings screen with a switch that turns the sticker setting on or off, above a
 * swipeable pager of three Lottie animations with dot tabs. onCreate inflates the binding and then
 * sets up the switch and the pager, so the binding is ready before either is used. The switch
 * reads its initial state from propertyDataSource through stickerEnabledProperty, and each toggle
 * writes through that same property object. Selecting a page swaps the description text to match
 * the animation being shown.
 */
package com.samsung.android.app.fentavex.v2.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SeslSwitchBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.StickerPreviewActivityBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.getBoolean

class StickerPreviewActivity : BaseSubActivity(), LogTag {
    override val TAG: String = "StickerPreviewActivity"

    private lateinit var binding: StickerPreviewActivityBinding
    private lateinit var commonSettingSwitchBar: SeslSwitchBar
    private lateinit var animViewPager: ViewPager2
    private val stickerEnabledProperty = HomePlugin.Property.StickerEnabled()
    /**
     * Page order here fixes both the animation shown and the description text picked in
     * onPageSelected.
     */
    private val animList = arrayListOf(
        "sticker_anim1.json",
        "sticker_anim2.json",
        "sticker_anim3.json",
    )
    /**
     * Each list entry becomes one page, and a page's position indexes straight into the list.
     */
    class ViewPagerAdapter(
        list: ArrayList<String>,
    ) : RecyclerView.Adapter<ViewPagerAdapter.PagerViewHolder>() {
        private var animList: ArrayList<String> = list

        // The layout is inflated with attachToRoot false because RecyclerView attaches the item
        // view itself.
        inner class PagerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.preview_anim_list, parent, false)
        ) {
            val anim = itemView.findViewById<LottieAnimationView>(R.id.preview_guide_anim)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
            return PagerViewHolder(parent)
        }

        override fun getItemCount(): Int {
            return animList.size
        }

        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
            // Lottie resolves the string as an asset file name, so position 1 loads
            // "sticker_anim2.json".
            holder.anim.setAnimation(animList[position])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = StickerPreviewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initSwitchBar()

        animViewPager = binding.animViewPager
        animViewPager.adapter = ViewPagerAdapter(animList)
        animViewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.run {
                    // Only positions 0 to 2 have a branch, and any other position leaves the
                    // previous text in place, so a fourth animation also needs a new branch here.
                    when(position) {
                        0 -> {
                            stickerSettingDescription.text = getString(R.string.sticker_setting_description_one)
                        }
                        1 -> {
                            stickerSettingDescription.text = getString(R.string.sticker_setting_description_two)
                        }
                        2 -> {
                            stickerSettingDescription.text = getString(R.string.sticker_setting_description_three)
                        }
                    }
                }
            }
        })
        // The mediator makes one tab per adapter item, each with the same dot icon, and it needs
        // the adapter already set before attach.
        val tabLayout = binding.tabLayout
        TabLayoutMediator(
            tabLayout, animViewPager
        ) { tab, _ ->
            tab.setIcon(R.drawable.anim_viewpager_dot_indicator)
        }.attach()
    }

    /**
     * A property initializer runs at construction, before onCreate, so the listener exists by the
     * time initSwitchBar registers it.
     */
    private val commonSettingChangeListener =
        SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
            applyCommonSetting(isChecked)
        }

    /**
     * This reads the binding, so it must run after binding is assigned in onCreate.
     */
    private fun initSwitchBar() {
        commonSettingSwitchBar = binding.stickerSwitchBar
        commonSettingSwitchBar.addOnSwitchChangeListener(commonSettingChangeListener)
        updateSwitchBarCheckStatus()
    }

    /**
     * The shared property is passed to get, then given the new value, then saved and reported to
     * analytics in that order.
     */
    private fun applyCommonSetting(isEnabled: Boolean) {
        info("applyCommonSetting: $isEnabled")
        propertyDataSource.get(stickerEnabledProperty)
        stickerEnabledProperty.value = isEnabled
        propertyDataSource.save(stickerEnabledProperty)
        propertyDataSource.sendAnalyticData(stickerEnabledProperty)
    }

    private fun updateSwitchBarCheckStatus() {
        propertyDataSource.get(stickerEnabledProperty)
        // A null stored value counts as false, so the switch shows off when nothing has been
        // saved.
        val isEnabled = stickerEnabledProperty.getBoolean() ?: false
        commonSettingSwitchBar.isChecked = isEnabled
    }
}
