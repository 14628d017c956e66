/*
 * Contract for listing supported languages and loading a shared database plus per-language
 * databases.
 */
package com.samsung.android.sdk.pen.ocr;

import java.util.List;

public interface SpenIOcrModelLoader {
    public List<String> getSupportedLanguages();

    public boolean loadCommonDB();
    public boolean loadLanguageDB(String language);

}
