// Stand-in for the vendor SESL seek bar (androidx.appcompat.widget.SeslSeekBar, not served by any registry):
// an AppCompatSeekBar with the SESL listener type, seek-bar mode and dual-colour overlap point.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeslSeekBar extends AppCompatSeekBar {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeslSeekBar seekBar);

        void onStopTrackingTouch(SeslSeekBar seekBar);
    }

    private int mode;
    private int overlapPoint = -1;
    private int overlapBackgroundColor;
    private int overlapForegroundColor;

    public SeslSeekBar(Context context) {
        this(context, null);
    }

    public SeslSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        if (listener == null) {
            super.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) null);
            return;
        }
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateOverlapColor();
                listener.onProgressChanged(SeslSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(SeslSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(SeslSeekBar.this);
            }
        });
    }

    /**
     * Only stored here: this stub draws the same in every mode, while the library's modes change
     * the bar's look.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setDualModeOverlapColor(int backgroundColor, int foregroundColor) {
        overlapBackgroundColor = backgroundColor;
        overlapForegroundColor = foregroundColor;
        updateOverlapColor();
    }

    public void setOverlapPointForDualColor(int value) {
        overlapPoint = value;
        updateOverlapColor();
    }

    // Past the overlap point the progress is drawn in the foreground colour, below it in the background colour.
    private void updateOverlapColor() {
        if (overlapPoint < 0 || overlapForegroundColor == 0) return;
        int color = getProgress() > overlapPoint ? overlapForegroundColor : overlapBackgroundColor;
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
