/*
 * Answers a single call() request by packaging share-sheet settings and stored share-target lists
 * into a Bundle for the caller. The request goes ahead only when two flags in one preferences file
 * are both true. Display toggles are then read from a second preferences file, and platform
 * version checks choose which keys are written. Favorite, drop and ranked components are loaded
 * through EvnoNorDBAdapter, which is opened before the three reads and closed after them, and are
 * serialized into one JSON string. Some toggles read early also decide which known share
 * components are filtered out of the drop list, so the preference reads must come before the JSON
 * build.
 */
package com.samsung.android.app.evnonor.data;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.app.evnonor.common.EvnoNorUtil;
import com.samsung.android.app.evnonor.structure.DirectAppTargetItem;
import com.samsung.android.app.evnonor.structure.ShareComponent;
import com.sec.android.app.launcher.plugins.v2.MasterPlugin;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CapsuleProvider extends ContentProvider {
    /**
     * Tag for the per-item log lines written while the JSON arrays are built.
     */
    private static final String TAG = "EvnoNor_CapsuleProvider";
    private static final boolean DEBUG = false;
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Returns null when the context is missing, when either enable flag is off, or when the
     * preference object is null. Returns an empty Bundle for any other method name, and otherwise
     * the filled Bundle.
     */
    @Override
    public Bundle call(String method, String arg,
                       Bundle extras) {
        Bundle resultData = new Bundle();
        if (method.equals("com.samsung.android.app.evnonor.GetData")) {
            Context context = getContext();
            // Without a context neither preferences file can be read, so the call returns null.
            if (context == null) return null;
            SharedPreferences spref = context.getSharedPreferences(
                    "com.samsung.android.app.fentavex.v2.preferences", Context.MODE_PRIVATE);
            MasterPlugin.Property enabledProperty = new MasterPlugin.Property.EnabledProperty();
            // A flag counts as on only if the key exists and holds true. An absent key gives
            // false, which makes the whole request return null.
            boolean fentaVexEnabled = spref.contains(enabledProperty.getKey())
                    && spref.getBoolean(enabledProperty.getKey(), false);
            boolean evnoNorEnabled = spref.contains("home_star_get_share_star_enabled")
                    && spref.getBoolean("home_star_get_share_star_enabled", false);
            // Both flags must be true. For example, an enabled property of true with the other
            // flag false returns null, not a partial Bundle.
            if (!(fentaVexEnabled && evnoNorEnabled)) {
                return null;
            }

            SharedPreferences pref = getContext().getSharedPreferences(
                    "shared_preference_name", Context.MODE_PRIVATE);
            if (pref == null) {
                return null;
            }
            // The property read defaults to 0 when unset, so such a device takes the else branch.
            // The toggle is then published under show_title_preview instead of
            // show_preview_inner_view, and both keys read the same preference.
            if (SemSystemProperties.getInt("ro.build.version.sep", 0) >= 120100) {
                resultData.putBoolean("show_preview_inner_view",
                        pref.getBoolean("shared_preference_show_title_preview", true));
            } else {
                resultData.putBoolean("show_title_preview",
                        pref.getBoolean("shared_preference_show_title_preview", true));
            }
            // These are the values used when the branch below does not set them. The nearby-panel
            // flag stays false on the OneUI31plus path, and the chip flags stay false otherwise,
            // which later keeps the matching drop filters off.
            boolean showNearby = false;
            boolean showQuickShare = true;
            boolean showNearbyChip = false;
            boolean showShareLinkChip = false;
            // Each branch publishes a different set of keys. show_share_live is written in both,
            // from the same preference.
            if (EvnoNorUtil.isOneUI31plus()) {
                showNearbyChip = pref.getBoolean("shared_nearby_chip", true);
                resultData.putBoolean("show_nearby_chip_button", showNearbyChip);
                showShareLinkChip = pref.getBoolean("shared_link_chip", true);
                resultData.putBoolean("show_share_link_chip_button", showShareLinkChip);
                resultData.putBoolean("show_location_tag_button", pref.getBoolean("shared_tag_remove", true));
                showQuickShare = pref.getBoolean("shared_preference_show_quickshare_panel", true);
                resultData.putBoolean("show_share_live", showQuickShare);
            } else {
                showNearby = pref.getBoolean("shared_preference_show_nearby_panel", true);
                resultData.putBoolean("show_nearby", showNearby);
                showQuickShare = pref.getBoolean("shared_preference_show_quickshare_panel", true);
                resultData.putBoolean("show_share_live", showQuickShare);
            }

            try {
                // The adapter is opened before the three reads and closed right after them, before
                // any JSON work, so the database is not held during serialization.
                EvnoNorDBAdapter mDbAdapter = new EvnoNorDBAdapter(getContext());
                mDbAdapter.open();
                ArrayList<DirectAppTargetItem> favoriteItems = mDbAdapter.getAllTargetFavoriteDirectItems();
                ArrayList<ShareComponent> dropItems = mDbAdapter.getAllDropLabelComponents();
                ArrayList<ShareComponent> rankItems = mDbAdapter.getAllRankedLabelComponents();
                mDbAdapter.close();
                JSONObject combinedJsonObject = new JSONObject();
                // An empty list leaves its key out of the combined JSON instead of writing an
                // empty array. The drop and rank arrays follow the same rule.
                if (favoriteItems.iterator().hasNext()) {
                    JSONArray jsonFavoriteItems = new JSONArray();
                    Iterator<DirectAppTargetItem> it = favoriteItems.iterator();
                    while (it.hasNext()) {
                        DirectAppTargetItem itCandi = it.next();

                        JSONObject jsonFavoriteObject = new JSONObject();
                        jsonFavoriteObject.put("packageName", itCandi.getPackageName());
                        jsonFavoriteObject.put("activityName", itCandi.getActivityName());
                        jsonFavoriteObject.put("appLabel", itCandi.getLabel());
                        // appLabel and itemLabel both take getLabel(), so the two fields always
                        // carry the same text.
                        jsonFavoriteObject.put("itemLabel", itCandi.getLabel());
                        jsonFavoriteObject.put("score", itCandi.getScore());
                        jsonFavoriteItems.put(jsonFavoriteObject);
                        Log.i(TAG, "json favorite items " + jsonFavoriteObject.toString());
                    }
                    combinedJsonObject.put("direct_favorite_item_array", jsonFavoriteItems);
                }
                // These flags start false, so a filter stays off unless the branch below turns it
                // on. checkShowLinkSharing is set only on the OneUI31plus path, so the
                // link-sharing component is never filtered on older versions.
                boolean checkShowNearby = false;
                boolean checkShowQuickShare = false;
                boolean checkShowLinkSharing = false;
                ComponentName nearbyShare = new ComponentName("com.google.android.gms",
                        "com.google.android.gms.nearby.sharing.ShareSheetActivity");
                ComponentName quickShare = new ComponentName("com.samsung.android.app.sharelive",
                        "com.samsung.android.app.sharelive.presentation.main.MainActivity");
                ComponentName linkSharing = new ComponentName(
                        "com.samsung.android.app.simplesharing",
                        "com.samsung.android.app.simplesharing.linksharing.ui.broker.BrokerActivity");
                if (EvnoNorUtil.isOneUI31plus()) {
                    // chip settings decide which drop items are filtered out
                    checkShowNearby = showNearbyChip;
                    checkShowQuickShare = showQuickShare;
                    checkShowLinkSharing = showShareLinkChip;
                } else {
                    // On older versions a filter needs both the component to exist according to
                    // mIsExistComponent and its panel toggle to be on. For example, an installed
                    // component with its panel toggle off stays in the drop list.
                    checkShowNearby = EvnoNorUtil.
                            mIsExistComponent(getContext().getPackageManager(), nearbyShare)
                            && showNearby;
                    checkShowQuickShare = EvnoNorUtil.
                            mIsExistComponent(getContext().getPackageManager(), quickShare)
                            && showQuickShare;
                }
                if (dropItems.iterator().hasNext()) {
                    JSONArray jsonDropItems = new JSONArray();
                    Iterator<ShareComponent> dropIt = dropItems.iterator();
                    while (dropIt.hasNext()) {
                        ShareComponent dropCandi = dropIt.next();
                        // A drop item is skipped, together with its children, when its filter is
                        // on and equals matches the corresponding ComponentName. For example, with
                        // checkShowNearby true, a drop list holding the nearby component and one
                        // other app yields a one-entry array.
                        if ((checkShowNearby && dropCandi.equals(nearbyShare))
                                || ((checkShowQuickShare && dropCandi.equals(quickShare)))
                                || ((checkShowLinkSharing && dropCandi.equals(linkSharing)))) {
                            continue;
                        }
                        // Children are written before their parent, so a parent P with children C1
                        // and C2 produces C1, C2, P. Only the parent entry is logged.
                        if (dropCandi.isHaveChild()) {
                            Iterator<ShareComponent> dropchildIt = dropCandi.getChildrenComponents().iterator();
                            while (dropchildIt.hasNext()) {
                                ShareComponent children = dropchildIt.next();

                                JSONObject jsonDropObjectChild = new JSONObject();
                                jsonDropObjectChild.put("packageName", children.getComponentName().getPackageName());
                                jsonDropObjectChild.put("activityName", children.getComponentName().getClassName());
                                jsonDropItems.put(jsonDropObjectChild);
                            }
                        }
                        JSONObject jsonDropObject = new JSONObject();
                        jsonDropObject.put("packageName", dropCandi.getComponentName().getPackageName());
                        jsonDropObject.put("activityName", dropCandi.getComponentName().getClassName());
                        jsonDropItems.put(jsonDropObject);
                        Log.i(TAG, "json drop items " + jsonDropObject.toString());
                    }
                    combinedJsonObject.put("drop_app_item_array", jsonDropItems);
                }
                if (rankItems.iterator().hasNext()) {
                    JSONArray jsonRangItems = new JSONArray();
                    Iterator<ShareComponent> rangIt = rankItems.iterator();
                    while (rangIt.hasNext()) {
                        ShareComponent rangCandi = rangIt.next();
                        JSONObject jsonRangObject = new JSONObject();
                        jsonRangObject.put("packageName", rangCandi.getComponentName().getPackageName());
                        jsonRangObject.put("activityName", rangCandi.getComponentName().getClassName());
                        jsonRangItems.put(jsonRangObject);

                        // Unlike the drop list, the parent is written first here, so P with
                        // children C1 and C2 produces P, C1, C2.
                        if (rangCandi.isHaveChild()) {
                            Iterator<ShareComponent> rangchildIt = rangCandi.getChildrenComponents().iterator();
                            while (rangchildIt.hasNext()) {
                                ShareComponent children = rangchildIt.next();

                                JSONObject jsonRangObjectChild = new JSONObject();
                                jsonRangObjectChild.put("packageName", children.getComponentName().getPackageName());
                                jsonRangObjectChild.put("activityName", children.getComponentName().getClassName());
                                jsonRangItems.put(jsonRangObjectChild);
                            }
                        }
                        Log.i(TAG, "json rank items " + jsonRangObject.toString());
                    }
                    combinedJsonObject.put("rank_app_item_array", jsonRangItems);
                }
                // When all three lists are empty, this string is an empty JSON object.
                resultData.putString("array_result", combinedJsonObject.toString());
                //for seeall
                resultData.putInt("add_see_all_apps_item", 0);
                //for alphabet
                resultData.putBoolean("show_all_app_alphabet_order_list", true);
                // This value is fixed, like the see-all and alphabet entries above it, and depends
                // on neither preferences nor stored data.
                resultData.putInt("max_rank_items_size", -1);
                //for OneUi switch
                resultData.putInt("share_star_support_one_ui_version",
                        pref.getInt("share_star_support_one_ui_version", 0));
                // These two keys are added only when the version check passes; otherwise the
                // caller sees neither of them.
                if (EvnoNorUtil.isVersionOverThanOrEqualTo5_0()) {
                    resultData.putBoolean("show_quickshare_on_direct_share",
                            pref.getBoolean("shared_show_quick_share_on_direct_share", true));
                    resultData.putBoolean("show_direct_share", pref.getBoolean("show_direct_share", true));
                }
            } catch (JSONException e) {
                // On a JSON error the toggle keys written before the try remain, but array_result
                // and every key after it are missing. The Bundle is still returned.
                e.printStackTrace();
            }
        }
        // An empty Bundle reaches this point when method is not the GetData name.
        return resultData;
    }
}
