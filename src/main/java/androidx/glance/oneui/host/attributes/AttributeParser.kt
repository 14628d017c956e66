/*
 * Reads an app widget provider's XML meta-data and turns its attributes into a WidgetAttributes
 * for this host. extractAttributes loads the appwidget-provider element, walks its attributes
 * once, and routes each known one into a field or into a layout id array, using getIndex to pick
 * the array slot. Size flags go through setWidgetSize, which drops the sizes the host does not
 * support and rebuilds the size list. Once parsing ends, preview sizes are filtered against the
 * final widget size flags, so this step must run last.
 */
package androidx.glance.oneui.host.attributes

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.util.Log
import android.util.Xml
import androidx.glance.oneui.common.AppWidgetFeatures
import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle
import androidx.glance.oneui.common.StyleableAttributes
import androidx.glance.oneui.common.filterPreviewSize
import androidx.glance.oneui.host.GlanceAppWidgetHostInfo
import androidx.glance.oneui.host.util.jumpToNecessaryLine

/**
 * Holds the host info used to filter sizes and to decide whether lock-screen sizes apply; a null
 * host means no size filtering and LockWidgetSize is ignored.
 */
class AttributeParser internal constructor(
    private val hostInfo: GlanceAppWidgetHostInfo?
) {
    companion object {
        private const val TAG = "AttributeParser"
    }

    // Maps a layout attribute to its slot in the layout id arrays, or -1 if it has none.
    private fun getIndex(attributes: StyleableAttributes): Int {
        // The slot number is shared by the initial, preview and monotone arrays, so one attribute
        // size maps to the same index in each array; for example MonotonePreviewLayoutMedium and
        // InitialLayoutMedium both give 3.
        return when (attributes) {
            StyleableAttributes.InitialLayoutTiny,
            StyleableAttributes.MonotoneInitialLayoutTiny,
            StyleableAttributes.PreviewLayoutTiny,
            StyleableAttributes.MonotonePreviewLayoutTiny
            -> 0

            StyleableAttributes.InitialLayoutSmall,
            StyleableAttributes.MonotoneInitialLayoutSmall,
            StyleableAttributes.PreviewLayoutSmall,
            StyleableAttributes.MonotonePreviewLayoutSmall,
            -> 1

            StyleableAttributes.InitialLayoutWideSmall,
            StyleableAttributes.PreviewLayoutWideSmall,
            -> 2

            StyleableAttributes.InitialLayoutMedium,
            StyleableAttributes.MonotoneInitialLayoutMedium,
            StyleableAttributes.PreviewLayoutMedium,
            StyleableAttributes.MonotonePreviewLayoutMedium,
            -> 3

            StyleableAttributes.InitialLayoutLarge,
            StyleableAttributes.PreviewLayoutLarge,
            -> 4

            StyleableAttributes.InitialLayoutExtraLarge,
            StyleableAttributes.PreviewLayoutExtraLarge,
            -> 5

            StyleableAttributes.InitialLayoutExtraLargeLong,
            StyleableAttributes.PreviewLayoutExtraLargeLong,
            -> 6

            else -> -1
        }
    }

    /**
     * Replaces both widgetSizeList and widgetSizeFlags from the given flags, so a later call fully
     * overrides an earlier one.
     */
    private fun WidgetAttributes.setWidgetSize(providerFlags: AppWidgetSize) {
        var flags = providerFlags

        // Only the six sizes listed here are removed for the host; ExtraLargeLong is not checked,
        // because it is derived from ExtraLarge further down. Example: provider
        // Small|Medium|ExtraLarge with a host that supports only Small and ExtraLarge leaves
        // Small|ExtraLarge.
        hostInfo?.let {
            val hostFlags = it.widgetSizeFlags

            if (!hostFlags.contains(AppWidgetSize.Tiny))
                flags -= AppWidgetSize.Tiny
            if (!hostFlags.contains(AppWidgetSize.Small))
                flags -= AppWidgetSize.Small
            if (!hostFlags.contains(AppWidgetSize.WideSmall))
                flags -= AppWidgetSize.WideSmall
            if (!hostFlags.contains(AppWidgetSize.Medium))
                flags -= AppWidgetSize.Medium
            if (!hostFlags.contains(AppWidgetSize.Large))
                flags -= AppWidgetSize.Large
            if (!hostFlags.contains(AppWidgetSize.ExtraLarge))
                flags -= AppWidgetSize.ExtraLarge
        }

        // Cleared before refilling so that a LockWidgetSize applied after WidgetSize does not keep
        // WidgetSize's entries.
        widgetSizeList.clear()

        if (flags != AppWidgetSize.Unknown) {
            if (flags.contains(AppWidgetSize.Tiny))
                widgetSizeList.add(AppWidgetSize.Tiny)
            if (flags.contains(AppWidgetSize.Small))
                widgetSizeList.add(AppWidgetSize.Small)
            if (flags.contains(AppWidgetSize.WideSmall))
                widgetSizeList.add(AppWidgetSize.WideSmall)
            if (flags.contains(AppWidgetSize.Medium))
                widgetSizeList.add(AppWidgetSize.Medium)
            if (flags.contains(AppWidgetSize.Large))
                widgetSizeList.add(AppWidgetSize.Large)
            // ExtraLarge brings ExtraLargeLong into both the list and the flags. Continuing the
            // example, the list becomes [Small, ExtraLarge, ExtraLargeLong] and the flags become
            // Small|ExtraLarge|ExtraLargeLong.
            if (flags.contains(AppWidgetSize.ExtraLarge)) {
                widgetSizeList.add(AppWidgetSize.ExtraLarge)
                widgetSizeList.add(AppWidgetSize.ExtraLargeLong)

                flags += AppWidgetSize.ExtraLargeLong
            }
        }

        widgetSizeFlags = flags
    }

    /**
     * Always returns an attributes object, filled only as far as parsing got. Missing meta-data, a
     * wrong root tag, or an exception each leave the defaults from WidgetAttributes(info) in
     * place.
     */
    internal fun extractAttributes(
        context: Context,
        info: AppWidgetProviderInfo
    ): WidgetAttributes {
        val attributes = WidgetAttributes(info)

        // runCatching and use are inline, so the returns below leave extractAttributes directly
        // and skip the logging and the preview-size filtering at the end.
        runCatching {
            val xmlMetaData = info.activityInfo.loadXmlMetaData(
                context.packageManager,
                AppWidgetManager.META_DATA_APPWIDGET_PROVIDER
            ) ?: run {
                Log.w(
                    TAG,
                    "No ${AppWidgetManager.META_DATA_APPWIDGET_PROVIDER} meta-data for " +
                            "AppWidget provider '${info.provider}'"
                )
                // Returned before any attribute is read, so previewSizeFlags and previewSizeList
                // stay as WidgetAttributes set them.
                return attributes
            }

            // The parser is closed when this block exits, including through the early return for a
            // wrong tag.
            xmlMetaData.use {
                val attrSet = Xml.asAttributeSet(xmlMetaData)
                // The attribute set is read through the parser, so the parser must be on the root
                // element before the name check and the attribute loop.
                xmlMetaData.jumpToNecessaryLine()

                // if first tag is not <appwidget-provider> tag
                if ("appwidget-provider" != xmlMetaData.name) {
                    Log.w(
                        TAG,
                        "Meta-data does not start with " +
                                "appwidget-provider tag for " +
                                "AppWidget provider ${info.provider}"
                    )
                    return attributes
                }

                // Set only when a lock-screen size is applied. It stays Unknown otherwise, which
                // is what lets a WidgetSize attribute take effect.
                var providerFlags = AppWidgetSize.Unknown

                for (i in 0 until attrSet.attributeCount) {
                    val attribute = attrSet.getAttributeName(i)
                    // Attribute names that globalAttributeMap does not know are skipped without a
                    // log.
                    val styleAttrs = globalAttributeMap[attribute] ?: continue

                    when (styleAttrs) {
                        StyleableAttributes.WidgetStyle -> {
                            // Falls back to Colorful when the value cannot be read as an integer.
                            attributes.widgetStyleFlags = AppWidgetStyle(
                                attrSet.getAttributeIntValue(i, AppWidgetStyle.Colorful.toInt())
                            )
                        }

                        StyleableAttributes.WidgetSize -> {
                            // This makes the lock size win whatever the attribute order. If
                            // WidgetSize comes first, a later LockWidgetSize replaces it through
                            // setWidgetSize. If LockWidgetSize comes first with a value other than
                            // Unknown, WidgetSize is skipped. A lock value equal to Unknown leaves
                            // the door open for WidgetSize.
                            if (providerFlags == AppWidgetSize.Unknown) {
                                attributes.setWidgetSize(
                                    AppWidgetSize(
                                        attrSet.getAttributeIntValue(i, AppWidgetSize.Unknown.toInt())
                                    )
                                )
                            }
                        }

                        StyleableAttributes.LockWidgetSize -> {
                            // A null hostInfo gives a null hostType here, so LockWidgetSize is
                            // ignored unless a LockAndAOD host is known.
                            if (hostInfo?.hostType == AppWidgetHostType.LockAndAOD) {
                                providerFlags = AppWidgetSize(
                                    attrSet.getAttributeIntValue(i, AppWidgetSize.Unknown.toInt())
                                )

                                attributes.setWidgetSize(providerFlags)
                            }
                        }

                        StyleableAttributes.PreviewSize -> {
                            attributes.previewSizeFlags = AppWidgetSize(
                                attrSet.getAttributeIntValue(i, AppWidgetSize.Unknown.toInt())
                            )
                        }

                        StyleableAttributes.TargetHost -> {
                            attributes.targetHostFlags = AppWidgetHostType.get(
                                attrSet.getAttributeIntValue(i, AppWidgetHostType.Unknown.toInt())
                            )
                        }

                        StyleableAttributes.FeaturedWidget -> {
                            attributes.featuredWidgetFlags = AppWidgetSize(
                                attrSet.getAttributeIntValue(i, AppWidgetSize.Unknown.toInt())
                            )
                        }

                        StyleableAttributes.WidgetFeatures -> {
                            attributes.widgetFeatures = AppWidgetFeatures(
                                attrSet.getAttributeIntValue(i, AppWidgetFeatures.None.toInt())
                            )
                        }

                        // getAttributeResourceValue yields 0 when the value is not a resource
                        // reference, so 0 in an id array means no layout was given for that size.
                        StyleableAttributes.InitialLayoutTiny,
                        StyleableAttributes.InitialLayoutSmall,
                        StyleableAttributes.InitialLayoutWideSmall,
                        StyleableAttributes.InitialLayoutMedium,
                        StyleableAttributes.InitialLayoutLarge,
                        StyleableAttributes.InitialLayoutExtraLarge,
                        StyleableAttributes.InitialLayoutExtraLargeLong,
                        -> attributes.initialLayoutIds[getIndex(styleAttrs)] =
                            attrSet.getAttributeResourceValue(i, 0)

                        // Monotone layouts exist only for Tiny, Small and Medium, yet they use the
                        // shared slots 0, 1 and 3, so slot 2 of the monotone arrays is never
                        // written here.
                        StyleableAttributes.MonotoneInitialLayoutTiny,
                        StyleableAttributes.MonotoneInitialLayoutSmall,
                        StyleableAttributes.MonotoneInitialLayoutMedium
                        -> attributes.monotoneInitialLayoutIds[getIndex(styleAttrs)] =
                            attrSet.getAttributeResourceValue(i, 0)

                        StyleableAttributes.PreviewLayoutTiny,
                        StyleableAttributes.PreviewLayoutSmall,
                        StyleableAttributes.PreviewLayoutWideSmall,
                        StyleableAttributes.PreviewLayoutMedium,
                        StyleableAttributes.PreviewLayoutLarge,
                        StyleableAttributes.PreviewLayoutExtraLarge,
                        StyleableAttributes.PreviewLayoutExtraLargeLong,
                        -> attributes.previewLayoutIds[getIndex(styleAttrs)] =
                            attrSet.getAttributeResourceValue(i, 0)

                        StyleableAttributes.MonotonePreviewLayoutTiny,
                        StyleableAttributes.MonotonePreviewLayoutSmall,
                        StyleableAttributes.MonotonePreviewLayoutMedium,
                        -> attributes.monotonePreviewLayoutIds[getIndex(styleAttrs)] =
                            attrSet.getAttributeResourceValue(i, 0)

                        StyleableAttributes.ConfigureLockScreen -> {
                            // Stored as the raw attribute string, not as a resource id.
                            attributes.configureLockScreen = attrSet.getAttributeValue(i)
                        }

                        StyleableAttributes.ConfigureHomeScreen2x2 -> {
                            attributes.configureHomeScreen2x2 = attrSet.getAttributeValue(i)
                        }

                        StyleableAttributes.DimViewColor -> {
                            attributes.dimViewColor = attrSet.getAttributeResourceValue(i, 0)
                        }

                        StyleableAttributes.DimViewColorAtFullScreen -> {
                            attributes.dimViewColorAtFullScreen =
                                attrSet.getAttributeResourceValue(i, 0)
                        }

                        else -> {
                        }
                    }
                }
            }
        }.onFailure {
            // A failure stops the attribute loop, but the values read so far are kept, and the
            // size filtering below still runs on them.
            Log.d(TAG, "Exception is occurred during parse / $it")
        }

        // Reached only when parsing did not return early, whether it finished or failed partway.
        // The log shows the size flags after host filtering and after ExtraLargeLong has been
        // added.
        Log.d(
            TAG,
            "${info.provider} ${attributes.widgetSizeFlags.toArrayList()}"
        )

        // After XML parse is done,
        // filter preview size flags by widget size flags
        attributes.previewSizeFlags = filterPreviewSize(
            attributes.widgetSizeFlags,
            attributes.previewSizeFlags
        )
        // Fill preview size list
        attributes.previewSizeList.addAll(
            attributes.previewSizeFlags.toArrayList()
        )

        // previewSizeList is appended to rather than cleared, so it holds whatever
        // WidgetAttributes started with plus the filtered preview sizes.
        return attributes
    }
}
