package com.cyrerel.sdk.source

import android.content.ComponentName
import android.content.Context
import com.cyrerel.sdk.database.field.HiddenType
import java.util.HashMap

interface DefaultLayoutDataSource {
    /**
     * Holds one HiddenType per component, because the result is a map keyed by ComponentName.
     */
    fun getHiddenApps(): HashMap<ComponentName, HiddenType>
    fun hasAMInDefaultLayout(context: Context) : Boolean
    /** Returns once the default layout is in the database. */
    fun fillDefaultData()
}
