/*
 * Models a launcher shortcut that is built from an intent URI string, plus an optional bundle that
 * can point it at another component and user. Construction parses the URI into intent and records
 * whether that worked. If parsing fails, intent stays uninitialized, so any member that reads
 * intent, except getShortcutId, throws. updateIconState builds the icon state from the shortcut's
 * info and its matching activity entry. The extra* properties use the bundle's target only when
 * the request marker names one of two sources; otherwise they use the intent and user.
 */
package com.cyrerel.sdk.source.entity

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.PersistableBundle
import android.os.UserHandle
import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.BadgeType
import com.cyrerel.sdk.source.ShortcutDataSource
import java.net.URISyntaxException
import kotlinx.coroutines.flow.MutableStateFlow

data class ShortcutItem(
    override val id: Int,
    override var icon: MutableLiveData<Drawable?>,
    override var label: MutableLiveData<CharSequence>,
    override var contrastWord: MutableLiveData<CharSequence> = MutableLiveData(""),
    override var badgeCount: MutableLiveData<Int> = MutableLiveData(0),
    override var badgeType: MutableLiveData<BadgeType> = MutableLiveData(BadgeType.NUMBER),
    override var style: MutableLiveData<ItemStyle> = MutableLiveData(ItemStyle()),
    override var supplier: MutableLiveData<Supplier<Drawable>?> = MutableLiveData(null),
    override var iconState: MutableLiveData<IconState> = MutableLiveData(IconState.NONE),
    override var drag: MutableLiveData<Boolean> = MutableLiveData(false),
    override var multiSelectMode: MutableLiveData<MultiSelectMode> = MutableLiveData(MultiSelectMode(false, false)),
    override var showMinusButton: MutableLiveData<Boolean> = MutableLiveData(false),
    override var iconBySoftwareConfig: Bitmap? = null,
    override var lowResIcon: MutableStateFlow<Boolean> = MutableStateFlow(false),
    val _intent: String,
    val user: UserHandle,
    val bundle: PersistableBundle? = null,
) : IconItem, A11yMovableItem {
    companion object {
        private const val EXTRA_SHORTCUT_REQUEST = "add_shortcut_for_not_launchable"
        private const val EXTRA_SHORTCUT_REQUEST_FROM_SECURE_FOLDER = "SecureFolder"
        private const val EXTRA_SHORTCUT_REQUEST_FROM_SEPARATED_APPS = "SeparatedApps"
        private const val EXTRA_SHORTCUT_PACKAGE_NAME = "PackageName"
        private const val EXTRA_SHORTCUT_CLASS_NAME = "ActivityName"
        private const val EXTRA_SHORTCUT_USER_ID = "UserId"
        private const val EXTRA_SHORTCUT_ID       = "shortcut_id"
    }

    /**
     * Stays false until Intent.parseUri succeeds, and isValid() reports it.
     */
    private var isValid = false
    lateinit var intent: Intent

    private var extraShortcutRequest: String? = null
    private var extraShortcutComponentName: ComponentName? = null
    /**
     * Holds the current process user unless a bundle supplies a user id.
     */
    private var extraShortcutUser = android.os.Process.myUserHandle()

    init {
        try {
            intent = Intent.parseUri(_intent, 0)
            isValid = true
        } catch (e: URISyntaxException) {
            isValid = false
        }
        // Missing keys fall back to empty strings, so a bundle holding only the request marker
        // gives ComponentName("", "") and the current user id.
        bundle?.run {
            extraShortcutRequest = this.getString(EXTRA_SHORTCUT_REQUEST, "")
            extraShortcutComponentName = ComponentName(
                this.getString(EXTRA_SHORTCUT_PACKAGE_NAME, ""),
                this.getString(EXTRA_SHORTCUT_CLASS_NAME, ""))
            extraShortcutUser = UserHandleWrapper.getUserHandle(
                this.getInt(EXTRA_SHORTCUT_USER_ID, UserHandleWrapper.getMyUserId()))
        }
    }

    /**
     * The isInitialized check makes an unparsable URI give "" instead of throwing; a missing extra
     * also gives "".
     */
    fun getShortcutId(): String =
        if (this@ShortcutItem::intent.isInitialized)
            intent.getStringExtra(EXTRA_SHORTCUT_ID).orEmpty() else ""

    fun isValid(): Boolean = isValid

    override val a11yLabel: String
        get() {
            return label.value.toString()
        }

    /**
     * Turns the parsed intent back into a URI string, so it throws when parsing failed.
     */
    override fun toString(): String = intent.toUri(0)

    fun isDeepShortcut(): Boolean =
        intent.hasCategory("com.android.launcher3.DEEP_SHORTCUT")

    /**
     * Takes the package from the component and falls back to the intent's package; if both are
     * null, a non-null packageName never matches.
     */
    fun equalsTo(packageName: String, userHandle: UserHandle): Boolean {
        return (intent.component?.packageName ?: intent.`package`) == packageName &&
            this.user.equals(userHandle)
    }

    fun updateIconState(
        shortcutDataSource: ShortcutDataSource,
        systemSource: HoneySystemSource,
        appTimerDataSource: AppTimerDataSource
    ) {
        // A restored state is kept as it is and is never recomputed here.
        if (iconState.value == IconState.SMARTSWITCH_RESTORED) {
            return
        }
        // If no key can be built or no shortcut info is found, iconState is left unchanged.
        ShortcutKey.getShortcutKey(intent, user)?.let {
            shortcutDataSource.getShortcutInfo(it)?.run {
                // A disabled shortcut gives DISABLED. An enabled one with no matching activity
                // gives null, which the elvis turns into NONE, as it does for any null from
                // getIconState.
                iconState.value = (if (isEnabled) {
                    // Only the first activity whose package and user match is used.
                    val key = systemSource.packageSource.activityList.firstOrNull {
                        it.equalsTo(
                            this@ShortcutItem.intent.component?.packageName
                                ?: this@ShortcutItem.intent.`package` ?: "",
                            user
                        )
                    }
                    if (key != null) {
                        if (key.isUserLocked) {
                            IconState.USER_LOCKED
                        } else {
                            appTimerDataSource.getIconState(key)
                        }
                    } else {
                        null
                    }
                } else {
                    IconState.DISABLED
                }) ?: IconState.NONE
            }
        }
    }

    fun isAllowedNotiBadge(): Boolean {
        // Only these two exact marker strings qualify; a null or empty marker gives false.
        return extraShortcutRequest == EXTRA_SHORTCUT_REQUEST_FROM_SECURE_FOLDER
                || extraShortcutRequest == EXTRA_SHORTCUT_REQUEST_FROM_SEPARATED_APPS
    }

    /**
     * With either marker the bundle component is returned, even when it holds empty names;
     * otherwise the intent component is returned, which may be null.
     */
    val extraComponentName: ComponentName?
        get() = when (extraShortcutRequest) {
            EXTRA_SHORTCUT_REQUEST_FROM_SECURE_FOLDER,
            EXTRA_SHORTCUT_REQUEST_FROM_SEPARATED_APPS -> extraShortcutComponentName
            else -> intent.component
        }

    /**
     * Follows the same marker rule as extraComponentName but chooses between the bundle user and
     * the constructor user.
     */
    val extraUser: UserHandle
        get() = when (extraShortcutRequest) {
            EXTRA_SHORTCUT_REQUEST_FROM_SECURE_FOLDER,
            EXTRA_SHORTCUT_REQUEST_FROM_SEPARATED_APPS -> extraShortcutUser
            else -> user
        }
}
