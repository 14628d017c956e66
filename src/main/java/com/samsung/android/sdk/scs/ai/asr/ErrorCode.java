/*
 * Groups integer error codes as implicitly static final constants of an annotation type; zero
 * marks no code set and only unsupported feature is negative.
 */
package com.samsung.android.sdk.scs.ai.asr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention drops the annotation at compile time, so it adds no runtime check.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {

    int NOT_SET = 0;

    int UNSUPPORTED_FEATURE = -1;

    int NETWORK_TIMEOUT = 1;

    int NETWORK = 2;

    int AUDIO = 3;

    int SERVICE = 4;

    int CLIENT = 5;

    int SPEECH_TIMEOUT = 6;

    int NO_MATCH = 7;

    int RECOGNIZER_BUSY = 8;

    int INSUFFICIENT_PERMISSIONS = 9;

    int NO_PROPER_LANGUAGE_PACKAGE_INSTALLED = 10;

    int RESOURCE_INCOMPATIBLE = 11;

    int UNSUPPORTED_LOCALE = 12;

    int LANGUAGE_PACKAGE_DISABLED = 13;
}
