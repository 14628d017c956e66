/*
 * Builds, places, animates and removes a small popup window of caption buttons for one task's
 * window decoration. On the first call, showHandleMenu creates the window through the parent
 * decoration's addWindow, sized from the visible button count and placed relative to the task
 * bounds, and then builds the show and hide animator sets; later calls re-show the same view. The
 * animation listeners keep mIsHandleMenuShowing and the handle view's visibility in step.
 * closeHandleMenu either plays the hide animation or releases the window at once. Surface changes
 * made during creation are collected in one transaction and handed to a SurfaceSyncGroup.
 */
package com.android.wm.shell.windowdecor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.app.WindowConfiguration;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SemBlurInfo;
import android.view.SurfaceControl;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.window.SurfaceSyncGroup;

import com.android.wm.shell.R;
import com.android.wm.shell.util.StageUtils;
import com.android.wm.shell.windowdecor.additionalviewcontainer.AdditionalViewHostViewContainer;
import com.android.wm.shell.windowdecor.animation.CaptionAnimationUtils;
import com.android.wm.shell.windowdecor.widget.HandleView;
import com.android.wm.shell.windowdecor.widget.WindowMenuItemView;
import com.samsung.android.multiwindow.MultiWindowManager;
import com.samsung.android.rune.CoreRune;

class HandleMenuPopup {
    private static final String TAG = "HandleMenuPopup";
    static final int NEW_DEX_BUTTON_COUNT = 2;
    private static final int BLUR_RADIUS = 125;
    /**
     * Alpha component, out of 255, applied to the popup colour to make the translucent blur
     * background.
     */
    private static final int POPUP_ALPHA = 204;

    private final ActivityManager.RunningTaskInfo mTaskInfo;
    private final int mWindowingMode;
    private final MultiTaskingWindowDecoration mParentDecor;
    private final Context mContext;
    private final WindowDecoration.RelayoutParams mRelayoutParams;
    private final View.OnClickListener mOnClickListener;
    private final MultiTaskingWindowDecorViewModel.CaptionTouchEventListener mOnTouchListener;
    /**
     * Captured once from the relayout params, so later relayouts do not move it;
     * computeNewDexPopupYPosition reads mRelayoutParams.mCaptionY directly instead.
     */
    private final int mCaptionTop;
    private boolean mIsKeepScreenOn;
    /**
     * Set only when the show animation ends, and cleared when the hide animation starts or the
     * window is released.
     */
    private boolean mIsHandleMenuShowing;
    /**
     * Set in createHandleMenu before any position or animation is computed;
     * computeNewDexPopupXPosition and calculateAnimDirection both read it.
     */
    private int mPopupWidth;

    private AdditionalViewHostViewContainer mHandleMenu;
    private View mRootPopupView;
    private AnimatorSet mShowAnimation;
    private AnimatorSet mHideAnimation;

    private CaptionButtonPolicy mCaptionButtonPolicy;
    private boolean mIsNewDexMode;

    HandleMenuPopup(MultiTaskingWindowDecoration parentDecor,
            MultiTaskingWindowDecorViewModel.CaptionTouchEventListener onClickListener,
            MultiTaskingWindowDecorViewModel.CaptionTouchEventListener onTouchListener,
            WindowDecoration.RelayoutParams relayoutParams) {
        this.mParentDecor = parentDecor;
        this.mTaskInfo = parentDecor.mTaskInfo;
        this.mContext = parentDecor.mDecorWindowContext;
        this.mOnClickListener = onClickListener;
        this.mOnTouchListener = onTouchListener;
        this.mRelayoutParams = relayoutParams;
        this.mCaptionTop = relayoutParams.mCaptionY;
        this.mWindowingMode = mTaskInfo.getWindowingMode();
        // Fixed for this popup's lifetime; it selects the layout, the button count and the
        // positioning formulas.
        this.mIsNewDexMode = mTaskInfo.configuration.isNewDexMode();

        // The policy is built once from the keyguard, night-mode and split-orientation state at
        // construction time, and is not refreshed afterwards.
        mCaptionButtonPolicy = CaptionButtonPolicy.createCaptionButtonPolicy(mWindowingMode,
                mContext, parentDecor.isKeyguardShowing(),
                mTaskInfo.configuration.isNightModeActive(),
                CaptionShellUtils.isTopDownSplit(mTaskInfo,
                        MultiWindowManager.getInstance().getMultiSplitFlags()));
    }

