/*
 * Collects the names used to call a suggestion content provider at URI_STRING. METHOD_ values name
 * the calls, and KEY_PARAM_ and other KEY_ values name request arguments such as client, count,
 * location access, query strings and tag types. KEY_RESULT_ values name the returned suggestions,
 * and resultCode carries the status. CLIENT_GALLERY is the same string that
 * KeywordSuggestionType.MEDIA uses.
 */
package com.samsung.android.scs.ai.sdkcommon.suggestion;

public class SuggestionConst {
    public static final String CLIENT_GALLERY = "gallery";
    public static final String KEY_PACKAGE_NAMES = "packageNames";
    public static final String KEY_PARAM_CLIENT = "client";
    public static final String KEY_PARAM_COUNT = "count";
    public static final String KEY_PARAM_LOCATION_ACCESS = "locationAccess";
    public static final String KEY_QUERY_STRING_LIST = "queryStringList";
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_RESULT_SUGGEST_APP_CATEGORIES = "resultSuggestAppCategories";
    public static final String KEY_RESULT_SUGGEST_APP_CATEGORY_DETAILS = "resultSuggestAppCategoryDetails";
    public static final String KEY_RESULT_SUGGEST_FOLDER_NAME = "resultSuggestFolderName";
    public static final String KEY_TAG_TYPE_LIST = "tagTypeList";
    public static final String METHOD_SUGGEST = "suggest";
    public static final String METHOD_SUGGEST_APP_CATEGORY = "methodSuggestAppCategory";
    public static final String METHOD_SUGGEST_APP_CATEGORY_DETAILS = "methodSuggestAppCategoryDetails";
    public static final String METHOD_SUGGEST_FOLDER_NAME = "methodSuggestFolderName";
    /**
     * Each SINCE_ number pairs with the METHOD_ of the same suffix. The values run from 1 to 3,
     * none exceeds VERSION 3, and only the app category details method equals it.
     */
    public static final int SINCE_METHOD_SUGGEST = 1;
    public static final int SINCE_METHOD_SUGGEST_APP_CATEGORY = 2;
    public static final int SINCE_METHOD_SUGGEST_APP_CATEGORY_DETAILS = 3;
    public static final int SINCE_METHOD_SUGGEST_FOLDER_NAME = 2;
    public static final String URI_STRING = "content://com.samsung.android.scs.ai.suggestion";
    public static final int VERSION = 3;
}
