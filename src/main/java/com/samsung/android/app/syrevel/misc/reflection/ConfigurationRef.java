/*
 * Reads the public Configuration field semDisplayDeviceType by reflection, returning 0 and logging
 * the exception when the field is absent or unreadable.
 */
package com.samsung.android.app.syrevel.misc.reflection;

import android.content.res.Configuration;

import com.samsung.android.app.syrevel.logging.SLogger;

import java.lang.reflect.Field;

public class ConfigurationRef {

    public static int semDisplayDeviceType(Configuration config) {
        int ret = 0;
        try {
            Class clz = Configuration.class;
            Field field =  clz.getField("semDisplayDeviceType");
            ret = (Integer)field.get(config);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }
}
