/*
 * Wraps a native OCR library as an MOCR engine. Callers get the shared instance, call init with an
 * engine language id, run recognition through run or run_ARGB, and call deinit to release the
 * native engine. Init turns the language into a language set that always starts with English.
 * Recognition passes the pixel buffer to native code, which fills a ResultPage tree of blocks,
 * lines, words and characters. That tree is then copied into the framework's MOCRResult.Page with
 * scaled corner points. Every native call and every private wrapper synchronizes on the instance,
 * so init, recognition and close run one at a time.
 */
package com.samsung.ocr;

import android.graphics.Point;
import android.util.Log;

import com.samsung.android.ocr.MOCR;
import com.samsung.android.ocr.MOCRConstants;
import com.samsung.android.ocr.MOCRImage;
import com.samsung.android.ocr.MOCROptions;
import com.samsung.android.ocr.MOCRResult;

public class SecMOCR extends MOCR {
    private static final String TAG = SecMOCR.class.getSimpleName();

    /**
     * These three values bound the format check in recognizeImage, which accepts only 0 through 2
     * and rejects any other format before native code runs.
     */
    public static final int PIXEL_FORMAT_ARGB8888 = 0;
    public static final int PIXEL_FORMAT_NV21 = 1;
    public static final int PIXEL_FORMAT_RGBA8888 = 2;
    /**
     * One above the largest language id declared below (0x2A).
     */
    public static final int MOCR_LANG_END = 0x2B;
    /*
     * Supported engine languages
     */
    public static final int MOCR_LANG_ENG = 0x00;
    public static final int MOCR_LANG_FRA = 0x01;
    public static final int MOCR_LANG_GER = 0x02;
    public static final int MOCR_LANG_ITA = 0x03;
    public static final int MOCR_LANG_ESP = 0x04;
    public static final int MOCR_LANG_HANGUL = 0x05;
    public static final int MOCR_LANG_CHN_MIXED = 0x06;
    public static final int MOCR_LANG_CHN_SIM = 0x07;
    public static final int MOCR_LANG_CHN_TRD = 0x08;
    public static final int MOCR_LANG_JAPANESE = 0x09;
    public static final int MOCR_LANG_PORTUGUESE = 0x0A;
    public static final int MOCR_LANG_TURKISH = 0x0B;
    public static final int MOCR_LANG_CATALAN = 0x0C;
    public static final int MOCR_LANG_CROATIAN = 0x0D;
    public static final int MOCR_LANG_CZECH = 0x0E;
    public static final int MOCR_LANG_DANISH = 0x0F;
    public static final int MOCR_LANG_NORWEGIAN = 0x10;
    public static final int MOCR_LANG_DUTCH = 0x11;
    public static final int MOCR_LANG_ESTONIAN = 0x12;
    public static final int MOCR_LANG_FINNISH = 0x13;
    public static final int MOCR_LANG_HUNGARIAN = 0x14;
    /**
     * The ids are not declared in numeric order, and 0x1D belongs to no constant here, so check
     * for clashes by value when adding a language.
     */
    public static final int MOCR_LANG_ICELANDIC = 0x20;
    public static final int MOCR_LANG_INDONESIAN = 0x15;
    public static final int MOCR_LANG_IRISH = 0x21;
    public static final int MOCR_LANG_LATVIAN = 0x16;
    public static final int MOCR_LANG_LITHUANIAN = 0x17;
    public static final int MOCR_LANG_POLISH = 0x18;
    public static final int MOCR_LANG_ROMANIAN = 0x19;
    public static final int MOCR_LANG_SLOVAK = 0x1A;
    public static final int MOCR_LANG_SLOVENIAN = 0x1B;
    public static final int MOCR_LANG_SWEDISH = 0x1C;
    public static final int MOCR_LANG_BASQUE = 0x1E;
    public static final int MOCR_LANG_BULGARIAN = 0x24;
    public static final int MOCR_LANG_GALICIAN = 0x1F;
    public static final int MOCR_LANG_MALAY = 0x22;
    public static final int MOCR_LANG_RUSSIAN = 0x23;
    public static final int MOCR_LANG_SERBIAN_CYR = 0x26;
    public static final int MOCR_LANG_UKRAINIAN = 0x25;
    public static final int MOCR_LANG_UZBEK_LAT = 0x27;
    public static final int MOCR_LANG_AFRIKAANS = 0x28;
    public static final int MOCR_LANG_ALBANIAN = 0x29;
    public static final int MOCR_LANG_MACEDONIAN = 0x2A;

