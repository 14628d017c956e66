/*
 * Caches the values of Android system settings and keeps them in step with the Settings provider.
 * The static block builds one SettingData per SettingType and shares them through a concurrent map
 * keyed by setting name. Cached values start as 0, null or 0f until updateAll or
 * updateForChangedUri reads them. Callers register one ContentObserver for every setting uri and,
 * on a change, pass the uri to updateForChangedUri, which refreshes the matching entry. Getters
 * return the cache after checking the value type, and setters write both the cache and the
 * provider.
 */
package com.samsung.android.app.syrevel.setting;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.app.syrevel.logging.SLogger;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class SettingDataWrapper {
    public static final int NOT_DEF = -1;
    public static final int ENABLED = 1;
    public static final int DISABLED = 0;
    private static ConcurrentHashMap<String, SettingData> sSettingDatas = new ConcurrentHashMap<>();

    static {
        for (final SettingType type : SettingType.values()) {
            // Entries are keyed by setting name, so two types sharing a name would leave only the
            // later one.
            sSettingDatas.put(type.name, new SettingData(type));
        }
    }

    public static ConcurrentHashMap<String, SettingData> getSettings() { return sSettingDatas; }

    /**
     * Returns null for a name that no SettingType declares.
     */
    public static SettingData get(String name) {
        return sSettingDatas.get(name);
    }

    public static void registerAllObserver(ContentResolver cr, ContentObserver observer) {
        for (String key : sSettingDatas.keySet()) {
            // The same observer is attached to every setting's uri, so its onChange must tell the
            // settings apart by uri.
            sSettingDatas.get(key).registerObserver(cr, observer);
        }
    }

    public static void unregisterAllObserver(ContentResolver cr, ContentObserver observer) {
        for (String key : sSettingDatas.keySet()) {
            // unregisterContentObserver takes no uri, so the first pass already detaches the
            // observer from all settings.
            sSettingDatas.get(key).unregisterObserver(cr, observer);
        }
    }

    public static SettingType updateForChangedUri(final ContentResolver cr, final Uri changedUri) {
        for (String key : sSettingDatas.keySet()) {
            SettingData data = sSettingDatas.get(key);
            // Only the first entry whose uri matches is refreshed, and map order is not defined. A
            // null or unknown uri gives null.
            if (data.equals(changedUri)) {
                data.updateValue(cr);
                return data.getEnum();
            }
        }
        return null;
    }

    public static void updateAll(ContentResolver cr) {
        for (String key : sSettingDatas.keySet()) {
            sSettingDatas.get(key).updateValue(cr);
        }
    }

    public static void dumpAll(PrintWriter pw) {
        for (String key : sSettingDatas.keySet()) {
            pw.println("    " + sSettingDatas.get(key).dump());
        }
    }

    /**
     * Holds one setting's cached value; only the field matching the type's value type is ever read
     * or written.
     */
    static class SettingData {
        private SettingType mType;
        private int mIntValue;
        private String mStrValue;
        private float mFloatValue;

        SettingData(final SettingType type) {
            mType = type;
        }

        public void updateValue(final ContentResolver cr){
            try {
                // Resolves the nested provider class from the category and the getter from the
                // value type. For example, Secure gives android.provider.Settings$Secure, and Int
                // gives getInt.
                Class clz = Class.forName("android.provider.Settings$" + mType.category);
                Method method = null;

                // Without a default, or for strings, the two-argument getter is used. A missing
                // Int or Float setting then throws SettingNotFoundException, which reflection
                // wraps in InvocationTargetException, so the old cached value stays; getString
                // instead yields null.
                if (mType.def == null || mType.valueType == SettingValueType.String) {
                    method = clz.getDeclaredMethod("get" + mType.valueType.toString(), ContentResolver.class, String.class);

                    if (mType.valueType == SettingValueType.Int) {
                        // invoke gets the class as receiver, which a static method ignores, and
                        // the cast unboxes the result.
                        mIntValue = (int) method.invoke(clz, cr, mType.name);
                    } else if (mType.valueType == SettingValueType.String) {
                        mStrValue = (String) method.invoke(clz, cr, mType.name);
                    } else if (mType.valueType == SettingValueType.Float) {
                        mFloatValue = (float) method.invoke(clz, cr, mType.name);
                    }
                } else {
                    // With a default, the three-argument getter is looked up with the primitive
                    // parameter class, for example Settings.Secure.getInt(cr, name, 1) for a
                    // default of 1. A default of the wrong boxed type fails with
                    // IllegalArgumentException and is only logged.
                    Class<?> valueType = getTypeClass();
                    method = clz.getDeclaredMethod("get" + mType.valueType.toString(), ContentResolver.class, String.class, valueType);

                    if (mType.valueType == SettingValueType.Int) {
                        mIntValue = (int)method.invoke(clz, cr, mType.name, mType.def);
                    } else if (mType.valueType == SettingValueType.String) {
                        mStrValue = (String)method.invoke(clz, cr, mType.name, mType.def);
                    } else if (mType.valueType == SettingValueType.Float) {
                        mFloatValue = (float) method.invoke(clz, cr, mType.name, mType.def);
                    }
                }

            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException e) {
                SLogger.debug("exception=%s", e);
            }
        }

        /**
         * Called only for Int and Float settings, because updateValue sends strings down the
         * two-argument path; int.class is the fallback.
         */
        private Class<?> getTypeClass() {
            switch (mType.valueType) {
                case Int:
                    return int.class;
                case Float:
                    return float.class;
                case String:
                    return String.class;
            }

            return int.class;
        }

        void registerObserver(final ContentResolver cr, final ContentObserver observer) {
            try {
                // Catching per setting lets registerAllObserver go on to the remaining uris when
                // one is refused.
                cr.registerContentObserver(mType.uri, false, observer);
            } catch (SecurityException e) {
                SLogger.debug("SecurityException occurred in [%s]%s, e=%s", mType.category, mType.name, e.getMessage());
            }
        }

        void unregisterObserver(final ContentResolver cr, final ContentObserver observer) {
            try {
                cr.unregisterContentObserver(observer);
            } catch (SecurityException e) {
                SLogger.debug("SecurityException occurred in [%s]%s, e=%s", mType.category, mType.name, e.getMessage());
            }
        }
        public SettingType getEnum() { return mType; }
        /**
         * Returns the last cached value, not a fresh read, and throws when the setting is not an
         * Int.
         */
        public int getIntValue() {
            if (mType.valueType != SettingValueType.Int) {
                throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
            }

            return mIntValue;
        }

        public String getStringValue() {
            if (mType.valueType != SettingValueType.String) {
                throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
            }

            return mStrValue;
        }

        public float getFloatValue(){
            if(mType.valueType != SettingValueType.Float){
                throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
            }
            return mFloatValue;
        }

        public void setIntValue(int value, final ContentResolver cr) {
            if (mType.valueType != SettingValueType.Int) {
                throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
            }

            // The cache is set before the provider write. For a category outside Global, Secure
            // and System, only the cache changes. The write also notifies any observer on this
            // uri.
            mIntValue = value;
            switch (mType.category) {
                case Global:
                    Settings.Global.putInt(cr, mType.name, value);
                    break;
                case Secure:
                    Settings.Secure.putInt(cr, mType.name, value);
                    break;
                case System:
                    Settings.System.putInt(cr, mType.name, value);
                    break;
                default:
                    break;
            }
        }

        public void setStringValue(String value, final ContentResolver cr) {
            if (mType.valueType != SettingValueType.String) {
                throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
            }

            mStrValue = value;
            switch (mType.category) {
                case Global:
                    Settings.Global.putString(cr, mType.name, value);
                    break;
                case Secure:
                    Settings.Secure.putString(cr, mType.name, value);
                    break;
                case System:
                    Settings.System.putString(cr, mType.name, value);
                    break;
                default:
                    break;
            }
        }

        public void setFloatValue(float value, final ContentResolver cr) {
            if (mType.valueType != SettingValueType.Float) {
                throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
            }

            mFloatValue = value;
            switch (mType.category) {
                case Global:
                    Settings.Global.putFloat(cr, mType.name, value);
                    break;
                case Secure:
                    Settings.Secure.putFloat(cr, mType.name, value);
                    break;
                case System:
                    Settings.System.putFloat(cr, mType.name, value);
                    break;
                default:
                    break;
            }
        }

        /**
         * Overloads rather than overrides Object.equals, matching when the given uri equals this
         * setting's uri; null never matches.
         */
        public boolean equals(final Uri uri) {
            if (uri == null) {
                return false;
            }

            return uri.equals(mType.uri);
        }

        public String dump() {
            // Builds "name = value" through the type-checked getters, for example "key = 1" for an
            // Int setting holding 1.
            StringBuilder sb = new StringBuilder();
            sb.append(mType.name);
            sb.append(" = ");

            if (mType.valueType == SettingValueType.Int) {
                sb.append(getIntValue());
            } else if (mType.valueType == SettingValueType.String) {
                sb.append(getStringValue());
            }

            return sb.toString();
        }
    };
}
