/*
 * Callback interface for speech recognition: partial and final results arrive as strings, and
 * errors arrive as a code with a message. Each callback also receives an optional Bundle of
 * extras, and any of these arguments may be null.
 */
package com.samsung.android.sdk.scs.ai.asr;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface SpeechRecognitionListener {
    void onError(int errorCode, @Nullable String errorMessage, @Nullable Bundle extras);

    void onPartialResults(@Nullable String partialResult, @Nullable Bundle extras);

    void onResults(@Nullable String result, @Nullable Bundle extras);
}
