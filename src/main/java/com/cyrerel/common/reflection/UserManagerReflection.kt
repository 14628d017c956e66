/*
 * Wraps the system user manager for two user queries. Construction resolves the class through
 * AbstractBaseReflection and fetches the service instance. isSecondaryOrGuestUser uses jOOR to
 * read the user's type and to ask whether that type is a guest type. getUserUri calls
 * ContentProvider.maybeAddUserId to tag a URI with another user. Both methods return false or null
 * when their reflective calls fail.
 */
package com.cyrerel.common.reflection

import android.content.ContentProvider
import android.content.Context
import android.net.Uri
import android.os.Process
import android.os.UserHandle
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.InvocationTargetException
import javax.inject.Inject
import javax.inject.Singleton
import org.joor.Reflect
import org.joor.ReflectException

@Singleton
class UserManagerReflection @Inject constructor(
    @ApplicationContext private val context: Context
) : AbstractBaseReflection(), LogTag {

    override val TAG = "UserManagerReflection"
    override val baseClassName: String = "android.os.UserManager"
    /**
     * Stays unset when the lookup in init fails; reading it afterwards throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instance: Any

    init {
        loadReflection(getClass(baseClassName))
        try {
            // The !! turns a null service into a NullPointerException, which the catch below logs,
            // leaving instance unset.
            instance = context.getSystemService(Class.forName(baseClassName))!!
        } catch (e: Exception) {
            info("fail get UserManager $e")
        }
    }

    fun isSecondaryOrGuestUser(userId: Int): Boolean {
        var result = false
        try {
            // getUserInfo returns the user's info object, and its userType string field is read
            // next.
            Reflect.on(instance).call("getUserInfo", userId).get<Any>().also { userInfo ->
                val userType = Reflect.on(userInfo).get<String>("userType")
                val isGuestUser = Reflect.on(instance)
                    .call("isUserTypeGuest", userType).get<Boolean>()
                // True for the full secondary user type or for any type the manager reports as
                // guest; only ReflectException is caught, and it leaves result false.
                result = ("android.os.usertype.full.SECONDARY" == userType) || isGuestUser
            }
        } catch (e: ReflectException) {
            info("fail get userType $e")
        }
        return result
    }

    /**
     * if user is not current user, return new uri that contain userId as the Uri.getAuthority().
     * else return originUri. Returns null if the uri cannot be built.
     */
    fun getUserUri(originUri: Uri, user: UserHandle): Uri? {
        // The calling process's own user needs no change, so the original URI is returned as is,
        // without the extra query parameter.
        if (user == Process.myUserHandle()) return originUri
        var newUri: Uri? = null
        try {
            val method = ContentProvider::class.java.getMethod(
                "maybeAddUserId",
                Uri::class.java,
                Int::class.java
            )

            newUri = method.invoke(null, originUri, user.hashCode()) as Uri
        } catch (e: InvocationTargetException) {
            errorInfo("Failed to invoke : ${e.message}")
        } catch (e: IllegalAccessException) {
            errorInfo("Failed to invoke : ${e.message}")
        } catch (e: NoSuchMethodException) {
            errorInfo("Failed to invoke : ${e.message}")
        }

        // Any caught failure leaves newUri null, so null is returned; otherwise noMultiUser=true
        // is appended to the rebuilt URI.
        return newUri?.buildUpon()?.appendQueryParameter("noMultiUser", "true")?.build()
    }
}
