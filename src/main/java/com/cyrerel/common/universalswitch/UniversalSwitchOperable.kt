/*
 * Routes universal switch menu names to the UniversalSwitchAction held in universalSwitchInfo, and
 * does nothing while that info is null. Menus that place an item read the target cell from the
 * bundle. When moveToOther is set, they forward the bundle with sendMoveToOther and clear the flag
 * instead. The move-this menu asks the action where the item goes. An empty answer stops there,
 * ACTION_MOVE_TO_OTHER forwards the bundle and sets moveToOther for the next placing menu, and any
 * other answer is messaged under MESSAGE_MOVE_APP through the "interfaceForMove" binder taken from
 * the bundle.
 */
package com.cyrerel.common.universalswitch

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.view.View
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_ADD_TO_FOLDER
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_ADD_TO_HOME
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_CREATE_FOLDER
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_DELETE_FOLDER
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_DISABLE
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_HOME_OPTIONS
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_MOVE_DONE
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_MOVE_THIS
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_MOVE_TO_LEFT_PAGE
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_MOVE_TO_OTHER
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_MOVE_TO_RIGHT_PAGE
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_QUICK_OPTIONS
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_REMOVE_FROM_HOME
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.ACTION_UNINSTALL
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.KEY_X
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.KEY_Y
import com.cyrerel.common.universalswitch.UniversalSwitchEvent.MESSAGE_MOVE_APP

interface UniversalSwitchOperable : LogTag {

    /**
     * Tag used by the info and errorInfo log calls below.
     */
    override val TAG: String
        get() = "UniversalSwitchOperable"

    /**
     * While this is null, every menu is ignored.
     */
    var universalSwitchInfo : UniversalSwitchInfo?

    var moveToOther : Boolean

    /**
     * An unknown menu matches no branch and does nothing. The bundle is optional, but placing
     * menus and move-this need it.
     */
    fun operateUniversalSwitchAction(context: Context, view: View, menu: String, bundle: Bundle? = null) =
        universalSwitchInfo?.let { info ->

            this.info("operateUniversalSwitchAction $menu, view:$view, bundle:${bundle ?: "null"}")

            when (menu) {
                ACTION_UNINSTALL -> {
                    // Skipped silently when the item has no component name; disable follows the
                    // same rule.
                    if (info.componentName != null) {
                        info.action.uninstall(context, info.anchorInfo.itemInfo, info.componentName)
                    }
                }
                ACTION_MOVE_TO_RIGHT_PAGE -> {
                    info.action.moveNextPage(context)
                }
                ACTION_ADD_TO_HOME -> {
                    info.action.addToHome(info.anchorInfo.itemInfo)
                }
                ACTION_DISABLE -> {
                    if (info.componentName != null) {
                        info.action.disable(
                            context,
                            info.anchorInfo.itemInfo,
                            info.componentName
                        )
                    }
                }
                ACTION_ADD_TO_FOLDER -> {
                    // Without a bundle there is no target cell, so nothing happens and moveToOther
                    // keeps its value for a later menu.
                    if (bundle != null) {
                        // After a move-this that chose the other space, the bundle goes there with
                        // isStart true. The flag is then reset so only one placing menu takes this
                        // path.
                        if(moveToOther){
                            info.action.sendMoveToOther(true, view, bundle)
                            moveToOther = false
                        } else {
                            // moveOther is left at its default of false; a missing X or Y reads as
                            // 0.
                            info.action.addToFolder(
                                view,
                                bundle.getInt(KEY_X),
                                bundle.getInt(KEY_Y)
                            )
                        }

                    }
                }
                ACTION_MOVE_TO_LEFT_PAGE -> {
                    info.action.movePreviousPage(context)
                }
                ACTION_CREATE_FOLDER -> {
                    // Same bundle and forwarding rules as the add to folder branch.
                    if (bundle != null) {
                        if(moveToOther){
                            info.action.sendMoveToOther(true, view, bundle)
                            moveToOther = false
                        } else {
                            info.action.createFolder(
                                view,
                                bundle.getInt(KEY_X),
                                bundle.getInt(KEY_Y)
                            )
                        }
                    }
                }
                ACTION_MOVE_THIS -> {
                    // this is passed so moveThis can read and write moveToOther.
                    moveThis(this, info, view, bundle)
                }

                ACTION_HOME_OPTIONS -> {
                    info.action.openHomeOptions(context)
                }
                ACTION_MOVE_DONE -> {
                    // Same bundle and forwarding rules as the add to folder branch, ending in
                    // moveItem.
                    if (bundle != null) {
                        if(moveToOther){
                            info.action.sendMoveToOther(true, view, bundle)
                            moveToOther = false
                        } else {
                            info.action.moveItem(
                                view,
                                bundle.getInt(KEY_X),
                                bundle.getInt(KEY_Y)
                            )
                        }

                    }
                }
                ACTION_REMOVE_FROM_HOME -> {
                    info.action.removeFromHome(info.anchorInfo.itemInfo)
                }
                ACTION_DELETE_FOLDER -> {
                    info.action.deleteFolder(info.anchorInfo.itemInfo)
                }
                ACTION_QUICK_OPTIONS -> {
                    info.action.openQuickOptions(view, info.anchorInfo)
                }
            }
        }


    private fun moveThis(operable: UniversalSwitchOperable, info : UniversalSwitchInfo, sourceView: View, bundle: Bundle?){
        // Needs both a bundle and a binder under "interfaceForMove". If either is missing, it
        // returns before moveToOther is touched.
        if (bundle == null) return
        val binder = bundle.getBinder("interfaceForMove") ?: return
        // Cleared first, so the action is always asked with moveOther false, even if an earlier
        // move-this left the flag true.
        operable.moveToOther = false
        val action = info.action.moveThis(sourceView,
            x = bundle.getInt(KEY_X),
            y = bundle.getInt(KEY_Y),
            moveOther = operable.moveToOther
        )
        // An empty string is the interface's default answer and means no move. The flag stays
        // false.
        if(action.isEmpty()){
            return
        }
        // The other space gets the move-this bundle and answers through the binder, so no
        // MESSAGE_MOVE_APP is sent here. The flag stays true so the next add to folder, create
        // folder or done menu goes through sendMoveToOther.
        if(action == ACTION_MOVE_TO_OTHER){
            info.action.sendMoveToOther(true, sourceView, bundle)
            operable.moveToOther = true
            return
        }
        // Any other non-empty answer is sent unchanged to the binder's side.
        val messenger = Messenger(binder)
        sendMoveAppMessage(operable, messenger, action)
    }

    /**
     * Wraps action in a fresh Bundle under MESSAGE_MOVE_APP. A RemoteException is only logged, so
     * the caller cannot tell that the send failed.
     */
    private fun sendMoveAppMessage(operable: UniversalSwitchOperable, messenger : Messenger, action: String){
        // A pooled Message carries no what code or replyTo, only the data bundle.
        val msg = Message.obtain()
        val bundle = Bundle()
        bundle.putString(MESSAGE_MOVE_APP, action)
        msg.data = bundle
        try {
            messenger.send(msg)
        } catch (e: RemoteException) {
            operable.errorInfo(e.message ?: "sendMoveAppMessage : RemoteException")
        }
    }
}
