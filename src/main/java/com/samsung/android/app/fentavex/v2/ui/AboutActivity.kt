/*
 * Builds an about screen that shows the app icon, name and version, a collapsing header whose
 * expanded and collapsed titles cross-fade as the app bar scrolls, and a list of profile rows
 * filled from a static table. onCreate first inflates the binding and wires the toolbar, then sets
 * the content view, and only then adds the profile rows, because that step looks up a container
 * inside the content view. Each row's picture, name and comment fade in on staggered delays worked
 * out from the row index. The options menu offers up navigation, which closes the screen, and an
 * item that opens the system app details page for this package.
 */
package com.samsung.android.app.fentavex.v2.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.cyrerel.common.utils.limitTextSizeToLarge
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.ui.common.util.PackageUtils
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.AboutActivityBinding
import kotlin.math.abs

class AboutActivity : AppCompatActivity() {

    /**
     * Set in initContentView and read by every later method, so initContentView must run first.
     */
    private lateinit var binding: AboutActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        setContentView(binding.root)

        initDevMembersLayout()
    }

    private fun initContentView() {
        binding = AboutActivityBinding.inflate(layoutInflater)

        // The toolbar must become the support action bar before initActionBar runs, which returns
        // early when supportActionBar is null.
        setSupportActionBar(binding.toolBar)
        initActionBar()

        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        binding.appIcon.setImageResource(APP_ICON_ID)
        binding.collapsedAppIcon.setImageResource(APP_ICON_ID)

        binding.aboutAppName.limitTextSizeToLarge(R.dimen.about_page_app_name_size)
        binding.aboutPageVersionText.limitTextSizeToLarge(R.dimen.about_page_version_text_size)
        // The version name for this package is placed into the about_version format string.
        binding.aboutPageVersionText.text = String.format(
            getString(R.string.about_version),
            PackageUtils.getVersionName(baseContext, packageName)
        )
    }

    private fun initActionBar() {
        val actionBar = supportActionBar ?: return

        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)
        val backgroundDrawable: Drawable = ColorDrawable(
            resources.getColor(
                R.color.home_settings_action_bar_color,
                null
            )
        )
        actionBar.setBackgroundDrawable(backgroundDrawable)
        actionBar.setStackedBackgroundDrawable(backgroundDrawable)
        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                // Cross-fade the expanded and collapsed titles by scroll progress
                val totalScrollRange = appBarLayout.totalScrollRange
                // The offset runs from 0 when fully expanded to -totalScrollRange when collapsed.
                // With a range of 300 and an offset of -150, both frames sit at 0.5. A zero range,
                // where there is nothing to scroll, shows only the collapsed title.
                val alpha = if (totalScrollRange > 0)
                    abs(verticalOffset).toFloat() / totalScrollRange
                else
                    1f
                binding.collapsedTitleFrame.alpha = alpha

                binding.titleFrame.alpha = 1 - alpha
            }
        )
    }

    private fun initDevMembersLayout() {
        // findViewById only finds views after setContentView, which is why onCreate calls this
        // last.
        val frame = findViewById<ViewGroup>(R.id.dev_members_frame)

        for (i in DEV_PROFILES.indices) {
            // Inflated with the frame as parent to get its layout params, but attached later by
            // addView at index i, so rows keep table order ahead of any children the frame already
            // holds.
            val view = layoutInflater.inflate(R.layout.layout_about_item, frame, false)
            val devImage = view.findViewById<ImageView>(R.id.dev_image)
            // Columns of each row: 0 is the picture drawable, 1 the name string and 2 the comment
            // string.
            Glide.with(applicationContext).load(DEV_PROFILES[i][0]).into(devImage)
            devImage.clipToOutline = true

            val devName = view.findViewById<TextView>(R.id.dev_name)
            devName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            devName.setText(DEV_PROFILES[i][1])
            val devComment = view.findViewById<TextView>(R.id.dev_comment)
            devComment.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            devComment.setText(DEV_PROFILES[i][2])
            frame.addView(view, i)

            // For row i, the image starts at i*300 ms, the name 100 ms later and the comment 200
            // ms later; row 2 gives 600, 700 and 800 ms.
            startTextAnimation(i, devName, NAME_VIEW_DELAY)
            startTextAnimation(i, devComment, COMMENT_VIEW_DELAY)

            startImageAnimation(i, devImage)
        }
    }

    private fun startTextAnimation(index: Int, textView: TextView, extraDelay: Int) {
        // Alpha is zeroed before start so the text stays hidden during the start delay and does
        // not show before it animates.
        textView.alpha = 0f
        // The text slides in from 100 pixels right of its laid-out place while it fades in, with
        // both animators sharing one duration.
        val moveIn = ObjectAnimator.ofFloat(textView, "translationX", 100f, 0f)
        val fadeIn = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f)
        AnimatorSet().apply {
            playTogether(moveIn, fadeIn)
            duration = ANIMATION_DURATION.toLong()
            interpolator = AccelerateInterpolator()
            startDelay = (extraDelay + index * ANIMATION_DELAY_BY_ITEM).toLong()
        }.start()
    }

    private fun startImageAnimation(index: Int, imageview: ImageView) {
        imageview.alpha = 0f
        // ViewPropertyAnimator starts by itself on the next frame, so no start call is needed; the
        // settings in apply take effect before then.
        imageview.animate().alpha(1f).apply {
            duration = ANIMATION_DURATION.toLong()
            startDelay = (index * ANIMATION_DELAY_BY_ITEM).toLong()
            interpolator = AccelerateInterpolator()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.apply {
            menuInflater.inflate(R.menu.about_page_menu, menu)
            val appInfoItem = findItem(R.id.about_page_menu_action_app_info)
            appInfoItem.icon?.apply {
                // mutate gives this icon its own drawable state, so the tint does not spread to
                // other users of the same drawable resource.
                mutate()
                setColorFilter(
                    getColor(R.color.about_page_app_info_icon_color),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        // Returning true shows the menu; with a null menu nothing is inflated but true is still
        // returned.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else if (item.itemId == R.id.about_page_menu_action_app_info) {
            // Opens the system details page for the component built from this package name and
            // applicationInfo.className, for the user the process runs as.
            val launcherApps =
                applicationContext.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
            launcherApps.startAppDetailsActivity(
                ComponentName(packageName, applicationInfo.className),
                UserHandleWrapper.getUserHandle(UserHandleWrapper.getMyUserId()),
                null,
                null
            )
            return true
        }

        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Each inner array holds exactly three resource IDs in the column order read by
         * initDevMembersLayout; adding a row adds a row on screen and 300 ms more stagger.
         */
        private val DEV_PROFILES = arrayOf(
            intArrayOf(
                R.drawable.face_1,
                R.string.profile_name_hds,
                R.string.profile_comment_hds
            ),
            intArrayOf(
                R.drawable.profile_picture_pwy,
                R.string.profile_name_pwy,
                R.string.profile_comment_pwy
            ),
            intArrayOf(
                R.drawable.profile_picture_ljy,
                R.string.profile_name_ljy,
                R.string.profile_comment_ljy
            ),
            intArrayOf(
                R.drawable.profile_picture_jjh,
                R.string.profile_name_jjh,
                R.string.profile_comment_jjh
            ),
            intArrayOf(
                R.drawable.profile_picture_nhw,
                R.string.profile_name_nhw,
                R.string.profile_comment_nhw
            ),
            intArrayOf(
                R.drawable.profile_picture_kek,
                R.string.profile_name_kek,
                R.string.profile_comment_kek
            ),
            intArrayOf(
                R.drawable.profile_picture_kmj,
                R.string.profile_name_kmj,
                R.string.profile_comment_kmj
            ),
            intArrayOf(
                R.drawable.profile_picture_kms,
                R.string.profile_name_kms,
                R.string.profile_comment_kms
            ),
            intArrayOf(
                R.drawable.profile_picture_htb,
                R.string.profile_name_htb,
                R.string.profile_comment_htb
            )
        )
        /**
         * Delays and duration are in milliseconds; the name and comment delays are added to the
         * per-row stagger.
         */
        private const val NAME_VIEW_DELAY = 100
        private const val COMMENT_VIEW_DELAY = 200
        private const val ANIMATION_DELAY_BY_ITEM = 300
        private const val ANIMATION_DURATION = 300
        private val APP_ICON_ID = com.samsung.android.app.fentavex.R.mipmap.home_up_icon
    }
}
