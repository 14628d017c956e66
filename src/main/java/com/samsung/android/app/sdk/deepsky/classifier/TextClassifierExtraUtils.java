/*
 * Reads per-action entity details out of a TextClassification's extras Bundle, and writes one flag
 * into a caller's Bundle. Every public getter goes through getEntityExtras. That method maps a
 * RemoteAction to its position in the classification's action list, looks up an entity position
 * for it in the entity-index int array, and returns the matching Bundle from the entities list.
 * Each getter then reads one string key from that Bundle and substitutes a fallback when no Bundle
 * or no value is found.
 */
package com.samsung.android.app.sdk.deepsky.classifier;

import android.app.RemoteAction;
import android.os.Bundle;
import android.view.textclassifier.TextClassification;

import java.util.Objects;
import java.util.Optional;

public final class TextClassifierExtraUtils {
    public static final String ACTION_ID = "action-id";
    public static final String ENTITIES = "entities";
    public static final String ENTITY_INDEX = "entity-index";
    public static final String ENTITY_TYPE = "entity-type";
    public static final String TEXT = "text";
    private static final String TYPE_UNKNOWN = "";

    private static final String IS_DUPLICATED_ENTITY_ENABLED =
            "is-duplicated-entity-enabled";

    /**
     * Only writes the flag into the given Bundle; nothing in this class reads it back.
     */
    public static void putIsDuplicatedEntityEnabled(
            Bundle bundle, boolean enabled) {
        bundle.putBoolean(IS_DUPLICATED_ENTITY_ENABLED, enabled);
    }

    public static String getEntityType(TextClassification classification,
                                       RemoteAction action) {
        Objects.requireNonNull(classification);
        Objects.requireNonNull(action);
        // Optional.map turns a missing key into an empty result as well, so an absent entity
        // Bundle and an absent entity-type string both yield TYPE_UNKNOWN.
        return Optional.ofNullable(getEntityExtras(classification, action))
                .map(entity -> entity.getString(ENTITY_TYPE))
                .orElse(TYPE_UNKNOWN);
    }

    public static String getEntityText(TextClassification classification,
                                       RemoteAction action) {
        Objects.requireNonNull(classification);
        Objects.requireNonNull(action);
        // Falls back to the whole classified text, and to an empty string when that text is null.
        return Optional.ofNullable(getEntityExtras(classification, action))
                .map(entity -> entity.getString(TEXT))
                .orElseGet(() -> (String) Optional.ofNullable(classification.getText())
                        .orElse(""));
    }

    /**
     * Returns the entity position stored for the action. It returns 0 when the extras or the int
     * array are missing, or when the array is no longer than actionIndex.
     */
    private static int getEntityIndex(Bundle extras, int actionIndex) {
        return Optional.ofNullable(extras)
                .map(bundle -> bundle.getIntArray(ENTITY_INDEX))
                .filter(indexArray -> actionIndex < indexArray.length)
                .map(indexArray -> indexArray[actionIndex])
                .orElse(0);
    }

    private static Bundle getEntityExtras(TextClassification classification,
                                          RemoteAction action) {
        // Example: actions [A, B], entity-index {2, 0} and entities [E0, E1, E2]. Action B has
        // index 1, which maps to entity 0 and returns E0. An entity position outside the list, or
        // an element that is not a Bundle, returns null.
        final int actionIndex = classification.getActions().indexOf(action);
        final Bundle extras = classification.getExtras();
        final int entityIndex = getEntityIndex(extras, actionIndex);
        return Optional.ofNullable(extras)
                .map(bundle -> bundle.getParcelableArrayList(ENTITIES))
                .filter(entity -> entityIndex >= 0 &&
                        entityIndex < entity.size())
                .map(entity -> entity.get(entityIndex))
                .filter(item -> item instanceof Bundle)
                .map(obj -> Bundle.class.cast(obj))
                .orElse(null);
    }

    public static String getActionId(TextClassification classification,
                                     RemoteAction action) {
        Objects.requireNonNull(classification);
        Objects.requireNonNull(action);
        return Optional.ofNullable(getEntityExtras(classification, action))
                .map(entity -> entity.getString(ACTION_ID))
                .orElse("");
    }
}