    /**
     * Default model folder, used by the one-argument initialize and by the two-argument one when
     * dbPath is null.
     */
    private static String mStrDBPath_Preload = "/system/saiv/textrecognition/mocr/ocr_db/";
    /**
     * Volatile is required for the double-checked locking in getInstance, so that a thread reading
     * a non-null reference also sees a fully constructed object.
     */
    private static volatile SecMOCR mSecMOCR = null;
    /**
     * Set only when MOCR_Init returns SEC_MOCR_NO_ERROR and cleared by close; recognizeImage
     * refuses to call native code while it is false.
     */
    private boolean mIsInitSuccess = false;
    private final String mAarVersion = "1."+"05";

    static {
        try {
            // A load failure is only printed, so the class still loads; any later call to a native
            // method then throws UnsatisfiedLinkError.
            System.loadLibrary("mOCR.camera.samsung");
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
        }
    }

    public SecMOCR() {
        Log.i(TAG, "Create new mocr engine instance,aar version:" + mAarVersion);
    }

    public static SecMOCR getInstance() {
        /* Double-checked locking so that only one engine instance is created */
        if (mSecMOCR == null) {
            // The second null check inside the lock stops a second instance when two threads both
            // saw null before either took the lock.
            synchronized (SecMOCR.class) {
                if (mSecMOCR == null) {
                    mSecMOCR = new SecMOCR();
                }
            }
        }
        return mSecMOCR;
    }

    /**
     * Initializes the native engine from the default model folder. Any nonzero status from
     * MOCR_Init leaves the engine marked uninitialized, and the raw native status is returned for
     * cvtStatus to translate.
     */
    private synchronized int initialize(int[] reqLangs) {
        int iRet;
        iRet = MOCR_Init(mStrDBPath_Preload, reqLangs);
        if (iRet == SecMOCRStatus.SEC_MOCR_NO_ERROR)
            mIsInitSuccess = true;
        else
            mIsInitSuccess = false;

        return iRet;
    }

    private synchronized int initialize(String dbPath, int[] reqLangs) {
        int iRet;
        // A null path falls back to the default folder; an empty string is passed through
        // unchanged.
        if (dbPath != null) {
            iRet = MOCR_Init(dbPath, reqLangs);
        } else {
            iRet = MOCR_Init(mStrDBPath_Preload, reqLangs);
        }

        if (iRet == SecMOCRStatus.SEC_MOCR_NO_ERROR)
            mIsInitSuccess = true;
        else
            mIsInitSuccess = false;

        return iRet;
    }

    /**
     * Releases the native engine and clears the flag, so recognition fails until init succeeds
     * again.
     */
    private synchronized void close() {
        MOCR_Close();
        mIsInitSuccess = false;
    }

    /**
     * Runs native recognition on the rectangle from (startX, startY) to (endX, endY) and fills
     * res. It returns the native status, or -1 when it skips the native call.
     */
    private synchronized int recognizeImage(byte[] imageBuffer, int width, int height, int startX, int startY, int endX, int endY, int imageFormat, ResultPage res) {
        Log.i(TAG, "recognizeImage start_" + mAarVersion);
        int iRet = -1;

        // The -1 returned here matches no case in SecMOCRStatus.cvtStatus, so run and run_ARGB
        // report it as MOCRUnknownError.
        if (!mIsInitSuccess) {
            Log.e(TAG, "recognizeImage fail. Not initialize engine!");
            return iRet;
        }

        // Example: format 1 (NV21) reaches native code, while format 3 is logged and returns -1
        // without touching res.
        if (imageFormat >= PIXEL_FORMAT_ARGB8888 && imageFormat <= PIXEL_FORMAT_RGBA8888) {
            iRet = MOCR_RecognizeImage(imageBuffer, width, height, startX, startY, endX, endY, imageFormat, res);
        } else {
            Log.e(TAG, "recognizeImage fail. Not support Image format:" + imageFormat);
            return iRet;
        }

        return iRet;
    }

