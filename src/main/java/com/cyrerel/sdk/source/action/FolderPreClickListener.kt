/*
 * Click callback receiving a view and a container number; by default it returns false.
 */
package com.cyrerel.sdk.source.action

import android.view.View

interface FolderPreClickListener {
    fun onClick(view: View, container: Int) : Boolean{
        return false
    }
}
