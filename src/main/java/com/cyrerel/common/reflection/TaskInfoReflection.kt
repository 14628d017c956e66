/*
 * Reads public fields of a task info object by name with Java reflection, for callers that hold
 * the object only as Any. Each getter looks up the field on the runtime class on every call and
 * casts its value. A missing field or a mismatched type throws to the caller rather than returning
 * a default.
 */
package com.cyrerel.common.reflection

import android.content.ComponentName
import android.content.res.Configuration

class TaskInfoReflection {
    fun displayId(taskInfoObj: Any): Int {
        return taskInfoObj.javaClass.getField("displayId").get(taskInfoObj) as Int
    }

    fun userId(taskInfoObj: Any): Int {
        return taskInfoObj.javaClass.getField("userId").get(taskInfoObj) as Int
    }

    fun configuration(taskInfoObj: Any): Configuration {
        return taskInfoObj.javaClass.getField("configuration").get(taskInfoObj) as Configuration
    }

    fun topActivity(taskInfoObj: Any): ComponentName {
        return taskInfoObj.javaClass.getField("topActivity").get(taskInfoObj) as ComponentName
    }

    fun isTopActivityTransparent(taskInfoObj: Any): Boolean {
        return taskInfoObj.javaClass.getField("isTopActivityTransparent").get(taskInfoObj) as Boolean
    }

    fun isVisibleRequested(taskInfoObj: Any): Boolean {
        return taskInfoObj.javaClass.getField("isVisibleRequested").get(taskInfoObj) as Boolean
    }
}
