/*
 * Shows a floating text-selection toolbar over a view owned by VisionTextDrawHelperImpl, with
 * copy, select all, share and one assist action taken from text classification. startActionMode
 * stores copies of the handle and word rectangles. startTextClassificationAsync then classifies
 * the selected text on a background AsyncTask, and either the result or a timeout opens the action
 * mode through the view's parent. TextActionModeCallback builds the menu from mTextClassification
 * and the draw helper's selection state, and positions the toolbar from the stored rectangles.
 * TextClassificationHelper holds the text to classify and the last classified text, and it is
 * reset after each result or timeout.
 */
package com.samsung.android.app.sdk.deepsky.visiontext.selectionui;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.textclassifier.TextClassification;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import com.samsung.android.app.sdk.deepsky.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VisionTextActionModeHelper {
    private static final int ID_ASSIST = android.R.id.textAssist;
    private static final String TAG = VisionTextActionModeHelper.class.getName();
    /**
     * Item ids for the fixed menu entries. The assist entry instead uses android.R.id.textAssist
     * as both its id and its group, which onActionItemClicked checks in its default branch.
     */
    static final int MENU_ITEM_COPY=1, MENU_ITEM_SELECT_ALL=2, MENU_ITEM_SHARE=3;
    private static final int MENU_ITEM_ASSIST = android.R.id.textAssist;
    ActionMode mActionMode;
    VisionTextDrawHelperImpl mDrawHelper;
    Rect mEndHandleRect;
    /**
     * Window bounds used by handleHidden and onGetContentRect. setWindowRect fills only right and
     * bottom, so left and top stay 0.
     */
    int mWinRectLeft = 0;
    int mWinRectTop = 0;
    int mWinRectRight = 0;
    int mWinRectBottom = 0;
    Rect mStartHandleRect;
    ArrayList<Rect> mVisibleWordsRect;
    /**
     * Timeout delays in milliseconds for one classification, chosen by
     * TextClassificationHelper.getTimeoutDuration.
     */
    private static final int SMART_SELECTION_INITIALIZED_TIMEOUT_IN_MILLISECOND = 700;
    private static final int SMART_SELECTION_INITIALIZING_TIMEOUT_IN_MILLISECOND = 1000;
    private TextClassificationHelper mTextClassificationHelper;
    /**
     * Source of the assist item. cancelAsyncTask clears it before each new classification, and it
     * is set only when a classification result arrives.
     */
    private TextClassification mTextClassification;
    private AsyncTask mTextClassificationAsyncTask;
    private TextClassifier mTextClassificationSession;

    /**
     * The helper starts with empty text; resetTextClassificationHelper sets the real text before
     * each classification.
     */
    VisionTextActionModeHelper(VisionTextDrawHelperImpl drawImpl) {
        mDrawHelper = drawImpl;
        setWindowRect();
        mTextClassificationHelper = new TextClassificationHelper(
                mDrawHelper.getContext(),
                this::getTextClassificationSession, "");
    }

    /**
     * Reads the current window bounds, here called once from the constructor, so a later size
     * change is seen only if this runs again.
     */
    void setWindowRect() {
        final WindowManager wm = (WindowManager) mDrawHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
        mWinRectRight = windowMetrics.getBounds().right;
        mWinRectBottom = windowMetrics.getBounds().bottom;

        Log.d(TAG, "Left:"+mWinRectLeft+" /Top:"+mWinRectTop+" /Right:"+ mWinRectRight+" /bottom:"+mWinRectBottom);
    }

    void startActionMode(Rect startHandle, Rect endHandle, ArrayList<Rect> visibleWordsRect, String selectedString) {
        // While a toolbar is showing, new selections are ignored until stopActionMode clears
        // mActionMode.
        if (mActionMode != null) {
            return;
        }
        // The hidden flags are only logged; onGetContentRect uses the stored rectangles either
        // way.
        boolean startHandleHidden = handleHidden(startHandle);
        boolean endHandleHidden = handleHidden(endHandle);
        Log.d(TAG, "startHandle:"+!startHandleHidden + " / endHandle:"+!endHandleHidden);
        // Copying the handles keeps later changes to the caller's Rect objects out of
        // onGetContentRect. The list copy still shares its Rect elements.
        mStartHandleRect = new Rect(startHandle);
        mEndHandleRect = new Rect(endHandle);
        mVisibleWordsRect = new ArrayList<Rect>(visibleWordsRect);
        // No toolbar appears until classification finishes or times out.
        startTextClassificationAsync(selectedString);
    }

    /**
     * Finishing the mode and setting mActionMode to null lets the next startActionMode call
     * proceed.
     */
    public void stopActionMode(){
        if(mActionMode != null){
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * Returns null when the view has no parent. mActionMode then stays null, so the next start
     * request tries again.
     */
    private ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ViewParent parent = mDrawHelper.getView().getParent();
        if (parent == null) {
            return null;
        }
        try {
            return parent.startActionModeForChild(mDrawHelper.getView(), callback, type);
        } catch (AbstractMethodError ame) {
            // Fall back to startActionModeForChild(View, ActionMode.Callback)
            return parent.startActionModeForChild(mDrawHelper.getView(), callback);
        }
    }

    /**
     * Any Throwable from the clipboard becomes false, which onActionItemClicked only logs.
     */
    private boolean setPrimaryClip(ClipData clip) {
        ClipboardManager clipboard =
                (ClipboardManager) mDrawHelper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            clipboard.setPrimaryClip(clip);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    private boolean handleHidden(Rect curHandle) {
        Log.d(TAG, "win = Left:"+mWinRectLeft+" /Top:"+mWinRectTop+" /Right:"+ mWinRectRight+" /bottom:"+mWinRectBottom);
        Log.d(TAG, "handle = Left:"+curHandle.left+" /Top:"+curHandle.top+" /Right:"+ curHandle.right+" /bottom:"+curHandle.bottom);
        // A handle is hidden only when it lies entirely outside the window rectangle. Example:
        // with window right 1080, a handle with left 1100 is hidden, while a handle that overlaps
        // the edge counts as visible.
        if (curHandle.left > mWinRectRight || curHandle.right < mWinRectLeft ||
                curHandle.bottom < mWinRectTop || curHandle.top > mWinRectBottom) {
            return true;
        } else {
            return false;
        }
    }

    public void startTextClassificationAsync(
            String selectedString) {
        // Null or empty selections start no task, so no toolbar is shown for them.
        if (selectedString == null || selectedString.isEmpty()) {
            Log.d(TAG, "startTextClassificationAsync - Null or Empty");
            return;
        }
        // mLastClassificationText is set only once a classification of the current text has begun,
        // and it returns to null when the result or timeout arrives. So this check skips only text
        // whose classification is still running.
        if (mTextClassificationHelper != null && selectedString.equals(
                mTextClassificationHelper.getLastTextClassificationText())) {
            Log.d(TAG, "startTextClassificationAsync - Same Text");
            return;
        }
        // The old task is cancelled before the helper gets the new text. AsyncTask then calls
        // onCancelled instead of onPostExecute, so the old result is not delivered.
        cancelAsyncTask();
        resetTextClassificationHelper(selectedString);
        // The timeout is read before the task starts. classifyText runs on the background thread,
        // while startActionMode and onTimeOut run on the main thread.
        mTextClassificationAsyncTask = new TextClassificationAsyncTask(
                mDrawHelper.getView(),
                selectedString,
                mTextClassificationHelper.getTimeoutDuration(),
                mTextClassificationHelper::classifyText,
                this::startActionMode,
                this::onTimeOut
        ).execute();
    }

    /**
     * Resetting the helper to empty text clears the last classified text, so the same selection
     * can be classified again later. A null result (repeated text or a caught
     * IllegalStateException) opens a toolbar without an assist item.
     */
    private void startActionMode(TextClassification classification) {
        resetTextClassificationHelper("");
        mTextClassification = classification;
        mActionMode = startActionMode(new TextActionModeCallback(0), 99);
    }

    private void cancelAsyncTask() {
        if (mTextClassificationAsyncTask != null) {
            mTextClassificationAsyncTask.cancel(true);
            mTextClassificationAsyncTask = null;
        }
        mTextClassification = null;
    }

    /**
     * Opens the toolbar without a classification. cancelAsyncTask already cleared
     * mTextClassification, so no assist item is added.
     */
    private void onTimeOut(Object object) {
        resetTextClassificationHelper("");
        mActionMode = startActionMode(new TextActionModeCallback(0), 99);
    }

    /**
     * The session is created lazily and recreated after it is destroyed. The helper receives this
     * method as a Supplier, so each classification fetches a live session. Without a
     * TextClassificationManager, TextClassifier.NO_OP is used.
     */
    private TextClassifier getTextClassificationSession() {
        if (mTextClassificationSession == null ||
                mTextClassificationSession.isDestroyed()) {
            final TextClassificationManager tcm = mDrawHelper.getContext().getSystemService(
                            TextClassificationManager.class);
            if (tcm != null) {
                final TextClassificationContext textClassificationContext =
                        new TextClassificationContext.Builder(
                                mDrawHelper.getContext().getPackageName(),
                                TextClassifier.WIDGET_TYPE_TEXTVIEW)
                                .build();
                mTextClassificationSession = tcm.createTextClassificationSession(
                        textClassificationContext);
            } else {
                Log.d(TAG, "getTextClassificationSession - NO_OP");
                mTextClassificationSession = TextClassifier.NO_OP;
            }
        }
        return mTextClassificationSession;
    }

    private void resetTextClassificationHelper(String metText) {
        mTextClassificationHelper.init(
                this::getTextClassificationSession,
                metText);
    }

    /**
     * Callback2 adds onGetContentRect, which places the floating toolbar over the selection.
     */
    private final class TextActionModeCallback extends ActionMode.Callback2 {
        /**
         * Maps each assist MenuItem to the listener that sends its PendingIntent.
         * addAssistMenuItem fills it, and clicks look it up.
         */
        private final Map<MenuItem, View.OnClickListener> mAssistClickHandlers =
                new HashMap<>();

        TextActionModeCallback(int mode) {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle(null);
            mode.setSubtitle(null);
            mode.setTitleOptionalHint(true);
            populateMenuWithItems(menu);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Adds the assist item if a classification is present and the menu still lacks it.
            updateAssistMenuItems(menu);
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean didItemWork = false;
            // Every item except select all ends with the selection cleared; select all keeps the
            // selection and reclassifies the full text. The method returns true for every item,
            // and a failed copy is only logged.
            int value = item.getItemId();
            switch (value) {
                case MENU_ITEM_COPY:
                    ClipData clip = ClipData.newPlainText(null, mDrawHelper.exportReselectedTextData());
                    didItemWork = setPrimaryClip(clip);
                    break;
                case MENU_ITEM_SELECT_ALL:
                    mDrawHelper.selectAll();
                    // startTextClassificationAsync skips this if the same text's classification is
                    // still running.
                    startTextClassificationAsync(mDrawHelper.exportReselectedTextData());
                    didItemWork = true;
                    break;
                case MENU_ITEM_SHARE:
                    // A null chooser (no selected text) starts nothing, yet the item still counts
                    // as handled.
                    Intent chooserIntent = makeChooserIntent();
                    if (chooserIntent != null) {
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mDrawHelper.getContext().startActivity(chooserIntent);
                    }
                    didItemWork = true;
                    break;
                default:
                    // Only the assist entry has MENU_ITEM_ASSIST as both id and group. Other
                    // unknown items are ignored but still count as handled.
                    if (item.getItemId() == MENU_ITEM_ASSIST &&
                            item.getGroupId() == MENU_ITEM_ASSIST) {
                        onAssistMenuItemClicked(item);
                    }
                    didItemWork = true;
                    break;
            }

            if ((value != MENU_ITEM_SELECT_ALL)) {

                mDrawHelper.clearAllSelection();
            }

            if (!didItemWork) {
                Log.d(TAG, "Menu " + value + " has failed ");
            }

            return true;
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect){
            // Computes the toolbar anchor in view coordinates. It takes the union of the start
            // handle's left, the end handle's right and all visible word rectangles, shifts it by
            // the view's window offset, and extends it down by one handle height.
            int[] windowLocation = new int[2];
            view.getLocationInWindow(windowLocation);
            int winX = windowLocation[0];
            int winY = windowLocation[1];

            int leftMost = mStartHandleRect.left;
            // Top starts at the window bottom and bottom at the window top, so the first word
            // rectangle replaces them. With an empty word list the rectangle stays inverted.
            int topMost = mWinRectBottom;
            int rightMost = mEndHandleRect.right;
            int bottomMost = mWinRectTop;
            int handleHeight = mStartHandleRect.bottom - mStartHandleRect.top;
            for(Rect getRect : mVisibleWordsRect){
                leftMost = Math.min(leftMost,getRect.left);
                topMost = Math.min(topMost,getRect.top);
                rightMost = Math.max(rightMost,getRect.right);
                bottomMost = Math.max(bottomMost,getRect.bottom);
            }
            // Both branches of each line subtract the window offset. Example: winX = -20 turns
            // left 100 into 120, and winX = 30 turns it into 70.
            leftMost = (winX < 0) ? leftMost + Math.abs(winX) : leftMost - Math.abs(winX);
            topMost = (winY < 0) ? topMost + Math.abs(winY) : topMost - Math.abs(winY);
            rightMost = (winX < 0) ? rightMost + Math.abs(winX) : rightMost - Math.abs(winX);
            bottomMost = (winY < 0) ? bottomMost + Math.abs(winY) : bottomMost - Math.abs(winY);
            // Example: a start handle with top 500 and bottom 560 adds 60 to the bottom.
            bottomMost += handleHeight;
            outRect.set(leftMost, topMost, rightMost, bottomMost);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        private void populateMenuWithItems(Menu menu) {
            // The assist item is added first, with order Menu.NONE; copy, select all and share
            // follow with orders 1 to 3.
            updateAssistMenuItems(menu);

            menu.add(
                    Menu.NONE,
                    VisionTextActionModeHelper.MENU_ITEM_COPY,
                    1,
                    android.R.string.copy);

            // Select all is offered only while part of the text is still unselected.
            if (!mDrawHelper.isAllreselected()) {
                menu.add(
                        Menu.NONE,
                        VisionTextActionModeHelper.MENU_ITEM_SELECT_ALL,
                        2,
                        android.R.string.selectAll);
            }

            menu.add(
                    Menu.NONE,
                    VisionTextActionModeHelper.MENU_ITEM_SHARE,
                    3,
                    R.string.share);
        }

        private void updateAssistMenuItems(Menu menu) {
            // Only the first classification action becomes a menu item. Because
            // onPrepareActionMode calls this again, the findItem check keeps it to one item per
            // menu.
            if (mTextClassification == null || mTextClassification.getActions().isEmpty()) {
                Log.d(TAG, "updateAssistMenuItems - Null or Empty");
                return;
            }
            if (menu.findItem(ID_ASSIST) != null) {
                // Assist menu items are already added.
                return;
            }

            final RemoteAction actionLabelIcon = mTextClassification.getActions().get(0);
            // Primary assist action (Always shown).
            addAssistMenuItem(
                    menu,
                    actionLabelIcon,
                    ID_ASSIST,
                    Menu.NONE /* order */,
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        private MenuItem addAssistMenuItem(
                Menu menu,
                RemoteAction action,
                int itemId,
                int order,
                int showAsAction) {
            // The title is cut at the first space. Example: "Call this number" becomes "Call", and
            // a title without spaces is kept whole.
            final String titleStr = action.getTitle().toString();
            final int spaceIndex = titleStr.indexOf(' ');
            final String title = titleStr.substring(0, (spaceIndex == -1) ? titleStr.length() : spaceIndex);
            // The group id MENU_ITEM_ASSIST lets onActionItemClicked tell this item apart from the
            // fixed ones.
            final MenuItem item = menu.add(
                    MENU_ITEM_ASSIST, itemId, order, title)
                    .setContentDescription(action.getContentDescription());
            if (action.shouldShowIcon()) {
                item.setIcon(action.getIcon().loadDrawable(mDrawHelper.getContext()));
            }
            item.setShowAsAction(showAsAction);
            // The listener is keyed by the returned MenuItem, so the click lookup needs that same
            // item instance.
            mAssistClickHandlers.put(
                    item,
                    createIntentOnClickListener(action.getActionIntent()));
            return item;
        }

        /**
         * Items without a stored listener are ignored.
         */
        private void onAssistMenuItemClicked(MenuItem assistMenuItem) {
            final View.OnClickListener onClickListener =
                    mAssistClickHandlers.get(assistMenuItem);
            if (onClickListener != null) {
                onClickListener.onClick(mDrawHelper.getView());
            }
        }
    }

    /**
     * A null PendingIntent fails here, when the item is created, rather than on click. A cancelled
     * PendingIntent is only logged.
     */
    private static View.OnClickListener createIntentOnClickListener(final PendingIntent intent) {
        Objects.requireNonNull(intent);
        return v -> {
            try {
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "Error sending PendingIntent", e);
            }
        };
    }

    /**
     * Returns null for null or empty selected text. Otherwise it wraps a text/plain ACTION_SEND
     * intent in a chooser with no title.
     */
    private Intent makeChooserIntent() {
        String exportedString = mDrawHelper.exportReselectedTextData();
        if (exportedString != null && !exportedString.isEmpty()) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.removeExtra(Intent.EXTRA_TEXT);
            intent.putExtra(Intent.EXTRA_TEXT, exportedString);
            return Intent.createChooser(intent, null);
        } else {
            return null;
        }
    }

    /**
     * Runs one classification off the main thread with a timeout. The timeout runnable is posted
     * on the view's handler and removed once the supplier returns, so only a classification slower
     * than the timeout fires it.
     */
    private static final class TextClassificationAsyncTask
            extends AsyncTask<Void, Void, TextClassification> {
        private View mView;
        private String mText;
        private final Supplier<TextClassification> mResultSupplier;
        private final Consumer<TextClassification> mResultCallback;
        private final Consumer<Object> mResultTimeOutCallback;
        private final int mTimeOutDuration;

        TextClassificationAsyncTask(View view,
                                    String text,
                                    int timeOutDuration,
                                    Supplier<TextClassification> resultSupplier,
                                    Consumer<TextClassification> resultCallback,
                                    Consumer<Object> resultTimeOutCallback) {
            mView = view;
            mText = text;
            mTimeOutDuration = timeOutDuration;
            mResultSupplier = Objects.requireNonNull(resultSupplier);
            mResultCallback = Objects.requireNonNull(resultCallback);
            mResultTimeOutCallback =
                    Objects.requireNonNull(resultTimeOutCallback);
        }

        @Override
        protected TextClassification doInBackground(Void... params) {
            final Runnable onTimeOut = this::onTimeOut;
            mView.postDelayed(onTimeOut, mTimeOutDuration);
            TextClassification result = null;
            try {
                result = mResultSupplier.get();
            } catch (IllegalStateException e) {
                Log.e(TAG, "TextClassificationAsyncTask failed.", e);
            }
            mView.removeCallbacks(onTimeOut);
            return result;
        }

        @Override
        protected void onPostExecute(TextClassification result) {
            // Not called for a task cancelled by a timeout or by a newer selection, because
            // AsyncTask calls onCancelled instead.
            mResultCallback.accept(result);
        }

        private void onTimeOut() {
            // A task cancelled for a newer selection leaves the shared helper and toolbar alone.
            if (isCancelled()) {
                return;
            }
            Log.i(TAG, "Timeout in TextClassificationAsyncTask");
            // Cancelling first marks the task, so onPostExecute does not run when the slow
            // classification finally returns.
            cancel(true);
            mResultTimeOutCallback.accept(new Object());
        }
    }

    /**
     * Holds the text to classify and the last text actually sent to the classifier. The outer
     * class re-initializes it before each classification and after each result or timeout.
     */
    private static final class TextClassificationHelper {
        private Supplier<TextClassifier> mTextClassifier;
        private boolean mInitialized;
        private String mText;
        private CharSequence mLastClassificationText;
        private final Context mContext;

        /**
         * init runs before mContext is set, and it reads only its arguments.
         */
        TextClassificationHelper(Context context, Supplier<TextClassifier> textClassifier, CharSequence text) {
            init(textClassifier, text);
            mContext = Objects.requireNonNull(context);
        }

        /**
         * Clearing mLastClassificationText lets the same text be classified again after a reset.
         */
        public void init(Supplier<TextClassifier> textClassifier, CharSequence text) {
            mTextClassifier = Objects.requireNonNull(textClassifier);
            mText = Objects.requireNonNull(text).toString();
            mLastClassificationText = null;
        }

        public TextClassification classifyText() {
            return performClassification();
        }

        public int getTimeoutDuration() {
            // Gives 700 ms when mInitialized is true, and 1000 ms otherwise.
            return mInitialized ? SMART_SELECTION_INITIALIZED_TIMEOUT_IN_MILLISECOND :
                    SMART_SELECTION_INITIALIZING_TIMEOUT_IN_MILLISECOND;
        }

        public CharSequence getLastTextClassificationText() {
            return mLastClassificationText;
        }

        private TextClassification performClassification() {
            // Returns null instead of classifying the same text twice in a row. Otherwise it
            // records the text and classifies the whole string, from 0 to its length.
            if (Objects.equals(mText, mLastClassificationText)) {
                Log.d(TAG, "performClassification - Same Text");
                return null;
            }
            mLastClassificationText = mText;

            TextClassification.Request request =
                    new TextClassification.Request.Builder(mText, 0, mText.length())
                            .build();
            return mTextClassifier.get().classifyText(request);
        }
    }
}
