// Stands in for the vendor platform's android.os.SemSystemProperties: the same reads, served by AOSP's SystemProperties.
package android.os;

public class SemSystemProperties {
    public static String get(String key) { return SystemProperties.get(key); }
    public static String get(String key, String def) { return SystemProperties.get(key, def); }
    public static int getInt(String key, int def) { return SystemProperties.getInt(key, def); }
    public static long getLong(String key, long def) { return SystemProperties.getLong(key, def); }
    public static boolean getBoolean(String key, boolean def) { return SystemProperties.getBoolean(key, def); }
    public static String getSalesCode() { return SystemProperties.get("ro.csc.sales_code"); }
    public static String getCountryCode() { return SystemProperties.get("ro.csc.country_code"); }
}
