/*
 * Collects the shared string and integer constants for a text-analysis service reached through a
 * content URI. It holds the method names that can be requested, the parameter keys sent with them,
 * and the keys under which results come back. It also holds entity and phrase type labels and the
 * version from which each feature exists. Both sides have to agree on these exact string values,
 * since the strings, not the constant names, are what travel between them.
 */
package com.samsung.android.scs.ai.sdkcommon.text;

public final class TextConst {
    /**
     * Current version of this constant set; every SINCE_ value below is 16 or less, so each listed
     * feature exists at this version.
     */
    public static final int VERSION = 16;

    public static final String URI_STRING = "content://com.samsung.android.scs.ai.text";

    /**
     * Method names
     */
    public static final String METHOD_GET_BNLP_SUPPORTED = "getBasicNlpSupported";
    /**
     * Most features here come as a pair, a ..._SUPPORTED query plus the call itself;
     * getBasicNlpToken and detectLanguage have no support query, and the three category calls
     * share the single getCategorySupported.
     */
    public static final String METHOD_GET_BNLP = "getBasicNlp";
    public static final String METHOD_GET_BNLP_TOKEN = "getBasicNlpToken";
    public static final String METHOD_GET_ENTITY_SUPPORTED = "getEntitySupported";
    public static final String METHOD_GET_ENTITY = "getBasicEntity";
    public static final String METHOD_GET_KEY_PHRASE_SUPPORTED = "getKeyPhraseSupported";
    public static final String METHOD_GET_KEY_PHRASE = "getKeyPhrase";
    public static final String METHOD_GET_CATEGORY_SUPPORTED = "getCategorySupported";
    public static final String METHOD_GET_CATEGORY_CLASSIFY = "getCategoryClassify";
    public static final String METHOD_GET_CATEGORY_SIMILARITY = "getCategorySimilarity";
    public static final String METHOD_GET_CATEGORY_INFO = "getCategoryInfo";
    public static final String METHOD_DETECT_LANGUAGE = "detectLanguage";
    public static final String METHOD_GET_EVENT_SUPPORTED = "getEventSupported";
    public static final String METHOD_GET_EVENT = "getEvent";

    /**
     * Parameter names
     */
    public static final String KEY_PARAM_KEEP_SYLLABLE = "keepSyllable";
    public static final String KEY_PARAM_STRING = "string";
    public static final String KEY_PARAM_SOURCE_STRING = "sourceString";
    public static final String KEY_PARAM_TARGET_STRING_LIST = "targetStringList";
    /**
     * Holds the same string as KEY_ENTITY_TYPE_LIST further down, so if one Bundle carried both a
     * request parameter and a result under these keys they would share a single entry.
     */
    public static final String KEY_PARAM_ENTITY_TYPE_LIST = "entityTypeList";
    public static final String KEY_PARAM_LANGUAGE = "language";
    public static final String KEY_PARAM_COUNTRY = "country";
    public static final String KEY_PARAM_TOP_K = "topK";
    public static final String KEY_PARAM_ACTION_TYPE = "actionType";
    public static final String KEY_PARAM_BASE_TIME = "baseTime";
    public static final String KEY_PARAM_REQUEST_TYPE = "requestType";
    public static final String KEY_PARAM_USER_TAGS = "userTags";
    public static final String KEY_PARAM_EXTRA_INFO = "extraInfo";

    /**
     * Return value (bundle) key names
     */
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_TEXT_SUPPORTED_BOOLEAN = "textSupportedBoolean";
    public static final String KEY_TEXT_LIST = "textList";
    public static final String KEY_WORD_RAW_TEXT_LIST = "wordRawTextList";
    public static final String KEY_WORD_POSITION_LIST = "wordPositionList";
    public static final String KEY_TOKEN_MP_TAGS_LIST = "tokenMpTagsList";
    public static final String KEY_TOKEN_RAW_TEXT_LIST = "tokenRawTextList";
    public static final String KEY_TOKEN_POSITION_LIST = "tokenPositionList";
    public static final String KEY_TOKEN_POS_TAG_LIST = "tokenPosTagList";
    public static final String KEY_TOKEN_LEMMA_LIST = "tokenLemmaList";
    public static final String KEY_TOKEN_STEM_LIST = "tokenStemList";
    public static final String KEY_ENTITY_TYPE_LIST = "entityTypeList";
    public static final String KEY_START_INDEX_LIST = "startIndexList";
    /**
     * The stored value is spelled endtIndexList, and a reader must use this exact string, or this
     * constant, to find the entry.
     */
    public static final String KEY_END_INDEX_LIST = "endtIndexList";
    public static final String KEY_START_DATE_LIST = "startDateList";
    public static final String KEY_END_DATE_LIST = "endDateList";
    public static final String KEY_IS_ALL_DAY_LIST = "isAllDayList";
    public static final String KEY_IS_RELATIVE_LIST = "isRelativeList";
    public static final String KEY_UNTIL_FLAG_LIST = "untilFlagList";
    public static final String KEY_EVENT_CYCLIC_TIME_LIST = "cyclicTimeList";
    public static final String KEY_POI_MAPPABLE_ARRAY = "poiMappableArray";
    /**
     * These two unresolved date-time unit keys sit beside the DATE, TIME and AMPM unit labels
     * declared further down.
     */
    public static final String KEY_UNRESOLVED_START_DATE_TIME_UNIT_LIST = "unresolvedStartDateTimeUnitList";
    public static final String KEY_UNRESOLVED_END_DATE_TIME_UNIT_LIST = "unresolvedEndDateTimeUnitList";
    public static final String KEY_PHRASE_TEXT_LIST = "phraseTextList";
    public static final String KEY_PHRASE_SCORE_ARRAY = "phraseScoreArray";
    /**
     * The stored string is categoryIdList even though the constant name ends in ARRAY; lookups go
     * by the string, not the name.
     */
    public static final String KEY_DOCUMENT_CATEGORY_ID_ARRAY = "categoryIdList";
    public static final String KEY_DOCUMENT_CATEGORY_SCORE_ARRAY = "categoryScoreArray";
    public static final String KEY_DOCUMENT_CATEGORY_NAME_LIST = "categoryNameList";
    public static final String KEY_DOCUMENT_SIMILARITY_ARRAY = "similarityArray";
    public static final String KEY_DOCUMENT_SIMILARITY_SCORE_ARRAY = "similarityScoreArray";
    public static final String KEY_DETECTED_LANGUAGE_TEXT = "detectedLanguageText";
    public static final String KEY_EVENT_TITLE_LIST = "eventTitleList";
    public static final String KEY_EVENT_START_DATETIME_LIST = "eventStartDateTimeList";
    public static final String KEY_EVENT_END_DATETIME_LIST = "eventEndDateTimeList";
    public static final String KEY_EVENT_LOCATION_LIST = "eventLocationList";
    public static final String KEY_REPEAT_INFO_LIST = "repeatInfoList";
    public static final String KEY_BANK_NAME_LIST = "bankNameList";
    public static final String KEY_BANK_ACCOUNT_NUMBER_LIST = "bankAccountNumberList";
    public static final String KEY_BANK_TRANSFER_AMOUNT_LIST = "bankTransferAmountList";
    public static final String KEY_SENTENCE_RAW_TEXT_LIST = "sentenceRawTextList";
    public static final String KEY_SENTENCE_POSITION_LIST = "sentencePositionList";