    @Override
    protected void deinit() {
        // After this, run and run_ARGB return MOCRUnknownError until one of the init overloads
        // succeeds again.
        close();
    }

    // Maps the framework language id to the engine language id
    @Override
    protected int cvtToLang(int language) {
        // Framework ids come in groups: 1 to 32 for Latin-script languages, 40 for Hangul, 51 to
        // 55 for Cyrillic, 60 for mixed Chinese and 70 for Japanese. MOCR_LANG_CHN_SIM and
        // MOCR_LANG_CHN_TRD are reached by no id. Any other input, such as 0 or 33, gives -1.
        switch (language) {
            case 1:
                return MOCR_LANG_ENG;
            case 2:
                return MOCR_LANG_ALBANIAN;
            case 3:
                return MOCR_LANG_BASQUE;
            case 4:
                return MOCR_LANG_CATALAN;
            case 5:
                return MOCR_LANG_CROATIAN;
            case 6:
                return MOCR_LANG_CZECH;
            case 7:
                return MOCR_LANG_DANISH;
            case 8:
                return MOCR_LANG_DUTCH;
            case 9:
                return MOCR_LANG_ESTONIAN;
            case 10:
                return MOCR_LANG_FINNISH;
            case 11:
                return MOCR_LANG_FRA;
            case 12:
                return MOCR_LANG_GALICIAN;
            case 13:
                return MOCR_LANG_GER;
            case 14:
                return MOCR_LANG_HUNGARIAN;
            case 15:
                return MOCR_LANG_ICELANDIC;
            case 16:
                return MOCR_LANG_INDONESIAN;
            case 17:
                return MOCR_LANG_IRISH;
            case 18:
                return MOCR_LANG_ITA;
            case 19:
                return MOCR_LANG_LATVIAN;
            case 20:
                return MOCR_LANG_LITHUANIAN;
            case 21:
                return MOCR_LANG_MALAY;
            case 22:
                return MOCR_LANG_NORWEGIAN;
            case 23:
                return MOCR_LANG_POLISH;
            case 24:
                return MOCR_LANG_PORTUGUESE;
            case 25:
                return MOCR_LANG_ROMANIAN;
            case 26:
                return MOCR_LANG_ESP;
            case 27:
                return MOCR_LANG_SLOVAK;
            case 28:
                return MOCR_LANG_SLOVENIAN;
            case 29:
                return MOCR_LANG_SWEDISH;
            case 30:
                return MOCR_LANG_TURKISH;
            case 31:
                return MOCR_LANG_UZBEK_LAT;
            case 32:
                return MOCR_LANG_AFRIKAANS;

            case 40:
                return MOCR_LANG_HANGUL;

            case 51:
                return MOCR_LANG_BULGARIAN;
            case 52:
                return MOCR_LANG_MACEDONIAN;
            case 53:
                return MOCR_LANG_RUSSIAN;
            case 54:
                return MOCR_LANG_SERBIAN_CYR;
            case 55:
                return MOCR_LANG_UKRAINIAN;

            case 60:
                return MOCR_LANG_CHN_MIXED;
            case 70:
                return MOCR_LANG_JAPANESE;
            default:
                return -1;
        }
    }

    /**
     * Builds the language set for MOCR_Init, with English first and the requested language last.
     * For example, 0x02 gives {0x00, 0x02} and 0x00 gives {0x00}, so English is never listed
     * twice. A negative input, such as -1 from cvtToLang, gives null.
     */
    int[] generateReqLangArray(int reqLanguage) {
        int[] cvtLang;
        if (reqLanguage < 0) {
            return null;
        }
        if (reqLanguage == MOCR_LANG_ENG) {
            cvtLang = new int[1];
        } else {
            cvtLang = new int[2];
            cvtLang[0] = MOCR_LANG_ENG;
        }
        // The requested language goes in the last slot, which is slot 0 for the one-element
        // English-only array.
        cvtLang[cvtLang.length - 1] = reqLanguage;
        return cvtLang;
    }

