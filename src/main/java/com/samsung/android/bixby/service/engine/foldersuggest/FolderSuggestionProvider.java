/*
 * Serves folder suggestions through ContentProvider.call, which handles the method names
 * "folderName" and "suggestedApps" and returns an empty Bundle for any other name. The
 * FolderEngine singleton is fetched and initialised on first use, either in onCreate or in call.
 * For "folderName", each selected package gets a category from a bloom filter, then the app
 * database, then the Play Store when online, and the engine turns those categories into folder
 * names, with a company name put first. For "suggestedApps", a company grouping is tried first;
 * otherwise candidate apps are scored from a category-by-folder weight matrix read from assets.
 * The row-based methods do nothing.
 */
package com.samsung.android.bixby.service.engine.foldersuggest;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Results go back in a Bundle under the same key as the method name that was requested.
 */
public class FolderSuggestionProvider extends ContentProvider {
    /**
     * Shared by onCreate and call. It stays null while FolderEngine.getInstance returns null, so
     * each later call tries again.
     */
    public FolderEngine folderEngine;

    /**
     * The row-based entry points do no work: delete and update report zero rows, and getType,
     * insert and query return null.
     */
    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    /**
     * The method name arrives in str and the input lists in bundle.
     */
    @Override
    public final Bundle call(String str, String str2, Bundle bundle) {
        // The caller and our own package name are used here only in the log line.
        String callingPackage = getCallingPackage();
        String packageName = getContext().getPackageName();
        LogEngine.i("FolderSuggestionProvide", "call:: method: " + str + " caller: " + callingPackage + " myPackage: " + packageName);
        Bundle bundle2 = new Bundle();
        // init runs only right after a non-null instance is obtained, so a successfully loaded
        // engine is initialised once per provider instance.
        if (this.folderEngine == null) {
            FolderEngine instance = FolderEngine.getInstance(getContext().getApplicationContext());
            this.folderEngine = instance;
            if (instance == null) {
                LogEngine.i("FolderSuggestionProvide", "call:: method: " + str + " caller: " + callingPackage + " myPackage: " + packageName + "mFolderEngine is null. isUserLocked is " + true);
                return bundle2;
            }
            instance.init();
        }
        // A null method name throws NullPointerException at the first comparison.
        if (str.equals("folderName")) {
            FolderEngine folderEngine = this.folderEngine;
            // If the extras have no "selectedPackages", the iterator call throws inside the try.
            // The catch below then leaves list null, and the reply carries no "folderName" key.
            ArrayList<String> stringArrayList = bundle.getStringArrayList("selectedPackages");
            List<FolderName> list = null;
            try {
                ArrayList arrayList = new ArrayList();
                Iterator<String> it = stringArrayList.iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    // Lookup order is cheapest first: the bloom filter, then the local database,
                    // then the network.
                    String lookup = CategoryBloomFilter.getCategory(next);
                    Log.i("FolderEngine", next + " BloomFilter: " + lookup);
                    if (lookup == null) {
                        Context context = folderEngine.mContext;
                        ApplicationDatabase instance2 = ApplicationDatabase.getInstance(context);
                        AppEntry findEntry = instance2.readAppEntry(next);
                        if (findEntry != null) {
                            lookup = findEntry.getCategory();
                            Log.i("FolderEngine", next + " found in DB: " + lookup);
                        } else {
                            boolean connected = false;
                            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetworkInfo;
                            // Counts as online only when an active network exists and reports
                            // itself connected.
                            if (connectivityManager != null && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null && activeNetworkInfo.isConnected()) {
                                connected = true;
                            }
                            if (connected) {
                                // A category fetched from the Play Store is written back to the
                                // database, so the next request for the same package is answered
                                // by the database read above.
                                String fetchCategory = PlayStoreParser.fetchCategory(next);
                                if (fetchCategory != null) {
                                    Log.i("FolderEngine", next + " found in playstore: " + fetchCategory);
                                    lookup = fetchCategory;
                                    ArrayList arrayList2 = new ArrayList();
                                    arrayList2.add(new AppEntry.Builder(next).addCategory(fetchCategory).build());
                                    ApplicationDatabase instance3 = ApplicationDatabase.getInstance(context);
                                    instance3.writeAppEntriesList(arrayList2);
                                }
                            }
                        }
                    }
                    // A package with no category found still adds a null, so the list keeps one
                    // entry per selected package, in order.
                    arrayList.add(lookup);
                }
                LogEngine.i("FolderEngine", " Category set = " + arrayList);
                List<FolderName> folderSuggestions = folderEngine.getStaticFolderNames(folderEngine.mContext, arrayList);
                ArrayList arrayList3 = new ArrayList();
                // The company entry is added to arrayList3 before the category-based names, so it
                // comes first in the result with score 1.0.
                String appCompanyName = FolderEngine.getAppCompanyName(folderEngine.mContext, stringArrayList);
                if (!TextUtils.isEmpty(appCompanyName)) {
                    folderEngine.fillSuggestion(appCompanyName, 1.0d, 1, arrayList3);
                }
                arrayList3.addAll(folderSuggestions);
                LogEngine.i("FolderEngine", "finalSuggestions:: " + arrayList3);
                list = arrayList3;
            } catch (Exception e2) {
                LogEngine.e("FolderEngine", "IOException", e2);
            }
            if (list != null) {
                ArrayList<String> arrayList4 = new ArrayList<>();
                // Only the names are returned; scores are dropped.
                for (FolderName folderName : list) {
                    arrayList4.add(folderName.getFolderName());
                }
                bundle2.putStringArrayList(str, arrayList4);
            }
        } else if (str.equals("suggestedApps")) {
            FolderEngine folderEngine2 = this.folderEngine;
            // allPackages holds the candidates that may be returned, and selectedPackages holds
            // the current selection. Only IOException is caught below, so a missing
            // selectedPackages list makes the size call throw out of call.
            List<String> stringArrayList2 = bundle.getStringArrayList("allPackages");
            List<String> stringArrayList3 = bundle.getStringArrayList("selectedPackages");
            Context context2 = folderEngine2.mContext;
            Log.d("FolderEngine", "came in engine");
            ArrayList arrayList5 = new ArrayList();
            List<double[]> list2 = new ArrayList<>();
            try {
                // If the CSV cannot be read, list2 stays empty and dArr has no rows. Rows are
                // indexed by the category numbers from CategoryNames.json and columns by the
                // folder numbers from FolderNames.json, as used in the scoring below.
                list2 = new CSVFile(context2.getAssets().open("WeightMatrix.csv")).read();
            } catch (IOException e3) {
                LogEngine.e("FolderEngine", "not able to read it.", e3);
            }
            double[][] dArr = new double[list2.size()][];
            for (int i6 = 0; i6 < list2.size(); i6++) {
                dArr[i6] = list2.get(i6);
            }
            new HashMap().getClass();
            new HashMap().getClass();
            try {
                InputStream open = context2.getAssets().open("CategoryNames.json");
                InputStreamReader inputStreamReader = new InputStreamReader(open);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                // Gson reads JSON numbers into a raw map as Double values, which is why the index
                // lookups below cast to Double and then take intValue. This map goes from category
                // name to matrix row, and hashMap2 goes from folder name to matrix column.
                HashMap hashMap = (HashMap) new GsonBuilder().create().fromJson(bufferedReader, new HashMap().getClass());
                InputStream open2 = context2.getAssets().open("FolderNames.json");
                InputStreamReader inputStreamReader2 = new InputStreamReader(open2);
                BufferedReader bufferedReader2 = new BufferedReader(inputStreamReader2);
                HashMap hashMap2 = (HashMap) new GsonBuilder().create().fromJson(bufferedReader2, new HashMap().getClass());
                HashMap hashMap3 = new HashMap();
                // Holds the apps of a qualifying company. If it stays empty, category scoring is
                // used instead.
                ArrayList<String> arrayList6 = new ArrayList<>();
                // Minimum number of selectedPackages that must belong to one company, for example 5
                // packages gives 4.0 and 3 gives 2.4, so 3 are needed. With 2 packages, 1.9 means
                // both must match. Above 2 packages the bar is over half, so at most one company
                // can qualify.
                float f = ((float) stringArrayList3.size()) * 0.8f;
                if (stringArrayList3.size() == 2) {
                    f = 1.9f;
                }
                // With one selected package the bar would be 0.8, so any company owning that one
                // app would win. Skipping the grouping sends a single selection straight to
                // category scoring.
                if (stringArrayList3.size() != 1) {
                    // Counts apps per company; a company owning enough of them supplies the suggestions.
                    String companyName = null;
                    try (BufferedReader companyReader = new BufferedReader(new InputStreamReader(context2.getAssets().open("appCompanies.json")))) {
                        // Maps each company name to the list of package names it owns.
                        HashMap companyApps = (HashMap) new GsonBuilder().create().fromJson(companyReader, HashMap.class);
                        LogEngine.i("FolderEngine", "getAppCompanyName: ");
                        for (String pkg : stringArrayList3) {
                            LogEngine.i("FolderEngine", "getAppCompanyName: pkg:" + pkg);
                            Integer count = null;
                            // A package is credited to the first company, in map iteration order,
                            // whose list contains it; the break stops it being counted twice.
                            for (Object companyObject : companyApps.entrySet()) {
                                Map.Entry entry = (Map.Entry) companyObject;
                                if (((List) entry.getValue()).contains(pkg)) {
                                    String key = (String) entry.getKey();
                                    Integer previous = (Integer) hashMap3.get(key);
                                    count = previous == null ? 1 : previous + 1;
                                    hashMap3.put(key, count);
                                    LogEngine.i("FolderEngine", "companyName " + key);
                                    break;
                                }
                            }
                            if (count == null) {
                                LogEngine.e("FolderEngine", "Not found for " + pkg);
                            }
                        }
                        LogEngine.i("FolderEngine", "Minimum count req. " + f);
                        LogEngine.i("FolderEngine", "companyNames:: " + hashMap3);
                        // If no count reaches f, companyName stays null and the company path is
                        // skipped.
                        for (Object countObject : hashMap3.entrySet()) {
                            Map.Entry entry = (Map.Entry) countObject;
                            if (((Integer) entry.getValue()).intValue() >= f) {
                                companyName = (String) entry.getKey();
                                break;
                            }
                        }
                        if (companyName != null) {
                            // Keeps the company's apps that are in allPackages, in the order of the
                            // company's list.
                            for (String app : (List<String>) companyApps.get(companyName)) {
                                if (stringArrayList2.contains(app)) {
                                    arrayList6.add(app);
                                }
                            }
                        }
                    } catch (IOException e5) {
                        LogEngine.e("FolderEngine", "not able to read it.", e5);
                    }
                    LogEngine.d("FolderEngine", "getAppCompanyName: folderName:: " + companyName);
                }
                // A company match wins outright: each of its apps found in allPackages is
                // suggested with score 1.0, and no matrix scoring takes place.
                if (arrayList6.size() > 0) {
                    Iterator<String> it2 = arrayList6.iterator();
                    while (it2.hasNext()) {
                        arrayList5.add(new SuggestedAppModel(it2.next(), 1.0d));
                    }
                } else {
                    ArrayList<String> arrayList7 = new ArrayList<>();
                    // Only the bloom filter is used here, unlike folderName. A package present in
                    // both lists keeps a single map entry.
                    arrayList7.addAll(stringArrayList3);
                    arrayList7.addAll(stringArrayList2);
                    HashMap<String, String> hashMap4 = new HashMap<>();
                    for (String str3 : arrayList7) {
                        hashMap4.put(str3, CategoryBloomFilter.getCategory(str3));
                    }
                    ArrayList arrayList8 = new ArrayList();
                    HashSet hashSet = new HashSet();
                    for (String str4 : stringArrayList3) {
                        // arrayList8 keeps one category per selected package, nulls included, so
                        // repeated categories weigh more below. hashSet counts only the distinct
                        // known ones.
                        arrayList8.add((String) hashMap4.get(str4));
                        if (hashMap4.get(str4) != null) {
                            hashSet.add((String) hashMap4.get(str4));
                        }
                    }
                    // More than two distinct known categories among selectedPackages gives no
                    // suggestions at all.
                    if (hashSet.size() > 2) {
                        LogEngine.i("FolderEngine", "Too many category apps present in selection");
                    } else {
                        ArrayList arrayList9 = new ArrayList();
                        LogEngine.i("FolderEngine", "Category indexes list =");
                        LogEngine.i("FolderEngine", "queryCategory size:" + arrayList8.size());
                        Iterator it3 = arrayList8.iterator();
                        while (it3.hasNext()) {
                            String str5 = (String) it3.next();
                            // Packages with no known category add no row to the score.
                            if (str5 != null) {
                                int intValue = ((Double) hashMap.get(str5)).intValue();
                                arrayList9.add(Integer.valueOf(intValue));
                                LogEngine.i("FolderEngine", "index: " + intValue);
                            }
                        }
                        HashMap hashMap5 = new HashMap();
                        // Each folder's score is the sum, over the selected categories, of
                        // dArr[row][folder column]. For example, two selected apps in row 3, one
                        // in row 5, and folder column 2 give 2*dArr[3][2] + dArr[5][2].
                        Iterator it4 = hashMap2.keySet().iterator();
                        while (it4.hasNext()) {
                            String str6 = (String) it4.next();
                            int intValue2 = ((Double) hashMap2.get(str6)).intValue();
                            double d2 = 0.0d;
                            Iterator it5 = arrayList9.iterator();
                            while (it5.hasNext()) {
                                Integer num = (Integer) it5.next();
                                d2 += dArr[num.intValue()][intValue2];
                            }
                            LogEngine.i("FolderEngine", "Folder name = " + str6 + " Score = " + d2);
                            hashMap5.put(str6, Double.valueOf(d2));
                        }
                        // The first two keys in sortByValue's map are taken as the top two
                        // folders, so FolderNames.json needs at least two entries.
                        HashMap sortByValue = FolderEngine.sortByValue(hashMap5);
                        Object[] array = sortByValue.keySet().toArray();
                        ArrayList arrayList10 = new ArrayList();
                        arrayList10.add(new FolderName((String) array[0], ((Double) sortByValue.get((String) array[0])).doubleValue(), 2));
                        arrayList10.add(new FolderName((String) array[1], ((Double) sortByValue.get((String) array[1])).doubleValue(), 2));
                        // Each category gets s0*dArr[cat][f0] + s1*dArr[cat][f1], weighted by the
                        // two top folders' scores. For example, scores 4.0 and 2.0 with matrix
                        // values 0.5 and 0.25 give 2.0 + 0.5 = 2.5.
                        HashMap hashMap6 = new HashMap();
                        for (String str7 : (Set<String>) hashMap.keySet()) {
                            FolderName folderName2 = (FolderName) arrayList10.get(0);
                            FolderName folderName3 = (FolderName) arrayList10.get(1);
                            hashMap6.put(str7, Double.valueOf((folderName2.getScore() * dArr[((Double) hashMap.get(str7)).intValue()][((Double) hashMap2.get(folderName2.getFolderName())).intValue()]) + (folderName3.getScore() * dArr[((Double) hashMap.get(str7)).intValue()][((Double) hashMap2.get(folderName3.getFolderName())).intValue()])));
                        }
                        HashMap hashMap7 = new HashMap();
                        // Only allPackages with a known category are ranked, and each takes
                        // its category's score.
                        for (String str8 : stringArrayList2) {
                            if (hashMap4.containsKey(str8) && hashMap4.get(str8) != null) {
                                hashMap7.put(str8, hashMap6.get(hashMap4.get(str8)));
                            }
                        }
                        // Candidates are taken in the key order of sortByValue's map, and that
                        // order sets the suggestion ranking.
                        HashMap sortByValue2 = FolderEngine.sortByValue(hashMap7);
                        String[] strArr = (String[]) sortByValue2.keySet().toArray(new String[0]);
                        HashSet hashSet2 = new HashSet();
                        // Stop once the suggestions would span more than two categories.
                        for (String str9 : strArr) {
                            hashSet2.add((String) hashMap4.get(str9));
                            // The app whose category would make a third is not added, and the loop
                            // ends there. Later apps are dropped even when their category is
                            // already in the set.
                            if (hashSet2.size() > 2) {
                                break;
                            }
                            double doubleValue = ((Double) sortByValue2.get(str9)).doubleValue();
                            arrayList5.add(new SuggestedAppModel(str9, doubleValue));
                        }
                    }
                }
            } catch (IOException e4) {
                // A missing JSON asset leaves arrayList5 empty, and the request still returns an
                // empty list.
                LogEngine.e("FolderEngine", "not able to read it.", e4);
            }
            ArrayList<String> arrayList11 = new ArrayList<>();
            Iterator it6 = arrayList5.iterator();
            while (it6.hasNext()) {
                arrayList11.add(((SuggestedAppModel) it6.next()).getPackageName());
            }
            // Unlike "folderName", this key is always put, even when no apps were suggested.
            bundle2.putStringArrayList(str, arrayList11);
        }
        return bundle2;
    }

    /**
     * Engine setup mirrors call, so a null instance here is retried on the next call.
     */
    @Override
    public final boolean onCreate() {
        if (this.folderEngine == null) {
            FolderEngine instance = FolderEngine.getInstance(getContext().getApplicationContext());
            this.folderEngine = instance;
            if (instance != null) {
                instance.init();
            }
        }
        return false;
    }
}
