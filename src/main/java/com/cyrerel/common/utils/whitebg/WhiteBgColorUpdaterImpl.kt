/*
 * Turns three global settings into StateFlows and uses their latest values to drive
 * WhiteBgColorChanger. The init block starts one collector per setting in the injected scope. Each
 * update maps the raw Int? to a flag or level and logs it to a file. The changeWhiteBg methods
 * read the current values synchronously, so a call made before a setting first emits sees the
 * defaults false, 0 and false.
 */
package com.cyrerel.common.utils.whitebg

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.entity.LabelStyle
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@CyreRelScoped
class WhiteBgColorUpdaterImpl @Inject constructor(
            val scope: CoroutineScope,
            @ApplicationContext private val context: Context,
            globalSettingsDataSource: GlobalSettingsDataSource,
            private val whiteBgColorChanger: WhiteBgColorChanger
): WhiteBgColorUpdater, LogTag {
    override val TAG = "WhiteBgColorUpdater"

    private val _darkFont = MutableStateFlow(false)
    private val _darkStatusBar = MutableStateFlow(0)
    private val _darkNavigationBar = MutableStateFlow(false)
    override val darkFont = _darkFont.asStateFlow()
    override val darkStatusBar = _darkStatusBar.asStateFlow()
    override val darkNavigationBar = _darkNavigationBar.asStateFlow()

    init {
        // A missing setting (null) or any nonzero value means dark, and only 0 turns it off. The
        // navigation bar setting below follows the same rule.
        globalSettingsDataSource.get(GlobalSettingKeys.NEED_DARK_FONT).onEach {
            _darkFont.value = it == null || it != 0
            infoToFile(context, scope, "darkFont=${darkFont.value}")
        }.launchIn(scope)

        globalSettingsDataSource.get(GlobalSettingKeys.NEED_DARK_STATUSBAR).onEach {
            // This is kept as a level, not a boolean. Level 1 selects the dark status bar and
            // level 2 the gray one, and null becomes 0.
            _darkStatusBar.value = it ?: 0
            infoToFile(context, scope, "darkStatusBar=${darkStatusBar.value}")
        }.launchIn(scope)

        globalSettingsDataSource.get(GlobalSettingKeys.NEED_DARK_NAVIGATIONBAR).onEach {
            _darkNavigationBar.value = it == null || it != 0
            infoToFile(context, scope, "darkNavigationBar=${darkNavigationBar.value}")
        }.launchIn(scope)
    }

    override fun changeWhiteBgSystemUIColor(decorView: View?, type: Int, supportWhiteBg: Boolean, forced: Boolean, fromHoneyType: String?) {
        info("changeWhiteBgSystemUIColor, $decorView, type = $type, supportWhiteBg = $supportWhiteBg, forced = $forced, fromHoneyType = $fromHoneyType, darkStatusBar = ${darkStatusBar.value}, darkNavigationBar = ${darkNavigationBar.value}")
        if (decorView != null) {
            // Only type 2 and type 3 act, and other types or a null view do nothing; fromHoneyType
            // is only logged. For example, supportWhiteBg = true, forced = false and darkStatusBar
            // = 1 give dark. With supportWhiteBg = false and darkStatusBar = 2, the gray flag is
            // still set, because that argument does not check supportWhiteBg.
            when (type) {
                // status bar
                2 -> whiteBgColorChanger.changeStatusBarColor(
                    decorView,
                    supportWhiteBg && (forced || darkStatusBar.value == 1),
                    darkStatusBar.value == 2
                )
                // navigation bar
                3 -> whiteBgColorChanger.changeNavigationBarColor(
                    decorView,
                    supportWhiteBg && (forced || darkNavigationBar.value)
                )
            }
        }
    }

    override fun changeWhiteBgTextColor(view: TextView) {
        // isThemeText is always false here, so a TextView never takes open theme colors through
        // this method.
        whiteBgColorChanger.changeTextColor(view, darkFont.value, false)
    }

    override fun changeWhiteBgIconColor(drawable: Drawable) {
        // The icon tint follows the dark font setting, not the status or navigation bar settings.
        whiteBgColorChanger.changeDrawableColorFilter(drawable, darkFont.value)
    }

    override fun changeWhiteBgTextColor(labelStyle: LabelStyle, type: Int) {
        // Type 0 uses app resource colors only, and type 1 lets a non-default open theme supply
        // them. Any other type is logged and leaves the style unchanged.
        when(type) {
            0 ->
                whiteBgColorChanger.changeTextColor(labelStyle, darkFont.value, false)
            1 ->
                whiteBgColorChanger.changeTextColor(labelStyle, darkFont.value, true)
            else -> info("Unexpected type = $type")
        }
    }
}