    @Override
    protected int init(int reqLanguage) {
        // If generateReqLangArray returns null, this default status stands, and cvtStatus maps it
        // to MOCRUnknownError without calling native code.
        int iRet = SecMOCRStatus.SEC_MOCR_UNKNOWN_INSIDE_ERROR;
        int[] cvtlanguage = generateReqLangArray(reqLanguage);
        if (null != cvtlanguage) {
            iRet = initialize(cvtlanguage);
        }
        return SecMOCRStatus.cvtStatus(iRet);
    }

    @Override
    protected int init(String dbPath, int reqLanguage) {
        int iRet = SecMOCRStatus.SEC_MOCR_UNKNOWN_INSIDE_ERROR;
        int[] cvtlanguage = generateReqLangArray(reqLanguage);
        if (null != cvtlanguage) {
            iRet = initialize(dbPath, cvtlanguage);
        }
        return SecMOCRStatus.cvtStatus(iRet);
    }

    @Override
    protected int init() {
        // This engine always needs a language, so both language-less init overloads throw instead
        // of initializing.
        throw new UnsupportedOperationException("Initialize without lang not supported for MOCR engine type");
    }

    @Override
    protected int init(String dbPath) {
        throw new UnsupportedOperationException("Initialize without lang not supported for MOCR engine type");
    }

    @Override
    public String getVersion() {
        return MOCR_GetVersion();
    }

    @Override
    protected int detect_ARGB(MOCRImage image, MOCRResult.Page result) {
        // Detection and block or ROI recognition entry points all throw; run and run_ARGB are the
        // only overrides here that recognize text.
        throw new UnsupportedOperationException("Use run_ARGB API when using Engine Type MOCR");
    }

    @Override
    protected int detect(byte[] image, int width, int length, MOCRConstants.MOCRPxlFmt format, MOCRResult.Page result) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected boolean detectText_ARGB(MOCRImage image) {
        throw new UnsupportedOperationException("Use run_ARGB API when using Engine Type MOCR");
    }

