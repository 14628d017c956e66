// Stands in for the vendor platform's SemCscFeature: the carrier (CSC) feature flags of /system/csc/feature.xml
// (absent file: every key takes its default).
package com.samsung.android.feature;

public class SemCscFeature {
    private static SemCscFeature instance;
    private final FeatureFile file = new FeatureFile("/system/csc/feature.xml");

    public static synchronized SemCscFeature getInstance() {
        if (instance == null) instance = new SemCscFeature();
        return instance;
    }

    public boolean getBoolean(String key) { return file.getBoolean(key, false); }
    public boolean getBoolean(String key, boolean def) { return file.getBoolean(key, def); }
    public int getInt(String key) { return file.getInt(key, -1); }
    public int getInt(String key, int def) { return file.getInt(key, def); }
    public String getString(String key) { return file.getString(key, ""); }
    public String getString(String key, String def) { return file.getString(key, def); }
}
