/*
 * Lists the package names of apps in the launch history kept in the "pref_app_search_history"
 * shared preferences, most recently run first. Entries are ordered by their stored time, and each
 * key is parsed into a component and user. getApps then reduces them to distinct packages, each
 * keeping the position of its newest entry.
 */
package com.cyrerel.common.appgroup.data.repository

import android.content.ComponentName
import android.content.Context
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.entity.ComponentKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AppsLaunchedInFinder @Inject constructor(
    @ApplicationContext private val context: Context
    ) : LogTag {
    override val TAG: String = this::class.java.simpleName

    fun getApps(): List<String> {
        val history = loadHistory()
        return history.map { it.first.packageName }.distinct()
    }

    // Entries are "component#userId" keys mapped to last run time, newest first
    private fun loadHistory(): List<Pair<ComponentKey, Long>> {
        val sp = context.getSharedPreferences(PREF_APP_SEARCH_HISTORY, 0) ?: return emptyList()
        val outList = mutableListOf<Pair<ComponentKey, Long>>()
        // Every value is read as a Long time stamp, and toMap keeps this descending order for the
        // loop below.
        val sortedMap = sp.all.toList().sortedByDescending {
            it.second as Long
        }.toMap()
        for (componentKeyString in sortedMap.keys) {
            val key = parseComponentKeyString(componentKeyString) ?: continue
            val lastRunTime = sortedMap[componentKeyString] as Long
            outList.add(Pair(key, lastRunTime))
        }
        return outList
    }

    private fun parseComponentKeyString(componentKeyString: String): ComponentKey? {
        val arr = componentKeyString.split("#")

        val component = ComponentName.unflattenFromString(arr[0])
        // A key without "#" or with a non-numeric user part falls back to user 0; "com.a/.Main#10"
        // gives user 10, while "com.a/.Main" gives 0.
        val userId = try {
            arr[1].toInt()
        } catch (e: Exception) {
            0
        }
        val userHandle = UserHandleWrapper.getUserHandle(userId)
        // A key whose component part cannot be unflattened returns null, and loadHistory skips it.
        return if (component == null) null else ComponentKey(component, userHandle)
    }

    companion object {
        private const val PREF_APP_SEARCH_HISTORY = "pref_app_search_history"
    }
}
