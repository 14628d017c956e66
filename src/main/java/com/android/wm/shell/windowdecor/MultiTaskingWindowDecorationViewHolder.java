/*
 * Holds the views of one task's window caption, either a bar of buttons or a single handle, and
 * keeps them in step with the task's RunningTaskInfo. The constructor caches mode flags and colors
 * from the task info, setupRootView wires listeners and initial button state, and setTaskInfo
 * later pushes focus, night mode, width and split changes to the views. In bar captions the
 * buttons live in a primary and a secondary set: the more button can toggle between them with an
 * animation, and adjustOverflowButton hides sets that do not fit the caption width. Handle
 * captions can auto hide, with a gesture input monitor reporting touches that show the handle
 * again. Immersive caption behavior is created lazily once the root view is attached.
 */
package com.android.wm.shell.windowdecor;

import static android.app.WindowConfiguration.WINDOWING_MODE_FULLSCREEN;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.input.InputManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.InputChannel;
import android.view.InputEvent;
import android.view.InputEventReceiver;
import android.view.InputMonitor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.android.internal.graphics.ColorUtils;
import com.android.wm.shell.R;
import com.android.wm.shell.ShellTaskOrganizer;
import com.android.wm.shell.windowdecor.animation.CaptionAnimationUtils;
import com.android.wm.shell.windowdecor.animation.HandleHideAnimator;
import com.android.wm.shell.windowdecor.widget.HandleView;
import com.android.wm.shell.windowdecor.widget.WindowDecorSlider;
import com.android.wm.shell.windowdecor.widget.WindowMenuAnimationView;
import com.android.wm.shell.windowdecor.widget.WindowMenuDivider;
import com.android.wm.shell.windowdecor.widget.WindowMenuItemView;
import com.samsung.android.multiwindow.MultiWindowManager;
import com.samsung.android.multiwindow.MultiWindowUtils;
import com.samsung.android.rune.CoreRune;
import com.samsung.android.util.InterpolatorUtils;

/**
 * Most fields mirror the last task info seen, so setters compare against them and skip work when
 * nothing changed.
 */
public class MultiTaskingWindowDecorationViewHolder {

    public static final String TAG = "MultiTaskingWindowDecorationViewHolder";
    /**
     * Caption buttons keyed by view id. Set buttons are added only when the visibility rules keep
     * them, plus the more and back buttons, so tint, focus and new-dex color updates reach only
     * these, and a lookup returns null for a hidden or absent button.
     */
    protected final SparseArray<WindowMenuItemView> mButtons = new SparseArray<>();

    private final static PathInterpolator TRANSLATION_INTERPOLATOR = InterpolatorUtils.ONE_EASING;
    private final static PathInterpolator ALPHA_INTERPOLATOR = InterpolatorUtils.SINE_OUT_60;
    /**
     * View alpha for a disabled button; enabling a button restores 1.0.
     */
    private static final float BUTTON_ALPHA_DISABLED = 0.4f;
    /**
     * The divider uses the dark alpha in night mode and the light alpha otherwise.
     */
    private static final float DIVIDER_LIGHT_ALPHA = 0.20f;
    private static final float DIVIDER_DARK_ALPHA = 0.12f;

    /**
     * Animator durations and delays, in milliseconds.
     */
    private static final int TRANSLATION_DURATION = 400;
    private static final int ALPHA_DURATION = 200;
    /**
     * The shown button set waits this long, so its move ends 135 + 400 = 535 ms after the toggle
     * starts.
     */
    private static final int DELAY_TO_VISIBLE = 135;
    private static final int CAPTION_COLLAPSED_ANIM_TIME = 350;

    /**
     * Alpha component on the 0 to 255 scale: 102 / 255 = 0.4, the same level as
     * BUTTON_ALPHA_DISABLED.
     */
    private static final int COLOR_THEME_BUTTON_ALPHA_DISABLED = 102;

    /**
     * Read from the task configuration in the constructor; setTaskInfo does not refresh it, and
     * neither it nor the two final mode flags below follow later configuration changes.
     */
    protected boolean mIsNewDexMode;
    private final MultiTaskingWindowDecorViewModel.CaptionTouchEventListener mOnCaptionButtonClickListener;
    private final MultiTaskingWindowDecorViewModel.CaptionTouchEventListener mOnCaptionTouchListener;

    private final Handler mHandler;

    private final boolean mIsDexEnabled;

    /**
     * Passed to MultiWindowManager to decide whether this is a bar or a handle caption.
     */
    private final int mCaptionType;

    private final boolean mIsDexMode;
    private final ShellTaskOrganizer mTaskOrganizer;

    /**
     * Replaced by setTaskInfo only when a different object is passed in.
     */
    private ActivityManager.RunningTaskInfo mTaskInfo;
    private View mRootView;
    private ViewGroup mPrimaryButtonSet;
    private ViewGroup mSecondaryButtonSet;

    private Context mContext;

    /**
     * Both colors are recomputed together whenever night mode changes.
     */
    private ColorStateList mCaptionButtonColor;
    private int mCaptionBackgroundColor;

    private WindowMenuItemView mMoreButton;
    private WindowMenuAnimationView mUnpinButton;

    /**
     * True while the primary set is the one meant to be shown; resetCaptionViewState sets it and
     * toggleCaptionBarButtonSet flips it.
     */
    private boolean mShowPrimaryButtonSet;

    /**
     * Compared in setTaskFocusState so buttons are updated only on an actual change.
     */
    private boolean mIsTaskFocused;
    private boolean mIsNightMode;

    /**
     * Created on first use; the input monitor and receiver exist only while auto hide is enabled
     * and are disposed together.
     */
    private HandleHideAnimator mHandleHideAnimator;
    private EventReceiver mEventReceiver;
    private InputMonitor mInputMonitor;

    /**
     * Starts as !mIsNewDexMode. updateSplitWindowButton replaces the icon only when the computed
     * orientation differs from this value, so the starting value decides whether the first call
     * sets an icon.
     */
    private boolean mIsSplitTopDown;

    /**
     * The last toggle animation; it is canceled before a new one starts.
     */
    private AnimatorSet mToggleButtonAnimator;
    /**
     * Cached after the first successful lookup in getAppName.
     */
    private CharSequence mAppName;

    private boolean mIsImmersiveMode;
    /**
     * Kept so the immersive behavior can be created later once the root view is attached.
     */
    private int mCaptionHeight;
    private ImmersiveCaptionBehavior mImmersiveCaptionBehavior;

    /**
     * Posted after a toggle to the secondary set to play the unpin animation.
     */
    private Runnable mUnpinAnimRunnable;
    /**
     * Last stage position; a change seen in setTaskInfo resets the handle padding.
     */
    private int mStagePosition;
    private HandleView mHandleView;
    private WindowDecorSlider mSlider;
    /**
     * Last freeform width used by setupRootView; it starts at 0, so the first nonzero width always
     * runs adjustOverflowButton.
     */
    private int mDexCaptionWidth;
    private WindowMenuItemView mBackButton;

