/*
 * Gets an app's category from its Play Store details page. getDocument downloads and parses the
 * page with Jsoup and returns null on failure. fetchCategory takes the last path segment of the
 * first genre link. Any missing step ends with a null category.
 */
package com.samsung.android.bixby.service.engine.foldersuggest.core;

import com.samsung.android.bixby.service.engine.foldersuggest.utils.LogEngine;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PlayStoreParser {
    /**
     * Query parameter appended to every URL to ask for the English page.
     */
    private static final String CHARSET = "&hl=en";
    private static final String TAG = "PlayStoreParser";
    private static final String PLAYSTORE_APP_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Waits up to 10 seconds. HTTP error statuses and other IO failures both return null, and only
     * that failure path logs the elapsed time.
     */
    private static Document getDocument(String packageName) {
        Instant start = Instant.now();
        try {
            return Jsoup.connect(PLAYSTORE_APP_URL + packageName + CHARSET)
                    .timeout(10000)  //timeout error in milliseconds
                    .get();
        } catch (HttpStatusException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogEngine.d(TAG, "getDocument: Genrating jSoup DOC = " + Duration.between(start, Instant.now()));
        return null;

    }

    /**
     * A null document, or a page with no genre link, raises a NullPointerException that is caught,
     * and the method returns null. An href ending in "/category/TOOLS" gives "TOOLS".
     */
    public static String fetchCategory(String packageName) {
        String category = null;
        try {
            LogEngine.d(TAG, "Package name  = " + packageName);
            Document doc = getDocument(packageName);
            Elements element = doc.select("a[itemprop=genre]");

            String url = element.first().attr("href");
            category = url.substring(url.lastIndexOf('/') + 1);

            LogEngine.d(TAG, "category = " + category);
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            LogEngine.d(TAG, "fetchCategory: " + e.getMessage());
        }
        return category;
    }
}
