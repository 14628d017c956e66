/*
 * Nested Result interface holds status integers; interface fields are implicitly public, static
 * and final.
 */
package com.samsung.android.scloud.lib.platform.common;

public interface Constants {

    public interface Result {

        final int DO_NOTHING = 0;
        final int SUCCESS = 1;
        final int FAIL = 2;
    }

}