    /**
     * Entity type
     */
    public static final String ENTITY_TYPE_DATE_TIME = "DATE_TIME";
    public static final String ENTITY_TYPE_DATE_TIME_NUMERAL = "DATE_TIME_NUMERAL";
    public static final String ENTITY_TYPE_BANK_ACCOUNT = "BANK_ACCOUNT";
    public static final String ENTITY_TYPE_EMAIL_ADDRESS = "EMAIL_ADDRESS";
    public static final String ENTITY_TYPE_MAP_ADDRESS = "MAP_ADDRESS";
    public static final String ENTITY_TYPE_MAP_ADDRESS_POI = "MAP_ADDRESS_POI";
    public static final String ENTITY_TYPE_PHONE_NUMBER = "PHONE_NUMBER";
    public static final String ENTITY_TYPE_UPI_ID = "UPI_ID";
    public static final String ENTITY_TYPE_URL = "URL";
    public static final String ENTITY_TYPE_VERIFICATION_CODE = "VERIFICATION_CODE";

    public static final String DATE_TIME_UNIT_DATE = "DATE";
    public static final String DATE_TIME_UNIT_TIME = "TIME";
    public static final String DATE_TIME_UNIT_AMPM = "AMPM";

    /**
     * Phrase type
     */
    public static final String PHRASE_TYPE_EVENT_TITLE = "EVENT_TITLE";

    /**
     * Since version
     */
    public static final int SINCE_METHOD_GET_BNLP_SUPPORTED = 9;
    /**
     * Each SINCE_ value is the lowest VERSION that has the named method or feature; for example
     * getEvent and getEventSupported both start at 13, so a version of 12 has neither.
     */
    public static final int SINCE_METHOD_GET_BNLP = 2;
    public static final int SINCE_METHOD_GET_BNLP_TOKEN = 12;
    public static final int SINCE_METHOD_GET_ENTITY_SUPPORTED = 8;
    public static final int SINCE_METHOD_GET_ENTITY = 2;
    /**
     * Feature-level numbers can be later than their method: getBasicEntity exists from 2, while
     * phone number, date-time numeral and bank entities start at 9 and map address POI at 10.
     */
    public static final int SINCE_METHOD_GET_ENTITY_PHONE_NUMBER = 9;
    public static final int SINCE_METHOD_GET_ENTITY_DATETIME_NUMERAL = 9;
    public static final int SINCE_METHOD_GET_ENTITY_POI = 10;
    public static final int SINCE_METHOD_GET_ENTITY_BANK = 9;
    public static final int SINCE_METHOD_GET_KEY_PHRASE_SUPPORTED = 8;
    /**
     * Support queries are often later than the call they describe: getKeyPhrase starts at 3 but
     * getKeyPhraseSupported only at 8, and getBasicNlp starts at 2 but its support query at 9.
     */
    public static final int SINCE_METHOD_GET_KEY_PHRASE = 3;
    public static final int SINCE_METHOD_GET_KEY_PHRASE_EVENT_TITLE = 11;
    public static final int SINCE_METHOD_GET_CATEGORY_SUPPORTED = 8;
    public static final int SINCE_METHOD_GET_CATEGORY_CLASSIFY = 5;
    public static final int SINCE_METHOD_GET_CATEGORY_INFO = 5;
    public static final int SINCE_METHOD_GET_CATEGORY_SIMILARITY = 5;
    public static final int SINCE_METHOD_DETECT_LANGUAGE = 9;
    public static final int SINCE_METHOD_GET_EVENT_SUPPORTED = 13;
    public static final int SINCE_METHOD_GET_EVENT = 13;
    /**
     * The newest entries, at 15, are named for the is-relative and is-mappable entity results,
     * alongside the KEY_IS_RELATIVE_LIST and KEY_POI_MAPPABLE_ARRAY keys.
     */
    public static final int SINCE_METHOD_GET_ENTITY_IS_RELATIVE = 15;
    public static final int SINCE_METHOD_GET_ENTITY_IS_MAPPABLE = 15;
}
