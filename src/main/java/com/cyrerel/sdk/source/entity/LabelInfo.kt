package com.cyrerel.sdk.source.entity

import android.view.View
import androidx.lifecycle.MutableLiveData

/**
 * Data Class to define, the Label of Honey Item
 */
data class LabelInfo (
    var label: MutableLiveData<CharSequence> = MutableLiveData(""),
    var labelVisibility: MutableLiveData<Int> = MutableLiveData(View.VISIBLE),
    var iconState: MutableLiveData<IconState> = MutableLiveData(IconState.NONE),
    val style: MutableLiveData<LabelStyle> = MutableLiveData(LabelStyle())
)
