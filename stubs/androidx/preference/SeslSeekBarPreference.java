// Stand-in for the vendor SESL seek bar preference (SESL's SeekBarPreference with
// OnSeekBarPreferenceChangeListener, not served by any registry): the AndroidX SeekBarPreference drawn with a
// SeslSeekBar, which also tells a listener of each progress change and drag.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.SeslSeekBar;

public class SeslSeekBarPreference extends SeekBarPreference {
    public interface OnSeekBarPreferenceChangeListener {
        void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeslSeekBar seekBar);

        void onStopTrackingTouch(SeslSeekBar seekBar);
    }

    private OnSeekBarPreferenceChangeListener listener;

    public SeslSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(com.samsung.android.app.fentavex.R.layout.sesl_preference_widget_seekbar);
    }

    public void setOnSeekBarPreferenceChangeListener(OnSeekBarPreferenceChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (!(mSeekBar instanceof SeslSeekBar)) return;
        ((SeslSeekBar) mSeekBar).setOnSeekBarChangeListener(new SeslSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser) {
                // AndroidX's own listener, replaced here, stores the value mid-drag under
                // setUpdatesContinuously(true) and otherwise refreshes the value label; this one
                // ignores that setting and updates nothing while a drag lasts.
                if (fromUser && !mTrackingTouch) syncValueInternal(seekBar);
                if (listener != null) listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeslSeekBar seekBar) {
                mTrackingTouch = true;
                if (listener != null) listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeslSeekBar seekBar) {
                mTrackingTouch = false;
                syncValueInternal(seekBar);
                if (listener != null) listener.onStopTrackingTouch(seekBar);
            }
        });
    }
}
