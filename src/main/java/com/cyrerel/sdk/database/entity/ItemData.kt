/*
 * Holds one item's persisted fields as a mutable record: its type, title, intent or component,
 * widget id, icon, profile, span, grid position, container and transform values, with -1 marking
 * unset positions, spans and widget ids. Three optional position holders from the implemented
 * interfaces live in the class body rather than the constructor, so they start null. isOwner
 * resolves profileId to a user handle on every access. setPosition and setSpan mutate the record
 * in place and return it for chaining. flattenToShortString and toString render text forms.
 */
package com.cyrerel.sdk.database.entity

import android.graphics.Bitmap
import android.os.Process
import com.cyrerel.sdk.HoneyPositionData
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.isDualAppId

data class ItemData(
    val id: Int,
    val type: ItemType,
    var title: String? = null,
    var intent: String? = null,
    var component: String? = null,
    var appWidgetId: Int = -1,
    var icon: Bitmap? = null,
    var iconPackage: String? = null,
    var iconResource: String? = null,
    var options: Int = 0,
    var color: Int = -1,
    var profileId: Int = UserHandleWrapper.getIdentifier(Process.myUserHandle()),
    var restored: Int = 0,
    var hidden: HiddenType = HiddenType.UNHIDDEN,
    var spanX: Int = -1,
    var spanY: Int = -1,
    var rank: Int = -1,
    var positionData: HoneyPositionData = HoneyPositionData(),
    var positionX: Int = -1,
    var positionY: Int = -1,
    var containerType: ContainerType = ContainerType.ITEM_GROUP,
    var containerId: Int,
    var alpha: Float = 1f,
    var scale: Float = 1f,
    var angle: Float = 0f,
    var refPackageName: String? = null,
    var extendStyle: Int = 0,
) : ItemDataWithMultiDisplayPosition,
    ItemDataWithAppGroupPosition,
    ItemDataInversionGridPosition {

    /**
     * Declared in the body, so the data-class equals, hashCode and copy ignore it, and a copy
     * starts with null here.
     */
    override var appGroupItemPosition: AppGroupPosition? = null

    override var multiDisplayPosition: MultiDisplayPosition? = null

    override var inversionGridPosition: InversionGridPosition? = null

    /**
     * True when profileId maps to the running process's own user, or when that user's identifier
     * passes isDualAppId. It is computed fresh on each access, so changing profileId changes the
     * result.
     */
    val isOwner: Boolean
        get() {
            val userHandle = UserHandleWrapper.getUserHandle(profileId)
            return Process.myUserHandle() == userHandle ||
                isDualAppId(UserHandleWrapper.getIdentifier(userHandle))
        }

    /**
     * Writes both coordinates and returns this, so calls chain, as in item.setPosition(1,
     * 2).setSpan(2, 2).
     */
    fun setPosition(x: Int, y: Int): ItemData {
        positionX = x
        positionY = y
        return this
    }

    fun setSpan(x: Int, y: Int): ItemData {
        spanX = x
        spanY = y
        return this
    }

    /**
     * Starts with type and id, adds title, intent and component only when non-null, then
     * appWidgetId and profileId, each after " / ". With id 5, title "Mail", no intent or
     * component, widget -1 and profile 0, the result is type + " / 5 / Mail / -1 / 0". Skipped
     * fields leave no gap, so a field's position in the string varies.
     */
    fun flattenToShortString(): String {
        val sb = StringBuilder()
        sb.append(type)
        addToStringBuilder(sb, id.toString())
        if (title != null) {
            addToStringBuilder(sb, title!!)
        }
        if (intent != null) {
            addToStringBuilder(sb, intent!!)
        }
        if (component != null) {
            addToStringBuilder(sb, component!!)
        }
        addToStringBuilder(sb, appWidgetId.toString())
        addToStringBuilder(sb, profileId.toString())
        return sb.toString()
    }

    private fun addToStringBuilder(sb: StringBuilder, msg: String) {
        sb.append(" / ")
        sb.append(msg)
    }

    /**
     * Omits icon, iconPackage, iconResource, color, positionData, alpha, angle, extendStyle and
     * the three position holders.
     */
    override fun toString(): String {
        return StringBuilder().append("id=").append(id).append(", title=")
            .append(title).append(", type=").append(type).append(", containerType=")
            .append(containerType).append(", containerId=").append(containerId).append(", x=")
            .append(positionX).append(", y=").append(positionY)
            .append(", rank=").append(rank)
            .append(", spanX=").append(spanX).append(", spanY=").append(spanY)
            .append(", scale=").append(scale)
            .append(", component=").append(component)
            .append(", profileId=").append(profileId)
            .append(", intent=").append(intent)
            .append(", restored=").append(restored)
            .append(", hidden=").append(hidden)
            .append(", appWidgetId=").append(appWidgetId)
            .append(", options=").append(options)
            .append(", refPackageName=").append(refPackageName)
            .toString()
    }
}
