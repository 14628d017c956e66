/*
 * Draws a short rounded line that slides across the indicator view to show scroll position, and
 * fades, resizes and re-ranges it with animations. The launcher calls onCreate first, which sets
 * the handler and context, then setup, which needs that context, then repeated setScroll and
 * setMarkersCount calls. setScroll stores scrollPosition and totalScroll, and onDraw turns their
 * ratio into the line's x offset. Three ObjectAnimators, one slot per property in animators, drive
 * paint alpha, page count and total scroll. After each scroll, while auto-hide is on, the
 * main-looper handler reschedules hideRunnable.
 */
package com.samsung.android.app.fentavex.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BaseBundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewConfiguration;

import anim.UseSwitchCheckListener;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.pageindicator.PageIndicatorDelegate;

import property.NamedProperty;

import java.util.function.Consumer;

import app.fentavex.ui.CallbackDispatcher;
import app.fentavex.ui.SettingsChangeObserver;

@Requires(target = PageIndicatorDelegate.class, version = 1)
public class LinePageIndicator implements PageIndicatorDelegate {

    /**
     * Every animation started by startAnimation uses this as its duration, while
     * paintAlphaSettingDuration is the delay before hideRunnable runs.
     */
    public static final int paintAlphaSettingDelay = ViewConfiguration.getScrollBarFadeDuration();
    public static final int paintAlphaSettingDuration = ViewConfiguration.getScrollDefaultDelay();
    /**
     * Each property is handed to ObjectAnimator in setScroll or setMarkersCount, and its declared
     * type matches ofInt or ofFloat accordingly.
     */
    public static final NamedProperty paintAlphaProperty =
            new NamedProperty(Integer.class, "paint_alpha", 8);
    public static final NamedProperty numPagesProperty =
            new NamedProperty(Float.class, "num_pages", 9);
    public static final NamedProperty totalScrollProperty =
            new NamedProperty(Integer.class, "total_scroll", 10);

    /**
     * Each animated property owns exactly one slot, so starting a new animation for a property
     * replaces the one still running for it.
     */
    private static final int animatedPropertiesCount = 3;
    private static final int paintAlphaProperyAnimatorIndex = 0;
    private static final int numPagesProperyAnimatorIndex = 1;
    private static final int totalScrollProperyAnimatorIndex = 2;

    private static final String LOG_TAG = "LinePageIndicator";

    public final ValueAnimator[] animators = new ValueAnimator[animatedPropertiesCount];
    public final CallbackDispatcher hideRunnable = new CallbackDispatcher(4, this);
    public final SettingsChangeObserver settingsObserver =
            new SettingsChangeObserver(this, new Handler(), 4);

    public Handler handler;
    public View indicatorView;
    public Context context;
    public Paint linePaint;
    public Consumer enabledCallback;

    /**
     * onDraw divides the view width by this to get the line length, and it skips drawing while it
     * is 0.
     */
    public float activeMarker;
    public int lineHeight;
    /**
     * This is the alpha target last handed to an animation, so setScroll starts a fade only when
     * targetScroll differs from it.
     */
    public int previousScroll;
    public int scrollPosition;
    /**
     * setScroll animates the paint alpha to this value; it stays 0 until setup picks a theme
     * value.
     */
    public int targetScroll = 0;
    public int totalScroll;

    public boolean shouldAutoHide = true;

    public final boolean isPluginEnabled() {
        final ContentResolver cr;
        // When there is no context, for example after onDestroy cleared it, the plugin reports
        // itself disabled without querying the provider.
        if (context == null || (cr = context.getContentResolver()) == null) {
            return false;
        }

        final BaseBundle result = cr.call(FentavexProvider.settingUri,
                "get_preference_value",
                "pref_key_line_page_indi", null);

        final boolean isEnabled = result.getBoolean("setting_enabled", false);
        final boolean isSelected = result.getBoolean("pref_key_line_page_indi", false);

        // The result is true only when both the global switch and this indicator's preference are
        // true, and each one counts as false if missing from the bundle.
        boolean pluginEnabled = isEnabled && isSelected;
        Log.e(LOG_TAG, "pluginEnabled[" + pluginEnabled + "] in [" + isEnabled + "," + isSelected + "]");
        return pluginEnabled;
    }

    /**
     * Callers pass an index from 0 to 2, and the old animator in that slot is cancelled before
     * being replaced, so two animations never fight over one property.
     */
    public final void startAnimation(final ObjectAnimator animator, final int index) {
        if (animators[index] != null) {
            animators[index].cancel();
        }
        animators[index] = animator;
        animator.addListener(new UseSwitchCheckListener(this, index));
        animators[index].setDuration(paintAlphaSettingDelay);
        animators[index].start();
    }

    @Override
    public final void onCreate(Context pluginContext, Context launcherContext) {
        Log.i(LOG_TAG, "onCreate");
        handler = new Handler(pluginContext.getMainLooper());
        context = launcherContext;
        context.getContentResolver().registerContentObserver(
                FentavexProvider.settingUri, true, settingsObserver);
    }

