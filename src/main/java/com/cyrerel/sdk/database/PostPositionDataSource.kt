/*
 * Declares reads, existence checks, inserts, deletes and updates for post-position entries in
 * three areas: home, front home and apps. Home and front home list entries per package, while apps
 * returns a single nullable entry. Front home has no insert or update here.
 */
package com.cyrerel.sdk.database

import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.database.entity.PostPositionAppsData
import com.cyrerel.sdk.database.entity.PostPositionFrontHomeData
import com.cyrerel.sdk.database.entity.PostPositionHomeData

interface PostPositionDataSource {

    /**
     * Only the no-argument listings carry EnabledSince 4; the per-package overloads are untagged.
     */
    @EnabledSince(targetSdkVersion = 4)
    fun getHomeItems(): List<PostPositionHomeData>

    fun getHomeItems(packageName: String): List<PostPositionHomeData>

    @EnabledSince(targetSdkVersion = 4)
    fun getFrontHomeItems(): List<PostPositionFrontHomeData>

    fun getFrontHomeItems(packageName: String): List<PostPositionFrontHomeData>

    fun getAppsItem(packageName: String?): PostPositionAppsData?

    fun isExistOnHome(packageName: String): Boolean

    fun isExistOnApps(packageName: String): Boolean

    fun isExistOnFrontHome(packageName: String): Boolean

    fun isItemExistOnHome(): Boolean

    fun isItemExistOnFrontHome(): Boolean

    fun isItemExistOnApps(): Boolean

    fun insert(item: PostPositionHomeData)

    /**
     * runBlockingEnabled defaults to false, and only the apps insert and delete take it.
     */
    fun insert(item: PostPositionAppsData, runBlockingEnabled: Boolean = false)

    fun deleteFromHome(packageName: String?)

    fun deleteFromFrontHome(packageName: String?)

    fun deleteFromApps(packageName: String?, runBlockingEnabled: Boolean = false)

    fun deleteAllOnHome()

    fun deleteAllOnFrontHome()

    fun deleteAllOnApps()

    fun update(item: PostPositionHomeData)

    fun update(item: PostPositionAppsData)
}
