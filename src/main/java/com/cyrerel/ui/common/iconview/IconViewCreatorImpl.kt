package com.cyrerel.ui.common.iconview

import android.content.Context
import android.util.AttributeSet

import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.iconview.IconViewCreator

import javax.inject.Inject

/**
 * There is one creator per CyreRel scope, and each call builds a new IconViewImpl.
 */
@CyreRelScoped
class IconViewCreatorImpl @Inject constructor(): IconViewCreator {
    override fun create(
        context: Context,
        attrs: AttributeSet?
    ): IconView {
        return IconViewImpl(context, attrs)
    }
}
