/*
 * Computes once, at class load, whether the device is a fold-type model: the foldable feature flag
 * must be set and the ro.build.flavor property must contain one of several fixed substrings.
 */
package com.samsung.android.app.fentavex.common.feature;

import com.samsung.android.app.syrevel.utils.SystemPropertiesWrapper;

public class ModelFeature {
    private static String sBuildFlavor = SystemPropertiesWrapper.get("ro.build.flavor");
    public static final boolean sIsFoldType;
    public static final boolean COMMON_SUPPORT_FOLDABLE_COVER_HOME =
            FloatingFeatureWrapper.getBoolean(
                    "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");

    static {
        // Runs after both fields above are set, because static initializers execute in textual
        // order; a null flavor makes the result false.
        sIsFoldType = COMMON_SUPPORT_FOLDABLE_COVER_HOME
                && sBuildFlavor != null
                && (sBuildFlavor.contains("f2")
                || sBuildFlavor.contains("victory")
                || sBuildFlavor.contains("q2")
                || sBuildFlavor.contains("v2")
                || sBuildFlavor.contains("q4")
                || sBuildFlavor.contains("v4")
                || sBuildFlavor.contains("q5")
                || sBuildFlavor.contains("v5"));
    }
}
