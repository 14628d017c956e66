/*
 * Suggests folder names for a set of app packages, and suggests more apps to add to a folder from
 * the apps already picked for it. Each package is mapped to a category, and CategoryNames.json
 * turns the category into a row index of the WeightMatrix.csv asset. FolderNames.json turns each
 * folder name into a column index, and a folder's score is the sum of its column over the query
 * rows. The best two folders are expanded by fillSuggestion into localized string resources plus
 * synonym arrays, and a company match from appCompanies.json can put a company folder ahead of
 * them. getInstance returns a single shared engine, or null while the user is locked, and init
 * loads the category filter and registers a package listener.
 */
package com.samsung.android.bixby.service.engine.foldersuggest;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.bixby.service.engine.foldersuggest.core.CategoryBloomFilter;
import com.samsung.android.bixby.service.engine.foldersuggest.core.PlayStoreParser;
import com.samsung.android.bixby.service.engine.foldersuggest.database.AppEntry;
import com.samsung.android.bixby.service.engine.foldersuggest.database.ApplicationDatabase;
import com.samsung.android.bixby.service.engine.foldersuggest.utils.CSVFile;
import com.samsung.android.bixby.service.engine.foldersuggest.utils.LogEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;

/**
 * Folder Engine class which implements Folder API.
 */
public class FolderEngine {
    private static final String TAG = "FolderEngine";
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built engine; it
     * keeps whichever Context was passed first.
     */
    private static volatile FolderEngine sInstance = null;
    Context mContext;

    private FolderEngine(Context context) {
        mContext = context;
    }

