/*
 * Checks SettingsHelper against Robolectric's Settings.Secure store. Integer writes must land
 * under fixed secure-setting names and read back through the helper, and a stored 1 must make
 * isEnabled true. An out-of-range layout type of 7 must come back as LayoutType.LIST, both from
 * the helper and in the stored setting.
 */
package com.samsung.android.app.syrevel.setting

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsHelperTest {

    @Test
    fun settingsAreWrittenToAndReadFromTheirSecureNames() {
        val context = RuntimeEnvironment.getApplication()
        val helper = SettingsHelper.get(context)

        helper.setIntValue(SettingType.KEY_GESTURE_SENSITIVITY, 70)
        helper.setIntValue(SettingType.KEY_QUICK_SWITCH, 1)

        // Reading Settings.Secure directly by the literal name pins the exact key the helper
        // writes, which a round trip through the helper alone would not.
        assertEquals(70, Settings.Secure.getInt(context.contentResolver, "task_changer_key_gesture_sensitivity"))
        assertEquals(70, helper.getIntValue(SettingType.KEY_GESTURE_SENSITIVITY))
        assertTrue(helper.isEnabled(SettingType.KEY_QUICK_SWITCH))
    }

    @Test
    fun anOutOfRangeLayoutTypeIsResetToTheList() {
        val context = RuntimeEnvironment.getApplication()
        val helper = SettingsHelper.get(context)

        helper.setIntValue(SettingType.KEY_LAYOUT_TYPE, 7)

        assertEquals(LayoutType.LIST, helper.getIntValue(SettingType.KEY_LAYOUT_TYPE))
        // The reset is written back to the store as well, so a later direct read by another
        // component also sees LIST rather than 7.
        assertEquals(LayoutType.LIST, Settings.Secure.getInt(context.contentResolver, "key_layout_type"))
    }
}
