/*
 * Maps suggestion type strings to enum constants. The static block fills a lookup from each
 * constant's type string, so get("gallery") returns MEDIA.
 */
package com.samsung.android.sdk.scs.ai.suggestion;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum KeywordSuggestionType {
    MEDIA("gallery");
    
    private static final Map<String, KeywordSuggestionType> mEnumMap;
    private final String mSuggestionType;

    static {
        // The map is filled once during class initialization and then wrapped read-only, so
        // lookups never see changes. If two constants shared a type string, the later one would
        // replace the earlier one.
        Map<String, KeywordSuggestionType> map = new ConcurrentHashMap<>();
        for (KeywordSuggestionType type : values()) {
            map.put(type.getType(), type);
        }
        mEnumMap = Collections.unmodifiableMap(map);
    }

    private KeywordSuggestionType(String suggestionType) {
        this.mSuggestionType = suggestionType;
    }

    /**
     * An unregistered string yields null. A null name throws NullPointerException, because
     * ConcurrentHashMap rejects null keys.
     */
    static KeywordSuggestionType get(String name) {
        return mEnumMap.get(name);
    }

    String getType() {
        return this.mSuggestionType;
    }
}