    /**
     * Returns null while the user is still locked, so callers must check for null. Once the engine
     * exists, the context argument of later calls is used only for the lock check, never stored.
     */
    public static FolderEngine getInstance(Context context) {
        if (isUserLocked(context)) {
            return null;
        }
        if (sInstance == null) {
            synchronized (FolderEngine.class) {
                if (sInstance == null) {
                    sInstance = new FolderEngine(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a SQL IN clause with argCount placeholders, for example ("pkg", 3) gives "pkg IN
     * (?,?,?)". An argCount of 0 or less still yields a single "?".
     */
    private static String buildInClause(String id, int argCount) {
        StringBuilder inToken = new StringBuilder();
        inToken.append(id);
        inToken.append(" IN (");
        inToken.append("?");
        for (int i = argCount - 1; i > 0; i--) {
            inToken.append(",?");
        }
        inToken.append(")");
        return inToken.toString();
    }

    /**
     * If no UserManager is returned, the user is treated as unlocked.
     */
    private static boolean isUserLocked(Context context) {
        return Optional.ofNullable((UserManager) context.getSystemService(Context.USER_SERVICE))
                .map(service -> !service.isUserUnlocked())
                .orElse(false);
    }

    /**
     * Initializes the category filter and the app change listener.
     */
    public void init() {
        CategoryBloomFilter.init(mContext);
        //App change listener
        registerBroadcastForApps(mContext);
    }

    /**
     * utility method to sort map based on values
     */
    static HashMap<String, Double> sortByValue(HashMap<String, Double> map) {
        // Sorts entries by value in descending order and copies them into a LinkedHashMap so
        // iteration follows that order. Collections.sort is stable, so equal scores keep the input
        // map's iteration order.
        List<Entry<String, Double>> list = new LinkedList<>(map.entrySet());
        Collections.sort(list, (o1, o2) -> (o2.getValue().compareTo(o1.getValue())));
        HashMap<String, Double> sortedmap = new LinkedHashMap<>();
        for (Entry<String, Double> item : list) {
            sortedmap.put(item.getKey(), item.getValue());
        }
        return sortedmap;
    }

    /**
     * Returns up to two folder suggestions (each possibly expanded into synonyms) for the given
     * categories. Folder scores are min-max normalized, so the best folder scores 1.0 and the
     * worst 0. Requires FolderNames.json to hold at least two entries.
     */
    List<FolderName> getStaticFolderNames(Context context, ArrayList<String> categories) {
        ArrayList<FolderName> folderNameList = new ArrayList<>();
        List<double[]> weightMatrixList = new ArrayList<>();
        try {
            // If the CSV cannot be read, the matrix stays empty and the failure is only logged.
            InputStream genStream = context.getAssets().open("WeightMatrix.csv");
            weightMatrixList = new CSVFile(genStream).read();
        } catch (IOException e) {
            LogEngine.e(TAG, "not able to read it.", e);
        }
        double[][] weightMatrix = new double[weightMatrixList.size()][];
        for (int i = 0; i < weightMatrixList.size(); i++) {
            weightMatrix[i] = weightMatrixList.get(i);
        }

        HashMap<String, Double> categoryNameMap = new HashMap<>(); //categoryName --> index
        HashMap<String, Double> folderMap = new HashMap<>(); //folderName --> index
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("CategoryNames.json")));
            Gson gson = new GsonBuilder().create();
            // Gson parses into a raw HashMap, so JSON numbers come back as Double; that is why the
            // index maps hold Double and are read with intValue().
            categoryNameMap = gson.fromJson(reader, categoryNameMap.getClass());
        } catch (IOException e) {
            LogEngine.e(TAG, "not able to read it.", e);
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("FolderNames.json")));
            Gson gson = new GsonBuilder().create();
            folderMap = gson.fromJson(reader, folderMap.getClass());
        } catch (IOException e) {
            LogEngine.e(TAG, "not able to read it.", e);
        }
        ArrayList<Integer> queryCategoryIndexList = new ArrayList<>();

        LogEngine.d(TAG, "Category indexes list =");
        for (String category : categories) {
            // A null category stands for an app whose category was not found and is skipped. Names
            // are upper-cased before lookup, and a category missing from the asset adds nothing to
            // any score.
            if (null == category) {
                continue;
            }
            Double mIndex = categoryNameMap.get(category.toUpperCase());
            if (null != mIndex) {
                int index = mIndex.intValue();
                queryCategoryIndexList.add(index);
                LogEngine.d(TAG, "index:" + index);
            }
        }
        HashMap<String, Double> folderNameMap = new HashMap<>();
        for (String name : folderMap.keySet()) {
            int folderIndex = folderMap.get(name).intValue();
            double score = 0;
            // Duplicates count each time, so two apps in the same category add that matrix row
            // twice, e.g. categories at rows 0, 0 and 2 give w[0][f] * 2 + w[2][f].
            for (int categoryIndex : queryCategoryIndexList) {
                score = score + weightMatrix[categoryIndex][folderIndex];
            }
            LogEngine.d(TAG, "Folder name = " + name + " Score = " + score);
            folderNameMap.put(name, score);
        }

        //Sort based on score
        HashMap<String, Double> sortedMap = sortByValue(folderNameMap);

        Object[] folderNames = sortedMap.keySet().toArray();

        // The two highest-scoring folders in sorted order; only these can become suggestions.
        String folder1 = (String) folderNames[0];
        String folder2 = (String) folderNames[1];

        //Calculate the score
        ArrayList values = new ArrayList(sortedMap.values());
        // Used to rescale every score to (v - min) / (max - min). For example, raw scores 0.9, 0.5
        // and 0.1 become 1.0, 0.5 and 0.0.
        final double maxValue = (double) Collections.max(values);
        double minValue = (double) Collections.min(values);

        //Normalised value
        sortedMap.replaceAll((k, v) -> (v - minValue) / (maxValue - minValue));

        double score = sortedMap.get(folder1);
        LogEngine.d(TAG, "" + folder1 + " score:: " + score);

        // A folder is dropped if its normalized score is 0, i.e. it is tied with the lowest score.
        // The display name is turned into a resource key, e.g. "Music Player" becomes
        // "music_player".
        if (score > 0) {
            fillSuggestion(folder1.replace(" ", "_").toLowerCase(Locale.ROOT),
                    score,
                    FolderName.Type.CATEGORY,
                    folderNameList);
        }

        score = sortedMap.get(folder2);
        LogEngine.d(TAG, "" + folder2 + " score:: " + score);

        if (score > 0) {
            fillSuggestion(folder2.replace(" ", "_").toLowerCase(Locale.ROOT),
                    score,
                    FolderName.Type.CATEGORY,
                    folderNameList);
        }
        LogEngine.d(TAG, "Final folder name = " + folderNameList);
        return folderNameList;
    }

