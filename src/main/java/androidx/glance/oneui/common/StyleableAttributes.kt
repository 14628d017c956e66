/*
 * Pairs each vendor glance attribute with its exact XML name, and each constant's attributeName is
 * its own name with the first letter lowercased. A constant and its attribute string must
 * therefore be renamed together, or lookups by the XML name stop matching. Layout attributes
 * follow the seven AppWidgetSize flags in the same order.
 */
package androidx.glance.oneui.common

/**
 * The vendor glance attributes of an appwidget-provider meta-data file, by the name they carry in the XML.
 */
enum class StyleableAttributes(val attributeName: String) {
    WidgetStyle("widgetStyle"),
    WidgetSize("widgetSize"),
    PreviewSize("previewSize"),
    LockWidgetSize("lockWidgetSize"),
    TargetHost("targetHost"),
    FeaturedWidget("featuredWidget"),
    WidgetFeatures("widgetFeatures"),
    /**
     * There is one initial layout per AppWidgetSize, from tiny to extraLargeLong, in the order of
     * the size flags.
     */
    InitialLayoutTiny("initialLayoutTiny"),
    InitialLayoutSmall("initialLayoutSmall"),
    InitialLayoutWideSmall("initialLayoutWideSmall"),
    InitialLayoutMedium("initialLayoutMedium"),
    InitialLayoutLarge("initialLayoutLarge"),
    InitialLayoutExtraLarge("initialLayoutExtraLarge"),
    InitialLayoutExtraLargeLong("initialLayoutExtraLargeLong"),
    /**
     * Monotone variants exist only for the tiny, small and medium sizes, both here and for
     * previews.
     */
    MonotoneInitialLayoutTiny("monotoneInitialLayoutTiny"),
    MonotoneInitialLayoutSmall("monotoneInitialLayoutSmall"),
    MonotoneInitialLayoutMedium("monotoneInitialLayoutMedium"),
    /**
     * Preview layouts repeat the seven sizes of the initial layouts.
     */
    PreviewLayoutTiny("previewLayoutTiny"),
    PreviewLayoutSmall("previewLayoutSmall"),
    PreviewLayoutWideSmall("previewLayoutWideSmall"),
    PreviewLayoutMedium("previewLayoutMedium"),
    PreviewLayoutLarge("previewLayoutLarge"),
    PreviewLayoutExtraLarge("previewLayoutExtraLarge"),
    PreviewLayoutExtraLargeLong("previewLayoutExtraLargeLong"),
    MonotonePreviewLayoutTiny("monotonePreviewLayoutTiny"),
    MonotonePreviewLayoutSmall("monotonePreviewLayoutSmall"),
    MonotonePreviewLayoutMedium("monotonePreviewLayoutMedium"),
    ConfigureLockScreen("configureLockScreen"),
    ConfigureHomeScreen2x2("configureHomeScreen2x2"),
    DimViewColor("dimViewColor"),
    DimViewColorAtFullScreen("dimViewColorAtFullScreen"),
}
