/*
 * Hosts a switch bar that turns the setting dialog property on or off, and a pager of Lottie
 * animations with one dot indicator per page. The switch starts from the stored property value.
 * Each later change is written back through applyCommonSetting, which saves the value and sends
 * analytics. The pager's pages come from animList through ViewPagerAdapter, and TabLayoutMediator
 * ties the tab dots to them.
 */
package com.samsung.android.app.fentavex.v2.ui.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.SeslSwitchBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.SettingDialogActivityBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class SettingDialogActivity : BaseSubActivity(), LogTag {
    override val TAG = "SettingDialogActivity"

    private lateinit var binding : SettingDialogActivityBinding
    private lateinit var commonSettingSwitchBar: SeslSwitchBar
    private lateinit var animViewPager: ViewPager2
    private val settingDialogProperty = HomePlugin.Property.SettingDialog()
    /**
     * Asset file names, one per page, so the pager shows five pages and the tab layout shows five
     * dots.
     */
    private val animList: ArrayList<String> = arrayListOf(
        "setting_dialog_anim1.json",
        "setting_dialog_anim2.json",
        "setting_dialog_anim3.json",
        "setting_dialog_anim4.json",
        "setting_dialog_anim5.json"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingDialogActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initSwitchBar()

        animViewPager = binding.animViewPager
        animViewPager.adapter = ViewPagerAdapter(animList)
        val tabLayout = binding.tabLayout
        // Every tab gets the same dot icon, and the position argument is ignored.
        TabLayoutMediator(tabLayout, animViewPager) { tab, _ ->
            tab.setIcon(R.drawable.anim_viewpager_dot_indicator)
        }.attach()

    }

    private fun initSwitchBar() {
        commonSettingSwitchBar = binding.settingDialogSwitchBar
        commonSettingSwitchBar.addOnSwitchChangeListener(commonSettingChangeListener)
        updateSwitchBarCheckStatus()
    }

    private fun applyCommonSetting(isEnabled: Boolean) {
        info("applyCommonSetting: $isEnabled")
        // Gets the property again before setting it, then saves and reports the new value;
        // switching off stores false.
        propertyDataSource.get(settingDialogProperty)
        settingDialogProperty.setValue(isEnabled)
        propertyDataSource.save(settingDialogProperty)
        propertyDataSource.sendAnalyticData(settingDialogProperty)
    }

    private fun updateSwitchBarCheckStatus() {
        propertyDataSource.get(settingDialogProperty)
        // With no stored boolean the switch starts unchecked.
        val checked = settingDialogProperty.getBoolean() ?: false
        commonSettingSwitchBar.setChecked(checked)
    }

    /**
     * Built as a property initializer, so it already exists when onCreate registers it through
     * initSwitchBar.
     */
    private val commonSettingChangeListener = SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
        applyCommonSetting(isChecked)
    }

    class ViewPagerAdapter(private var animList: ArrayList<String>) : RecyclerView.Adapter<ViewPagerAdapter.PagerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
            return PagerViewHolder(parent)
        }
        override fun getItemCount(): Int {
            return animList.size
        }
        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
            // Loads the animation asset named at this position into the holder's Lottie view.
            holder.anim.setAnimation(animList[position])
        }

        /**
         * Inflates without attaching to the parent, because RecyclerView adds item views itself.
         * The view type is not used, so every page has the same layout.
         */
        inner class PagerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.preview_anim_list, parent, false)) {
            val anim: LottieAnimationView = itemView.findViewById(R.id.preview_guide_anim)
        }
    }
}
