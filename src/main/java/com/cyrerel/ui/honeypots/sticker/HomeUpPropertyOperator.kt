/*
 * Sends a property and its sub-items to a content provider through ContentResolver.call and writes
 * the values the provider returns back into them. Each item is wrapped and encoded as a
 * SerializableProperty and packed into a Bundle: the main one under the class's simple name, and
 * each sub-item under its own key. The list of sub-item keys goes under ITEM_KEYS. The action name
 * is sent as the method, and any failure is only logged.
 */
package com.cyrerel.ui.honeypots.sticker

import android.content.Context
import android.os.Bundle
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import java.io.Serializable

class HomeUpPropertyOperator: LogTag {

    companion object {
        /**
         * This lets the provider find each sub-item entry in the Bundle.
         */
        const val ITEM_KEYS = "item_keys"
    }

    override val TAG = HomeUpPropertyOperator::class.java.simpleName
    fun load(property: V2Plugin.BaseProperty, context: Context) {
        load(property, context, ProviderActionType.LOAD)
    }

    /**
     * Copies the current key, type, system flag and value into an anonymous property and returns
     * its encoding.
     */
    private fun serializableEncoding(property: V2Plugin.BaseProperty): V2Plugin.SerializableProperty {
        val subItem = object : V2Plugin.SerializableProperty {
            override val key: String = property.key
            override val type: V2Plugin.PropertyType = property.type
            override val isSystemData: Boolean = property.isSystemData
            override var value: Any = property.value
        }
        return subItem.encoding()
    }

    private fun load(
        property: V2Plugin.BaseProperty,
        context: Context,
        actionType: ProviderActionType
    ) {
        // With a null resolver nothing is sent and nothing is logged.
        context.contentResolver?.let { cr ->
            runCatching {
                Bundle().let { b ->
                    b.putSerializable(
                        V2Plugin.SerializableProperty::class.simpleName,
                        serializableEncoding(property) as Serializable
                    )
                    // Keys keep the order of subItems; a repeated key overwrites the earlier
                    // Bundle entry but is listed twice.
                    val keys = ArrayList<String>()
                    property.subItems.forEach { subItem ->
                        keys.add(subItem.key)
                        b.putSerializable(subItem.key, serializableEncoding(subItem) as Serializable)
                    }
                    b.putStringArrayList(ITEM_KEYS, keys)
                    // The method string is the enum name, such as "LOAD", and the arg is empty; a
                    // null reply leaves all values unchanged.
                    cr.call(property.uri, "", actionType.name, b)?.let {
                        // The typed getSerializable overload is available only from API level 33.
                        // If the main entry is missing, the sub-items are not updated either.
                        it.getSerializable(
                            V2Plugin.SerializableProperty::class.simpleName,
                            V2Plugin.SerializableProperty::class.java
                        )?.let { serializableProperty ->
                            property.value = serializableProperty.decoding().value
                            info("Call[${actionType}] : ${property.key} - ${property.value}")
                            // Sub-items that have no entry in the reply keep their current values.
                            property.subItems.forEach { subItem ->
                                it.getSerializable(
                                    subItem.key,
                                    V2Plugin.SerializableProperty::class.java
                                )?.let { serializableSubProperty ->
                                    subItem.value = serializableSubProperty.decoding().value
                                    info("Call[SUB] : ${subItem.key} - ${subItem.value}")
                                }
                            }
                        }
                    }
                }
            }.onFailure {
                // Any exception, including a failed Serializable cast, ends up here; values
                // written before the failure stay written.
                info("Error on call(${property.uri}) : $it")
            }
        }
    }

    /**
     * Each constant's name is sent as the provider method.
     */
    enum class ProviderActionType {
        LOAD,
        SAVE,
        NOTIFY
    }
}