    public void showHandleMenu(boolean isKeepScreenOn) {
        mIsKeepScreenOn = isKeepScreenOn;
        // Window creation records its surface changes in t; adding t to the group and then marking
        // it ready lets those changes be applied together.
        SurfaceSyncGroup ssg = new SurfaceSyncGroup(TAG);
        final SurfaceControl.Transaction t = new SurfaceControl.Transaction();
        // The window exists only after the first show or after a re-show following an immediate
        // close, because releaseHandleMenu nulls mHandleMenu and forces a rebuild here.
        if (mHandleMenu == null) {
            createHandleMenu(ssg, t);
            setupMenuPopupAnimation();
        } else {
            mHandleMenu.showView();
        }
        if (mShowAnimation != null) {
            mShowAnimation.start();
        }
        ssg.addTransaction(t);
        ssg.markSyncReady();
    }

    /**
     * Creates the menu window at the computed position.
     */
    private void createHandleMenu(SurfaceSyncGroup ssg, SurfaceControl.Transaction transaction) {
        final Resources resources = mContext.getResources();
        final int windowingMode = mTaskInfo.getWindowingMode();
        final int menuLayoutId = getLayoutResId(windowingMode);

        // The button size serves both as the popup height and as the width of each button.
        final int captionHeight = WindowDecoration.loadDimensionPixelSize(resources,
                R.dimen.sec_decor_button_size);

        mPopupWidth = calculatePopupWidth(captionHeight, resources, windowingMode);

        Rect taskBounds = mTaskInfo.configuration.windowConfiguration.getBounds();
        // In split screen, task bounds that have collapsed to the minimum width or height are
        // replaced by the stage bounds from the split controller, unless the stage type converts
        // to -1.
        if (CoreRune.MW_SPLIT_SHELL_TRANSITION && mTaskInfo.isSplitScreen()
                && mParentDecor.mSplitScreenController != null) {
            if (taskBounds.width() == mTaskInfo.minWidth
                    || taskBounds.height() == mTaskInfo.minHeight) {
                int stageType = StageUtils.convertWindowConfigToStageType(mTaskInfo
                        .getConfiguration().windowConfiguration.getStageType());
                if (stageType != -1) {
                    taskBounds = mParentDecor.mSplitScreenController.getStageBounds(stageType);
                }
            }
        }

        // New-dex popups are placed against the right side of the task within the max bounds; all
        // other popups are centred over the task.
        final int menuX = mIsNewDexMode ? computeNewDexPopupXPosition(captionHeight)
                : computePopupXPosition(taskBounds, mPopupWidth);
        final int menuY = mIsNewDexMode ? computeNewDexPopupYPosition()
                : computePopupYPosition(taskBounds, captionHeight);

        final int menuElevation = WindowDecoration.loadDimensionPixelSize(resources,
                R.dimen.sec_decor_handle_menu_elevation);
        // The window watches outside touches but is not focusable, so it receives ACTION_OUTSIDE
        // without taking input focus from the task.
        mHandleMenu = mParentDecor.addWindow(menuLayoutId, "Caption Menu", transaction, ssg,
                menuX, menuY, mPopupWidth, captionHeight, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                menuElevation, true, null);

        // In freeform, the menu surface is layered one above the drag-resize input surface in the
        // same transaction, so that input surface does not sit over the menu.
        if (windowingMode == WindowConfiguration.WINDOWING_MODE_FREEFORM
                && mParentDecor.mDragResizeInputSurface != null) {
            transaction.setRelativeLayer(mHandleMenu.getSurface(),
                    mParentDecor.mDragResizeInputSurface, 1);
        }
        initMenuPopupRootView();
    }

    private void initMenuPopupRootView() {
        mRootPopupView = mHandleMenu.getView();

        if (mRootPopupView != null) {
            // Every touch is consumed; a touch outside the popup closes it immediately, skipping
            // the hide animation.
            mRootPopupView.setOnTouchListener((v, e) -> {
                if (e.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    closeHandleMenu(true /* closeImmediately */);
                }
                return true;
            });

            final boolean supportsMultiWindow = mTaskInfo.supportsMultiWindow;
            mCaptionButtonPolicy.setupButtons(mRootPopupView, mOnTouchListener, mOnClickListener,
                    CaptionShellUtils.getButtonTintColor(mContext,
                            mTaskInfo.configuration.isNightModeActive(), true),
                    supportsMultiWindow);

            setBlurOnHandleMenu(mRootPopupView);
        }
    }

