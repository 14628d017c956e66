/*
 * Translates the native engine's numeric status codes into the framework's MOCRStatus values.
 * SecMOCR passes every init and recognition result through cvtStatus, so callers only ever see
 * MOCRStatus values. Several native codes fold into one framework status, and unlisted codes
 * become an unknown error.
 */
package com.samsung.ocr;

import com.samsung.android.ocr.MOCRConstants;

class SecMOCRStatus{
    public static final  int     SEC_MOCR_NO_ERROR                                          = 0;
    public static final  int     SEC_MOCR_INVALID_INPUT_PARAMETER                           = 1;
    public static final  int     SEC_MOCR_LANGUAGE_NOT_SUPPORTED                            = 2;
    public static final  int     SEC_MOCR_INVALID_ENGINE_MODE                               = 3;
    public static final  int     SEC_MOCR_NEED_TO_INITILIZE                                 = 4;
    public static final  int     SEC_MOCR_INVALID_ALIGNMENT                                 = 5;
    public static final  int     SEC_MOCR_FAILED_TO_ALLOCATE_MEMORY                         = 6;
    public static final  int     SEC_MOCR_IMAGE_TYPE_NOT_SUPPORTED                          = 7;
    public static final  int     SEC_MOCR_IMAGE_DATA_EMPTY                                  = 8;
    public static final  int     SEC_MOCR_INVALID_IMAGE_SIZE                                = 9;
    public static final  int     SEC_MOCR_INVALID_IMAGE_RECT                                = 10;
    public static final  int     SEC_MOCR_FAILED_TO_DETECT_TEXT_BLOCK                       = 11;
    public static final  int     SEC_MOCR_FAILED_TO_RECOG_TEXT_BLOCK                        = 12;
    public static final  int     SEC_MOCR_NO_LEGAL_CHARACTER_FOUND                          = 13;
    public static final  int     SEC_MOCR_FAILED_TO_POST_PROCESS                            = 14;
    public static final  int     SEC_MOCR_INVALID_DATA_FILE_FOLDER                          = 15;
    public static final  int     SEC_MOCR_FAILED_TO_LOAD_CLASSIFIER                         = 16;
    public static final  int     SEC_MOCR_CANCELED_BY_USER                                  = 17;
    public static final  int     SEC_MOCR_INVALID_MEM_FILE_CALLBACK_FUNC                    = 18;
    public static final  int     SEC_MOCR_UNKNOWN_LAYOUT_ERROR                              = 19;
    public static final  int     SEC_MOCR_UNKNOWN_RECOG_ERROR                               = 20;
    public static final  int     SEC_MOCR_UNKNOWN_INSIDE_ERROR                              = 21;
    public static final  int     SEC_MOCR_UNKNOWN_JNI_ERROR                                 = 22;
    /**
     * Returns the MOCRStatus integer for a native status. Example: 13 (no legal character found)
     * gives MOCRNoResultText, and 8 (empty image data) gives MOCRModelExecutionError.
     */
    public  static int cvtStatus(int status){
        int ret;
        switch (status){
            case SEC_MOCR_NO_ERROR:
                ret = MOCRConstants.MOCRStatus.MOCRSuccess.getValue();
                break;
            case SEC_MOCR_INVALID_INPUT_PARAMETER:
            // Bad parameters, languages, engine modes, image types, sizes and rectangles are all
            // reported as MOCRUnsupportedFormat, so callers cannot tell them apart.
            case SEC_MOCR_LANGUAGE_NOT_SUPPORTED:
            case SEC_MOCR_INVALID_ENGINE_MODE:
            case SEC_MOCR_IMAGE_TYPE_NOT_SUPPORTED:
            case SEC_MOCR_INVALID_IMAGE_SIZE:
            case SEC_MOCR_INVALID_IMAGE_RECT:
                ret = MOCRConstants.MOCRStatus.MOCRUnsupportedFormat.getValue();
                break;
            // Both model-loading failures, a bad data folder or a classifier that fails to load,
            // become MOCRModelReadError.
            case SEC_MOCR_INVALID_DATA_FILE_FOLDER:
            case SEC_MOCR_FAILED_TO_LOAD_CLASSIFIER:
                ret = MOCRConstants.MOCRStatus.MOCRModelReadError.getValue();
                break;
            case SEC_MOCR_FAILED_TO_RECOG_TEXT_BLOCK:
            case SEC_MOCR_NO_LEGAL_CHARACTER_FOUND:
                ret = MOCRConstants.MOCRStatus.MOCRNoResultText.getValue();
                break;
            // An allocation failure is reported as a configuration error, not as its own status.
            case SEC_MOCR_FAILED_TO_ALLOCATE_MEMORY:
                ret = MOCRConstants.MOCRStatus.MOCRModelConfigureError.getValue();
                break;
            case SEC_MOCR_NEED_TO_INITILIZE:
                ret = MOCRConstants.MOCRStatus.MOCRModelNotInitError.getValue();
                break;
            case SEC_MOCR_IMAGE_DATA_EMPTY:
                ret = MOCRConstants.MOCRStatus.MOCRModelExecutionError.getValue();
                break;
            case SEC_MOCR_FAILED_TO_DETECT_TEXT_BLOCK:
                ret = MOCRConstants.MOCRStatus.MOCRNoTextDetection.getValue();
                break;
            // Covers codes 5, 14 and 17 through 22, plus the -1 that SecMOCR.recognizeImage
            // returns when it skips the native call.
            default:
                ret = MOCRConstants.MOCRStatus.MOCRUnknownError.getValue();
       }
        return ret;
    }
}
