/*
 * Carries lists of removed and updated items, but executeUpdate works only on the updated list. It
 * saves each updated entry through the data source. It then posts the new icon, state and label to
 * the first AppItem in the supplied models whose id matches.
 */
package com.cyrerel.sdk.source.entity

import android.content.Context
import android.graphics.drawable.BitmapDrawable

import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import android.content.pm.semGetDrawableForIconTray

data class OMCRefreshEventData(
    val removed: List<ItemData>,
    val updated: List<ItemData>
) {
    /**
     * common logic for OMCRefreshEventData model
     */
    fun executeUpdate(
        context: Context,
        honeyDataSource: HoneyDataSource,
        items: List<ModelItemSupplier>,
        onUpdated: (updated: ItemData) -> Unit
    ) {
        val packageManager = context.packageManager
        updated.forEach { updated ->
            honeyDataSource.updateItem(updated)
            // Only AppItem models are matched by id. If none matches, the entry is still saved,
            // but no values are posted and onUpdated is not called.
            items.filter { (it.item as? AppItem)?.id == updated.id }.map { it.item }.firstOrNull()?.let { model ->
                (model as? AppItem)?.apply {
                    icon.postValue(
                        packageManager.semGetDrawableForIconTray(
                            BitmapDrawable(context.resources, (updated.icon)),
                            16
                        )
                    )
                    iconState.postValue(IconState.OMC_RESTORED)
                    label.postValue(updated.title)
                    onUpdated.invoke(updated)
                }
            }
        }
    }
}