    /**
     * Credits each package to the first company in appCompanies.json that lists it, then returns
     * that company's name, lower-cased, if its count is strictly above 60% of the packages.
     * Returns null if there is no such company or the asset cannot be read. Since each package
     * counts once, at most one company can pass.
     */
    static String getAppCompanyName(Context context, List<String> pkgSet) {
        HashMap<String, Integer> mCompanyNames = new HashMap<>();
        // For example, 5 packages give 3.0, so 4 must match; 2 packages give 1.2, so both must
        // match.
        float matchingThreshold = pkgSet.size() * 0.6f;
        String folderName = null;

        Integer itemCount;
        HashMap<String, List<String>> appCompanies;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("appCompanies.json")))) {
            Gson gson = new GsonBuilder().create();
            // Raw HashMap: each value is the list Gson builds from a JSON array of package names.
            appCompanies = gson.fromJson(reader, HashMap.class);
            LogEngine.d(TAG, "getAppCompanyName: ");

            for (String pkg : pkgSet) {
                LogEngine.d(TAG, "getAppCompanyName: pkg:" + pkg);
                // Reset for each package, so the "Not found" log reflects only the current
                // package.
                itemCount = null;
                for (Entry<String, List<String>> item : appCompanies.entrySet()) {
                    if (item.getValue().contains(pkg)) {
                        String companyName = item.getKey();
                        itemCount = mCompanyNames.get(companyName);
                        itemCount = (itemCount == null) ? 1 : (itemCount + 1);
                        mCompanyNames.put(companyName, itemCount);
                        LogEngine.d(TAG, "companyName " + companyName);
                        // Stops at the first match, so each package adds to at most one company,
                        // chosen by HashMap iteration order.
                        break;
                    }
                }
                if (itemCount == null) {
                    LogEngine.e(TAG, "Not found for " + pkg);
                }
            }

            LogEngine.d(TAG, "Minimum count req. " + matchingThreshold);
            LogEngine.d(TAG, "companyNames:: " + mCompanyNames);
            for (Entry<String, Integer> item : mCompanyNames.entrySet()) {
                if (item.getValue() > matchingThreshold) {
                    folderName = item.getKey().toLowerCase(Locale.ROOT);
                    break;
                }
            }
        } catch (IOException e) {
            LogEngine.e(TAG, "not able to read it.", e);
        }
        LogEngine.i(TAG, "getAppCompanyName: folderName:: " + folderName);
        return folderName;
    }

    /**
     * If at least 80% of the selected apps belong to one company, returns that company's packages
     * that appear in allAppPackages, in asset order; otherwise returns an empty list. A single
     * selection always gives an empty list. Unlike getAppCompanyName, the comparison is >= and the
     * key is not lower-cased.
     */
    private ArrayList<String> getCompanyRelatedPackages(List<String> selectedAppPackages,
                                                        List<String> allAppPackages) {
        HashMap<String, Integer> mCompanyNames = new HashMap<>();
        ArrayList<String> matchingPackages = new ArrayList<>();
        float matchingThreshold = selectedAppPackages.size() * 0.8f;
        // With two selections, both apps must map to the same company.
        if (selectedAppPackages.size() == 2) {
            matchingThreshold = 1.9f;
        }
        if (selectedAppPackages.size() == 1) {
            return matchingPackages;
        }
        String companyName = null;
        Integer itemCount;
        HashMap<String, List<String>> appCompanies;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("appCompanies.json")))) {
            Gson gson = new GsonBuilder().create();
            appCompanies = gson.fromJson(reader, HashMap.class);
            LogEngine.d(TAG, "getAppCompanyName: ");

            for (String pkg : selectedAppPackages) {
                LogEngine.d(TAG, "getAppCompanyName: pkg:" + pkg);
                itemCount = null;
                for (Entry<String, List<String>> item : appCompanies.entrySet()) {
                    if (item.getValue().contains(pkg)) {
                        String itemCompanyName = item.getKey();
                        itemCount = mCompanyNames.get(itemCompanyName);
                        itemCount = (itemCount == null) ? 1 : itemCount + 1;
                        mCompanyNames.put(itemCompanyName, itemCount);
                        LogEngine.d(TAG, "companyName " + itemCompanyName);
                        break;
                    }
                }
                if (itemCount == null) {
                    LogEngine.e(TAG, "Not found for " + pkg);
                }
            }

            LogEngine.d(TAG, "Minimum count req. " + matchingThreshold);
            LogEngine.d(TAG, "companyNames:: " + mCompanyNames);
            for (Entry<String, Integer> item : mCompanyNames.entrySet()) {
                // For example, 5 selections give 4.0, so 4 of the 5 are enough.
                if (item.getValue() >= matchingThreshold) {
                    companyName = item.getKey();
                    break;
                }
            }

            // If company name is there, then filter out the matching packages
            if (companyName != null) {
                // Uses the company's full package list from the asset, so selected apps that are
                // also in allAppPackages are returned too.
                for (String pkg : appCompanies.get(companyName)) {
                    if (allAppPackages.contains(pkg)) {
                        matchingPackages.add(pkg);
                    }
                }
            }
        } catch (IOException e) {
            LogEngine.e(TAG, "not able to read it.", e);
        }
        LogEngine.i(TAG, "getAppCompanyName: folderName:: " + companyName);
        return matchingPackages;
    }

    /**
     * True only when there is an active network that reports itself connected; a missing
     * ConnectivityManager counts as offline.
     */
    private static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission; the annotation only
        // silences the lint check.
        @SuppressLint("MissingPermission") NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * API to get folder name list for set of applications.
     */
    public List<FolderName> getSuggestedFolderNameForApps(List<String> pkgNames) {
        // Finds each package's category from the bloom filter first, then the app database, then
        // an online fetch when connected. Fetched categories are written to the database, so later
        // calls find them without the network. Any exception makes the method return null rather
        // than an empty list.
        try {
            String category;
            ArrayList<String> queryCategory = new ArrayList<>();

            for (String pkg : pkgNames) {
                category = CategoryBloomFilter.getCategory(pkg);
                Log.i(TAG, pkg + " BloomFilter: " + category);
                if (category == null) {
                    AppEntry entry = ApplicationDatabase.getInstance(mContext).readAppEntry(pkg);
                    if (entry != null) {
                        category = entry.getCategory();
                        Log.i(TAG, pkg + " found in DB: " + category);
                    } else if (isNetworkAvailable(mContext)) {
                        category = PlayStoreParser.fetchCategory(pkg);
                        if (category != null) {
                            Log.i(TAG, pkg + " found in playstore: " + category);
                            ArrayList<AppEntry> entryList = new ArrayList<>();
                            entryList.add(new AppEntry.Builder(pkg).addCategory(category).build());
                            ApplicationDatabase.getInstance(mContext).writeAppEntriesList(entryList);
                        }
                    }
                }
                // A null category is still added and is skipped later in getStaticFolderNames.
                queryCategory.add(category);
            }

            LogEngine.d(TAG, " Category set = " + queryCategory);
            List<FolderName> staticFolderNames = getStaticFolderNames(mContext, queryCategory);
            List<FolderName> finalSuggestions = new ArrayList<>();
            // A company folder goes first, with the top score of 1.0, ahead of the category
            // folders.
            String folderName = getAppCompanyName(mContext, pkgNames);
            if (!TextUtils.isEmpty(folderName)) {
                fillSuggestion(folderName, 1.0, FolderName.Type.COMPANY, finalSuggestions);
            }
            finalSuggestions.addAll(staticFolderNames);
            LogEngine.d(TAG, "finalSuggestions:: " + finalSuggestions);
            return finalSuggestions;
        } catch (Exception e) {
            LogEngine.e(TAG, "IOException", e);
        }
        return null;
    }

    /*
    <p>Suggests apps based on selected apps</p>
     */
    public List<SuggestedAppModel> getSuggestedAppsForFolder(List<String> appsList,
                                                             List<String> selAppsList) {

        // Suggests apps for a folder in one of two ways. If the selected apps share a company, it
        // returns that company's other installed apps. Otherwise it scores categories against the
        // two best folders for the selection and returns candidate apps in score order, covering
        // at most two categories. Only the bloom filter is used here, with no database or network
        // lookup.
        Log.d(TAG, "came in engine");
        List<SuggestedAppModel> finalSuggestions = new ArrayList<>();
        List<double[]> weightMatrixList = new ArrayList<>();
        try {
            InputStream genStream = mContext.getAssets().open("WeightMatrix.csv");
            weightMatrixList = new CSVFile(genStream).read();
        } catch (IOException e) {
            LogEngine.e(TAG, "not able to read it.", e);
        }
        double[][] weightMatrix = new double[weightMatrixList.size()][];
        for (int i = 0; i < weightMatrixList.size(); i++) {
            weightMatrix[i] = weightMatrixList.get(i);
        }

        HashMap<String, Double> categoryNameMap = new HashMap<>(); //categoryName --> index
        HashMap<String, Double> folderMap = new HashMap<>(); //folderName --> index
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("CategoryNames.json")));
            Gson gson = new GsonBuilder().create();
            categoryNameMap = gson.fromJson(reader, categoryNameMap.getClass());
        } catch (IOException e) {
            LogEngine.e(TAG, "not able to read it.", e);
            // Here a missing JSON asset ends the call with an empty list, while a missing CSV is
            // only logged.
            return finalSuggestions;
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("FolderNames.json")));
            Gson gson = new GsonBuilder().create();
            folderMap = gson.fromJson(reader, folderMap.getClass());
        } catch (IOException e) {
            LogEngine.e(TAG, "not able to read it.", e);
            return finalSuggestions;
        }

        // check if all the selected apps are from same company
        // if yes, then suggest all those apps in this particular company
        ArrayList<String> companyRelatedPackages = getCompanyRelatedPackages(selAppsList, appsList);
        // A company match decides the result on its own; every company package gets score 1.0.
        if (companyRelatedPackages != null && companyRelatedPackages.size() > 0) {
            for (String companyPkg : companyRelatedPackages) {
                finalSuggestions.add(new SuggestedAppModel(companyPkg, 1.0));
            }
            return finalSuggestions;
        }
        // end of company related suggestions

        ArrayList<String> tmpAppsList = new ArrayList<>();
        // Selected apps come first so that one map covers both lists; a package in both lists is
        // looked up twice with the same result.
        tmpAppsList.addAll(selAppsList);
        tmpAppsList.addAll(appsList);
        HashMap<String, String> appsCategoryMap = new HashMap<>();
        for (String pkg : tmpAppsList) {
            appsCategoryMap.put(pkg, CategoryBloomFilter.getCategory(pkg));
        }

        ArrayList<String> queryCategory = new ArrayList<>();
        Set<String> selAppsCategorySet = new HashSet<>();
        for (String pkg : selAppsList) {
            // Nulls are kept here and skipped below, but they are not counted as a category.
            queryCategory.add(appsCategoryMap.get(pkg));
            if (appsCategoryMap.get(pkg) != null) {
                selAppsCategorySet.add(appsCategoryMap.get(pkg));
            }
        }

        // For example, selected apps from categories A, B and C give 3, so no apps are suggested.
        if (selAppsCategorySet.size() > 2) {
            LogEngine.d(TAG, "Too many category apps present in selection");
            return finalSuggestions;
        }

        ArrayList<Integer> queryCategoryIndexList = new ArrayList<>();
        String category1;

        LogEngine.d(TAG, "Category indexes list =");
        LogEngine.d(TAG, "queryCategory size:" + queryCategory.size());
        for (String s : queryCategory) {
            if (null != (category1 = s)) {
                // The filter's category string is used as it is, without upper-casing, so it must
                // be a key of CategoryNames.json.
                int index = categoryNameMap.get(category1).intValue();
                queryCategoryIndexList.add(index);
                LogEngine.d(TAG, "index: " + index);
            }
        }

        // Score calculation for each folder
        HashMap<String, Double> folderNameMap = new HashMap<>();
        for (String name : folderMap.keySet()) {
            int folderIndex = folderMap.get(name).intValue();
            double score = 0;
            for (int categoryIndex : queryCategoryIndexList) {
                double weight = weightMatrix[categoryIndex][folderIndex];
                score = score + weight;
            }
            LogEngine.d(TAG, "Folder name = " + name + " Score = " + score);
            folderNameMap.put(name, score);
        }

        //Sort based on score
        HashMap<String, Double> sortedFolderMap = sortByValue(folderNameMap);

        Object[] folderNames = sortedFolderMap.keySet().toArray();
        List<FolderName> mFolderNameList = new ArrayList<>();

        // The two best folders keep their raw summed scores, which are not normalized in this
        // method.
        mFolderNameList.add(new FolderName((String) folderNames[0],
                sortedFolderMap.get(folderNames[0]),
                FolderName.Type.CATEGORY));
        mFolderNameList.add(new FolderName((String) folderNames[1],
                sortedFolderMap.get(folderNames[1]),
                FolderName.Type.CATEGORY));

        // Based on those 2 folders, calculate the score for all category
        HashMap<String, Double> categoryNameScoreMap = new HashMap<>();
        // Each category's score is the folder scores weighted by that category's matrix entries.
        // For example, folder scores 2.0 and 1.0 with weights 0.5 and 0.3 give 2.0 * 0.5 + 1.0 *
        // 0.3 = 1.3.
        for (String categoryNameS : categoryNameMap.keySet()) {
            FolderName folderName1 = mFolderNameList.get(0);
            FolderName folderName2 = mFolderNameList.get(1);
            double score = (folderName1.getScore()
                    * weightMatrix[categoryNameMap.get(categoryNameS).intValue()][folderMap.get(folderName1.getFolderName()).intValue()])
                    + (folderName2.getScore()
                    * weightMatrix[categoryNameMap.get(categoryNameS).intValue()][folderMap.get(folderName2.getFolderName()).intValue()]);
            categoryNameScoreMap.put(categoryNameS, score);
        }

        //suggest packages based on categories
        HashMap<String, Double> suggestedAppsMap = new HashMap<>();
        // Candidates with no category are dropped. Selected apps are not removed if they also
        // appear in appsList.
        for (String pkg : appsList) {
            if (appsCategoryMap.containsKey(pkg) && appsCategoryMap.get(pkg) != null) {
                suggestedAppsMap.put(pkg, categoryNameScoreMap.get(appsCategoryMap.get(pkg)));
            }
        }

        // sort map based on the score
        HashMap<String, Double> sortedAppsMap = sortByValue(suggestedAppsMap);
        String[] keysArray = sortedAppsMap.keySet().toArray(new String[0]);
        double score;
        Set<String> app1CategorySet = new HashSet<>();
        // Emits apps in descending score and stops when a third distinct category appears. For
        // example, categories in order A, A, B, A, C give four apps and stop at C.
        for (String key : keysArray) {
            app1CategorySet.add(appsCategoryMap.get(key));
            if (app1CategorySet.size() > 2) {
                break;
            }
            score = sortedAppsMap.get(key).doubleValue();
            SuggestedAppModel suggestedAppModel = new SuggestedAppModel(key, score);
            finalSuggestions.add(suggestedAppModel);
        }
        return finalSuggestions;
    }

    /**
     * Maps a structured name to a resource key by type: "fs_name_" for CATEGORY, "fs_company_" for
     * COMPANY, unchanged otherwise. If no string resource exists, the raw name is added. Otherwise
     * the localized string is added, followed by each entry of the string array with the same
     * name. Every added entry carries the same score and type, so one call may add several
     * entries.
     */
    void fillSuggestion(String structuredName,
                                double score,
                                int type, List<FolderName> folderNameList) {
        LogEngine.d(TAG, "fillSuggestion() called with: rawSuggestion = ["
                + structuredName + "], score = ["
                + score + "], type = [" + type + "]");

        String resName;
        switch (type) {
            case FolderName.Type.CATEGORY:
                resName = "fs_name_" + structuredName;
                break;
            case FolderName.Type.COMPANY:
                resName = "fs_company_" + structuredName;
                break;
            default:
                resName = structuredName;
                break;
        }

        Resources res = mContext.getResources();
        int id = res.getIdentifier(resName, "string", mContext.getPackageName());
        LogEngine.d(TAG, "Resname: " + resName + " id: " + id);
        if (id <= 0) {
            LogEngine.e(TAG, "String resources not found for " + structuredName);
            folderNameList.add(new FolderName(structuredName, score, type));
            return;
        }
        try {
            String folderName = mContext.getResources().getString(id);
            folderNameList.add(new FolderName(folderName, score, type));

            int synResId = res.getIdentifier(resName, "array", mContext.getPackageName());
            LogEngine.d(TAG, "array res id:: " + synResId);
            if (synResId <= 0) {
                LogEngine.e(TAG, "Synonyms not found for " + structuredName + " type: " + type);
                return;
            }
            TypedArray ta = res.obtainTypedArray(synResId);
            // Synonyms are added in reverse array order after the main name.
            for (int i = ta.length() - 1; i >= 0; i--) {
                folderNameList.add(new FolderName(ta.getString(i), score, type));
            }
        } catch (Resources.NotFoundException e) {
            LogEngine.e(TAG, "Resources not found for " + structuredName + " type: " + type, e);
        }
    }

    /**
     * The "package" data scheme is needed because package added and removed broadcasts carry a
     * package: URI, and a filter without a scheme would not match them.
     */
    private void registerBroadcastForApps(Context context) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(new PackageBroadcastReceiver(), intentFilter);
        LogEngine.d(TAG, "registerBroadCast ...");
    }

    /**
     * API to retrieve app category details.
     */
    public List<AppCategorySuggesterResult.CategoryModel> getCategoryForApps(List<String> packageNameList) {
        // Uses only the bloom filter, so the category can be null; the score is always 0.
        List<AppCategorySuggesterResult.CategoryModel> list = new ArrayList<>();
        for (String pkg : packageNameList) {
            AppCategorySuggesterResult.CategoryModel model = new AppCategorySuggesterResult.CategoryModel();
            model.setCategory(CategoryBloomFilter.getCategory(pkg));
            model.setPackageName(pkg);
            model.setScore(0d);
            list.add(model);
        }
        return list;
    }

    /**
     * Only logs the action it receives.
     */
    private static class PackageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogEngine.d(TAG, "onReceive:: " + intent.getAction());
        }
    }
}
