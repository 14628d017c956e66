// Stands in for the vendor platform's SemFloatingFeature: the device feature flags of /system/etc/floating_feature.xml
// (absent file: every key takes its default).
package com.samsung.android.feature;

public class SemFloatingFeature {
    private static SemFloatingFeature instance;
    private final FeatureFile file = new FeatureFile("/system/etc/floating_feature.xml");

    public static synchronized SemFloatingFeature getInstance() {
        if (instance == null) instance = new SemFloatingFeature();
        return instance;
    }

    public boolean getBoolean(String key) { return file.getBoolean(key, false); }
    public boolean getBoolean(String key, boolean def) { return file.getBoolean(key, def); }
    public int getInt(String key) { return file.getInt(key, -1); }
    public int getInt(String key, int def) { return file.getInt(key, def); }
    public String getString(String key) { return file.getString(key, ""); }
    public String getString(String key, String def) { return file.getString(key, def); }
}
