/*
 * Shows a no-title dialog with two rows, home screen and apps screen, whose radio buttons toggle
 * finder access for each. The choice is kept as a bit mask in the app's shared preferences under
 * pref_key_finder_screen, with bit 2 for home and bit 4 for apps. onCreateDialog loads the
 * preferences first, then builds each row from the mask and dims a row when a related preference
 * is on. Tapping an enabled row flips its radio, rewrites the mask, notifies observers and sends
 * an analytics log; tapping a dimmed row only shows a toast.
 */
package com.samsung.android.app.fentavex.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.samsung.android.app.fentavex.common.logging.AnalyticsInteractor;

import java.util.ArrayList;

public class FinderAccessDialog extends DialogFragment {

    private static final String TAG = "FinderAccessDialog";

    /**
     * Alpha given to a dimmed row; the click handler compares a row's alpha to this same value to
     * tell it is disabled, so both uses must stay in step.
     */
    private static final float MENU_DISABLE_ALPHA = 0.4f;
    private SharedPreferences mSharedPref;

    static FinderAccessDialog newInstance() {
        FinderAccessDialog dialogFragment = new FinderAccessDialog();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // init must run before initLayout, since getSelectedData and the disable checks read
        // mSharedPref.
        init();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.finder_access).setView(initLayout());
        return builder.create();
    }

    private View initLayout() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.finder_access_list, null);

        ArrayList<Integer> datas = getSelectedData();
        initMenu(root, R.id.access_home_screen, R.string.homescreen, datas);
        initMenu(root, R.id.access_apps_screen, R.string.appsscreen, datas);

        return root;
    }

    /**
     * Binds one row: the label, the dim state and the starting check all come from stringId, and
     * the click handler maps stringId back to its bit through getScreen.
     */
    private void initMenu(View root, int menuId, int stringId, ArrayList<Integer> datas) {
        LinearLayout menu = root.findViewById(menuId);
        TextView text = menu.findViewById(R.id.screen_menu);
        text.setText(getString(stringId));

        disableMenuIfNeeded(menu, stringId);

        RadioButton radio = menu.findViewById(R.id.screen_radio);
        if (datas.contains(stringId)) {
            radio.setChecked(true);
        }

        menu.setOnClickListener((view) -> {
            // Dimmed rows keep their listener but stop here, so the radio and the stored mask stay
            // as they were.
            if (view.getAlpha() == MENU_DISABLE_ALPHA) {
                showDisableToast(menu);
                return;
            }

            boolean isChecked = radio.isChecked();
            radio.setChecked(!isChecked);
            updateData(getScreen(stringId), !isChecked);
        });
    }

    private void showDisableToast(ViewGroup viewGroup) {
        // Reads the label from the row's child at index 1; if that is not a TextView, or its text
        // matches neither label, no toast is shown.
        View childView = viewGroup.getChildAt(1);
        if (!(childView instanceof TextView)) {
            return;
        }
        String title = ((TextView) childView).getText().toString();
        if (title.equals(getString(R.string.homescreen))) {
            Toast.makeText(getContext(), R.string.disable_expand_noti_finder_access,
                    Toast.LENGTH_SHORT).show();
        } else if (title.equals(getString(R.string.appsscreen))) {
            Toast.makeText(getContext(), R.string.disable_apps_list_finder_access,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void disableMenuIfNeeded(LinearLayout menu, int stringId) {
        // Each row is dimmed only by its own preference: home by pref_key_finder_panel_enable,
        // apps by pref_key_apps_list.
        if (isExpandPanelEnabled() && stringId == R.string.homescreen) {
            menu.setAlpha(MENU_DISABLE_ALPHA);
        }

        if (isAppsListEnabled() && stringId == R.string.appsscreen) {
            menu.setAlpha(MENU_DISABLE_ALPHA);
        }
    }

    private void init() {
        if (getActivity() == null) {
            return;
        }

        mSharedPref = getActivity().getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
    }

    private ArrayList<Integer> getSelectedData() {
        int selectedScreen = mSharedPref.getInt("pref_key_finder_screen", 0);
        ArrayList<Integer> data = new ArrayList<>();

        // Example: a stored mask of 6 has both bits set, so both rows start checked; the default 0
        // checks neither.
        if ((selectedScreen & 2) != 0) data.add(R.string.homescreen);
        if ((selectedScreen & 4) != 0) data.add(R.string.appsscreen);

        return data;
    }

    private void updateData(int screen, boolean isChecked) {
        Log.i(TAG, "updateData screen " + screen + " isChecked " + isChecked);

        SharedPreferences.Editor editor = mSharedPref.edit();

        // The mask is re-read on each tap, so only the tapped bit changes: 6 with home unchecked
        // becomes 6 & ~2 = 4.
        int selectedScreen = mSharedPref.getInt("pref_key_finder_screen", 0);
        // Any other value, such as the 0 that getScreen returns for an unknown label, leaves the
        // mask unchanged, yet it is still written, notified and logged.
        switch (screen) {
            case 2:
                if (isChecked) selectedScreen |= 2;
                else selectedScreen &= ~2;
                break;
            case 4:
                if (isChecked) selectedScreen |= 4;
                else selectedScreen &= ~4;
                break;
        }
        editor.putInt("pref_key_finder_screen", selectedScreen);
        editor.apply();

        if (getContext() != null) {
            // Skipped when the fragment has no context, so observers of SETTING_URI are not told
            // of the change.
            getContext().getContentResolver().notifyChange(FentavexProvider.SETTING_URI, null);
        }

        AnalyticsInteractor.getInstance().sendSettingLog(
                "finder_access_screens_enable", selectedScreen);
    }

    private boolean isExpandPanelEnabled() {
        return mSharedPref.getBoolean("pref_key_finder_panel_enable", false);
    }

    private boolean isAppsListEnabled() {
        return mSharedPref.getBoolean("pref_key_apps_list", false);
    }

    private int getScreen(int stringId) {
        if (stringId == R.string.homescreen) return 2;
        if (stringId == R.string.appsscreen) return 4;
        return 0;
    }
}
