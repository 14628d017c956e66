/*
 * Result codes carried in the "result" field of provider replies, where SUCCESS is 1 and FAIL is
 * 2.
 */
package com.samsung.sca.odm.dos.common;

public interface Constants {

    interface Result {

        int SUCCESS = 1;
        int FAIL = 2;
    }
}