    @Override
    public final void onDestroy() {
        Log.i(LOG_TAG, "onDestroy");
        context.getContentResolver().unregisterContentObserver(settingsObserver);
        enabledCallback = null;
        context = null;
        handler = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing can be placed until a scroll range and a divisor exist, and this check also
        // keeps both divisions below from dividing by zero.
        if (totalScroll == 0 || activeMarker == 0.0f) {
            return;
        }
        // The progress is clamped to [0,1]. For example, width 1000 and activeMarker 4 give a 250
        // px line, and scroll 500 of 2000 gives f 0.25, so startX is 0.25 × 750, which is 187.
        float f = Math.max(0.0f, Math.min((float) scrollPosition / totalScroll, 1.0f));
        int centerX = (int) (indicatorView.getWidth() / activeMarker);
        int startX = (int) (f * (indicatorView.getWidth() - centerX));
        // The halves use integer division, so height 40 and lineHeight 6 give a band from y 17 to
        // 23, and lineHeight doubles as the corner radius.
        float startY = (indicatorView.getHeight() / 2) - (lineHeight / 2);
        canvas.drawRoundRect(startX, startY, startX + centerX,
                (indicatorView.getHeight() / 2) + (lineHeight / 2), lineHeight, lineHeight, linePaint);
    }

    @Override
    public final Pair onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        return null;
    }

    @Override
    public final void pauseAnimations() {
        for (int i = 0; i < animators.length; i++) {
            ValueAnimator animator = animators[i];
            if (animator != null) {
                animator.pause();
            }
        }
    }

    @Override
    public final void setActiveMarker(int activeMarker) {
    }

    @Override
    public final void setMarkersCount(int numMarkers) {
        // A changed count is animated toward the new value rather than applied at once.
        if (Float.compare((float)numMarkers, activeMarker) != 0) {
            startAnimation(ObjectAnimator.ofFloat(this, numPagesProperty, (float)numMarkers),
                    numPagesProperyAnimatorIndex);
            return;
        }
        // An equal count means any pending count animation is stale, so it is cancelled and its
        // slot cleared.
        final ValueAnimator animator = animators[numPagesProperyAnimatorIndex];
        if (animator != null) {
            animator.cancel();
            animators[numPagesProperyAnimatorIndex] = null;
        }
    }

    @Override
    public final void setScroll(int currentScroll, int totalScroll) {
        // While the view is fully transparent, scroll updates are dropped entirely, so
        // scrollPosition and totalScroll keep their old values.
        if (indicatorView.getAlpha() == 0.0f) {
            return;
        }
        // The alpha animation toward the theme value starts once per target change, not on every
        // scroll event.
        if (this.targetScroll != this.previousScroll) {
            this.previousScroll = this.targetScroll;
            startAnimation(ObjectAnimator.ofInt(
                    this, paintAlphaProperty, this.targetScroll),
                    paintAlphaProperyAnimatorIndex);
        }
        this.scrollPosition = currentScroll;
        // The first range is taken directly, and later changes animate. When neither the range nor
        // anything else is animating, the view is redrawn directly.
        if (this.totalScroll == 0) {
            this.totalScroll = totalScroll;
        } else if (this.totalScroll != totalScroll) {
            startAnimation(ObjectAnimator.ofInt(this, totalScrollProperty, totalScroll),
                    totalScrollProperyAnimatorIndex);
        } else {
            indicatorView.invalidate();
        }
        if (shouldAutoHide) {
            // A null token removes every pending callback and message on this handler, so only one
            // hideRunnable is ever queued, and its countdown restarts on each scroll.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideRunnable, paintAlphaSettingDuration);
        }
    }

    @Override
    public final void setShouldAutoHide(boolean shouldAutoHide) {
        this.shouldAutoHide = shouldAutoHide;
        // Turning auto-hide on schedules hideRunnable only when the line is currently visible,
        // while turning it off cancels anything already pending.
        if (shouldAutoHide && linePaint.getAlpha() > 0) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideRunnable, paintAlphaSettingDuration);
        } else if (!shouldAutoHide) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void setup(View view, boolean isLight, Consumer enabledCallback) {
        Log.i(LOG_TAG, "setup");
        indicatorView = view;
        linePaint = new Paint();
        // The line starts invisible, and setScroll later animates the alpha up to targetScroll.
        linePaint.setAlpha(0);
        lineHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_grid_page_indicator_line_height);
        // The line's target alpha depends on the theme
        targetScroll = isLight ? 165 : 178;
        linePaint.setColor(isLight ? Color.BLACK : Color.WHITE);
        this.enabledCallback = enabledCallback;
        // The launcher learns the enabled state immediately from a provider query, which uses the
        // context set in onCreate.
        this.enabledCallback.accept(isPluginEnabled());
    }

    @Override
    public final void skipAnimationsToEnd() {
        // This jumps every running animation to its final value, and empty slots are skipped.
        for (int i = 0; i < animators.length; i++) {
            ValueAnimator animator = animators[i];
            if (animator != null) {
                animator.end();
            }
        }
    }
}
