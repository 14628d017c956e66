package com.samsung.android.sdk.pen.ocr;

/**
 * Produces recognizers and type classifiers, and each created object has its own close().
 */
public interface SpenIOcrEngine {

    public boolean loadLanguageDB(String dbPath);
    public boolean isSupportedLanguage(SpenOcrLanguage ocrLanguage);

    /**
     * Creates SpenIOcrRecognizer object and all its underlying resources.
     *
     * @return SpenIOcrRecognizer object
     */
    public SpenIOcrRecognizer createRecognizer();

    /**
     * Creates SpenITypeClassifier object and all its underlying resources.
     *
     * @return SpenITypeClassifier object
     */
    public SpenITypeClassifier createTypeClassifier();

    public void close();


}
