/*
 * Bundles a Configuration and a Registration, both created from the same Context when the object
 * is built.
 */
package com.samsung.android.scloud.lib.platform.api;

import android.content.Context;

public class Scpm {
    public Configuration configuration;
    public Registration registration;

    public Scpm(Context context) {
        this.configuration = new Configuration(context);
        this.registration = new Registration(context);
    }
}
