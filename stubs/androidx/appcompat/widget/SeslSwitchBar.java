// Stand-in for the vendor SESL switch bar widget (not served by any registry): a bar with an
// On/Off label and a SwitchCompat that tells its listeners when it is switched. Java, so that Kotlin
// callers may use both isChecked and setChecked().
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class SeslSwitchBar extends LinearLayout {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchCompat switchView, boolean isChecked);
    }

    private final TextView label;
    private final SwitchCompat switchView;
    private final List<OnSwitchChangeListener> listeners = new ArrayList<>();

    public SeslSwitchBar(Context context) {
        this(context, null);
    }

    public SeslSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        label = new TextView(context);
        switchView = new SwitchCompat(context);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(switchView);
        switchView.setOnCheckedChangeListener((view, checked) -> {
            updateLabel();
            for (OnSwitchChangeListener listener : new ArrayList<>(listeners)) {
                listener.onSwitchChanged(switchView, checked);
            }
        });
        setOnClickListener(view -> switchView.toggle());
        updateLabel();
    }

    private void updateLabel() {
        // Fixed English text here; the library's bar takes its On and Off labels from string
        // resources.
        label.setText(switchView.isChecked() ? "On" : "Off");
    }

    public SwitchCompat getSwitch() {
        return switchView;
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnSwitchChangeListener(OnSwitchChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchView.setEnabled(enabled);
    }
}
