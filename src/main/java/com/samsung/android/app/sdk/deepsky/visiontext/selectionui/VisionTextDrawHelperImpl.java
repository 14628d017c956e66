/*
 * Turns an OCR result for a bitmap shown in a view into tappable word regions and runs a text
 * selection over them, with two drag handles, an optional dimmed backdrop and a copy popup.
 * getImageInfo works out the bitmap-to-view ratio and offset, and fixDimensions applies them to
 * every OCR polygon. createRectList then builds an ordered list of SelectableWord entries, with a
 * space entry between neighbouring words, plus one highlight polygon per straight line or per word
 * of a curved line. Touch events move the start or end handle, which re-marks a contiguous run of
 * list entries as selected; exportReselectedTextData rebuilds the text from that run, and
 * showPopupMenu hands window-space rectangles to the action-mode helper. init must run before
 * drawing or touch handling, because it creates the Handler and loads the handle drawables.
 */
package com.samsung.android.app.sdk.deepsky.visiontext.selectionui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.gesture.GesturePoint;
import android.gesture.GestureUtils;
import android.gesture.OrientedBoundingBox;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SemSystemProperties;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.app.sdk.deepsky.R;
import com.samsung.android.app.sdk.deepsky.visiontext.VisionTextDrawHelper;
import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.OcrResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class VisionTextDrawHelperImpl implements VisionTextDrawHelper {

    private static final String TAG = "VisionTextDrawHelperImpl";
    /**
     * Delay in milliseconds before ClearMultiTouch runs after a touch-down that misses both
     * handles. If a scale or translation starts in the meantime, handleTouchEvent removes the
     * pending runnable, so the selection survives.
     */
    private static final int MULTITOUCH_TIME_OUT = 300;
    /**
     * Both debug flags are read once, when the class loads, from system properties; any non-zero
     * value turns on the extra logging and the word dumps.
     */
    private static final boolean DEBUG_TEXT_INFO = SemSystemProperties.getInt("visiontext.debug.text.info", 0) != 0;
    private static final boolean DEBUG_LOG = SemSystemProperties.getInt("visiontext.debug", 0) != 0;

    private Context mContext;
    /**
     * Makes initInternal do its setup only once per instance; later init calls still replace mView
     * but skip the paint, handle and Handler setup.
     */
    private boolean mNeedToInit = true;
    private View mView;
    private Bitmap mBitmap;
    /**
     * The CLEAR xfermode makes this paint erase pixels, so drawing linePath with it cuts the
     * highlight blocks out of the dim layer in drawSelection.
     */
    private Paint paintFillClear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OcrResult mOcrResult = null;
    private String mReselectedTextData = null;
    private boolean mReselectedAllTextData = false;
    /**
     * Set when a long-press lands on a word. It makes ACTION_MOVE call findMoveDirection and
     * ACTION_UP show the popup; it is reset on that ACTION_UP.
     */
    private boolean mHitText = false;
    private Handler mHandler;
    private ClearMultiTouch mPendingClearMultiTouch;
    /**
     * Bitmap size in its own pixels, refreshed by getImageInfo and passed on to both handles.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Set by updateTextSelection so the next setInitialSelection rebuilds the geometry through
     * updateRectList, which keeps the current selection, instead of a plain rebuild.
     */
    private boolean mNeedtoUpdate = false;
    /**
     * Factor from bitmap pixels to view pixels: the fit-inside ratio when mIsImageScale is true,
     * otherwise 1.
     */
    private float mImageRatio = 1.0F;
    /**
     * Only its left and top are used, truncated into mCenterOffset, which shifts every scaled OCR
     * point into view coordinates.
     */
    private RectF mImageRect = new RectF();

    private Point mCenterOffset = new Point(0, 0);
    /**
     * Global visible rectangle of the view, filled by getImageInfo. showPopupMenu uses it to
     * decide which selected words are on screen.
     */
    private Rect mViewRect = new Rect();
    /**
     * True from the first initTextSelection until finishTextSelection; while it is true, later
     * selection starts reuse the existing word geometry.
     */
    boolean mSelectionStarted = false;
    private boolean mDimEnabled = false;

    private boolean mIsImageScale = true;

    private android.view.ScaleGestureDetector mScaleDetector = null;
    public static final int SCALE_STATE_NONE = 0;
    public static final int SCALE_STATE_PROGRESS = 1;
    public static final int TRANSLATION_STATE_NONE = 0;
    public static final int TRANSLATION_STATE_PROGRESS = 1;
    /**
     * Zoom factor supplied from outside. Handle sizes are divided by it so they keep their
     * on-screen size, and popup rectangles are multiplied by it.
     */
    private float mScaleFactor = 1.0F;
    private int mScaleState = SCALE_STATE_NONE;
    private int mTranslationState = TRANSLATION_STATE_NONE;
    /**
     * Latched true during one gesture once a scale or translation is reported in progress. It
     * cancels the pending selection clear and makes ACTION_UP show the popup again.
     */
    private boolean mOnScaleOrTranslation = false;
    private boolean mEnableShowPopup = true;
    private VisionTextActionModeHelper mActionModeHelper;

    /**
     * Entries in reading order: each line's words with a space entry between neighbours. Handle
     * dragging and selection ranges work on positions in this list, not on wordIndex.
     */
    final List<VisionTextDrawHelperImpl.SelectableWord> selectableWordList = new ArrayList<>();

    /**
     * Highlight polygons cut out of the dim layer: one per straight line, widened by
     * linePathMargin, or one per word for a curved line.
     */
    private List<Point[]> mBlockMinAreaRectList = new ArrayList<>();

    /**
     * Maps wordIndex to its OCR word. Space entries map to null, which exportReselectedTextData
     * turns into a single space.
     */
    Map<Integer, OcrResult.WordInfo> wordMap = new HashMap<>();
    private Handle handleStart = new Handle(true);
    private Handle handleEnd = new Handle(false);
    private HANDLE_MODE handleMode = HANDLE_MODE.IDLE;
    /**
     * List position of the word hit by the last long-press, or -1. findMoveDirection compares drag
     * positions against it.
     */
    private int mSelectedWordIndex = -1;
    Path linePath = new Path();
    /**
     * Margin of 2dp, in pixels, added around each straight line's highlight block.
     */
    int linePathMargin = 0;
    /**
     * Reused window-space rectangles for the two handles and the visible selected words, refilled
     * on every showPopupMenu call.
     */
    Rect startHandleRect = new Rect();
    Rect endHandleRect = new Rect();
    ArrayList<Rect> visibleWordsRect = new ArrayList<Rect>();

    /**
     * Only stores the context and creates the action-mode helper; no view work happens until init
     * supplies a view.
     */
    public VisionTextDrawHelperImpl(Context context) {
        Log.d(TAG, "create VisionTextDrawHelperImpl context=" + context);
        mContext = context;
        mActionModeHelper = new VisionTextActionModeHelper(this);
    }

    Context getContext() {
        return mContext;
    }

    View getView() {
        return mView;
    }

    @Override
    public void init(View view) {
        // Replacing the view here always takes effect, but the one-time setup inside initInternal
        // runs only on the first call.
        mView = view;
        initInternal();
    }

    @Override
    public void setScaleFactor(float factor) {
        mScaleFactor = factor;
    }

    @Override
    public void setOnScaleState(int state) {
        mScaleState = state;
    }

    @Override
    public void setOnTranslationState(int state) {
        mTranslationState = state;
    }

    private void initInternal() {
        if (mNeedToInit) {
            Log.d(TAG, this.hashCode() + "/init");
            // Without setWillNotDraw(false), a view that draws nothing of its own would skip
            // onDraw, so drawSelection would never get a canvas.
            mView.setWillNotDraw(false);
            mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Converted once here, so later changes to the display density do not change the line
            // margin.
            linePathMargin = (int) convertDpToPx(mContext, 2);
            // Loads the handle drawables and their sizes; Handle.updateRect depends on these
            // values and on the helper reference set here.
            handleStart.init(mContext, this);
            handleEnd.init(mContext, this);

            paintFillClear.setStyle(Paint.Style.FILL);
            paintFillClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paintFillClear.setStrokeJoin(Paint.Join.ROUND);
            paintFillClear.setStrokeCap(Paint.Cap.ROUND);
            // The corner radius comes from a dimension resource, so the cut-out line blocks get
            // rounded corners instead of sharp ones.
            paintFillClear.setPathEffect(new CornerPathEffect(mView.getResources().getDimensionPixelSize(R.dimen.visiontext_bg_corner_radius)));
            paintFillClear.setAntiAlias(true);
            mNeedToInit = false;
            // A Handler created with no arguments binds to the calling thread's Looper, so
            // ClearMultiTouch later runs on that same thread.
            mHandler = new Handler();
        } else {
            Log.d(TAG, this.hashCode() + "/init_skip");
        }
    }

    /**
     * When mNeedtoUpdate is set, updateRectList rebuilds the geometry and restores the selected
     * words by wordIndex, then clears the flag. Otherwise createRectList rebuilds from scratch,
     * and every entry starts unselected.
     */
    private void setInitialSelection(float ratioIncludeRawSize, int rawWidth, int rawHeight) {
        mOcrResult = getOcrResult();
        if (mNeedtoUpdate) {
            updateRectList(ratioIncludeRawSize, rawWidth, rawHeight);
            mNeedtoUpdate = false;
        } else {
            createRectList(getOcrResult(), ratioIncludeRawSize, rawWidth, rawHeight);
        }
    }

    /**
     * Marks every entry of the largest qualifying line as selected and leaves the other entries
     * untouched. It does nothing when the list is empty.
     */
    private void drawDefaultSelectedPaint(OcrResult ocrResult, float ratioIncludeRawSize) {
        Log.d(TAG, "drawDefaultSelectedPaint ratio=" + ratioIncludeRawSize);
        if (!selectableWordList.isEmpty()) {
            int largestMarIndex = findLargestMarIndex(ocrResult.getLineInfoList(), ratioIncludeRawSize);
            Log.d(TAG, "drawDefaultSelectedPaint largestMarIndex = " + largestMarIndex);
            selectableWordList.stream().filter(word -> word.lineIndex == largestMarIndex).forEach(word -> word.isSelected = true);
        }
    }

    @Override
    public boolean isTextSelected() {
        for (VisionTextDrawHelperImpl.SelectableWord word : selectableWordList) {
            if (word.isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for an empty list, because no entry is unselected.
     */
    public boolean isAllreselected() {
        for (VisionTextDrawHelperImpl.SelectableWord word : selectableWordList) {
            if (!word.isSelected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handle placement looks up entries by their list position, which can differ from wordIndex.
     */
    public void selectAll() {
        Log.i(TAG, "select all text");
        if (selectableWordList.isEmpty()) {
            return;
        }
        // clearAllSelection also stops the action mode and empties both handles before everything
        // is marked, so the popup shown below is a new one.
        clearAllSelection();
        selectableWordList.stream().forEach(word -> word.isSelected = true);

        // With every entry selected, these lookups return the first and last entries, so the
        // handles land on the first word and the last word.
        SelectableWord sw = findStartFromSelection();
        SelectableWord ew = findEndFromSelection();
        int startIndex = 0;
        int endIndex = 0;
        if (sw != null) {
            startIndex = selectableWordList.indexOf(sw);
        }
        if (ew != null) {
            endIndex = selectableWordList.indexOf(ew);
        }
        handleStart.updateRect(selectableWordList.get(startIndex).poly);
        handleEnd.updateRect(selectableWordList.get(endIndex).poly);
        setReselectedTextData(exportReselectedTextData(), isAllreselected());
        showPopupMenu();
        mView.postInvalidate();
    }

    /**
     * Same flow as selectAll, but it marks only the entries whose lineIndex equals the largest
     * qualifying line. It uses the current mImageRatio, so getImageInfo must have run first.
     */
    private void selectLargestMarText() {
        Log.i(TAG, "selectLargestMarText");
        if (selectableWordList.isEmpty() || mOcrResult == null) {
            return;
        }

        clearAllSelection();
        int largestMarIndex = findLargestMarIndex(mOcrResult.getLineInfoList(), mImageRatio);
        Log.d(TAG, "selectLargestMarText largestMarIndex = " + largestMarIndex);
        selectableWordList.stream().filter(word -> word.lineIndex == largestMarIndex).forEach(word -> word.isSelected = true);

        SelectableWord sw = findStartFromSelection();
        SelectableWord ew = findEndFromSelection();
        int startIndex = 0;
        int endIndex = 0;
        if (sw != null) {
            startIndex = selectableWordList.indexOf(sw);
        }
        if (ew != null) {
            endIndex = selectableWordList.indexOf(ew);
        }
        // If no entry carries the chosen lineIndex, both handles fall back to list position 0.
        handleStart.updateRect(selectableWordList.get(startIndex).poly);
        handleEnd.updateRect(selectableWordList.get(endIndex).poly);
        setReselectedTextData(exportReselectedTextData(), isAllreselected());
        showPopupMenu();
        mView.postInvalidate();
    }

    /**
     * Walks each line's words. For a curved line, each word's own scaled polygon becomes both its
     * highlight block and the reference box. For a straight line, the line polygon, scaled once at
     * word 0, is the reference box that every word of the line is projected onto. A word with a
     * rect gets an entry, and every word after the first is preceded by a space entry. A word
     * without a rect is appended to the previous entry's text. Any exception stops the build and
     * leaves the lists partly filled.
     */
    private void createRectList(OcrResult ocrResult, float ratioIncludeRawSize, int rawWidth, int rawHeight) {
        try {
            mBlockMinAreaRectList.clear();
            selectableWordList.clear();
            wordMap.clear();
            //try to find min area rect for each line
            Point[] lineMinAreaRect;
            // Counter that gives each entry its wordIndex; it advances once per OCR word and once
            // more per space entry, so it is not a list position.
            int wordNumber = 0;
            Point prebottomright = new Point();
            Point pretopright = new Point();
            List<OcrResult.LineInfo> lineInfoList = ocrResult.getLineInfoList();
            boolean currentLineIsCurved = false;

            for (int line = 0; line < lineInfoList.size(); line++) {
                List<OcrResult.WordInfo> wordInfoList;
                // A fresh placeholder for each line; for a straight line it is replaced by word
                // 0's box and then stretched to the last word.
                lineMinAreaRect = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
                OcrResult.LineInfo lineInfo = lineInfoList.get(line);
                wordInfoList = lineInfo.getWordInfo();
                currentLineIsCurved = isCurved(lineInfo);
                int repeatNum = wordInfoList.size();
                Point[] mar = null;
                for (int i = 0; i < repeatNum; i++) {
                    OcrResult.WordInfo wordInfo = wordInfoList.get(i);
                    if (currentLineIsCurved) {
                        // For a curved line, the reference box is recomputed for every word, so
                        // each word is projected onto its own polygon.
                        mar = fixDimensions(wordInfo.getPoly(), ratioIncludeRawSize, mCenterOffset).toArray(new Point[0]);
                        mBlockMinAreaRectList.add(mar);
                    } else if (i == 0) {
                        mar = fixDimensions(lineInfo.getPoly(), ratioIncludeRawSize, mCenterOffset).toArray(new Point[0]);
                    }
                    if (mar == null) {
                        Log.e(TAG, "createRectList(): mar==null");
                        continue;
                    }

                    //apply word split by ocr
                    if (wordInfo.getRect() != null) {
                        WordLineBlockMinAreaRect wordLineBlockMinAreaRect;
                        // Projecting onto the reference box needs a line with more than one word.
                        // A single word just uses its own scaled polygon.
                        if (wordInfoList.size() > 1) {
                            wordLineBlockMinAreaRect = new WordLineBlockMinAreaRect(wordInfo, mar, ratioIncludeRawSize, mCenterOffset, rawWidth, rawHeight);
                        } else {
                            wordLineBlockMinAreaRect = new WordLineBlockMinAreaRect(wordInfo, ratioIncludeRawSize, mCenterOffset);
                        }

                        if (i == 0) {
                            selectableWordList.add(SelectableWord.create(line, wordNumber, wordInfo.getString(), new Point[]{wordLineBlockMinAreaRect.getTopLeft_0(), wordLineBlockMinAreaRect.getTopRight_1(), wordLineBlockMinAreaRect.getBottomRight_2(), wordLineBlockMinAreaRect.getBottomLeft_3()}, wordInfo.getRect(), false));
                            if (!currentLineIsCurved) {
                                // Keeps the same array object returned by the first word's box, so
                                // its right corners can be overwritten as later words arrive.
                                lineMinAreaRect = wordLineBlockMinAreaRect.getWordLineBlockMinAreaRect();
                            }
                        } else {
                            //Add space
                            selectableWordList.add(SelectableWord.create(line, wordNumber, " ", new Point[]{pretopright, wordLineBlockMinAreaRect.getTopLeft_0(), wordLineBlockMinAreaRect.getBottomLeft_3(), prebottomright}, new Rect(), false));
                            wordMap.put(wordNumber, null);
                            //Add word
                            wordNumber++;
                            selectableWordList.add(SelectableWord.create(line, wordNumber, wordInfo.getString(), new Point[]{wordLineBlockMinAreaRect.getTopLeft_0(), wordLineBlockMinAreaRect.getTopRight_1(), wordLineBlockMinAreaRect.getBottomRight_2(), wordLineBlockMinAreaRect.getBottomLeft_3()}, wordInfo.getRect(), false));
                            if (!currentLineIsCurved) {
                                // Stretching the line box to this word's right corners means that,
                                // after the loop, it spans from the first word's left edge to the
                                // last word's right edge.
                                lineMinAreaRect[1] = wordLineBlockMinAreaRect.getTopRight_1();
                                lineMinAreaRect[2] = wordLineBlockMinAreaRect.getBottomRight_2();
                            }
                        }
                        // Saved for the next word's space entry. These values carry over into the
                        // next line, but a line's first word never reads them.
                        prebottomright = wordLineBlockMinAreaRect.getBottomRight_2();
                        pretopright = wordLineBlockMinAreaRect.getTopRight_1();
                    } else {
                        //concatenate word, if word rect is null
                        if (!selectableWordList.isEmpty()) {
                            // A word with no rect becomes part of the last entry's text, so it
                            // appears in the exported text without getting a region of its own.
                            SelectableWord selectableWord = getLastItem(selectableWordList);
                            selectableWord.wordData = selectableWord.wordData + wordInfo.getString();
                        }
                    }
                    // This write runs for every OCR word, including concatenated ones, so a
                    // wordIndex can exist in wordMap without a matching list entry.
                    wordMap.put(wordNumber, wordInfo);
                    wordNumber++;
                }
                if (!currentLineIsCurved) {
                    // Passing the same box as both start and end widens it by linePathMargin on
                    // every side.
                    mBlockMinAreaRectList.add(getStraightBoundingBox(lineMinAreaRect, lineMinAreaRect, linePathMargin, linePathMargin));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to change background", e);
        }
        Log.i(TAG, "createRectList selectableWordList size = " + selectableWordList.size());
    }

    private boolean isBottomLineInRectList(WordLineBlockMinAreaRect wordLineBlockMinAreaRect, float ratioIncludeRawSize, int rawWidth, int rawHeight) {
        int bottomLine = (int) (rawHeight * ratioIncludeRawSize - (int) convertDpToPx(mContext, 11.5f));
        if (bottomLine < wordLineBlockMinAreaRect.getTopLeft_0().y ||
                bottomLine < wordLineBlockMinAreaRect.getTopRight_1().y ||
                bottomLine < wordLineBlockMinAreaRect.getBottomRight_2().y ||
                bottomLine < wordLineBlockMinAreaRect.getBottomLeft_3().y) {
            return true;
        }
        return false;
    }

    /**
     * Plain Euclidean distance between the two points.
     */
    private double getDistance(Point point1, Point point2) {
        return Math.sqrt(Math.pow(Math.abs(point2.x - point1.x), 2) + Math.pow(Math.abs(point2.y - point1.y), 2));
    }

    /**
     * Scores each line by its height times its width. The height is the distance from the middle
     * word's top-right corner to the line's bottom edge, and the width is the length of that
     * bottom edge. Only lines whose two top corners lie below the action-bar height in raw OCR
     * coordinates count. Ties keep the earlier line, and it returns 0 if no line qualifies.
     */
    private int findLargestMarIndex(List<OcrResult.LineInfo> lineInfoList, float ratio) {
        int maxMarAreaIndex = 0;
        int maxMarArea = 0;
        for (int i = 0; i < lineInfoList.size(); i++) {
            Point[] mar = fixDimensions(lineInfoList.get(i).getPoly(), ratio, mCenterOffset).toArray(new Point[0]);
            if (lineInfoList.get(i).getPoly()[0].y > getActionBarHeight() && lineInfoList.get(i).getPoly()[1].y > getActionBarHeight()) {
                // The middle word is the lower one for an even count: 4 words give index 1 and 5
                // words give index 2.
                int middleIndex = (lineInfoList.get(i).getWordInfo().size() - 1) / 2;
                int h = getDistancePointToLine(lineInfoList.get(i).getWordInfo().get(middleIndex).getPoly()[1], lineInfoList.get(i));
                int w = (int) getDistance(lineInfoList.get(i).getPoly()[3], lineInfoList.get(i).getPoly()[2]);
                int marArea = h * w;

                if (marArea > maxMarArea) {
                    maxMarAreaIndex = i;
                    maxMarArea = marArea;
                }
            }
        }
        return maxMarAreaIndex;
    }

    /**
     * Writes the line through corners 3 and 2 as Ax + By + C = 0 and returns |A*x0 + B*y0 + C| /
     * sqrt(A*A + B*B), truncated. For example, the line from (0,10) to (10,10) gives A=0, B=10,
     * C=-100, and the point (5,2) gives |20-100|/10 = 8.
     */
    private int getDistancePointToLine(Point startPoint, OcrResult.LineInfo lineInfo) {

        Point lineStartPoint = lineInfo.getPoly()[3];
        Point lineEndPoint = lineInfo.getPoly()[2];

        float fA = lineStartPoint.y - lineEndPoint.y;
        float fB = lineEndPoint.x - lineStartPoint.x;
        float fC = lineStartPoint.x * lineEndPoint.y - lineEndPoint.x * lineStartPoint.y;

        return (int) (Math.abs(startPoint.x * fA + startPoint.y * fB + fC) / (float) Math.sqrt(fA * fA + fB * fB));
    }


    private static Point calcVector(Point from, Point to) {
        return new Point(to.x - from.x, to.y - from.y);
    }


    private static float calcVectorMag(Point vector) {
        return (float) Math.sqrt(vector.x * vector.x + vector.y * vector.y);
    }

    /**
     * Divides each component by the vector's length. For example, (3,4) gives (0.6,0.8).
     */
    private static PointF calcUnitVector(Point vector) {
        final float mag = calcVectorMag(vector);
        return new PointF(vector.x / mag, vector.y / mag);
    }

    /**
     * Projection length of v onto the unit vector u, kept as a float; the integer overload below
     * works on two integer vectors.
     */
    private static float dotOperation(PointF u, Point v) {
        return u.x * v.x + u.y * v.y;
    }

    private int dotOperation(Point u, Point v) {
        return u.x * v.x + u.y * v.y;
    }

    /**
     * Steps mag units from basePoint along the unit vector, adding 0.5 before truncating. For
     * example, from (10,10) with (0.6,0.8) and mag 10, the result is (16,18).
     */
    private static Point calcLocation(Point basePoint, PointF unitVector, float mag) {
        return new Point(basePoint.x + (int) (unitVector.x * mag + 0.5F), basePoint.y + (int) (unitVector.y * mag + 0.5F));
    }

    <T> T getLastItem(List<T> array) {
        return array.get(array.size() - 1);
    }

    /**
     * Gathers copies of every word corner in the line, so the oriented-box fitting never touches
     * the OCR points themselves.
     */
    private Point[] getOrientedBoundingBox(List<OcrResult.WordInfo> wordInfoList, OcrResult.LineInfo lineInfo, int margin_width, int margin_height) {
        //change type of list and get boundingBox
        ArrayList<Point> pointList = new ArrayList<>();
        for (OcrResult.WordInfo wordInfo : wordInfoList) {
            //copy every poly point of the word
            for (Point wordInfoPoly : wordInfo.getPoly()) {
                pointList.add(new Point(wordInfoPoly.x, wordInfoPoly.y));
            }
        }
        return getOrientedBoundingBox(pointList.toArray(new Point[0]), margin_width, margin_height);
    }

    /**
     * Fits a rotated minimum-area box through GestureUtils. If the conversion yields four points
     * at the origin, it falls back to an axis-aligned box built from corners 0 to 3 of polyList.
     */
    private Point[] getOrientedBoundingBox(Point[] polyList, int margin_width, int margin_height) {
        ArrayList<GesturePoint> testArrayGesture = new ArrayList<>();
        for (Point point : polyList) {
            testArrayGesture.add(new GesturePoint(point.x, point.y, 0));
        }
        OrientedBoundingBox orientedBoundingBox = GestureUtils.computeOrientedBoundingBox(testArrayGesture);
        Point[] mar = orientedBoundingBoxtoPointArrays(orientedBoundingBox, margin_width, margin_height);

        if (isAllOrigin(mar)) {
            mar = getStraightBoundingBox(polyList, polyList, margin_width, margin_height);
        }
        return mar;
    }

    /**
     * Used as the signal that the oriented-box result is unusable. An empty array also returns
     * true.
     */
    private boolean isAllOrigin(Point[] points) {
        for (Point point : points) {
            if (point.x != 0 || point.y != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the left corners (0 and 3) from startPoly and the right corners (1 and 2) from
     * endPoly, then pushes the sides outward by the margins. The Point objects are adjusted in
     * place, not copied, so the caller's polygons move too. For example, a top-left of (10,20), a
     * top-right of (50,20) and a margin of 2 become (8,18) and (52,18).
     */
    private static Point[] getStraightBoundingBox(Point[] startPoly, Point[] endPoly, int margin_width, int margin_height) {
        if (startPoly == null || endPoly == null) {
            Log.w(TAG, "Bounding poly cannot be found, because startPoly=" + Arrays.toString(startPoly) + " endPoly=" + Arrays.toString(endPoly));
            return null;
        }
        Point[] rectPoly = new Point[4];
        rectPoly[0] = startPoly[0];
        rectPoly[1] = endPoly[1];
        rectPoly[2] = endPoly[2];
        rectPoly[3] = startPoly[3];
        // top left
        if (rectPoly[0].x < rectPoly[1].x) {
            rectPoly[0].x -= margin_width;
            rectPoly[1].x += margin_width;
            rectPoly[2].x += margin_width;
            rectPoly[3].x -= margin_width;
        } else {
            // for multi line reselect from right to left. add margin
            rectPoly[0].x += margin_width;
            rectPoly[1].x -= margin_width;
            rectPoly[2].x -= margin_width;
            rectPoly[3].x += margin_width;
        }

        rectPoly[0].y -= margin_height;
        rectPoly[1].y -= margin_height;
        rectPoly[2].y += margin_height;
        rectPoly[3].y += margin_height;
        return rectPoly;
    }

    /**
     * Builds corners around the origin using the box's half width and half height plus the
     * margins, in the order top-left, top-right, bottom-right, bottom-left. It rotates them by the
     * box orientation in degrees, moves them to the box centre, and rounds each one by adding 0.5
     * and truncating.
     */
    private Point[] orientedBoundingBoxtoPointArrays(OrientedBoundingBox orientedBoundingBox, int margin_width, int margin_height) {
        //set upright rect parameters
        Point[] mMinAreaRect = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};

        float[] vertice = new float[2];

        //top left, top right, bottom right, bottom left
        vertice[0] = orientedBoundingBox.width * -1.0F / 2.0F + margin_width;
        vertice[1] = (orientedBoundingBox.height / 2.0F + margin_height) * -1.0F;
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // The Matrix rotates first and then translates, so corners are turned about the origin
        // before they are moved to the box centre.
        matrix.setRotate(orientedBoundingBox.orientation);
        matrix.postTranslate(orientedBoundingBox.centerX, orientedBoundingBox.centerY);
        matrix.mapPoints(vertice);

        mMinAreaRect[0].set((int) (vertice[0] + 0.5F), (int) (vertice[1] + 0.5F));

        vertice[0] = orientedBoundingBox.width / 2.0F + margin_width;
        vertice[1] = (orientedBoundingBox.height / 2.0F + margin_height) * -1.0F;
        matrix.mapPoints(vertice);

        mMinAreaRect[1].set((int) (vertice[0] + 0.5F), (int) (vertice[1] + 0.5F));

        vertice[0] = orientedBoundingBox.width / 2.0F + margin_width;
        vertice[1] = orientedBoundingBox.height / 2.0F + margin_height;
        matrix.mapPoints(vertice);
        mMinAreaRect[2].set((int) (vertice[0] + 0.5F), (int) (vertice[1] + 0.5F));

        vertice[0] = (orientedBoundingBox.width / 2.0F + margin_width) * -1.0F;
        vertice[1] = orientedBoundingBox.height / 2.0F + margin_height;
        matrix.mapPoints(vertice);
        mMinAreaRect[3].set((int) (vertice[0] + 0.5F), (int) (vertice[1] + 0.5F));

        return mMinAreaRect;
    }

    /**
     * Uses each word's top-left y as a sample of where the line sits. The threshold is three
     * quarters of the tallest left edge. The line counts as curved when both end words sit more
     * than that below the highest word, like an arch, or when the lowest word sits more than that
     * below both ends, like a sag. For example, a tallest edge of 40 gives an adjust of 30; tops
     * of 100, 60 and 100 give a baseLine of 90, which is above both ends, so the line is curved.
     */
    private boolean isCurved(OcrResult.LineInfo lineInfo) {
        int maxHeight;
        int baseLine;
        int maxBaseLine;
        int minBaseLine;
        boolean currentLineIsCurved = false;
        List<OcrResult.WordInfo> wordInfoList = lineInfo.getWordInfo();
        // Reads the first word unconditionally, so a line with no words throws here.
        int startLine = wordInfoList.get(0).getPoly()[0].y;
        int endLine = wordInfoList.get(wordInfoList.size() - 1).getPoly()[0].y;
        maxHeight = (int) getDistance(wordInfoList.get(0).getPoly()[3], wordInfoList.get(0).getPoly()[0]);

        maxBaseLine = wordInfoList.get(0).getPoly()[0].y;
        minBaseLine = wordInfoList.get(0).getPoly()[0].y;

        //find curved, create rect
        for (int i = 0; i < wordInfoList.size(); i++) {
            OcrResult.WordInfo wordInfo = wordInfoList.get(i);
            if (maxHeight < (int) getDistance(wordInfo.getPoly()[3], wordInfo.getPoly()[0])) {
                maxHeight = (int) getDistance(wordInfo.getPoly()[3], wordInfo.getPoly()[0]);
            }
            if (maxBaseLine < wordInfo.getPoly()[0].y) {
                maxBaseLine = wordInfo.getPoly()[0].y;
            }
            if (minBaseLine > wordInfo.getPoly()[0].y) {
                minBaseLine = wordInfo.getPoly()[0].y;
            }
        }
        //Determine the curve
        int adjust = maxHeight * 3 / 4;
        baseLine = minBaseLine + adjust;
        if ((baseLine < startLine && baseLine < endLine)
                || (maxBaseLine > startLine + adjust && maxBaseLine > endLine + adjust)) {
            currentLineIsCurved = true;
        }
        return currentLineIsCurved;
    }

    /**
     * Saves the wordIndex of each selected entry, rebuilds the entries, and then sets every
     * entry's flag from that saved set. The final forEach overwrites the default line selection
     * made just before it, so the result matches the saved wordIndex values.
     */
    private void updateRectList(float ratioIncludeRawSize, int rawWidth, int rawHeight) {
        if (mOcrResult == null) {
            Log.e(TAG, "updateRectList_skip_result==null");
            return;
        }

        Log.d(TAG, "updateRectList - E");
        List<Integer> selectedList = selectableWordList.stream().filter(SelectableWord::isSelected).map(SelectableWord::getWordIndex).collect(Collectors.toList());
        createRectList(mOcrResult, ratioIncludeRawSize, rawWidth, rawHeight);
        drawDefaultSelectedPaint(mOcrResult, ratioIncludeRawSize);
        selectableWordList.forEach(word -> word.isSelected = selectedList.contains(word.wordIndex));
    }

    /**
     * Maps each raw point to view space as raw * ratio + offset, rounded by adding 0.5. For
     * example, (100,50) with ratio 0.5 and offset (10,20) becomes (60,45).
     */
    private static List<Point> fixDimensions(Point[] polygonPoint, float ratioIncludeRawSize, Point centerOffset) {
        return Stream.of(polygonPoint).map(p ->
                new Point((int) (p.x * ratioIncludeRawSize + centerOffset.x + 0.5F), (int) (p.y * ratioIncludeRawSize + centerOffset.y + 0.5F))).collect(Collectors.toList());
    }

    /**
     * On release, snaps the handle that was moving onto the first or last selected entry, returns
     * to IDLE and refreshes the exported text. The popup appears only if a handle was snapped, so
     * a release with nothing selected shows none.
     */
    private void finishHandleControlling() {

        boolean needPopup = false;
        if (handleMode == HANDLE_MODE.START_MOVING) {
            SelectableWord sw = findStartFromSelection();
            if (sw != null) {
                handleStart.updateRect(sw.poly);
                needPopup = true;
            }
        } else if (handleMode == HANDLE_MODE.END_MOVING) {
            SelectableWord ew = findEndFromSelection();
            if (ew != null) {
                handleEnd.updateRect(ew.poly);
                needPopup = true;
            }
        }
        handleMode = HANDLE_MODE.IDLE;
        setReselectedTextData(exportReselectedTextData(), isAllreselected());
        if (needPopup) {
            showPopupMenu();
        }
        mView.invalidate();
    }

    /**
     * Finds the entry under the finger, or else the one with the nearest corner. The range then
     * runs from that entry to the current last selected entry. Dragging the start handle past the
     * end flips the roles: for example, with the end at 5 and the finger at 8, entries 6 to 8 end
     * up selected and the end handle takes over.
     */
    private void updateSelectedRegionFromHandleStart(int x, int y) {
        Point p = new Point();
        p.x = x;
        p.y = y;
        int wordIndex = findTouchedWordIndex(p);
        if (wordIndex == -1) {
            wordIndex = findNearestCharIndex(p);
        }
        handleStart.updateRect(selectableWordList.get(wordIndex).poly);

        int start, end;
        SelectableWord endSelectable = findEndFromSelection();
        if (wordIndex != -1 && endSelectable != null) {
            int endWordIndex = selectableWordList.indexOf(endSelectable);
            if (wordIndex > endWordIndex) {
                start = endWordIndex + 1;
                end = wordIndex + 1;
                handleStart.updateRect(selectableWordList.get(start).poly);
                handleEnd.updateRect(selectableWordList.get(wordIndex).poly);
                // Switching the mode here makes later moves in the same drag go to
                // updateSelectedRegionFromHandleEnd.
                handleMode = HANDLE_MODE.END_MOVING;
            } else {
                start = wordIndex;
                end = endWordIndex + 1;
            }

            // These three half-open ranges cover the whole list, so everything outside the start
            // to end range is cleared.
            updateIsSelected(0, start, false);
            updateIsSelected(start, end, true);
            updateIsSelected(end, selectableWordList.size(), false);
        }
    }

    /**
     * Mirrors the start-handle update, but stops early on an empty list. When the finger crosses
     * before the first selected entry, the range runs from the touched entry up to the one just
     * before the old start. For example, with the start at 5 and the finger at 2, entries 2 to 4
     * are selected and the mode becomes START_MOVING.
     */
    private void updateSelectedRegionFromHandleEnd(int x, int y) {

        if (selectableWordList.size() == 0) {
            Log.i(TAG, "updateSelectedRegionFromHandleEnd failed because selectableWordList is 0");
            return;
        }
        Point p = new Point();
        p.x = x;
        p.y = y;
        int wordIndex = findTouchedWordIndex(p);
        if (wordIndex == -1) {
            wordIndex = findNearestCharIndex(p);
        }
        handleEnd.updateRect(selectableWordList.get(wordIndex).poly);

        int start, end;
        SelectableWord startSelectable = findStartFromSelection();
        if (wordIndex != -1 && startSelectable != null) {
            int startWordIndex = selectableWordList.indexOf(startSelectable);
            if (wordIndex < startWordIndex) {
                start = wordIndex;
                end = startWordIndex - 1;
                handleStart.updateRect(selectableWordList.get(start).poly);
                handleEnd.updateRect(selectableWordList.get(end).poly);
                handleMode = HANDLE_MODE.START_MOVING;
            } else {
                start = startWordIndex;
                end = wordIndex;
            }

            updateIsSelected(0, start, false);
            // Here end is inclusive, so one is added to make the half-open bounds that
            // updateIsSelected expects.
            updateIsSelected(start, end + 1, true);
            updateIsSelected(end + 1, selectableWordList.size(), false);
        }
    }

    /**
     * After a long-press, picks which handle the drag controls by comparing the touched position
     * with the pressed word. A later position moves the end and an earlier one moves the start;
     * staying on the same entry stays IDLE. The chosen mode takes effect on the next move event.
     */
    private void findMoveDirection(int x, int y) {
        handleMode = HANDLE_MODE.IDLE;
        if (selectableWordList.size() == 0) {
            return;
        }
        if (mSelectedWordIndex != -1) {
            Point p = new Point();
            p.x = x;
            p.y = y;
            int wordIndex = findTouchedWordIndex(p);
            if (wordIndex == -1) {
                wordIndex = findNearestCharIndex(p);
            }
            if (wordIndex != -1) {
                if (wordIndex > mSelectedWordIndex) {
                    handleMode = HANDLE_MODE.END_MOVING;
                } else if (wordIndex < mSelectedWordIndex) {
                    handleMode = HANDLE_MODE.START_MOVING;
                }
            }
        }
    }

    /**
     * Uses only the exact hit test, with no nearest-word fallback. On a hit, it selects just that
     * entry and puts both handles on it. On a miss, the selection flags stay as they were, but the
     * exported text is still refreshed from them.
     */
    private boolean setNewSelectWord(int x, int y) {
        int wordIndex = findTouchedWordIndex(new Point(x, y));
        mSelectedWordIndex = wordIndex;

        Log.i(TAG, "setNewSelectWord wordIndex = " + wordIndex);
        if (wordIndex != -1) {
            updateIsSelectedWord(wordIndex);
            handleStart.updateRect(selectableWordList.get(wordIndex).poly);
            handleEnd.updateRect(selectableWordList.get(wordIndex).poly);
            updateIsSelected(wordIndex, wordIndex + 1, true);
        }
        setReselectedTextData(exportReselectedTextData(), isAllreselected());
        return (wordIndex != -1);
    }

    /**
     * Returns the list position whose closest corner is nearest to p. Ties keep the earlier entry,
     * and an empty list returns 0.
     */
    private int findNearestCharIndex(Point p) {
        int min = Integer.MAX_VALUE;
        int result = 0;
        for (int i = 0; i < selectableWordList.size(); i++) {
            int distance = getNearestLine(p, i);
            if (distance < min) {
                min = distance;
                result = i;
            }
        }
        return result;
    }

    /**
     * Checks only the first four corners and truncates each distance to an int before comparing.
     */
    private int getNearestLine(Point p, int index) {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            int result = (int) getDistance(p, selectableWordList.get(index).poly[i]);
            if (result < min) {
                min = result;
            }
        }
        return min;
    }

    /**
     * Treats each entry as a parallelogram. p is inside when its offset from corner 0, projected
     * onto the top edge, falls in (0, |top|^2] and its offset from corner 1, projected onto the
     * right edge, falls in (0, |right|^2]. For example, a box from (0,0) to (10,5) and p = (3,2)
     * give 30 in (0,100] and 10 in (0,25], which is a hit. The first matching entry in list order
     * wins.
     */
    private int findTouchedWordIndex(Point p) {
        for (int i = 0; i < selectableWordList.size(); i++) {
            Point u = calcVector(selectableWordList.get(i).poly[0], selectableWordList.get(i).poly[1]);
            Point t1 = calcVector(selectableWordList.get(i).poly[0], p);
            Point v = calcVector(selectableWordList.get(i).poly[1], selectableWordList.get(i).poly[2]);
            Point t2 = calcVector(selectableWordList.get(i).poly[1], p);

            int dotU1 = dotOperation(u, t1);
            int dotUU = dotOperation(u, u);
            int dotV2 = dotOperation(v, t2);
            int dotVV = dotOperation(v, v);

            if ((dotU1 > 0 && dotU1 <= dotUU) && (dotV2 > 0 && dotV2 <= dotVV)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Clears every entry before selecting one, so exactly one entry ends up selected.
     */
    private void updateIsSelectedWord(int wordIndex) {
        selectableWordList.forEach(word -> word.isSelected = false);
        selectableWordList.get(wordIndex).isSelected = true;
    }

    /**
     * Creates the runnable once and reuses it, so removePendingClearMultiTouch can cancel it by
     * identity.
     */
    private void postCheckForMultiTouch(int timeout) {
        if (mPendingClearMultiTouch == null) {
            mPendingClearMultiTouch = new ClearMultiTouch();
        }
        Log.d(TAG, "postCheckForMultiTouch");
        mHandler.postDelayed(mPendingClearMultiTouch, timeout);
    }

    private void removePendingClearMultiTouch() {
        if (mPendingClearMultiTouch != null) {
            Log.d(TAG, "removePendingClearMultiTouch");
            // Removes every pending post of this runnable from the Handler's queue.
            mHandler.removeCallbacks(mPendingClearMultiTouch);
        }
    }

    @Override
    public boolean handleTouchEvent(MotionEvent motionEvent) {
        int x = (int) (motionEvent.getX() + 0.5F);
        int y = (int) (motionEvent.getY() + 0.5F);

        if (motionEvent.getActionMasked() != MotionEvent.ACTION_MOVE || DEBUG_LOG) {
            Log.i(TAG, "handleTouchEvent " + x + ", " + y + " actionMasked=" + motionEvent.getActionMasked()
                    + " handleMode=" + handleMode + " mOnScaleOrTranslation=" + mOnScaleOrTranslation + " mScaleState=" + mScaleState);
        }
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Every new touch removes the current popup first; it is shown again on release where
            // appropriate.
            mActionModeHelper.stopActionMode();
            mOnScaleOrTranslation = false;
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!mOnScaleOrTranslation) {
                // Once latched, it stays true for the rest of the gesture, even after scaling
                // stops, until the next ACTION_DOWN or ACTION_UP resets it.
                mOnScaleOrTranslation = (mScaleState == SCALE_STATE_PROGRESS || mTranslationState == TRANSLATION_STATE_PROGRESS);
            }
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            // The popup after a handle drag comes from finishHandleControlling; this branch covers
            // a long-press drag and a release after zooming or panning.
            if (mHitText || mOnScaleOrTranslation) {
                mOnScaleOrTranslation = false;
                mHitText = false;
                showPopupMenu();
            }
        }
        if (mOnScaleOrTranslation) {
            removePendingClearMultiTouch();
        }
        if ((handleMode != HANDLE_MODE.IDLE) && (motionEvent.getActionMasked() == MotionEvent.ACTION_UP || motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            finishHandleControlling();
            Log.i(TAG, "handleTouchEvent finishHandleControlling " + x + ", " + y);
            return true;
        } else if (handleMode == HANDLE_MODE.IDLE && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The start handle is checked first, so where the two handle rectangles overlap, the
            // start handle wins.
            if (handleStart.contains(x, y)) {
                handleMode = HANDLE_MODE.START_MOVING;
                return true;
            } else if (handleEnd.contains(x, y)) {
                handleMode = HANDLE_MODE.END_MOVING;
                return true;
            } else {
                postCheckForMultiTouch(MULTITOUCH_TIME_OUT);
            }
        }

        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (handleMode == HANDLE_MODE.START_MOVING) {
                // Moves that stay inside the handle's own current rectangle leave the selection as
                // it is.
                if (!handleStart.contains(x, y)) {
                    updateSelectedRegionFromHandleStart(x, y);
                }
                mView.invalidate();
                return true;
            } else if (handleMode == HANDLE_MODE.END_MOVING) {
                if (!handleEnd.contains(x, y)) {
                    updateSelectedRegionFromHandleEnd(x, y);
                }
                mView.invalidate();
                return true;
            } else if (mHitText) {
                findMoveDirection(x, y);
                mView.invalidate();
                return true;
            }
        }
        mView.invalidate();

        return false;
    }

    /**
     * Sets the flag on the half-open range from start to end; when start is greater than or equal
     * to end, nothing changes.
     */
    void updateIsSelected(int start, int end, boolean isSelected) {
        for (int i = start; i < end; i++) {
            selectableWordList.get(i).isSelected = isSelected;
        }
    }

    @Override
    public void drawSelection(Canvas canvas) {

        canvas.save();
        canvas.drawColor(Color.TRANSPARENT);
        linePath.reset();
        // Each block is traced around and then on to corner 1 again, so corner 0 becomes a join
        // between segments instead of a path endpoint, which is where the paint's CornerPathEffect
        // can round it.
        mBlockMinAreaRectList.forEach(mar -> {
            Path rectpath = new Path();
            rectpath.moveTo(mar[0].x, mar[0].y);
            rectpath.lineTo(mar[1].x, mar[1].y);
            rectpath.lineTo(mar[2].x, mar[2].y);
            rectpath.lineTo(mar[3].x, mar[3].y);
            rectpath.lineTo(mar[0].x, mar[0].y);
            rectpath.lineTo(mar[1].x, mar[1].y);
            linePath.addPath(rectpath);
        });

        if (mDimEnabled) {
            // Each frame with dimming allocates a full-size ARGB bitmap, fills it with the dim
            // colour, erases the blocks and copies it onto the canvas, then recycles it.
            Bitmap bm = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            c.drawColor(mView.getResources().getColor(R.color.visiontext_dim_color));
            c.drawPath(linePath, paintFillClear);
            canvas.drawBitmap(bm, 0, 0, null);
            bm.recycle();
        }

        if (DEBUG_LOG) {
            Log.d(TAG, "drawSelection mScaleFactor=" + mScaleFactor + " selectableWordList size=" + selectableWordList.size());
        }
        selectableWordList.forEach(word -> word.drawRect(canvas));
        // Handles are drawn only when both have a non-empty rectangle, which clearAllSelection
        // resets.
        if (handleStart.isNotEmpty() && handleEnd.isNotEmpty()) {
            handleStart.draw(canvas);
            handleEnd.draw(canvas);
        }
    }

    @Override
    public void clearAllSelection() {
        Log.i(TAG, "clearAllSelection");
        for (int i = 0; i < selectableWordList.size(); i++) {
            selectableWordList.get(i).isSelected = false;
        }
        mReselectedTextData = null;
        mActionModeHelper.stopActionMode();
        handleStart.setEmpty();
        handleEnd.setEmpty();
        mView.invalidate();
    }

    @Override
    public void setDimEnabled(boolean enabled) {
        Log.i(TAG, "setDimEnabled enabled:" + enabled);
        mDimEnabled = enabled;
    }

    String exportReselectedTextData() {
        int lineIndex = 0;

        StringBuilder sb = new StringBuilder();
        if (selectableWordList.size() > 0) {
            boolean isTopWord = true;
            for (VisionTextDrawHelperImpl.SelectableWord word : selectableWordList) {
                if (word.isSelected) {
                    OcrResult.WordInfo wordInfo = wordMap.get(word.wordIndex);

                    if (wordInfo != null) {
                        if (isTopWord) {
                            lineIndex = word.lineIndex;
                            isTopWord = false;
                        } else if (lineIndex != word.lineIndex) {
                            lineIndex = word.lineIndex;
                            sb.append("\n");
                        }
                        sb.append(word.getText());
                    } else {
                        sb.append(" ");
                    }
                }
            }
        }
        return sb.toString().trim();
    }

    /**
     * Puts the handles on the first and last selected entries. With nothing selected, both handles
     * keep their previous rectangles.
     */
    private void enableTouchEvent() {
        SelectableWord sw = findStartFromSelection();
        if (sw != null) {
            handleStart.updateRect(sw.poly);
        }
        SelectableWord ew = findEndFromSelection();
        if (ew != null) {
            handleEnd.updateRect(ew.poly);
        }
    }

    private SelectableWord findStartFromSelection() {
        for (int i = 0; i < selectableWordList.size(); i++) {
            SelectableWord word = selectableWordList.get(i);
            if (word.isSelected) {
                return word;
            }
        }
        return null;
    }

    private SelectableWord findEndFromSelection() {

        for (int i = selectableWordList.size() - 1; i >= 0; i--) {
            SelectableWord word = selectableWordList.get(i);
            if (word.isSelected) {
                return word;
            }
        }
        return null;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels and falls back to 0 when the theme
     * does not define it.
     */
    private int getActionBarHeight() {
        int actionBarHeight;
        TypedArray a = mContext.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarHeight = (int) a.getDimension(0, 0);
        a.recycle();
        return actionBarHeight;
    }

    /**
     * Reports whether an exact hit test finds an entry under the point and logs the result; it has
     * no side effects.
     */
    private boolean isTextOnTouch(int x, int y) {
        Point p = new Point();
        p.x = x;
        p.y = y;
        int wordIndex = findTouchedWordIndex(p);
        if (wordIndex == -1) {
            Log.i(TAG, "No text on " + x + ", " + y + " wordIndex = " + wordIndex);
            return false;
        }
        Log.i(TAG, "Valid text on " + x + ", " + y
                + " wordIndex = " + wordIndex + " text=" + selectableWordList.get(wordIndex).wordData);
        return true;
    }

    /**
     * Converts with the display density and rounds by adding 0.5. For example, 2dp at density 2.75
     * gives 5.5, which becomes 6.
     */
    static int convertDpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int pixels = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics) + 0.5f);
        return pixels;
    }

    @Override
    public void setOcrResult(OcrResult ocrResult) {
        mOcrResult = ocrResult;
    }

    public OcrResult getOcrResult() {
        return mOcrResult;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public void setBitmap(Bitmap bitmap, boolean isScale) {
        mBitmap = bitmap;
        mIsImageScale = isScale;
    }

    @Override
    public void setBitmapRect(RectF rect) {
        mImageRect = rect;
    }

    /**
     * Stores the text returned by getSelectedText along with the flag telling whether every entry
     * is selected.
     */
    private void setReselectedTextData(String textData, boolean reselectedAll) {
        Log.d(TAG, "extracted text=" + textData);
        mReselectedTextData = textData;
        mReselectedAllTextData = reselectedAll;
    }

    @Override
    public String getSelectedText() {
        return mReselectedTextData;
    }

    @Override
    public boolean startTextSelectionByLongClick(float x, float y) {
        Log.i(TAG, "startTextSelectionByLongClick: " + x + ", " + y);
        initTextSelection(x, y);
        boolean result = setNewSelectWord((int) (x + 0.5F), (int) (y + 0.5F));
        if (result) {
            Log.d(TAG, "hit a text");
            mView.invalidate();
            mView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            mHitText = true;
            return true;
        } else {
            Log.d(TAG, "hit no text");
            mHitText = false;
            return false;
        }
    }

    @Override
    public boolean startTextSelectionByButton() {
        Log.i(TAG, "startTextSelectionByButton");
        initTextSelection(0, 0);
        if (!isTextSelected()) {
            selectLargestMarText();
        }
        SelectableWord sw = findStartFromSelection();
        if (sw != null) {
            Log.d(TAG, "find a valid text");
            mView.invalidate();
            return true;
        } else {
            Log.d(TAG, "find no valid text");
            return false;
        }
    }

    @Override
    public void finishTextSelection() {
        Log.i(TAG, "finishTextSelection");
        clearAllSelection();
        mSelectionStarted = false;
    }

    /**
     * Refreshes the image ratio and offset on every call, but builds the word list and places the
     * handles only once per session.
     */
    private void initTextSelection(float x, float y) {
        Log.i(TAG, "initTextSelection x=" + x + " y=" + y + " mSelectionStarted=" + mSelectionStarted);
        getImageInfo();
        if (!mSelectionStarted) {
            mSelectionStarted = true;
            setInitialSelection(mImageRatio, mImageWidth, mImageHeight);
            enableTouchEvent();
            if (DEBUG_TEXT_INFO) {
                printAllWordInfoFromSelectableWordList();
                printAllWordInfoFromOcrWrapper();
            }
        }
    }

    @Override
    public void updateTextSelection(RectF rect) {
        Log.i(TAG, "updateTextSelection mImageRatio=" + mImageRatio + " bitmap rect=" + rect);
        mActionModeHelper.stopActionMode();
        mNeedtoUpdate = true;
        setBitmapRect(rect);
        getImageInfo();
        setInitialSelection(mImageRatio, mImageWidth, mImageHeight);
        SelectableWord sw = findStartFromSelection();
        SelectableWord ew = findEndFromSelection();
        if (sw != null) {
            handleStart.updateRect(sw.poly);
            Log.d(TAG, "updateTextSelection startIndex=" + sw.wordIndex);
        }
        if (ew != null) {
            handleEnd.updateRect(ew.poly);
            Log.d(TAG, "updateTextSelection startIndex=" + ew.wordIndex);
        }
        showPopupMenu();
        mView.invalidate();
    }

    private void getImageInfo() {
        // Without a bitmap, every image value keeps its previous setting, including the ratio and
        // the offset.
        Log.i(TAG, "getImageInfo bitmap=" + mBitmap);
        if (mBitmap != null) {
            int rawWidth = mView.getWidth();
            int rawHeight = mView.getHeight();
            mImageWidth = mBitmap.getWidth();
            mImageHeight = mBitmap.getHeight();

            mView.getGlobalVisibleRect(mViewRect);

            if (mIsImageScale) {
                // The fit-inside ratio. For example, a 1080x1920 view and a 2160x2880 bitmap give
                // min(0.5, 0.667) = 0.5.
                mImageRatio = Math.min(rawWidth / (float) mImageWidth, rawHeight / (float) mImageHeight);
            } else {
                mImageRatio = 1.0F;
            }

            mCenterOffset.x = (int) mImageRect.left;
            mCenterOffset.y = (int) mImageRect.top;
            Log.i(TAG, " mImageWidth=" + mImageWidth + " mImageHeight=" + mImageHeight
                    + " rawWidth=" + rawWidth + " rawHeight=" + rawHeight + " mImageRatio=" + mImageRatio
                    + " mCenterOffset=" + mCenterOffset + " mImageRect=" + mImageRect
                    + " view rect=" + mViewRect);
            // The handles keep their own copy of the image info and the view, which
            // applyScaledRect uses to read the view's visible area and window location.
            handleStart.setImageInfo(mImageRatio, mImageWidth, mImageHeight, mView);
            handleEnd.setImageInfo(mImageRatio, mImageWidth, mImageHeight, mView);
        }
    }

    private void showPopupMenu() {
        // Skipped while a scale is in progress, when the popup is disabled, when there is no view,
        // or when nothing is selected; it only logs in those cases.
        if (mEnableShowPopup && mScaleState != SCALE_STATE_PROGRESS && mView != null && isTextSelected()) {
            int[] location = new int[2];
            mView.getLocationInWindow(location);

            int offsetX = location[0];
            int offsetY = location[1];
            // Converts view-local handle rectangles to window space by multiplying by the zoom
            // factor and adding the view's window location. For example, a left of 100 at scale
            // 1.5 with an x offset of 0 becomes 150.
            startHandleRect.left = (int) (handleStart.rect.left * mScaleFactor + offsetX);
            startHandleRect.top = (int) (handleStart.rect.top * mScaleFactor + offsetY);
            startHandleRect.right = (int) (handleStart.rect.right * mScaleFactor + offsetX);
            startHandleRect.bottom = (int) (handleStart.rect.bottom * mScaleFactor + offsetY);

            endHandleRect.left = (int) (handleEnd.rect.left * mScaleFactor + offsetX);
            endHandleRect.top = (int) (handleEnd.rect.top * mScaleFactor + offsetY);
            endHandleRect.right = (int) (handleEnd.rect.right * mScaleFactor + offsetX);
            endHandleRect.bottom = (int) (handleEnd.rect.bottom * mScaleFactor + offsetY);
            if (DEBUG_LOG) {
                Log.d(TAG, "showPopupMenu: view location x=" + offsetX + " y=" + offsetY
                        + " scale=" + mScaleFactor + "handleStart rect=" + startHandleRect + " handleEnd rect=" + endHandleRect);
            }

            if (selectableWordList.size() > 0) {

                visibleWordsRect.clear();
                for (SelectableWord selectableWord : selectableWordList) {
                    // A selected word counts once, through its first corner that falls inside
                    // mViewRect; the break after adding its rectangle stops the corner loop.
                    if (selectableWord.isSelected) {
                        for (int i = 0; i < selectableWord.poly.length; i++) {
                            int scaledX = (int) (selectableWord.poly[i].x * mScaleFactor);
                            int scaledY = (int) (selectableWord.poly[i].y * mScaleFactor);
                            // a word counts as visible once one of its corners lies inside the view
                            if ((scaledX + offsetX >= mViewRect.left) && (scaledX + offsetX <= mViewRect.right)
                                    && (scaledY + offsetY >= mViewRect.top) && (scaledY + offsetY <= mViewRect.bottom)) {
                                Rect visibleWordRect = new Rect();
                                // The rectangle added is the word's axis-aligned bounds, not its
                                // possibly slanted polygon, scaled and offset like the handles.
                                visibleWordRect.left = (int) (selectableWord.rect.left * mScaleFactor + offsetX);
                                visibleWordRect.top = (int) (selectableWord.rect.top * mScaleFactor + offsetY);
                                visibleWordRect.right = (int) (selectableWord.rect.right * mScaleFactor + offsetX);
                                visibleWordRect.bottom = (int) (selectableWord.rect.bottom * mScaleFactor + offsetY);
                                visibleWordsRect.add(visibleWordRect);
                                if (DEBUG_LOG) {
                                    Log.i(TAG, "showPopupMenu " + selectableWord.getText() +
                                            " scaledX:" + scaledX + " scaledY:" + scaledY +
                                            " selectableWord.rect:" + selectableWord.rect +
                                            " visibleWordRect:" + visibleWordRect);
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                Log.e(TAG, "showPopupMenu error ");
            }
            showPopupMenuAt(startHandleRect, endHandleRect, visibleWordsRect);
        } else {
            Log.i(TAG, "Cancel showing copy&paste popup"
                    + " mEnableShowPopup=" + mEnableShowPopup
                    + " mScaleState=" + mScaleState
                    + " isTextSelected=" + isTextSelected()
                    + " mView=" + mView);
        }
    }

    private void showPopupMenuAt(Rect starhandlerect, Rect endhandlerect, ArrayList<Rect> visiblewordsrect) {
        // Passes the window-space rectangles and the current exported text to the action-mode
        // helper, which places and fills the popup.
        Log.d(TAG, "showPopupMenuAt starhandlerect:" + starhandlerect + " endhandlerect:" + endhandlerect + " mReselectedTextData=" + mReselectedTextData);
        if (DEBUG_LOG) {
            for (Rect rect : visiblewordsrect) {
                Log.i(TAG, "showPopupMenuAt visibleRect=" + rect);
            }
        }
        mActionModeHelper.startActionMode(starhandlerect, endhandlerect, visiblewordsrect, mReselectedTextData);
    }

    @Override
    public void setEnableCopyPastePopup(boolean enable) {
        Log.i(TAG, "setEnableCopyPastePopup enable=" + enable);
        mEnableShowPopup = enable;
    }

    /**
     * One entry of the selection list: a word or a space separator with its four corners in view
     * space. The corner array is stored by reference, not copied.
     */
    static class SelectableWord {
        static final int MIN = -1;
        /**
         * Seeds for the min and max search in the constructor; a coordinate beyond 50000 would not
         * be captured by these starting values.
         */
        static final int MAX = 5000 * 10;
        /**
         * A single paint shared by every entry: a semi-transparent fill, alpha 127 of 255, used
         * for selected words.
         */
        static Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);

        static {
            paintSelected.setStyle(Paint.Style.FILL);
            paintSelected.setARGB(127, 66, 151, 255);
        }

        int lineIndex;
        int wordIndex;
        String wordData;
        Point[] poly;
        Rect rect;
        boolean isSelected;
        Path path;

        /**
         * Needs at least four corners. The rect argument is not stored; rect is always the
         * bounding box computed from poly.
         */
        SelectableWord(int lineIndex, int wordIndex, String wordData, Point[] poly, Rect rect, boolean isSelected) {
            path = new Path();
            this.rect = new Rect();
            this.lineIndex = lineIndex;
            this.wordIndex = wordIndex;
            this.wordData = wordData;
            this.poly = poly;
            this.isSelected = isSelected;

            // The outline is left open, but filling a Path closes it implicitly, so drawRect still
            // fills the whole quadrilateral.
            path.moveTo(poly[0].x, poly[0].y);
            path.lineTo(poly[1].x, poly[1].y);
            path.lineTo(poly[2].x, poly[2].y);
            path.lineTo(poly[3].x, poly[3].y);

            int left = MAX;
            int right = MIN;
            int top = MAX;
            int bottom = MIN;
            for (Point p : poly) {
                left = Math.min(left, p.x);
                right = Math.max(right, p.x);
                top = Math.min(top, p.y);
                bottom = Math.max(bottom, p.y);
            }
            this.rect.set(left, top, right, bottom);
        }

        static SelectableWord create(int lineIndex, int wordIndex, String wordData, Point[] poly, Rect rect, boolean isSelected) {
            return new SelectableWord(lineIndex, wordIndex, wordData, poly, rect, isSelected);
        }

        /**
         * Unselected entries draw nothing.
         */
        void drawRect(Canvas canvas) {
            if (isSelected) {
                canvas.drawPath(path, paintSelected);
            }
        }

        boolean isSelected() {
            return isSelected;
        }

        String getText() {
            return wordData;
        }

        int getWordIndex() {
            return wordIndex;
        }

    }

    /**
     * Debug-only dump, called from initTextSelection when DEBUG_TEXT_INFO is set, listing each
     * entry's text, corners, bounds and indices.
     */
    private void printAllWordInfoFromSelectableWordList() {
        Log.d(TAG, "============== WordInfo in VisionTextDrawHelper DB ===============");
        List<VisionTextDrawHelperImpl.SelectableWord> wordInfoList = selectableWordList;
        if (wordInfoList != null && wordInfoList.size() > 0) {
            for (VisionTextDrawHelperImpl.SelectableWord word : selectableWordList) {
                Log.i(TAG, word.getText()
                        + " line index:" + word.lineIndex
                        + " poly:[0](" + word.poly[0].x + "," + word.poly[0].y
                        + ") [1](" + word.poly[1].x + "," + word.poly[1].y
                        + ") [2](" + word.poly[2].x + "," + word.poly[2].y
                        + ") [3](" + word.poly[3].x + "," + word.poly[3].y
                        + ") rect:" + word.rect + " word index:" + word.wordIndex + " line index:" + word.lineIndex);
            }
        }
    }

    /**
     * Debug-only dump of the raw OCR words, in OCR coordinates before scaling, for comparison with
     * the list above.
     */
    private void printAllWordInfoFromOcrWrapper() {
        Log.d(TAG, "============== WordInfo from OCRWrapper ===============");
        if (mOcrResult == null) {
            return;
        }

        List<OcrResult.WordInfo> wordInfoList = mOcrResult.getWordInfoList();
        if (wordInfoList.size() > 0) {
            for (OcrResult.WordInfo wordInfo : wordInfoList) {
                Point[] poly = wordInfo.getPoly();

                Log.i(TAG, wordInfo.getString()
                        + " poly:[0](" + poly[0].x + "," + poly[0].y
                        + ") [1](" + poly[1].x + "," + poly[1].y
                        + ") [2](" + poly[2].x + "," + poly[2].y
                        + ") [3](" + poly[3].x + "," + poly[3].y
                        + ") rect:" + wordInfo.getRect());
            }
        }
    }

    /**
     * One selection handle. It keeps two candidate rectangles, one on each side of its anchor
     * corner, and rect points at whichever is in use. Because of that sharing, adjusting rect also
     * changes the chosen candidate.
     */
    private static class Handle {
        int mDrawableWidth;
        int mDrawableHeight;
        int mDrawablePinPointOffset;

        final boolean isStartHandle;
        /**
         * Handle drawables are shown at a third of their intrinsic size, and the pin-point offset
         * is shrunk by the same factor.
         */
        final int drawableResizeRatio = 3;
        Rect rect = new Rect();
        Rect rectLeft = new Rect();
        Rect rectRight = new Rect();
        Drawable currentDrawable;
        Drawable drawableLeft;
        Drawable drawableRight;
        Drawable drawableReverseLeft;
        Drawable drawableReverseRight;
        VisionTextDrawHelperImpl mHelper;
        Point[] mPoly;
        float mImageRatio = 1.0f;
        int mImageWidth;
        int mImageHeight;
        View mView;

        Handle(boolean isStartHandle) {
            this.isStartHandle = isStartHandle;
        }

        /**
         * Loads all four drawables. The size comes from the starting drawable, left for the start
         * handle and right for the end handle. For example, an intrinsic width of 132 gives 44,
         * and 22dp at density 3 (66px) gives a pin offset of 22.
         */
        void init(Context context, VisionTextDrawHelperImpl helper) {
            mHelper = helper;
            Resources resources = context.getResources();
            drawableLeft = resources.getDrawable(R.drawable.sem_text_select_handle_left_material, null);
            drawableRight = resources.getDrawable(R.drawable.sem_text_select_handle_right_material, null);
            drawableReverseLeft = resources.getDrawable(R.drawable.sem_text_select_reverse_handle_left_material, null);
            drawableReverseRight = resources.getDrawable(R.drawable.sem_text_select_reverse_handle_right_material, null);
            currentDrawable = isStartHandle ? drawableLeft : drawableRight;

            mDrawableWidth = currentDrawable.getIntrinsicWidth() / drawableResizeRatio;
            mDrawableHeight = currentDrawable.getIntrinsicHeight() / drawableResizeRatio;
            mDrawablePinPointOffset = convertDpToPx(context, 22) / drawableResizeRatio;
        }

        boolean contains(int x, int y) {
            // Rect.contains uses half-open bounds, left <= x < right and top <= y < bottom, and is
            // false for an empty rectangle.
            return rect.contains(x, y);
        }

        boolean isNotEmpty() {
            return !rect.isEmpty();
        }

        void setEmpty() {
            rect.setEmpty();
        }

        void setImageInfo(float imageRatio, int imageWidth, int imageHeight, View view) {
            mImageRatio = imageRatio;
            mImageWidth = imageWidth;
            mImageHeight = imageHeight;
            mView = view;
        }

        /**
         * Copies the array but not the Point objects inside it, then sizes the rectangles at once;
         * draw recomputes them from mPoly every frame.
         */
        void updateRect(Point[] poly) {
            mPoly = Arrays.copyOf(poly, poly.length);
            applyScaledRect(poly);
        }

        /**
         * Divides the handle size by the zoom factor so it keeps the same on-screen size; for
         * example, a width of 44 at scale 2 becomes 22. The start handle hangs below corner 3 and
         * the end handle below corner 2, offset by the pin point. A null poly leaves everything
         * unchanged.
         */
        void applyScaledRect(Point[] poly) {
            if (poly != null) {
                int scaledDrawableWidth = (int) (mDrawableWidth / mHelper.mScaleFactor);
                int scaledDrawableHeight = (int) (mDrawableHeight / mHelper.mScaleFactor);
                int scaledDrawablePinPointOffset = (int) (mDrawablePinPointOffset / mHelper.mScaleFactor);
                if (isStartHandle) {
                    rectLeft.left = poly[3].x - scaledDrawableWidth;
                    rectLeft.left = rectLeft.left + scaledDrawablePinPointOffset;
                    rectLeft.right = rectLeft.left + scaledDrawableWidth;
                    rectLeft.top = poly[3].y;
                    rectLeft.bottom = poly[3].y + scaledDrawableHeight;

                    rectRight.left = poly[3].x;
                    rectRight.left = rectRight.left + (scaledDrawablePinPointOffset * -1);
                    rectRight.right = rectRight.left + scaledDrawableWidth;
                    rectRight.top = rectLeft.top;
                    rectRight.bottom = rectLeft.bottom;
                } else {
                    rectRight.left = poly[2].x;
                    rectRight.left = rectRight.left + (scaledDrawablePinPointOffset * -1);
                    rectRight.right = rectRight.left + scaledDrawableWidth;
                    rectRight.top = poly[2].y;
                    rectRight.bottom = poly[2].y + scaledDrawableHeight;

                    rectLeft.left = poly[2].x - scaledDrawableWidth;
                    rectLeft.left = rectLeft.left + scaledDrawablePinPointOffset;
                    rectLeft.right = rectLeft.left + scaledDrawableWidth;
                    rectLeft.top = rectRight.top;
                    rectLeft.bottom = rectRight.bottom;
                }

                // By default the start handle uses its left-leaning rectangle and the end handle
                // its right-leaning one.
                rect = isStartHandle ? rectLeft : rectRight;
                currentDrawable = isStartHandle ? drawableLeft : drawableRight;
                Rect visibleRect = new Rect();
                //visible area of the view in global coordinates
                mView.getGlobalVisibleRect(visibleRect);

                if (DEBUG_LOG) {
                    Log.d(TAG, "Handle.updateRect() "
                            + "isStartHandle:" + isStartHandle
                            + " rect.left:" + rect.left + " rect.top:" + rect.top + " rect.right:" + rect.right + " rect.bottom:" + rect.bottom
                            + " mImageWidth:" + mImageWidth + " mImageHeight:" + mImageHeight + " mImageRatio:" + mImageRatio
                            + " viewRect=" + visibleRect);
                }
                // When that default would pass the visible left edge (start handle) or right edge
                // (end handle), the other side's rectangle and drawable are used instead.
                if ((rect.left < visibleRect.left && isStartHandle) || (rect.right > visibleRect.right && !isStartHandle)) {
                    rect = !isStartHandle ? rectLeft : rectRight;
                    currentDrawable = !isStartHandle ? drawableLeft : drawableRight;
                    if (DEBUG_LOG) {
                        Log.d(TAG, "swapped left / right handle drawable rect.left:" + rect.left + " rect.right:" + rect.right);
                    }
                }

                int[] location = new int[2];
                mView.getLocationInWindow(location);
                // If the handle would reach below the visible bottom, once shifted by the view's
                // window y, it is moved to sit just above corner 3, and the reversed drawable is
                // shown.
                if ((rect.bottom + location[1]) > visibleRect.bottom) {
                    rect.top = poly[3].y - scaledDrawableHeight;
                    rect.bottom = poly[3].y;
                    currentDrawable = !isStartHandle ? drawableReverseRight : drawableReverseLeft;
                    if (DEBUG_LOG) {
                        Log.d(TAG, "swapped top / bottom handle drawable rect.bottom:" + rect.bottom + " viewRect.bottom:" + visibleRect.bottom
                                + " offsetX=" + location[0] + " offsetY=" + location[1]);
                    }
                }
            }
        }

        void draw(Canvas canvas) {
            // Recomputing here means a change in zoom factor alone resizes the handle on the next
            // frame.
            applyScaledRect(mPoly);
            currentDrawable.setBounds(rect);
            currentDrawable.draw(canvas);
        }
    }

    /**
     * Four corners, top-left, top-right, bottom-right and bottom-left, giving one word's region in
     * view space, either taken from its own polygon or projected onto its line's reference box.
     */
    private static class WordLineBlockMinAreaRect {
        //clockwise from the top left(wordInfo)
        Point[] mWordLineBlockMinAreaRect = new Point[]{
                new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};

        //for single word
        WordLineBlockMinAreaRect(OcrResult.WordInfo wordInfo, float ratio, Point centerOffset) {
            Point[] wordPoly = fixDimensions(wordInfo.getPoly(), ratio, centerOffset).toArray(new Point[0]);
            mWordLineBlockMinAreaRect[0] = wordPoly[0];
            mWordLineBlockMinAreaRect[1] = wordPoly[1];
            mWordLineBlockMinAreaRect[2] = wordPoly[2];
            mWordLineBlockMinAreaRect[3] = wordPoly[3];
            if (DEBUG_TEXT_INFO) {
                Log.i(TAG, "__ mWordLineBlockMinAreaRect:[0](" + mWordLineBlockMinAreaRect[0].x + "," + mWordLineBlockMinAreaRect[0].y + ")[1]("
                        + mWordLineBlockMinAreaRect[1].x + "," + mWordLineBlockMinAreaRect[1].y + ")[2]("
                        + mWordLineBlockMinAreaRect[2].x + "," + mWordLineBlockMinAreaRect[2].y + ")[3]("
                        + mWordLineBlockMinAreaRect[3].x + "," + mWordLineBlockMinAreaRect[3].y + ")"
                        + wordInfo.getString());
            }
        }

        //split word into 4 points from line mar
        WordLineBlockMinAreaRect(OcrResult.WordInfo wordInfo, Point[] lineMinAreaRect, float ratio, Point centerOffset, int rawWidth, int rawHeight) {
            if (DEBUG_TEXT_INFO) {
                Log.i(TAG, "lineMinAreaRect:[0]" + "(" + lineMinAreaRect[0].x + "," + lineMinAreaRect[0].y + ")[1]"
                        + "(" + lineMinAreaRect[1].x + "," + lineMinAreaRect[1].y + ")[2]"
                        + "(" + lineMinAreaRect[2].x + "," + lineMinAreaRect[2].y + ")[3]"
                        + "(" + lineMinAreaRect[3].x + "," + lineMinAreaRect[3].y + ")"
                        + wordInfo.getString());
            }
            //U1 unit vector for bottom line
            PointF unitVector1 = calcUnitVector(calcVector(lineMinAreaRect[3], lineMinAreaRect[2]));
            //U2 unit vector for top line
            PointF unitVector2 = calcUnitVector(calcVector(lineMinAreaRect[0], lineMinAreaRect[1]));

            Point[] wordStartEndPoint = fixDimensions(wordInfo.getPoly(), ratio, centerOffset).toArray(new Point[0]);
            if (DEBUG_TEXT_INFO) {
                Log.i(TAG, "wordPoly:[0]" + "(" + wordStartEndPoint[0].x + "," + wordStartEndPoint[0].y + ") "
                        + "[1](" + wordStartEndPoint[1].x + "," + wordStartEndPoint[1].y + ") "
                        + "[2](" + wordStartEndPoint[2].x + "," + wordStartEndPoint[2].y + ") "
                        + "[3](" + wordStartEndPoint[3].x + "," + wordStartEndPoint[3].y + ")"
                        + wordInfo.getString());
            }

            //offset of the word's bottom left along the bottom line
            Point vectorDist3 = calcVector(lineMinAreaRect[3], wordStartEndPoint[3]);
            float distHeight3 = dotOperation(unitVector1, vectorDist3);

            //offset of the word's bottom right along the bottom line
            Point vectorDist2 = calcVector(lineMinAreaRect[3], wordStartEndPoint[2]);
            float distHeight2 = dotOperation(unitVector1, vectorDist2);
            if (DEBUG_TEXT_INFO) {
                Log.i(TAG, " BU" + unitVector1 + " TU" + unitVector2 + " vC3" + vectorDist3 + " dotC3" + distHeight3 + " vC2" + vectorDist2 + " dotC2" + distHeight2);
            }

            //0:left top, 1:top right, 2:bottom right, 3:bottom left
            mWordLineBlockMinAreaRect[0] = calcLocation(lineMinAreaRect[0], unitVector2, distHeight3);
            // Both top corners start from the line's top-left and use distances measured along the
            // bottom edge; this works because the top and bottom edges of the box are meant to run
            // parallel.
            mWordLineBlockMinAreaRect[1] = calcLocation(lineMinAreaRect[0], unitVector2, distHeight2);
            mWordLineBlockMinAreaRect[2] = calcLocation(lineMinAreaRect[3], unitVector1, distHeight2);
            mWordLineBlockMinAreaRect[3] = calcLocation(lineMinAreaRect[3], unitVector1, distHeight3);

            if (DEBUG_TEXT_INFO) {
                Log.i(TAG, "mWordLineBlockMinAreaRect:[0]" + "(" + mWordLineBlockMinAreaRect[0].x + "," + mWordLineBlockMinAreaRect[0].y + ") "
                        + "[1](" + mWordLineBlockMinAreaRect[1].x + "," + mWordLineBlockMinAreaRect[1].y + ") "
                        + "[2](" + mWordLineBlockMinAreaRect[2].x + "," + mWordLineBlockMinAreaRect[2].y + ") "
                        + "[3](" + mWordLineBlockMinAreaRect[3].x + "," + mWordLineBlockMinAreaRect[3].y + ")"
                        + wordInfo.getString());
            }
        }

        public Point getTopLeft_0() {
            return mWordLineBlockMinAreaRect[0];
        }

        public Point getTopRight_1() {
            return mWordLineBlockMinAreaRect[1];
        }

        public Point getBottomRight_2() {
            return mWordLineBlockMinAreaRect[2];
        }

        public Point getBottomLeft_3() {
            return mWordLineBlockMinAreaRect[3];
        }

        /**
         * Returns the internal array itself, so createRectList can overwrite its right corners
         * while stretching a line's box.
         */
        public Point[] getWordLineBlockMinAreaRect() {
            return mWordLineBlockMinAreaRect;
        }
    }

    /**
     * IDLE means no handle is being dragged; the other two values say which end of the selection
     * the current drag moves.
     */
    enum HANDLE_MODE {
        IDLE, START_MOVING, END_MOVING
    }

    /**
     * Posted on the Handler created in initInternal. When it runs, it clears the whole selection,
     * which the touch handler cancels if a scale or pan starts first.
     */
    private final class ClearMultiTouch implements Runnable {

        private ClearMultiTouch() {
            Log.d(TAG, "create ClearMultiTouch");
        }

        @Override
        public void run() {
            Log.d(TAG, "ClearMultiTouch");
            clearAllSelection();
        }
    }
}
