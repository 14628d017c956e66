/*
 * Attaches an icon source to a free-grid item based on its kind, using the adapter's view model
 * and data sources. App items hand their view to the live icon supplier. A deep shortcut gets a
 * supplier built from its shortcut key, and one drawable from that supplier then goes to both the
 * view and the item. Pair apps get a supplier sized from the common item style. The apps button
 * gets the all-apps supplier and a fixed label. Any other kind of item is left unchanged.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.view.View
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.source.entity.ShortcutKey
import com.cyrerel.ui.common.iconview.AllAppsIconSupplier
import com.cyrerel.ui.common.iconview.DeepShortcutIconSupplier
import com.cyrerel.ui.common.iconview.LiveIconSupplier
import com.cyrerel.ui.common.iconview.PairAppsIconSupplier
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import java.lang.ref.WeakReference

internal class IconSupplierSetter(
    private val app: FreeGridItem,
    private val view: View,
    private val adapter: FreeGridFastRecyclerViewAdapter,
    private val context: Context,
){
    operator fun invoke() {
        when (app) {
            is FreeGridItem.App -> {
                LiveIconSupplier.attach(app.item, view)
            }
            is FreeGridItem.DeepShortcut -> {
                // The style comes from the item's scale and id, and its itemSize sets the size
                // requested for the shortcut icon.
                val itemStyle = adapter.viewModel.itemLayoutStyle.createItemStyle(
                    app.scale, app.id.toString()
                )
                // When no shortcut key can be derived from the intent and user, the supplier is
                // set to null.
                app.item.supplier.value = ShortcutKey.getShortcutKey(app.item.intent, app.item.user)
                    ?.let {
                        DeepShortcutIconSupplier(
                            context,
                            it,
                            itemStyle.itemSize,
                            adapter.shortcutDataSource,
                            adapter.honeySystemSource,
                            view.viewScope,
                            app.item.icon.value,
                            view,
                            WeakReference(app.item)
                        )
                    }
                // With a null supplier, the item gets a null icon and the view keeps its own.
                if (view is IconView) {
                    // Take one drawable from the supplier for both the view and the item
                    val drawable = app.item.supplier.value?.get()
                    drawable?.let { view.icon = it }
                    app.item.icon.value = drawable
                }
            }
            is FreeGridItem.PairApps -> {
                (adapter.viewModel.commonItemStyle.value)?.let {
                    // If the common item style has no value yet, this assignment is skipped and
                    // the item keeps whatever supplier it already had.
                    app.item.supplier.value = PairAppsIconSupplier(
                        context,
                        app.item,
                        adapter.honeySystemSource.iconSource,
                        it.itemSize,
                        view,
                        WeakReference(app.item)
                    )
                }
            }
            is FreeGridItem.AppsButton -> {
                // The label comes from a string resource, so it follows the context's current
                // locale.
                app.item.supplier.value = AllAppsIconSupplier(context)
                app.item.label.value = context.resources.getString(R.string.apps_button_label)
            }
            else -> {}
        }
    }
}