    /**
     * Stores its collaborators and caches flags, focus and night mode from the task info.
     * mIsNightMode is set before getCaptionButtonTintColor runs because that method reads it. For
     * bar captions mHandleView stays null, so most handle methods do nothing.
     */
    MultiTaskingWindowDecorationViewHolder(View rootView, int captionType, Handler handler,
                                           ActivityManager.RunningTaskInfo taskInfo, ShellTaskOrganizer taskOrganizer,
                                           Context context, MultiTaskingWindowDecorViewModel.CaptionTouchEventListener onCaptionButtonClickListener,
                                           MultiTaskingWindowDecorViewModel.CaptionTouchEventListener onCaptionTouchListener) {
        mCaptionType = captionType;
        mRootView = rootView;
        mTaskInfo = taskInfo;
        mContext = context;
        mHandler = handler;
        mTaskOrganizer = taskOrganizer;
        mOnCaptionButtonClickListener = onCaptionButtonClickListener;
        mOnCaptionTouchListener = onCaptionTouchListener;

        mIsDexEnabled = mTaskInfo.getConfiguration().isDesktopModeEnabled();
        mIsDexMode = mTaskInfo.getConfiguration().isDexMode();
        mIsNewDexMode = mTaskInfo.getConfiguration().isNewDexMode();
        mIsTaskFocused = mTaskInfo.isFocused;
        mIsNightMode = MultiWindowUtils.isNightMode(mTaskInfo);
        mCaptionButtonColor = getCaptionButtonTintColor();
        // Night mode picks the first of the two color resources; setCaptionColor repeats the same
        // choice.
        mCaptionBackgroundColor = mContext.getResources().getColor(mIsNightMode
                ? 17171247 : 17171248);
        mIsSplitTopDown = !mIsNewDexMode;
        // Seeds the stage position so setTaskInfo only resets handle padding on a later change.
        mStagePosition = taskInfo.getConfiguration().windowConfiguration.getStagePosition();

        if (isCaptionTypeHandle()) {
            mHandleView = (HandleView) rootView.findViewById(R.id.caption_handle);
        }
    }

    /**
     * Does nothing if the root has no caption view. The caption always gets the touch listener.
     * Bar captions then get their buttons wired and reset to the primary set with a fade-in, while
     * handle captions get a focus state, listeners and an accessibility label on the handle.
     */
    public void setupRootView() {
        View caption = mRootView.findViewById(R.id.caption);
        if (caption == null) {
            return;
        }

        caption.setOnTouchListener(mOnCaptionTouchListener);
        // Hover events reach the caption listener only with the immersive-mode flag on and desktop
        // mode enabled.
        if (CoreRune.MW_CAPTION_SHELL_IMMERSIVE_MODE && mIsDexEnabled) {
            caption.setOnHoverListener(mOnCaptionTouchListener);
        }

        if (isCaptionTypeBar()) {
            setupCaptionView(caption);
            resetCaptionViewState(true /* enableAnim */);
            // The caption carries the app name as its description but is itself excluded from
            // accessibility.
            caption.setContentDescription(getAppName());
            caption.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // The pin, background and overflow steps below apply only when mIsDexMode is set.
            if (!mIsDexMode) {
                return;
            }
            if (CoreRune.MW_CAPTION_SHELL_FREEFORM_PINNING) {
                // A pinning state of 2 highlights the pin button. Otherwise the button is disabled
                // when the organizer reports the pin state cannot change; the highlight branch
                // does not make that check.
                if (mTaskInfo.getConfiguration().windowConfiguration.getFreeformTaskPinningState() == 2) {
                    showPinButtonIconBackground(true /* show */);
                } else if (!mTaskOrganizer.isPinStateChangeable(mTaskInfo.taskId)) {
                    changePinButtonDisable(true /* disable */);
                }
            }
            // Non-freeform tasks get an opaque caption background in immersive mode.
            if (CoreRune.MW_CAPTION_SHELL_IMMERSIVE_MODE && !mTaskInfo.isFreeform()) {
                mRootView.setBackgroundColor(mCaptionBackgroundColor);
            }
            if (CoreRune.MW_CAPTION_SHELL_OVERFLOW_MENU && mTaskInfo.isFreeform()) {
                int dexCaptionWidth = mTaskInfo.configuration.windowConfiguration.getBounds().width();
                // The overflow layout is recomputed only when the width changes: a first call with
                // width 800 runs adjustOverflowButton(800), and a later call with 800 again skips
                // it.
                if (dexCaptionWidth != mDexCaptionWidth) {
                    mDexCaptionWidth = dexCaptionWidth;
                    adjustOverflowButton(dexCaptionWidth);
                }
            }
        } else if (CoreRune.MW_CAPTION_SHELL_HANDLE_VIEW && isCaptionTypeHandle()) {
            View handle = mRootView.findViewById(R.id.caption_handle);
            if (handle != null) {
                ((TaskFocusStateConsumer) handle).setTaskFocusState(CaptionShellUtils.hasBarFocus(mTaskInfo));
                handle.setOnTouchListener(mOnCaptionTouchListener);
                handle.setOnClickListener(mOnCaptionButtonClickListener);
                // The label is the app name, a space and the handle text; when getAppName returns
                // "" the label starts with the space.
                handle.setContentDescription(
                    getAppName() + " " + mContext.getString(R.string.sec_decor_handle_text));
            }
        }
    }

