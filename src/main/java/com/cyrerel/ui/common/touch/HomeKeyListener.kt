/*
 * Routes hardware key-down events on a focused view: arrow keys move focus, and forward delete
 * removes the item. onKey ignores null input and any action other than key down, then sends all
 * four arrow keys to one handler. That handler uses FocusHelper's hotseat handler when the view's
 * screen view is the hot seat pot view, and its icon handler otherwise. Forward delete sends a
 * universal switch action chosen by the view's type. Any other key returns false.
 */
package com.cyrerel.ui.common.touch

import android.view.KeyEvent
import android.view.View
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.universalswitch.UniversalSwitchOperable
import com.cyrerel.ui.common.FastRecyclerViewKeyListener
import com.cyrerel.ui.common.util.FocusHelper

class HomeKeyListener : FastRecyclerViewKeyListener() {
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        view ?: return false
        keyEvent ?: return false

        // Only consider key down events.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false

        val handled =
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> onKeyPressUp(view, keyCode, keyEvent)
                KeyEvent.KEYCODE_DPAD_DOWN -> onKeyPressDown(view, keyCode, keyEvent)
                KeyEvent.KEYCODE_DPAD_LEFT -> onKeyPressLeft(view, keyCode, keyEvent)
                KeyEvent.KEYCODE_DPAD_RIGHT -> onKeyPressRight(view, keyCode, keyEvent)
                KeyEvent.KEYCODE_FORWARD_DEL -> onKeyPressDelete(view)
                else -> false
            }
        return handled
    }

    override fun onKeyPressLeft(view: View, keyCode: Int, keyEvent: KeyEvent) =
        handleIconKeyEvent(view, keyCode, keyEvent)

    override fun onKeyPressRight(view: View, keyCode: Int, keyEvent: KeyEvent) =
        handleIconKeyEvent(view, keyCode, keyEvent)

    override fun onKeyPressUp(view: View, keyCode: Int, keyEvent: KeyEvent) =
        handleIconKeyEvent(view, keyCode, keyEvent)

    override fun onKeyPressDown(view: View, keyCode: Int, keyEvent: KeyEvent) =
        handleIconKeyEvent(view, keyCode, keyEvent)

    private fun handleIconKeyEvent(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // A null screen view skips the hotseat check and falls through to the icon handler.
        FocusHelper.getScreenView(view)?.let { screenView ->
            if (screenView.isHotSeatPotView()) {
                return FocusHelper.handleHotseatButtonKeyEvent(view, keyCode, keyEvent)
            }
        }
        return FocusHelper.handleIconKeyEvent(view, keyCode, keyEvent)
    }

    private fun onKeyPressDelete(view: View): Boolean {
        // FolderIconView is checked first, so a view that is both types gets DELETE_FOLDER; the
        // cast throws if the view does not implement UniversalSwitchOperable.
        if (view is FolderIconView) {
            (view as UniversalSwitchOperable)
                .operateUniversalSwitchAction(view.context,
                    view, "DELETE_FOLDER")
            return true
        }
        else if (view is IconView) {
            (view as UniversalSwitchOperable).operateUniversalSwitchAction(view.context,
                view, "REMOVE_FROM_HOME")
            return true
        }
        return false
    }
}