    private int getLayoutResId(int windowingMode) {
        // The new-dex layout needs both the flag and the mode; any windowing mode other than
        // freeform or fullscreen gets the split layout.
        if (CoreRune.MW_CAPTION_SHELL_NEW_DEX && mIsNewDexMode) {
            return R.layout.sec_window_decoration_new_dex_menu;
        }
        if (windowingMode ==  WindowConfiguration.WINDOWING_MODE_FREEFORM) {
            return R.layout.sec_caption_handle_menu;
        } else if (windowingMode == WindowConfiguration.WINDOWING_MODE_FULLSCREEN) {
            return R.layout.sec_caption_handle_menu_fullscreen;
        } else {
            return R.layout.sec_caption_handle_menu_split;
        }
    }

    private int calculatePopupWidth(int height, Resources resources, int windowingMode) {
        final int paddingWidth = WindowDecoration.loadDimensionPixelSize(resources,
                R.dimen.sec_decor_button_padding);
        int divideWidth = 0;
        if (windowingMode == WindowConfiguration.WINDOWING_MODE_FREEFORM) {
            divideWidth = WindowDecoration.loadDimensionPixelSize(resources,
                    R.dimen.sec_decor_divider_width);
        }
        // For example, a button size of 40, three visible buttons, padding of 8 and a freeform
        // divider of 1 give 40*3 + 8*2 + 1 = 137.
        return height * getVisibleButtonCount() + paddingWidth * 2 + divideWidth;
    }

