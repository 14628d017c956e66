// Stand-in for the vendor SESL switch preference screen (androidx.preference.SeslSwitchPreferenceScreen, not
// served by any registry): a row whose switch toggles the value while a click on the row itself opens its
// screen (click listener, intent or fragment) instead of toggling.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SeslSwitchPreferenceScreen extends SwitchPreferenceCompat {
    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View switchView = holder.findViewById(R.id.switchWidget);
        // A tap toggles the switch, whose checked-change listener (bound by SwitchPreferenceCompat) stores it.
        if (switchView != null) switchView.setClickable(true);
    }
}
