/*
 * Immutable holder of an app ID, app version, token and receiver package name, each set once at
 * construction.
 */
package com.samsung.android.scloud.lib.platform.vo;

public class ConfigurationVo {
    public final String appId;
    public final String appVersion;
    public final String receiverPackageName;
    public final String token;

    /**
     * The parameter order puts token before receiverPackageName, which differs from the field
     * order, so positional callers must follow it.
     */
    public ConfigurationVo(String appId, String appVersion, String token, String receiverPackageName) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.token = token;
        this.receiverPackageName = receiverPackageName;
    }
}