    /**
     * Wires the two button sets first so their buttons are registered in mButtons, then the unpin
     * button, the more button, the divider and finally the desktop-only buttons.
     */
    private void setupCaptionView(View caption) {
        mPrimaryButtonSet = caption.findViewById(R.id.primary_button_set);
        mSecondaryButtonSet = caption.findViewById(R.id.secondary_button_set);

        setupCommonCaptionButtonSet(mPrimaryButtonSet);
        setupCommonCaptionButtonSet(mSecondaryButtonSet);

        mUnpinButton = mRootView.findViewById(R.id.caption_unpin_window);
        if (mUnpinButton != null) {
            // Loads the unpin button's animation asset; the animation is rewound by
            // resetCaptionViewState and played by mUnpinAnimRunnable.
            mUnpinButton.createLottieTask("mw_popup_option_btn_header_handle.json");
            mUnpinButton.setOnClickListener(mOnCaptionButtonClickListener);
            mUnpinButton.setOnTouchListener(mOnCaptionTouchListener);
            mUnpinButton.updateNightMode(mIsNightMode);
            // The runnable runs later from the view's message queue, so it checks the button again
            // before playing.
            mUnpinAnimRunnable = () -> {
                if (mUnpinButton != null) {
                    mUnpinButton.playAnimation();
                }
            };
            // Buttons start with the focused look; later focus changes arrive through
            // setTaskFocusState.
            mUnpinButton.setTaskFocusState(true);
        }

        mMoreButton = mRootView.findViewById(R.id.more_window);
        if (mMoreButton != null) {
            // With desktop mode enabled the more button goes to the shared click listener and
            // starts GONE, leaving adjustOverflowButton to show it. Otherwise a click toggles
            // between the two sets locally and gives the buttons the focused look.
            if (mIsDexEnabled) {
                mMoreButton.setOnClickListener(mOnCaptionButtonClickListener);
            } else {
                mMoreButton.setOnClickListener((view) -> {
                    toggleCaptionBarButtonSet();
                    setTaskFocusState(true /* focusState */);
                });
                mMoreButton.setOnTouchListener(mOnCaptionTouchListener);
            }
            mMoreButton.setTaskFocusState(true);
            mMoreButton.setImageTintList(mCaptionButtonColor);
            mMoreButton.setVisibility(mIsDexEnabled ? View.GONE : View.VISIBLE);
            // Registered even while GONE, so tint and focus updates still reach it.
            mButtons.put(mMoreButton.getId(), mMoreButton);
        }

        WindowMenuDivider divider = mRootView.findViewById(R.id.divider);
        if (divider != null) {
            divider.setBackgroundTintList(
                    CaptionShellUtils.getButtonTintColor(mContext, mIsNightMode, false /* imitateDarkIcon */));
            divider.setAlpha(mIsNightMode ? DIVIDER_DARK_ALPHA : DIVIDER_LIGHT_ALPHA);
        }

        setupDexCaptionButton();
    }

    /**
     * Runs only with desktop mode enabled. The back button is wired and registered like the set
     * buttons, and fullscreen tasks get the pin button disabled through updateButtonState.
     */
    private void setupDexCaptionButton() {
        if (!mIsDexEnabled) {
            return;
        }

        mBackButton = mRootView.findViewById(R.id.back_window);
        if (mBackButton != null) {
            mBackButton.setImageTintList(mCaptionButtonColor);
            mBackButton.setTaskFocusState(true);
            mBackButton.setOnClickListener(mOnCaptionButtonClickListener);
            mBackButton.setOnTouchListener(mOnCaptionTouchListener);
            mButtons.put(mBackButton.getId(), mBackButton);
        }

        if (mTaskInfo.getWindowingMode() == WINDOWING_MODE_FULLSCREEN) {
            changePinButtonDisable(true /* disable */);
        }
    }