    @Override
    protected boolean detectText(byte[] image, int width, int length, MOCRConstants.MOCRPxlFmt format) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected int detectBlock_ARGB(MOCRImage image,    Point startPt, Point[] density) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected int detectBlock_ARGB(MOCRImage image, Point[] density) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected int detectBlock(byte[] image, int width, int length, MOCRConstants.MOCRPxlFmt format, Point startPt, Point[] density) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected int detectBlock(byte[] image,    int width, int length, MOCRConstants.MOCRPxlFmt format, Point[] density) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected int recognizeBlock_ARGB(MOCRImage image, MOCRResult.Page result) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected int recognizeBlock(byte[] image, int width, int length, MOCRConstants.MOCRPxlFmt format, MOCRResult.Page result) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected int recognizeROIs_ARGB(MOCRImage image, MOCRResult.Page result) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected int recognizeROIs(byte[] image, int width, int length, MOCRConstants.MOCRPxlFmt format, MOCRResult.Page result) {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    protected int run_ARGB(MOCRImage image, MOCRResult.Page result) {
        // A fresh ResultPage starts with blockCount 0, so if recognizeImage returns before native
        // code fills it, the converted result has an empty blocks array.
        ResultPage resultPage = new ResultPage();
        int width = image.getWidth();
        int height = image.getHeight();
        int format = image.getImageFormat();
        int flag;
        // Three-byte RGB input is widened to four bytes per pixel and passed with the RGBA8888
        // framework format value. Other formats pass through, and recognizeImage then checks their
        // value against 0 to 2.
        if (format == MOCRConstants.MOCRPxlFmt.RGB.getValue()) {
            byte[] byteImg = cvtRGB2RGBA(image.getByte(), width, height);
            // The end coordinates are inclusive, so (0, 0) to (width - 1, height - 1) covers the
            // whole image.
            flag = recognizeImage(byteImg, width, height, 0, 0, width - 1, height - 1,
                    MOCRConstants.MOCRPxlFmt.RGBA8888.getValue(), resultPage);
        } else {
            flag = recognizeImage(image.getByte(), width, height, 0, 0, width - 1, height - 1,
                    format, resultPage);
        }
        // Corners are multiplied by the image's scale. The result is converted whatever the
        // status, so callers should check the returned status before trusting the page.
        cvtResultPageToMOCRResult(image.getScale(), resultPage, result);
        return SecMOCRStatus.cvtStatus(flag);
    }

    @Override
    protected int run(byte[] image, int width, int length, MOCRConstants.MOCRPxlFmt format, MOCRResult.Page result) {
        // The raw-buffer path has no scale information, so coordinates are copied at scale 1.0.
        ResultPage resultPage = new ResultPage();
        int flag;
        if (format == MOCRConstants.MOCRPxlFmt.RGB) {
            byte[] byteImg = cvtRGB2RGBA(image, width, length);
            flag = recognizeImage(byteImg, width, length, 0, 0, width - 1, length - 1,
                    MOCRConstants.MOCRPxlFmt.RGBA8888.getValue(), resultPage);
        } else {
            flag = recognizeImage(image, width, length, 0, 0, width - 1, length - 1,
                    format.getValue(), resultPage);
        }
        // A scale of 1.0 keeps engine coordinates unchanged apart from the int cast.
        cvtResultPageToMOCRResult(1.0f, resultPage, result);
        return SecMOCRStatus.cvtStatus(flag);
    }

    /**
     * Inserts an opaque alpha byte after every third source byte. Example: width 2 and height 1,
     * with source R1 G1 B1 R2 G2 B2, give R1 G1 B1 255 R2 G2 B2 255.
     */
    private static byte[] cvtRGB2RGBA(byte[] srcImage, int width, int height) {
        Log.i(TAG, "cvt format RGB2RGBA ");
        int count = 0;
        int dstCount = 0;
        // The output size comes from width and height, while the loop length comes from the source
        // array, so the two must agree at width * height * 3 source bytes.
        byte[] dstArray = new byte[width * height * 4];
        while (count < srcImage.length) {
            dstArray[dstCount++] = srcImage[count++];
            // count has already been incremented, so this is true just after each pixel's third
            // byte has been copied.
            if (count % 3 == 0) {
                dstArray[dstCount++] = (byte) 255;
            }
        }
        return dstArray;
    }

    /**
     * Walks the native ResultPage depth-first, from blocks to lines to words to characters, and
     * builds matching framework objects. Only counts, the four scaled corner points at each level,
     * and character codes are carried over. Each word's text is rebuilt from its characters. A
     * null pageResult leaves result untouched.
     */
    private static void cvtResultPageToMOCRResult(final float scale, final ResultPage pageResult, MOCRResult.Page result) {
        int blockIdx = 0;
        int lineIdx = 0;
        int wordIdx = 0;
        int charIdx = 0;
        int cornerIdx = 0;

        if (null != pageResult) {
            Log.i(TAG, "blockCount: " + pageResult.blockCount);
            result.blockCount = pageResult.blockCount;
            result.blocks = new MOCRResult.Block[pageResult.blockCount];
            // With zero blocks, result still gets an empty, non-null blocks array before
            // returning.
            if (0 == pageResult.blockCount) {
                return;
            }

            //get blocks
            for (blockIdx = 0; blockIdx < pageResult.blockCount; ++blockIdx) {
                Log.i(TAG, "lineCount: " + pageResult.blocks[blockIdx].lineCount);
                result.blocks[blockIdx] = new MOCRResult.Block();
                result.blocks[blockIdx].lineCount = pageResult.blocks[blockIdx].lineCount;
                result.blocks[blockIdx].lines = new MOCRResult.Line[pageResult.blocks[blockIdx].lineCount];

                result.blocks[blockIdx].bRect = new Point[4];
                /* get the four scaled block corner points */
                for (cornerIdx = 0; cornerIdx < 4; cornerIdx++) {
                    // Corners are stored flat as x0, y0, x1, y1 and so on, so corner i reads
                    // indices 2i and 2i + 1. The int cast truncates toward zero, so x = 101 at
                    // scale 0.5 becomes 50.
                    result.blocks[blockIdx].bRect[cornerIdx] = new Point((int) (pageResult.blocks[blockIdx].blkCorner[cornerIdx * 2] * scale), (int) (pageResult.blocks[blockIdx].blkCorner[cornerIdx * 2 + 1] * scale));
                }
                //get lines
                for (lineIdx = 0; lineIdx < pageResult.blocks[blockIdx].lineCount; ++lineIdx) {
                    result.blocks[blockIdx].lines[lineIdx] = new MOCRResult.Line();
                    Log.i(TAG, "wordCount: " + pageResult.blocks[blockIdx].lines[lineIdx].wordCount);
                    result.blocks[blockIdx].lines[lineIdx].wordCount = pageResult.blocks[blockIdx].lines[lineIdx].wordCount;
                    result.blocks[blockIdx].lines[lineIdx].words = new MOCRResult.Word[pageResult.blocks[blockIdx].lines[lineIdx].wordCount];

                    result.blocks[blockIdx].lines[lineIdx].lRect = new Point[4];
                    // get the four scaled line corner points
                    for (cornerIdx = 0; cornerIdx < 4; cornerIdx++) {
                        result.blocks[blockIdx].lines[lineIdx].lRect[cornerIdx] = new Point((int) (pageResult.blocks[blockIdx].lines[lineIdx].lCorner[cornerIdx * 2] * scale), (int) (pageResult.blocks[blockIdx].lines[lineIdx].lCorner[cornerIdx * 2 + 1] * scale));
                    }
                    //get words
                    for (wordIdx = 0; wordIdx < pageResult.blocks[blockIdx].lines[lineIdx].wordCount; ++wordIdx) {
                        result.blocks[blockIdx].lines[lineIdx].words[wordIdx] = new MOCRResult.Word();
                        result.blocks[blockIdx].lines[lineIdx].words[wordIdx].charCount = pageResult.blocks[blockIdx].lines[lineIdx].words[wordIdx].charCount;
                        result.blocks[blockIdx].lines[lineIdx].words[wordIdx].chars = new MOCRResult.Char[pageResult.blocks[blockIdx].lines[lineIdx].words[wordIdx].charCount];

                        result.blocks[blockIdx].lines[lineIdx].words[wordIdx].wRect = new Point[4];
                        // get the four scaled word corner points
                        for (cornerIdx = 0; cornerIdx < 4; cornerIdx++) {
                            result.blocks[blockIdx].lines[lineIdx].words[wordIdx].wRect[cornerIdx] = new Point((int) (pageResult.blocks[blockIdx].lines[lineIdx].words[wordIdx].wCorner[cornerIdx * 2] * scale), (int) (pageResult.blocks[blockIdx].lines[lineIdx].words[wordIdx].wCorner[cornerIdx * 2 + 1] * scale));
                        }

                        // wordText joins the word's chars in order, without separators, so a word
                        // with chars 'a' and 'b' gets "ab"; hasSpaceSuffix is not used here.
                        StringBuilder strBuilder = new StringBuilder();
                        //get chars
                        for (charIdx = 0; charIdx < pageResult.blocks[blockIdx].lines[lineIdx].words[wordIdx].charCount; ++charIdx) {
                            strBuilder.append(pageResult.blocks[blockIdx].lines[lineIdx].words[wordIdx].chars[charIdx].unicode);
                            result.blocks[blockIdx].lines[lineIdx].words[wordIdx].chars[charIdx] = new MOCRResult.Char();
                            result.blocks[blockIdx].lines[lineIdx].words[wordIdx].chars[charIdx].unicode = pageResult.blocks[blockIdx].lines[lineIdx].words[wordIdx].chars[charIdx].unicode;

                            result.blocks[blockIdx].lines[lineIdx].words[wordIdx].chars[charIdx].cRect = new Point[4];
                            // get the four scaled char corner points
                            for (cornerIdx = 0; cornerIdx < 4; cornerIdx++) {
                                result.blocks[blockIdx].lines[lineIdx].words[wordIdx].chars[charIdx].cRect[cornerIdx] = new Point((int) (pageResult.blocks[blockIdx].lines[lineIdx].words[wordIdx].chars[charIdx].cCorner[cornerIdx * 2] * scale), (int) (pageResult.blocks[blockIdx].lines[lineIdx].words[wordIdx].chars[charIdx].cCorner[cornerIdx * 2 + 1] * scale));
                            }
                        }
                        //get word string
                        result.blocks[blockIdx].lines[lineIdx].words[wordIdx].wordText = strBuilder.toString();
                    }
                }
            }
        }
    }

    @Override
    protected void set_options(MOCROptions options) {
        // Options are accepted and ignored, so engine behaviour depends only on the language set
        // given at init.
        return;
    }
    // Native methods implemented in JNI
    private synchronized native int MOCR_Init(String dbPath, int[] langSet);

    /**
     * Native close, synchronized on the same instance monitor as the Java wrappers.
     */
    private synchronized native void MOCR_Close();

    /**
     * Fills the given ResultPage in place and returns a SecMOCRStatus code.
     */
    private synchronized native int MOCR_RecognizeImage(byte[] imageBuffer, int width, int height, int startX, int startY, int endX, int endY, int imageFormat, ResultPage page);

    private synchronized native int MOCR_Recognize_Image(int[] bytes, int width, int height, int startX, int startY, int endX, int endY, ResultPage page);

    private synchronized native int MOCR_Recognize_Preview(byte[] bytes, int width, int height, int startX, int startY, int endX, int endY, ResultPage page);

    private synchronized native String MOCR_GetVersion();

    /**
     * Filled by native code during recognition; blockCount says how many entries of blocks the
     * converter reads.
     */
    public static class ResultPage {
        public int code;      // recognition result code
        public int docuType;  // document type
        public int rotateAngle;     // image rotation angle
        public int blockCount;      // the number of text blocks
        public ResultBlock[] blocks;  // block array
    }

    public static class ResultBlock {
        public int[] blkRect = new int[4];      // block rectangle coordinates left, top, right, bottom
        /**
         * Read by the converter as x, y pairs for corners 0 to 3, in that order.
         */
        public int[] blkCorner = new int[8];    // the coordinates of the four points of the block (x, y)
        public int blockID;         // block ID
        public int lineCount;       // the number of text lines
        public ResultLine[] lines; // line array
    }

    public static class ResultLine {
        public int[] langType = new int[5];       // the types of language used in this line
        public int[] lRect = new int[4];        // line rectangle coordinates left, top, right, bottom
        public int[] lCorner = new int[8];      // line rectangle four points (x, y)
        public int wordCount;       // the number of words
        public int attrbStyle;      // line style
        public ResultWord[] words; // word array
    }


    public static class ResultWord {
        public int[] langType = new int[5];       // the types of language used in this word
        public int[] wRect = new int[4];        // word rect left, top, right, bottom
        public int[] wCorner = new int[8];      // word rect four points (x, y)
        public int hasSpaceSuffix;  // this word was followed by spaces
        public int charCount;       // the number of characters
        public int attrbStyle;      // word rect style
        public ResultChar[] chars; // character array
    }

    public static class ResultChar {
        public int[] cRect = new int[4];        // rect left, top, right, bottom
        public int[] cCorner = new int[8];      // rect four points (x, y)
        /**
         * Copied into the framework character and appended to the word's wordText.
         */
        public char unicode;        // char
        public int conf;            // char confidence
        public int confPercentage;  // conf Percentage
    }
}