    private void setupMenuPopupAnimation() {
        // Reads mPopupWidth and the created view, so this must run after createHandleMenu.
        final int animDirection = calculateAnimDirection(mTaskInfo);
        mShowAnimation = CaptionAnimationUtils.createShowMenuPopupAnimatorSet(mContext,
                mHandleMenu.getView(), mWindowingMode, animDirection, mPopupWidth);
        mHideAnimation = CaptionAnimationUtils.createHideMenuPopupAnimatorSet(mContext,
                mHandleMenu.getView(), mWindowingMode, animDirection, mPopupWidth);

        mShowAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                setHandleViewVisibilityIfNeeded(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The auto-dismiss is scheduled and the policy's menu animation is posted 50 ms
                // later on the root view, only once the popup has fully appeared.
                mIsHandleMenuShowing = true;
                if (mOnTouchListener != null) {
                    mOnTouchListener.schedulePopupDismiss();
                }
                Runnable action = mCaptionButtonPolicy.getMenuAnimation();
                if (action != null) {
                    mRootPopupView.postDelayed(action, 50);
                }
            }
        });

        mHideAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Clearing the flag at the start makes isHandleMenuActive false during the hide,
                // so repeated closes do not restart the animation.
                mIsHandleMenuShowing = false;
                setHandleViewVisibilityIfNeeded(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The window may already have been released during the animation; otherwise it is
                // only hidden and is reused by the next show.
                if (mHandleMenu != null) {
                    mHandleMenu.hideView();
                }
            }
        });
    }

    boolean isHandleMenuActive() {
        return mHandleMenu != null && mIsHandleMenuShowing;
    }

    void closeHandleMenu(boolean closeImmediate) {
        // The immediate path releases the window whatever its state. The animated path does
        // nothing until the show animation has ended.
        if (closeImmediate) {
            setHandleViewVisibilityIfNeeded(true);
            releaseHandleMenu();
            return;
        }
        if (!isHandleMenuActive()) {
            return;
        }
        if (CoreRune.MW_CAPTION_SHELL_KEEP_SCREEN_ON && mIsKeepScreenOn) {
            // When keep-screen-on was requested on show, the decoration's handle auto-hide is
            // resumed.
            mParentDecor.setAutoHideHandleResume();
        }
        if (mHideAnimation != null) {
            mHideAnimation.start();
        }
    }

    private void releaseHandleMenu() {
        mIsHandleMenuShowing = false;
        if (mHandleMenu != null) {
            mHandleMenu.releaseView();
            mHandleMenu = null;
        }
    }

    private void setHandleViewVisibilityIfNeeded(boolean show) {
        // When window blur is supported, the handle view is left visible throughout.
        if (CoreRune.FW_WINDOW_BLUR_SUPPORTED) return;

        final HandleView handleView = mParentDecor.getHandleView();
        if (handleView != null) {
            handleView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void setBlurOnHandleMenu(View rootView) {
        if (rootView == null) return;

        final View container;
        if (mTaskInfo.isFreeform()) {
            container = rootView.findViewById(R.id.background_container);
        } else {
            container = rootView.findViewById(R.id.button_container);
        }
        if (container == null) return;

        // The resource is chosen by night mode and painted opaque onto the root background, which
        // must be a GradientDrawable. The blur background reuses the same RGB with POPUP_ALPHA;
        // for example, 0xFF202020 becomes 0xCC202020.
        final int popupColor = mContext.getResources().getColor(
                mTaskInfo.configuration.isNightModeActive()
                        ? 17171247
                        : 17171248);
        ((GradientDrawable) rootView.getBackground()).setColor(popupColor);
        final int blurBackgroundColor = Color.argb(POPUP_ALPHA, Color.red(popupColor),
                Color.green(popupColor), Color.blue(popupColor));
        final int cornerRadius = mContext.getResources().getDimensionPixelSize(
                R.dimen.sec_decor_handle_menu_background_corner_radius);
        final SemBlurInfo blurInfo = new SemBlurInfo.Builder(0)
                .setRadius(BLUR_RADIUS)
                .setBackgroundColor(blurBackgroundColor)
                .setBackgroundCornerRadius(cornerRadius)
                .build();

        // Clipping to the outline keeps the blurred background inside the container's rounded
        // outline.
        container.setClipToOutline(true);
        container.semSetBlurInfo(blurInfo);
    }

    int getVisibleButtonCount() {
        if (mIsNewDexMode) {
            return NEW_DEX_BUTTON_COUNT;
        }
        // New-dex mode always shows NEW_DEX_BUTTON_COUNT buttons; otherwise the policy decides.
        return mCaptionButtonPolicy.getVisibleButtonCount();
    }

    private int computePopupXPosition(Rect taskBounds, int menuWidth) {
        DisplayMetrics metrics = mParentDecor.mContext.getResources().getDisplayMetrics();
        final int screenWidth = metrics.widthPixels;

        // The result is relative to the task's left edge; a task 800 wide with a popup 137 wide
        // gives (800 - 137) / 2 = 331.
        int menuX = (taskBounds.width() - menuWidth) / 2;
        if (mTaskInfo.getWindowingMode() == WindowConfiguration.WINDOWING_MODE_FREEFORM) {
            final Insets insets = mParentDecor.getBoundInsets(WindowInsets.Type.navigationBars(),
                    false);
            // Keep the menu inside the navigation bar insets horizontally
            if (taskBounds.left + menuX < insets.left) {
                // This converts insets.left into task-relative coordinates. For a task with left =
                // -400 and width 800, 331 would land at -69, so menuX becomes 400 + 0 = 400.
                menuX = -taskBounds.left + insets.left;
            } else if (taskBounds.right - menuX > screenWidth - insets.right) {
                // Places the popup's right edge at the screen width minus the right inset, in
                // task-relative coordinates.
                menuX = screenWidth - insets.right - taskBounds.left - menuWidth;
            }
        } else if (mTaskInfo.getConfiguration().windowConfiguration.isSplitScreen()) {
            // Split tasks shift the centred position by the relayout's horizontal inset.
            menuX += mRelayoutParams.mHorizontalInset;
        }

        return menuX;
    }

    private int computePopupYPosition(Rect taskBounds, int captionHeight) {
        int menuY = mCaptionTop;
        final WindowConfiguration windowConfiguration =
                mTaskInfo.getConfiguration().windowConfiguration;
        final Resources resources = mContext.getResources();
        if (windowConfiguration.isSplitScreen()) {
            // Split popups start at the bottom-margin dimension and add the caption top only when
            // bit 0x40 of the stage value is clear.
            menuY = WindowDecoration.loadDimensionPixelSize(resources,
                    R.dimen.sec_decor_handle_menu_split_bottom_margin);

            final int stageType = windowConfiguration.getStage();
            if ((stageType & 0x40) == 0) {
                menuY += mCaptionTop;
            }
        } else {
            // Center the menu vertically against the caption
            final int expectedTopPadding =
                    WindowDecoration.loadDimensionPixelSize(resources, 17105841);
            // With the caption top at 0, a caption height of 40 and a loaded padding of 24, this
            // gives 0 - (40 - 24) / 2 = -8.
            menuY -= (captionHeight - expectedTopPadding) / 2;

            final Insets insets = mParentDecor.getBoundInsets(
                    WindowInsets.Type.displayCutout() | WindowInsets.Type.statusBars()
                            | WindowInsets.Type.navigationBars(), false);
            // If centring pushes the popup above the top insets, the popup falls back to the
            // caption top.
            if (taskBounds.top + menuY < insets.top) {
                menuY = mCaptionTop;
            }
        }
        return menuY;
    }

    private int calculateAnimDirection(ActivityManager.RunningTaskInfo taskInfo) {
        // Direction 1 means the centred popup would start left of the display edge, and 2 means it
        // would pass the right edge. Non-freeform tasks, and those that fit, get 0. Insets are not
        // considered here.
        if (taskInfo.isFreeform()) {
            Rect bounds = taskInfo.getConfiguration().windowConfiguration.getBounds();
            int menuX = (bounds.width() - mPopupWidth) / 2;
            if (bounds.left + menuX < 0) {
                return 1;
            } else if (bounds.right - menuX > mContext.getResources().getDisplayMetrics().widthPixels) {
                return 2;
            }
        }

        return 0;
    }

    boolean needRecreateHandleMenu(ActivityManager.RunningTaskInfo taskInfo) {
        // Never asks for a rebuild while the show animation runs. Otherwise it compares the new
        // bounds with the task info captured at construction.
        if (mShowAnimation != null && mShowAnimation.isRunning()) return false;

        Rect newBounds = taskInfo.getConfiguration().windowConfiguration.getBounds();
        return !newBounds.equals(mTaskInfo.getConfiguration().windowConfiguration.getBounds());
    }

    void showSlider(float percent) {
        // Forwards the slider percentage to the caption button policy, which owns the slider view.
        mCaptionButtonPolicy.showWindowDecorSlider(percent);
    }

    int computeNewDexPopupXPosition(int buttonSize) {
        final Rect taskBounds = mTaskInfo.getConfiguration().windowConfiguration.getBounds();
        final Rect maxBounds = mTaskInfo.getConfiguration().windowConfiguration.getMaxBounds();
        // The popup's right edge sits this far, three button sizes for a size of 40 (120), left of
        // the task's right edge, unless it is clamped below.
        int rightOffset = buttonSize * (1 + NEW_DEX_BUTTON_COUNT);

        if (taskBounds.right - rightOffset > maxBounds.right) {
            // When the task extends past the max bounds on the right, the offset becomes that
            // overhang, keeping the popup inside the visible area.
            rightOffset = taskBounds.right - maxBounds.right;
        } else if (taskBounds.right - mPopupWidth - rightOffset < maxBounds.left) {
            // When the popup would start left of the max bounds, it is pinned to the max bounds'
            // left edge, expressed relative to the task.
            return maxBounds.left - taskBounds.left;
        }

        // For task bounds [100, 900], a popup width of 80 and an offset of 120, this gives 800 -
        // 80 - 120 = 600 (absolute 700).
        return taskBounds.width() - mPopupWidth - rightOffset;
    }

    int computeNewDexPopupYPosition() {
        final Resources resources = mContext.getResources();
        // Sits below the visible caption plus a top inset, using the current caption Y rather than
        // the value captured at construction.
        return mRelayoutParams.mCaptionY + mParentDecor.getCaptionVisibleHeight()
                + WindowDecoration.loadDimensionPixelSize(resources,
                R.dimen.sec_decor_new_dex_more_menu_window_top_inset);
    }

    void updatePopupMenuPinnedState(boolean isPinned) {
        // Needs mRootPopupView, which exists only after the popup has been shown once; the icon is
        // redrawn only when its state changes.
        final WindowMenuItemView pinningIcon =
                mRootPopupView.findViewById(R.id.pinning_window);
        if (pinningIcon != null && pinningIcon.isIconBackgroundShowing() != isPinned) {
            pinningIcon.showIconBackground(isPinned);
            pinningIcon.invalidate();
        }
    }
}