    /**
     * Null sets are skipped. Each WindowMenuItemView child is either wired, tinted and registered
     * in mButtons, or set GONE when CaptionShellUtils.isButtonVisible rejects it for the task's
     * windowing mode; other children are left untouched.
     */
    private void setupCommonCaptionButtonSet(ViewGroup buttonSet) {
        if (buttonSet == null) {
            return;
        }
        for (int i = 0; i < buttonSet.getChildCount(); i++) {
            View view = buttonSet.getChildAt(i);
            if (!(view instanceof WindowMenuItemView)) {
                continue;
            }

            final WindowMenuItemView button = (WindowMenuItemView) view;
            int buttonId = button.getId();
            // The third argument is true only when the compat flag is on and the task asks for a
            // rotation button.
            if (CaptionShellUtils.isButtonVisible(buttonId, mTaskInfo.getWindowingMode(),
                    CoreRune.MD_DEX_COMPAT_CAPTION_SHELL && mTaskInfo.isRotationButtonVisible)) {
                button.setOnClickListener(mOnCaptionButtonClickListener);
                button.setOnTouchListener(mOnCaptionTouchListener);
                button.setImageTintList(mCaptionButtonColor);
                button.setTaskFocusState(true);
                button.setDexMode(mIsDexMode);
                mButtons.put(button.getId(), button);

                if (buttonId == R.id.split_window) {
                    updateSplitWindowButton(button);
                } else if (buttonId == R.id.freeform_window) {
                    // A resizeMode of 10 disables the freeform button; isSplitEnabled applies the
                    // same test to the split button.
                    if (mTaskInfo.resizeMode == 10) {
                        button.setEnabled(false);
                    }
                }
                // In new dex mode, the pin button of a task whose window configuration is always
                // on top is shown highlighted.
                if (CoreRune.MT_NEW_DEX_TASK_PINNING && mIsNewDexMode
                        && buttonId == R.id.pinning_window
                        && mTaskInfo.getConfiguration().windowConfiguration.isAlwaysOnTop()) {
                    WindowMenuItemView pinningButton = mRootView.findViewById(buttonId);
                    if (pinningButton != null) {
                        pinningButton.showIconBackground(true);
                    }
                }
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the icon only when the split orientation changes, and touches the enabled state only
     * when it differs from the button's current one. Disabling sets alpha 0.4; re-enabling sets
     * alpha 1.0 and refreshes the focus look from the task info.
     */
    private void updateSplitWindowButton(WindowMenuItemView button) {
        int splitFlags = MultiWindowManager.getInstance().getMultiSplitFlags();

        // update top-down split icon
        boolean isTopDownSplit = CaptionShellUtils.isTopDownSplit(mTaskInfo, splitFlags);
        if (mIsSplitTopDown != isTopDownSplit) {
            mIsSplitTopDown = isTopDownSplit;
            int iconResId = mIsSplitTopDown
                    ? R.drawable.sec_decor_button_split_topbottom
                    : R.drawable.sec_decor_button_split_leftright;
            button.setImageDrawable(mContext.getDrawable(iconResId));
        }

        // enable split button if system supports split window
        boolean isEnabled = isSplitEnabled(splitFlags);
        if (button.isEnabled() != isEnabled) {
            button.setAlpha(isEnabled ? 1.0f : BUTTON_ALPHA_DISABLED);
            button.setEnabled(isEnabled);
            if (isEnabled) {
                button.setTaskFocusState(mTaskInfo.isFocused);
            }
        }
    }

    /**
     * Split needs all three: system split support in the flags, a resizeMode other than 10, and
     * multi-window support on the task.
     */
    private boolean isSplitEnabled(int splitFlags) {
        return MultiWindowUtils.isSplitEnabled(splitFlags)
                && mTaskInfo.resizeMode != 10
                && mTaskInfo.supportsMultiWindow;
    }

    /**
     * Returns the caption to the primary set: the more button loses its highlight and the unpin
     * animation is rewound to its first frame. Outside dex mode, which is read from the current
     * task info here, the container and primary set are shown and the secondary set hidden; in dex
     * mode visibility is left to adjustOverflowButton. With enableAnim the primary set fades in
     * over 350 ms.
     */
    private void resetCaptionViewState(boolean enableAnim) {
        mShowPrimaryButtonSet = true;

        if (mMoreButton != null) {
            mMoreButton.showIconBackground(false);
        }
        if (mUnpinButton != null) {
            mUnpinButton.setProgress(0.0f);
        }

        if (!mTaskInfo.getConfiguration().isDexMode()) {
            View buttonContainer = mRootView.findViewById(R.id.button_container);
            if (buttonContainer != null) {
                buttonContainer.setVisibility(View.VISIBLE);
            }

            if (mPrimaryButtonSet != null) {
                mPrimaryButtonSet.setVisibility(View.VISIBLE);
            }
            if (mSecondaryButtonSet != null) {
                mSecondaryButtonSet.setVisibility(View.GONE);
            }
        }

        if (enableAnim && mPrimaryButtonSet != null) {
            CaptionAnimationUtils
                    .createViewAlphaAnimator(mPrimaryButtonSet, true /* fadeIn */,
                            CAPTION_COLLAPSED_ANIM_TIME, TRANSLATION_INTERPOLATOR)
                    .start();
        }
    }

    /**
     * Flips the shown set, highlights the more button while the secondary set is shown, then
     * animates the switch.
     */
    void toggleCaptionBarButtonSet() {
        mShowPrimaryButtonSet = !mShowPrimaryButtonSet;

        if (mMoreButton != null) {
            mMoreButton.showIconBackground(!mShowPrimaryButtonSet);
        }

        startToggleAnimation();
    }

    /**
     * Canceling the previous animator runs its cancel handler first, which snaps that toggle's
     * sets to their final visibility before the new animation starts.
     */
    private void startToggleAnimation() {
        if (mToggleButtonAnimator != null) {
            mToggleButtonAnimator.cancel();
        }

        int transitionX = mContext.getResources().getDimensionPixelOffset(
                R.dimen.sec_decor_button_anim_trans_x);

        final ViewGroup showView;
        final ViewGroup hideView;
        if (mShowPrimaryButtonSet) {
            showView = mPrimaryButtonSet;
            hideView = mSecondaryButtonSet;
        } else {
            showView = mSecondaryButtonSet;
            hideView = mPrimaryButtonSet;
        }

        Animator showButtonsAlphaAnim =
                CaptionAnimationUtils.createViewAlphaAnimator(showView, true /* fadeIn */,
                        ALPHA_DURATION, ALPHA_INTERPOLATOR);
        Animator hideButtonsAlphaAnim =
                CaptionAnimationUtils.createViewAlphaAnimator(hideView, false /* fadeIn */,
                        ALPHA_DURATION, ALPHA_INTERPOLATOR);

        // The shown set's animator gets the start and end values -transitionX and 0 when the
        // primary set is shown, and the hidden set's gets 0 and transitionX; both signs flip when
        // the secondary set is shown.
        Animator showButtonsAnim =
                CaptionAnimationUtils.createViewTransitionAnimator(showView,
                        (mShowPrimaryButtonSet ? -1 : 1) * transitionX,
                        0,
                        TRANSLATION_DURATION,
                        TRANSLATION_INTERPOLATOR);
        Animator hideButtonsAnim =
                CaptionAnimationUtils.createViewTransitionAnimator(hideView,
                        0,
                        (mShowPrimaryButtonSet ? 1 : -1) * transitionX,
                        TRANSLATION_DURATION,
                        TRANSLATION_INTERPOLATOR);

        // The shown set starts moving in and fading in after the hidden set has begun to leave.
        showButtonsAnim.setStartDelay(DELAY_TO_VISIBLE);
        showButtonsAlphaAnim.setStartDelay(DELAY_TO_VISIBLE);

        // All four run together: the hide animators start at once and the show animators after the
        // 135 ms delay.
        mToggleButtonAnimator = new AnimatorSet();
        mToggleButtonAnimator.playTogether(showButtonsAnim, showButtonsAlphaAnim,
                hideButtonsAnim, hideButtonsAlphaAnim);
        mToggleButtonAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator anim) {
                // Stops any unpin animation still playing so it does not overlap the switch.
                if (mUnpinButton != null && mUnpinButton.isAnimating()) {
                    mUnpinButton.cancelAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animator anim) {
                // At the end the unpin animation is rewound, and when the secondary set is shown
                // it is replayed 50 ms later. Accessibility focus then moves to the minimize
                // button or the unpin button of the set now shown. The null check covers a root
                // released by releaseViews.
                if (mUnpinButton != null) {
                    mUnpinButton.setProgress(0.0f);
                }
                if (mRootView != null) {
                    if (!mShowPrimaryButtonSet && mUnpinAnimRunnable != null) {
                        mRootView.postDelayed(mUnpinAnimRunnable, 50 /* delayMillis */);
                    }
                    if (mShowPrimaryButtonSet) {
                        View view = mRootView.findViewById(R.id.minimize_window);
                        if (view != null) {
                            view.requestAccessibilityFocus();
                        }
                    } else {
                        View view = mRootView.findViewById(R.id.caption_unpin_window);
                        if (view != null) {
                            view.requestAccessibilityFocus();
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // hideView and showView are the sets captured by this toggle, so a later toggle's
                // cancel settles these views: the hidden set is GONE at full alpha and the shown
                // set is VISIBLE.
                hideView.setAlpha(1.0f);
                hideView.setVisibility(View.GONE);
                showView.setVisibility(View.VISIBLE);
            }
        });
        mToggleButtonAnimator.start();
    }

    /**
     * Does nothing when night mode is unchanged. Otherwise both colors are recomputed and the
     * buttons retinted; the new background color is not applied here but is used by
     * setCaptionTransParent and setNewDexCaptionBackground.
     */
    public void setCaptionColor(boolean nightMode) {
        if (mIsNightMode != nightMode) {
            mIsNightMode = nightMode;
            mCaptionButtonColor =getCaptionButtonTintColor();
            mCaptionBackgroundColor = mContext.getResources().getColor(mIsNightMode
                    ? 17171247 : 17171248);
            updateButtonColor();
        }
    }

    /**
     * Every registered button gets the current tint, the unpin button recolors itself for night
     * mode, and the divider takes its tint from the dark or light icon color resource.
     */
    void updateButtonColor() {
        // update button colors
        for (int i = 0; i < mButtons.size(); i++) {
            mButtons.valueAt(i).setImageTintList(mCaptionButtonColor);
        }

        if (mUnpinButton != null) {
            mUnpinButton.updateNightMode(mIsNightMode);
            mUnpinButton.applyIconColor();
        }

        WindowMenuDivider divider = mRootView.findViewById(R.id.divider);
        if (divider != null) {
            int resId = mIsNightMode ? R.color.sec_decor_icon_color_dark : R.color.sec_decor_icon_color_light;
            ColorStateList colorStateList = mContext.getResources().getColorStateList(resId, null /* theme */);
            divider.setBackgroundTintList(colorStateList);
            divider.setAlpha(mIsNightMode ? DIVIDER_DARK_ALPHA : DIVIDER_LIGHT_ALPHA);
        }
    }

    
    /**
     * Empty in this class; a subclass may override it.
     */
    protected void setupOpacitySlider() {
    }

    
    void showSlider(float opacityPercent) {
    }

    /**
     * Starts from the CaptionShellUtils tint. With the color theme enabled it becomes a two-state
     * list: state_task_focused uses the default color unchanged, and any other state uses it at
     * alpha 102. For example, an opaque white 0xFFFFFFFF gives 0x66FFFFFF for an unfocused task.
     */
    private ColorStateList getCaptionButtonTintColor() {
        ColorStateList captionButtonColor =
                CaptionShellUtils.getButtonTintColor(mContext, mIsNightMode, false /* imitateDarkIcon */);
        if (CaptionGlobalState.COLOR_THEME_ENABLED) {
            captionButtonColor = new ColorStateList(
                    new int[][]{new int[]{R.attr.state_task_focused}, new int[0] /* default */},
                    new int[]{
                            captionButtonColor.getDefaultColor(),
                            ColorUtils.setAlphaComponent(captionButtonColor.getDefaultColor(), COLOR_THEME_BUTTON_ALPHA_DISABLED)}
            );
        }
        return captionButtonColor;
    }

    /**
     * Compares by identity, so passing the same object again does nothing even if its fields
     * changed. The new configuration is dispatched to the views first, then focus, colors and
     * overflow width are applied, then either the handle padding (handle captions) or the split
     * button (bar captions) is refreshed.
     */
    void setTaskInfo(ActivityManager.RunningTaskInfo taskInfo) {
        if (taskInfo != mTaskInfo) {
            mTaskInfo = taskInfo;
            // Propagate the new configuration to the caption views first.
            mRootView.dispatchConfigurationChanged(taskInfo.configuration);

            setTaskFocusState(taskInfo.isFocused);
            setCaptionColor(MultiWindowUtils.isNightMode(taskInfo));

            // Unlike setupRootView, this runs for every new task info without comparing against
            // mDexCaptionWidth.
            if (CoreRune.MW_CAPTION_SHELL_OVERFLOW_MENU && mIsDexEnabled
                    && mTaskInfo.isFreeform() && isCaptionTypeBar()) {
                adjustOverflowButton(taskInfo.configuration.windowConfiguration.getBounds().width());
            }
            if (isCaptionTypeHandle()) {
                int stagePosition = mTaskInfo.getConfiguration().windowConfiguration.getStagePosition();
                if (mStagePosition != stagePosition) {
                    mStagePosition = stagePosition;
                    resetHandleViewPadding();
                }
            } else {
                WindowMenuItemView splitWindowButton = mButtons.get(R.id.split_window);
                if (splitWindowButton != null) {
                    updateSplitWindowButton(splitWindowButton);
                }
            }

        }
    }

    /**
     * Runs only on a change, pushing the new state to every registered button and to the unpin
     * button.
     */
    private void setTaskFocusState(boolean focusState) {
        if (mIsTaskFocused != focusState) {
            mIsTaskFocused = focusState;

            for (int i = 0; i < mButtons.size(); i++) {
                mButtons.valueAt(i).setTaskFocusState(focusState);
            }
            if (mUnpinButton != null) {
                mUnpinButton.setTaskFocusState(focusState);
            }
        }
    }

    /**
     * Only the handle is recolored here; bar buttons are recolored through setCaptionColor.
     */
    protected void onColorThemeStateChanged() {
        if (CoreRune.MW_CAPTION_SHELL_HANDLE_VIEW && mHandleView != null) {
            mHandleView.updateHandleViewColor();
        }
    }

    /**
     * Methods that check mRootView or mHandleView for null do nothing after this.
     */
    void releaseViews() {
        mHandleView = null;
        mRootView = null;
    }

    protected HandleView getHandleView() {
        return mHandleView;
    }

    void resetHandleViewPadding() {
        if (mHandleView != null) {
            // Padding depends on whether the task is freeform and on the last stage position seen.
            mHandleView.resetHandleViewPadding(mTaskInfo.isFreeform(), mStagePosition);
        }
    }

    /**
     * Removes horizontal padding and keeps the current top and bottom padding.
     */
    void adjustHandlePadding() {
        if (mHandleView == null) {
            return;
        }
        mHandleView.setPadding(0, mHandleView.getPaddingTop(), 0, mHandleView.getPaddingBottom());
    }

    /**
     * The handle is visible unless hideCaption is set; fullscreen tasks also hide it when
     * canUseFullscreenHandler refuses. A visible handle for a pip task enables auto hide when the
     * keep-screen-on flag is on, and this method never disables it.
     */
    void updateNonFreeformCaptionVisibility(boolean hideCaption, boolean isPip) {
        if (mHandleView == null) {
            return;
        }

        boolean captionVisible = !hideCaption;
        if (CoreRune.MW_CAPTION_SHELL_FULL_SCREEN && mTaskInfo.getWindowingMode() == WINDOWING_MODE_FULLSCREEN) {
            if (!MultiTaskingWindowDecorViewModel.canUseFullscreenHandler(mTaskInfo, false /* isLongPress */)) {
                captionVisible = false;
            }
        }
        mHandleView.setVisibility(captionVisible ? View.VISIBLE : View.GONE);
        mHandleView.setTaskFocusState(CaptionShellUtils.hasBarFocus(mTaskInfo));
    
        if (CoreRune.MW_CAPTION_SHELL_KEEP_SCREEN_ON
                && captionVisible && isPip) {
            setHandleAutoHideEnabled(true /* enabled */);
        }
    }

    /**
     * Returns 0 without a handle. Once attached it returns the laid-out width; otherwise it starts
     * from the width dimension and subtracts twice the horizontal padding dimension when the left
     * padding is 0. For example, a 100 px width and 10 px padding give 80 when the left padding is
     * 0 and 100 otherwise.
     */
    int getHandleViewWidth() {
        if (mHandleView == null) {
            return 0;
        }
        Resources resources = mContext.getResources();
        return mHandleView.isAttachedToWindow() ? mHandleView.getWidth() :
                WindowDecoration.loadDimensionPixelSize(resources, R.dimen.sec_decor_handle_width) - 2 * (
                        (mHandleView.getPaddingLeft() == 0)
                                ? WindowDecoration.loadDimensionPixelSize(resources,
                                    R.dimen.sec_decor_handle_padding_horizontal)
                                : 0);
    }

    /**
     * An attached handle is set up or torn down at once and returns true. Otherwise any open
     * channel is disposed; enabling then defers setup until attach and returns true, while
     * disabling returns false.
     */
    protected boolean setHandleAutoHideEnabled(boolean enabled) {
        if (mHandleView != null && mHandleView.isAttachedToWindow()) {
            setupAutoHideHandleAnimator(enabled);
            return true;
        }
        removeAutoHideInputChannel();

        if (enabled) {
            ensureHandleAutoHideEnabled();
            return true;
        }
        return false;
    }

    /**
     * The animator is bound to the handler and the handle. Enabling opens a gesture monitor on the
     * context's display and a receiver on the calling thread's looper, each only once, so it must
     * run on a thread with a looper; disabling disposes both.
     */
    private void setupAutoHideHandleAnimator(boolean enabled) {
        if (mHandleHideAnimator == null) {
            mHandleHideAnimator = new HandleHideAnimator(mHandler, mHandleView);
        }
        mHandleHideAnimator.setEnabled(enabled);

        if (enabled) {
            if (mInputMonitor == null) {
                mInputMonitor = InputManager.getInstance().monitorGestureInput(
                        "caption-touch", mContext.getDisplayId());
            }
            if (mEventReceiver == null) {
                mEventReceiver = new EventReceiver(mInputMonitor.getInputChannel(),
                        Looper.myLooper());
            }
        } else {
            removeAutoHideInputChannel();
        }
    }

    /**
     * The listener removes itself after the first attach, so setup runs once per call; the null
     * checks in setupAutoHideHandleAnimator keep repeated calls from opening a second monitor.
     */
    private void ensureHandleAutoHideEnabled() {
        if (mHandleView == null) {
            return;
        }
        // Defer the setup until the handle is attached to a window.
        mHandleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                setupAutoHideHandleAnimator(true /* enabled */);
                view.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * These three forward to the animator and do nothing before auto hide has been set up.
     */
    void setAutoHideHandleShow() {
        if (mHandleHideAnimator != null) {
            mHandleHideAnimator.show();
        }
    }

    void setAutoHideHandleResume() {
        if (mHandleHideAnimator != null) {
            mHandleHideAnimator.resume();
        }
    }

    void setAutoHideHandlePause() {
        if (mHandleHideAnimator != null) {
            mHandleHideAnimator.pause();
        }
    }

    /**
     * Only ACTION_DOWN inside the task bounds shows the handle; for example, bounds (0, 0, 1080,
     * 2340) and a down at (500, 40) show it, while a move event or a point at x 1200 does not.
     */
    void handleKeepScreenOnTouch(MotionEvent ev) {
        Rect taskBounds = mTaskInfo.configuration.windowConfiguration.getBounds();
        if (ev.getAction() == MotionEvent.ACTION_DOWN &&
                taskBounds.contains((int) ev.getX(), (int) ev.getY())) {
            setAutoHideHandleShow();
        }
    }

    /**
     * Disposes and clears both objects, so repeat calls do nothing.
     */
    private void removeAutoHideInputChannel() {
        if (mInputMonitor != null) {
            mInputMonitor.dispose();
            mInputMonitor = null;
        }
        if (mEventReceiver != null) {
            mEventReceiver.dispose();
            mEventReceiver = null;
        }
    }

    /**
     * The content description follows the highlight: highlighted offers the unpin text, plain
     * offers the pin text.
     */
    void showPinButtonIconBackground(boolean show) {
        WindowMenuItemView pinningButton = mButtons.get(R.id.pinning_window);
        if (pinningButton != null) {
            pinningButton.showIconBackground(show);

            pinningButton.setContentDescription(show
                    ? mContext.getString(R.string.sec_decor_button_text_window_unpin)
                    : mContext.getString(R.string.sec_decor_button_text_window_pin));
        }
    }

    /**
     * Goes through updateButtonState, which finds the button through the root view rather than
     * mButtons.
     */
    void changePinButtonDisable(boolean disable) {
        updateButtonState(R.id.pinning_window, !disable);
    }

    /**
     * Reads the flag from the current task info; a button not registered in mButtons is left as it
     * is.
     */
    void updateRotationButtonVisible() {
        WindowMenuItemView rotationButton = mButtons.get(R.id.rotate_window);
        if (rotationButton != null) {
            rotationButton.setVisibility(mTaskInfo.isRotationButtonVisible
                    ? View.VISIBLE : View.GONE);
        }
    }

    boolean isCaptionButtonVisibleAnimRunning() {
        return mToggleButtonAnimator != null && mToggleButtonAnimator.isRunning();
    }

    /**
     * Drops the animator and disposes the input channel only when the keep-screen-on flag is on.
     */
    void close() {
        if (CoreRune.MW_CAPTION_SHELL_KEEP_SCREEN_ON) {
            mHandleHideAnimator = null;
            removeAutoHideInputChannel();
        }
    }

    /**
     * When there is no package or the lookup fails, it returns "" without caching, so a later call
     * tries again.
     */
    private CharSequence getAppName() {
        if (mAppName != null) {
            return mAppName;
        }

        try {
            PackageManager pm = mContext.getApplicationContext().getPackageManager();
            String packageName = getPackageName();
            if (packageName != null) {
                ApplicationInfo ai = pm.getApplicationInfo(packageName,
                        PackageManager.ApplicationInfoFlags.of(0));
                mAppName = pm.getApplicationLabel(ai);
                Log.d(TAG, "getAppName: " + mAppName + ", this=" + this);
                return mAppName;
            }
        } catch (Exception e) {
            Log.w(TAG, "getAppName: error ", e);
        }
        return "";
    }

    /**
     * Null when there is no task info or no real activity, which makes getAppName return "".
     */
    private String getPackageName() {
        return mTaskInfo != null && mTaskInfo.realActivity != null ?
                mTaskInfo.realActivity.getPackageName() : null;
    }

    /**
     * Makes both sets visible, then subtracts button widths from the caption width. Example: width
     * 300 with a 40 px back button leaves 260; three 48 px primary buttons need 144 and fit; in
     * new dex UI a 48 px more button leaves 212, and 212 - 144 = 68 remain. Two 48 px secondary
     * buttons need 48 and then 96 > 68, so they overflow: the more button is shown and, since 68
     * is at least 48, only the secondary set is hidden. Early returns leave both sets visible.
     */
    public void adjustOverflowButton(int captionWidth) {
        // Make both button sets visible again before measuring their children
        setOverflowButtonVisibility();

        boolean isOverflowed = false;
        boolean isDexNewUI = CoreRune.MW_CAPTION_SHELL_NEW_DEX && mIsNewDexMode;

        int remainingWidth = captionWidth;
        int buttonLeadingWidth = 0;

        if (mBackButton != null && mBackButton.getVisibility() == View.VISIBLE) {
            measureChild(mBackButton);
            remainingWidth -= mBackButton.getMeasuredWidth();
        }

        if (mPrimaryButtonSet == null) {
            return;
        }

        /* Check if there is any remaining space after we fill in right buttons.
           If not, we will show secondary button set as overflow menu. */
        for (int index = 0; index < mPrimaryButtonSet.getChildCount(); index++) {
            View buttonView = mPrimaryButtonSet.getChildAt(index);
            if (buttonView.getVisibility() == View.VISIBLE) {
                measureChild(buttonView);
                buttonLeadingWidth += buttonView.getMeasuredWidth();
                if (remainingWidth < buttonLeadingWidth) {
                    isOverflowed = true;
                    break;
                }
            }
        }

        // The more button takes some space on the caption if new dex UI is enabled
        if (mMoreButton == null) {
            return;
        }
        // Only in new dex UI is the more button's width reserved before the secondary set is
        // measured.
        if (isDexNewUI) {
            measureChild(mMoreButton);
            remainingWidth -= mMoreButton.getMeasuredWidth();
            if (remainingWidth < 0) {
                isOverflowed = true;
            }
        }

        if (mSecondaryButtonSet == null) {
            return;
        }

        if (isOverflowed) {
            // The primary buttons do not fit: only the more button stays visible.
            mMoreButton.setVisibility(View.VISIBLE);
            mPrimaryButtonSet.setVisibility(View.GONE);
            mSecondaryButtonSet.setVisibility(View.GONE);
            return;
        }

        int buttonTrailingWidth = 0;
        // The secondary set may use only what the back, more and primary buttons left.
        remainingWidth -= buttonLeadingWidth;
        for (int index = 0; index < mSecondaryButtonSet.getChildCount(); index++) {
            View buttonView = mSecondaryButtonSet.getChildAt(index);
            if (buttonView.getVisibility() == View.VISIBLE) {
                measureChild(buttonView);
                buttonTrailingWidth += buttonView.getMeasuredWidth();
                if (remainingWidth < buttonTrailingWidth) {
                    isOverflowed = true;
                    break;
                }
            }
        }

        if (isOverflowed) {
            /* The secondary buttons do not fit: show the more button instead of them,
               or hide both button sets in dex mode if even the more button does not fit. */
            mMoreButton.setVisibility(View.VISIBLE);
            measureChild(mMoreButton);
            int overflowButtonWidth = mMoreButton.getMeasuredWidth();

            if (mIsDexMode && remainingWidth < overflowButtonWidth) {
                mPrimaryButtonSet.setVisibility(View.GONE);
                mSecondaryButtonSet.setVisibility(View.GONE);
            } else {
                // The close button's end padding is set back to its start padding, replacing the
                // large end padding from setOverflowButtonVisibility.
                WindowMenuItemView closeButton = mButtons.get(R.id.close_window);
                if (closeButton != null) {
                    closeButton.setPadding(closeButton.getPaddingStart(),
                            closeButton.getPaddingTop(),
                            closeButton.getPaddingStart(),
                            closeButton.getPaddingBottom());
                    closeButton.updateRippleBackground();
                }
                mSecondaryButtonSet.setVisibility(View.GONE);
            }
        } else {
            // When everything fits, the more button stays visible only in new dex mode.
            mMoreButton.setVisibility(mIsNewDexMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * In dex mode the close button gets the large end padding, rewritten only when it differs so
     * the ripple is not rebuilt needlessly. Both sets are made visible so the measuring in
     * adjustOverflowButton counts their children.
     */
    private void setOverflowButtonVisibility() {
        WindowMenuItemView closeButton = mButtons.get(R.id.close_window);
        Context context = mContext;
        int padding = context.getResources()
                .getDimensionPixelSize(R.dimen.sec_decor_desktop_button_padding_large);
        if (closeButton != null && mIsDexMode && closeButton.getPaddingEnd() != padding) {
            closeButton.setPaddingRelative(closeButton.getPaddingStart(), closeButton.getPaddingTop(),
                    padding, closeButton.getPaddingBottom());
            closeButton.updateRippleBackground();
        }
        if (mPrimaryButtonSet != null) {
            mPrimaryButtonSet.setVisibility(View.VISIBLE);
        }
        if (mSecondaryButtonSet != null) {
            mSecondaryButtonSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The raw screen point is shifted by the caller's offsets and the task's position before the
     * bounds test, e.g. raw (900, 50) with zero offsets and the task at (100, 0) becomes (800,
     * 50).
     */
    boolean isTouchOnMoreMenuButton(MotionEvent e, int offsetX, int offsetY) {
        if (mMoreButton != null) {
            PointF inputPoint = new PointF(e.getRawX(), e.getRawY());
            inputPoint.offset(-offsetX, -offsetY);
            inputPoint.offset(-mTaskInfo.positionInParent.x, -mTaskInfo.positionInParent.y);

            Rect rect = new Rect();
            mMoreButton.getBoundsOnScreen(rect);
            return rect.contains((int)inputPoint.x,(int)inputPoint.y);
        }
        return false;
    }

    /**
     * An unspecified spec yields the view's natural size, and forceLayout keeps measure from
     * reusing a cached result.
     */
    private static void measureChild(View child) {
        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.forceLayout();
        child.measure(unspecifiedSpec, unspecifiedSpec);
    }

    public boolean isPrimaryButtonSetVisible() {
        return mPrimaryButtonSet != null && mPrimaryButtonSet.getVisibility() == View.VISIBLE;
    }

    public boolean isSecondaryButtonSetVisible() {
        return mSecondaryButtonSet != null && mSecondaryButtonSet.getVisibility() == View.VISIBLE;
    }

    public WindowMenuAnimationView getUnPinButton() {
        return mUnpinButton;
    }

    boolean isImmersiveMode() {
        return mIsImmersiveMode;
    }

    /**
     * Returns false when nothing would change: the mode is the same and either it is off or the
     * behavior already exists, so a repeated true is retried until the behavior exists. The new
     * state is stored before the attach check, so a detached root returns false and leaves
     * resumeImmersiveMode to finish. Returns true only when the behavior was resumed or paused.
     */
    boolean setImmersiveMode(boolean immersive, int captionHeight) {
        if (mIsImmersiveMode == immersive
                && (!mIsImmersiveMode || mImmersiveCaptionBehavior != null)) {
            return false;
        }

        mIsImmersiveMode = immersive;
        mCaptionHeight = captionHeight;

        Log.d(TAG, "setImmersiveMode: " + immersive + ", " + this
                + ", Callers=" + Debug.getCallers(3));

        if (!mRootView.isAttachedToWindow()) {
            Log.d(TAG, "setImmersiveMode: pending, reason=not_attached_yet");
            return false;
        }
        if (mImmersiveCaptionBehavior == null) {
            mImmersiveCaptionBehavior = new ImmersiveCaptionBehavior(
                    mTaskInfo, mHandler, mRootView, mCaptionHeight);
        }

        startImmersiveCaptionBehavior();

        return true;
    }

    /**
     * Requires mImmersiveCaptionBehavior to exist; the callers in this class create it first.
     */
    void startImmersiveCaptionBehavior() {
        if (mIsImmersiveMode) {
            mImmersiveCaptionBehavior.resume();
        } else {
            mImmersiveCaptionBehavior.pause();
        }
    }

    /**
     * Runs only while immersive and the root is still held. It creates the behavior left pending
     * by setImmersiveMode, or re-syncs an existing one whose state differs from mIsImmersiveMode.
     */
    void resumeImmersiveMode() {
        if (!mIsImmersiveMode || mRootView == null) {
            return;
        }
        if (mImmersiveCaptionBehavior == null) {
            mImmersiveCaptionBehavior = new ImmersiveCaptionBehavior(
                    mTaskInfo, mHandler, mRootView, mCaptionHeight);
            startImmersiveCaptionBehavior();
        } else if (mImmersiveCaptionBehavior.isInImmersiveMode() != mIsImmersiveMode) {
            startImmersiveCaptionBehavior();
        }
    }

    /**
     * False while no behavior exists.
     */
    public boolean isImmersiveCaptionHideState() {
        return mImmersiveCaptionBehavior != null
                && mImmersiveCaptionBehavior.isCaptionHideState();
    }

    /**
     * Points outside 0..width by 0..height of the task bounds, edges included, are ignored; for an
     * 800 by 600 task a point at (-5, 10) is dropped. Only the y coordinate is forwarded, and only
     * in immersive mode.
     */
    void handleTouchEvent(MotionEvent e, int offsetX, int offsetY) {
        PointF inputPoint = offsetCaptionLocation(e, offsetX, offsetY);
        Rect taskBounds = mTaskInfo.configuration.windowConfiguration.getBounds();
        if (inputPoint.x < 0 || inputPoint.x > taskBounds.width()
                || inputPoint.y < 0 || inputPoint.y > taskBounds.height()) {
            return;
        }

        if (mIsImmersiveMode && mImmersiveCaptionBehavior != null) {
            mImmersiveCaptionBehavior.handleTouchEvent(e, (int)inputPoint.y);
        }
    }

    /**
     * Same bounds test and forwarding as handleTouchEvent, for hover events.
     */
    void handleHoverEvent(MotionEvent e, int offsetX, int offsetY) {
        PointF inputPoint = offsetCaptionLocation(e, offsetX, offsetY);
        Rect taskBounds = mTaskInfo.configuration.windowConfiguration.getBounds();
        if (inputPoint.x < 0 || inputPoint.x > taskBounds.width()
                || inputPoint.y < 0 || inputPoint.y > taskBounds.height()) {
            return;
        }

        if (mIsImmersiveMode && mImmersiveCaptionBehavior != null) {
            mImmersiveCaptionBehavior.handleHoverEvent(e, (int)inputPoint.y);
        }
    }

    /**
     * Uses the event's getX and getY, not the raw coordinates used by isTouchOnMoreMenuButton,
     * shifted by the caller's offsets and the task's position in its parent.
     */
    PointF offsetCaptionLocation(MotionEvent ev, int offsetX, int offsetY) {
        PointF touchPoint = new PointF(ev.getX(), ev.getY());
        touchPoint.offset(-offsetX, -offsetY);
        touchPoint.offset(-mTaskInfo.positionInParent.x, -mTaskInfo.positionInParent.y);
        return touchPoint;
    }

    /**
     * New dex uses a fixed background color resource and the dark icon tint; otherwise the cached
     * background and tint are restored. Retinting leaves disabled buttons dimmed to 0.4 alpha.
     */
    public void setNewDexCaptionBackground(boolean newDex) {
        if (mRootView == null) {
            return;
        }
        int backgroundColor = newDex ? mContext.getResources().getColor(
                17171527, null) : mCaptionBackgroundColor;
        mRootView.setBackgroundColor(backgroundColor);

        ColorStateList colorStateList = !newDex ?  mCaptionButtonColor
                : mContext.getColorStateList(R.color.sec_decor_icon_color_dark);
        for (int index = 0; index < mButtons.size(); index++) {
            WindowMenuItemView button = mButtons.valueAt(index);
            if (button != null) {
                button.setImageTintList(colorStateList);
                if (!button.isEnabled()) {
                    button.setAlpha(BUTTON_ALPHA_DISABLED);
                }
            }
        }
    }

    /**
     * Follows the argument rather than mIsImmersiveMode, and does nothing before the behavior
     * exists.
     */
    public void updateNewDexImmersiveState(boolean inImmersive) {
        if (mImmersiveCaptionBehavior != null) {
            if (inImmersive) {
                mImmersiveCaptionBehavior.resume();
            } else {
                mImmersiveCaptionBehavior.pause();
            }
        }
    }

    /**
     * Uses laid-out widths, so it returns 0 before the sets have been laid out.
     */
    public int getButtonSetWidth() {
        int buttonSetWidth = 0;
        if (mPrimaryButtonSet != null) {
            buttonSetWidth += mPrimaryButtonSet.getWidth();
        }
        if (mSecondaryButtonSet != null) {
            buttonSetWidth += mSecondaryButtonSet.getWidth();
        }
        return buttonSetWidth;
    }

    /**
     * Laid-out width of the back button, or 0 when there is none.
     */
    public int getBackKeyWidth() {
        if (mBackButton != null) {
            return mBackButton.getWidth();
        }
        return 0;
    }

    /**
     * Ignored in new dex immersive mode; otherwise the caption is made transparent or given the
     * cached background color.
     */
    void setCaptionTransParent(boolean transParent) {
        if (mRootView != null) {
            if (mIsNewDexMode && mIsImmersiveMode) {
                return;
            }
            mRootView.setBackgroundColor(transParent
                    ? Color.TRANSPARENT : mCaptionBackgroundColor);
        }
    }


    private boolean isCaptionTypeHandle() {
        return MultiWindowManager.isCaptionTypeHandle(mCaptionType);
    }

    private boolean isCaptionTypeBar() {
        return MultiWindowManager.isCaptionTypeBar(mCaptionType);
    }

    /**
     * Receives gesture-monitor events on the looper given at creation. Every event is finished,
     * motion events marked as handled after being passed to handleKeepScreenOnTouch and other
     * events as not handled.
     */
    private class EventReceiver extends InputEventReceiver {
        EventReceiver(InputChannel inputChannel, Looper looper) {
            super(inputChannel, looper);
        }

        @Override
        public void onInputEvent(InputEvent event) {
            boolean handled = false;
            if (event instanceof MotionEvent) {
                handleKeepScreenOnTouch((MotionEvent) event);
                handled = true;
            }
            finishInputEvent(event, handled);
        }
    }

    /**
     * Both buttons are enabled only while the keyguard is unlocked.
     */
    void updateKeyguardState(boolean locked) {
        // Each change goes through updateButtonState, so alpha and focus look are updated along
        // with the enabled state.
        updateButtonState(R.id.freeform_window, !locked);
        updateButtonState(R.id.pinning_window, !locked);
    }

    /**
     * Finds the button through the root view, so it also reaches buttons not registered in
     * mButtons. Enabling gives alpha 1.0 and disabling 0.4; the focus look is taken from the
     * current task info and the button is redrawn.
     */
    void updateButtonState(int buttonId, boolean enable) {
        if (mRootView == null) {
            return;
        }
        final WindowMenuItemView button = mRootView.findViewById(buttonId);
        if (button != null) {
            button.setEnabled(enable);
            button.setAlpha(enable ? 1.0f : BUTTON_ALPHA_DISABLED);
            button.setTaskFocusState(mTaskInfo.isFocused);
            button.invalidate();
        }
    }

}
