/*
 * Guesses an app's category from a Guava Bloom filter whose keys are upper-case "PACKAGE CATEGORY"
 * strings. init resets the shared static state, reads the ordered category names from an asset,
 * then loads a prebuilt filter from another asset. getCategory probes the filter once per category
 * and returns the first hit. addDataToFilter and writeToFile build a filter from asset text plus
 * JSON overrides and save it to app-private storage. findLatencyTime checks getCategory against
 * the known package-to-category map.
 */
package com.samsung.android.bixby.service.engine.foldersuggest.core;

import android.content.Context;
import android.util.Log;

import com.google.common.hash.BloomFilter;
import com.google.common.hash.Funnels;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.bixby.service.engine.foldersuggest.utils.LogEngine;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryBloomFilter {

    private static final String TAG = CategoryBloomFilter.class.getName();

    private static final int mExpectedInsertions = 1000000; //1M applications
    private static final double fpp = 0.01; // 1% Error rate
    private static final String mCategoryFileName = "onlycategory.txt";

    /**
     * Stays null until readFromFile succeeds, and getCategory checks for that.
     */
    private static BloomFilter<String> mBloomFilter;
    private static HashMap<String, String> mPackageAndCategoryMap; // store the package name and category
    /**
     * The order of this list decides which category wins when more than one probe matches.
     */
    private static List<String> categoryList;
    private static StringBuilder OutputInfo;


    /**
     * Must run before getCategory can return anything. Calling it again replaces the list, builder
     * and map, so categories are not added twice.
     */
    public static void init(Context context) {
        categoryList = new ArrayList<>();
        OutputInfo = new StringBuilder();
        mPackageAndCategoryMap = new HashMap<>();

        readCategories(mCategoryFileName, context);
        readFromFile(context);
    }

    /**
     * Each line, including empty ones, becomes one category. An IOException leaves whatever was
     * read so far, and the reader stays open in that case.
     */
    private static void readCategories(String filename, Context context) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(filename), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                categoryList.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each whole line is added upper-cased. A line with a space is also split at the first space,
     * so "com.a.b Tools Extra" maps "com.a.b" to "Tools Extra". Entries from appCategories.json
     * are applied afterwards, so they override file entries for the same package.
     */
    private static void addDataToFilter(BloomFilter<String> bloomFilter, String filename, Context context) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(filename), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                bloomFilter.put(line.toUpperCase());
                if (line.length() > 0 && line.contains(" ")) {
                    String[] data = line.split(" ", 2);
                    if (data.length == 2)
                        mPackageAndCategoryMap.put(data[0], data[1]);
                }
            }
            final HashMap<String, String> predefinedCategories = getPredefinedCategories(context);
            for (Map.Entry<String, String> entry: predefinedCategories.entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                mPackageAndCategoryMap.put(key, value);
                // Uses the same upper-case "PACKAGE CATEGORY" key form that getCategory probes.
                bloomFilter.put(key.toUpperCase() + " " + value.toUpperCase());
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson parses a JSON object into a raw HashMap. If the asset cannot be opened, the method
     * returns an empty map.
     */
    private static HashMap<String, String> getPredefinedCategories(Context context) {
        HashMap<String, String> categoryMap = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("appCategories.json")))) {
            Gson gson = new GsonBuilder().create();
            categoryMap = gson.fromJson(reader, HashMap.class);
        } catch (IOException e) {
            LogEngine.e(TAG, "Not able to open it.", e);
        }
        return categoryMap;
    }

    /**
     * MODE_PRIVATE overwrites any earlier copy of the file in the app's private files directory.
     */
    private static void writeToFile(BloomFilter<String> bfilter, Context context) {
        FileOutputStream fout;
        try {
            fout = context.openFileOutput("BloomFilterFile.txt", Context.MODE_PRIVATE);
            bfilter.writeTo(fout);
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads from the assets, not from the private file that writeToFile creates. On failure the
     * filter keeps its previous value.
     */
    private static void readFromFile(Context context) {
        try {
            mBloomFilter = BloomFilter.readFrom(
                    context.getAssets().open("BloomFilterFile.txt"),
                    Funnels.stringFunnel(Charset.forName("UTF-8")));
        } catch (IOException e) {
            Log.d(TAG, "readFromFile: Not able to get filter from File");
            e.printStackTrace();
        }
    }

    /**
     * For example, with categories ["Tools", "Games"] and package "com.a.b", it probes "COM.A.B
     * TOOLS" and then "COM.A.B GAMES". It returns the first category for which mightContain is
     * true, in its original case. mightContain can be true for a key that was never added, so the
     * answer is only probable. The result is null when nothing matches or the filter is missing.
     */
    public static String getCategory(String packageName) {
        String category = null;
        if (mBloomFilter == null)
            Log.d(TAG, "Bloom filter object is null");
        else
            for (int i = 0; i < categoryList.size(); i++) {
                if (mBloomFilter.mightContain(packageName.toUpperCase() + " " + categoryList.get(i).toUpperCase())) {
                    category = categoryList.get(i);
                    break;
                }
            }
        return category;
    }

    private static void findLatencyTime() {
        //time calc for package/category bloom filter
        long startTimeBloomFilter = System.currentTimeMillis();
        int countFalsePositives = 0;
        // Counts each entry whose filter answer differs from its stored category, including null
        // answers.
        for (Map.Entry<String, String> entry : mPackageAndCategoryMap.entrySet()) {
            String actualCategory = entry.getValue();
            String predictedCategory = getCategory(entry.getKey());
            if (!actualCategory.equals(predictedCategory)) {
                countFalsePositives++;
                Log.d(TAG, "False prediction for " + entry.getKey() + " Original Category " + actualCategory + " Predicted Category " + predictedCategory);
            }
        }
        // This is milliseconds per entry, for example 50 ms over 100 entries gives 0.5. An empty
        // map makes both ratios NaN.
        double endTimeBloomFilter = (double) (System.currentTimeMillis() - startTimeBloomFilter) / (double) mPackageAndCategoryMap.size();
        float falsePositivesPredictedRate = (float) countFalsePositives / (float) mPackageAndCategoryMap.size();
        Log.d(TAG, "Average Time per Query is " + endTimeBloomFilter);
        Log.d(TAG, "Total False positives percent " + falsePositivesPredictedRate);
        Log.d(TAG, "Total false positives found " + countFalsePositives + "/" + mPackageAndCategoryMap.size());
    }
}
