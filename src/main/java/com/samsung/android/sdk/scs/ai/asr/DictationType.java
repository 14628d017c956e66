/*
 * Lists two dictation modes as a plain enum with no fields or methods.
 */
package com.samsung.android.sdk.scs.ai.asr;

public enum DictationType {
    TYPING,

    EMOJI
}
