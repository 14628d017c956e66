/*
 * Inflates the quick-option folder title row into a Robolectric activity. It then checks that the
 * keyboard's Done action on QuickOptionTitleEditText trims the entered text and writes it both
 * back into the field and into the label of the item given through setItemInfo.
 */
package com.cyrerel.ui.common.quickoption

import android.app.Activity
import android.content.ComponentName
import android.os.Process
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.MutableLiveData
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.ui.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuickOptionTitleEditTextTest {

    @Test
    fun doneOnTheKeyboardEndsEditingAndSavesTheTrimmedTitle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = LayoutInflater.from(activity).inflate(R.layout.quickoption_folder_title, null)
        activity.setContentView(row)
        // The item's label is a MutableLiveData, so the saved title can be read back from
        // app.label after the action.
        val app = AppItem(
            id = 1, icon = MutableLiveData(null), label = MutableLiveData("Clock"), badgeCount = MutableLiveData(0),
            component = ComponentKey(ComponentName("com.example.clock", "Main"), Process.myUserHandle())
        )
        val title = row.findViewById<QuickOptionTitleEditText>(R.id.quickoption_folder_title_text)
        // PopupAnchorInfo is supplied as an anonymous object that exposes only the item whose
        // label should change.
        title.setItemInfo(object : PopupAnchorInfo {
            override val itemInfo = app
        })
        // Enabled and focused, as while editing, before the text is set with a leading and a
        // trailing space: " Work " has to come out as "Work".
        title.isEnabled = true
        title.requestFocus()
        title.setText(" Work ")

        title.onEditorAction(EditorInfo.IME_ACTION_DONE)

        assertEquals("Work", title.text.toString())
        // The item's own label changes too, not only the text shown in the field.
        assertEquals("Work", app.label.value.toString())
    }
}
