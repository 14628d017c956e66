/*
 * Lays out a help overlay that frames an anchor view and points at it with a line, a small arrow
 * and help text. After the normal FrameLayout pass, onLayout copies the anchor's on-screen bounds
 * into the highlight view, then places the other children around that frame according to
 * layoutMode. customPointLineLength and the four offsets adjust the geometry, and every layout
 * pass recomputes it from them and from the current anchor position. Callers must set anchorView
 * and helpText before a layout pass for the overlay to be placed.
 */
package com.samsung.android.app.evnonor.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.app.fentavex.R;

import java.util.LinkedHashMap;

import backup.BackupEntry;

public final class OverLayHelperView extends FrameLayout {
    public static final int STATE_DEFAULT = 0;
    public View anchorView;
    public final Button actionButton;
    public final View arrowView;
    public View.OnClickListener buttonClickListener;
    /**
     * Pointer line length in pixels, or -1 for a third of the highlight's width when the line runs
     * sideways, or of its height when it runs downward.
     */
    public int customPointLineLength;
    public String helpText;
    public final View highlightView;
    public final TextView helpTextView;
    public final View lineView;
    /**
     * Pixels added to the highlight's left, top, right and bottom edges, in that order. For
     * example, {-8, -8, 8, 8} turns a 100x40 anchor frame into 116x56.
     */
    public final Integer[] offsets;
    /**
     * Not switched on directly: onLayout maps it through BackupEntry.toIndex, and the resulting
     * index picks the placement case.
     */
    public int layoutMode;
    public final Rect tempRect;

    public OverLayHelperView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        new LinkedHashMap();
        highlightView = new View(context);
        arrowView = new View(context);
        lineView = new View(context);
        helpTextView = new TextView(context);
        actionButton = new Button(context);
        offsets = new Integer[]{0, 0, 0, 0};
        layoutMode = 2;
        tempRect = new Rect();
        // -1 is the sentinel for the default length; any other value, including 0, is used as
        // given.
        customPointLineLength = -1;
    }

    public final int getCustomPointLineLength() {
        return customPointLineLength;
    }

    public final View.OnClickListener getOnButtonClickListener() {
        return buttonClickListener;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int lineWidth;
        String str;
        int verticalLineWidth;
        super.onLayout(changed, left, top, right, bottom);
        View anchorView2 = anchorView;
        // Without an anchor, or with null or empty help text, only the superclass layout runs and
        // the children keep the positions it gave them.
        if (anchorView2 != null && (str = helpText) != null && str.length() != 0) {
            int developerOrientation = getResources().getConfiguration().orientation;
            int statusBarOffset = getResources().getDimensionPixelOffset(R.dimen.sst_help_status_bar_height);
            int[] locations2 = {0, 0};
            int anchorHeight = anchorView2.getBottom() - anchorView2.getTop();
            int anchorWidth = anchorView2.getRight() - anchorView2.getLeft();
            // Window coordinates are shifted up by the sst_help_status_bar_height dimen before the
            // offsets are added: an anchor at window y 300 with a 72 px dimen gives a highlight
            // top of 228 plus offsets[1].
            anchorView2.getLocationInWindow(locations2);
            View highlightView2 = highlightView;
            highlightView2.setLeft(locations2[0] + offsets[0]);
            highlightView2.setTop((locations2[1] - statusBarOffset) + offsets[1]);
            highlightView2.setRight(locations2[0] + anchorWidth + offsets[2]);
            highlightView2.setBottom((locations2[1] - statusBarOffset) + anchorHeight + offsets[3]);
            View arrowView2 = arrowView;
            TextView helpTextView2 = helpTextView;
            View lineView2 = lineView;
            // Places the pointer line, arrow and help text to the left of, below or to the right of the highlight.
            switch (BackupEntry.toIndex(layoutMode)) {
                case 2:
                    int scaledCy = (highlightView2.getBottom() - highlightView2.getTop()) / 2;
                    int centerHeight = highlightView2.getTop() + scaledCy;
                    int highlightWidth = highlightView2.getRight() - highlightView2.getLeft();
                    // The line is 2 * lineWidth thick and centred on the highlight's middle.
                    // Integer halving with a floor of 1 means a 5 px dimen gives a 4 px line, and
                    // 0 or 1 gives a 2 px line.
                    int configLineWidth = getResources().getDimensionPixelSize(R.dimen.sst_help_line_width);
                    if (configLineWidth >= 2) {
                        lineWidth = configLineWidth / 2;
                    } else {
                        lineWidth = 1;
                    }
                    // The line runs left from the highlight's left edge; a 300 px wide highlight
                    // with no custom length gives a 100 px line.
                    lineView2.setRight(highlightView2.getLeft());
                    lineView2.setTop(centerHeight - lineWidth);
                    if (customPointLineLength == -1) {
                        lineView2.setLeft(lineView2.getRight() - (highlightWidth / 3));
                    } else {
                        lineView2.setLeft(lineView2.getRight() - customPointLineLength);
                    }
                    lineView2.setBottom(centerHeight + lineWidth);
                    // The arrow is a 14x14 box centred on the line's axis, placed right at the
                    // line's far end.
                    arrowView2.setRight(lineView2.getLeft());
                    arrowView2.setTop(centerHeight - 7);
                    arrowView2.setLeft(arrowView2.getRight() - 14);
                    arrowView2.setBottom(centerHeight + 7);
                    int spaceWidth = getResources().getDimensionPixelSize(R.dimen.sst_help_text_space);
                    // Uses the width from the last measure pass, whereas the right-hand case
                    // remeasures the text first.
                    int measuredWidth = helpTextView2.getMeasuredWidth();
                    // The text ends one sst_help_text_space gap before the arrow. Only its left
                    // and right edges are set, so its top and bottom stay where the framework put
                    // them.
                    helpTextView2.setRight(arrowView2.getLeft() - spaceWidth);
                    helpTextView2.setLeft(helpTextView2.getRight() - measuredWidth);
                    break;
                case 1:
                    int scaledCx = (highlightView2.getRight() - highlightView2.getLeft()) / 2;
                    int centerWidth = highlightView2.getLeft() + scaledCx;
                    int highlightHeight = highlightView2.getBottom() - highlightView2.getTop();
                    int configLineWidth2 = getResources().getDimensionPixelSize(R.dimen.sst_help_line_width);
                    if (configLineWidth2 >= 2) {
                        verticalLineWidth = configLineWidth2 / 2;
                    } else {
                        verticalLineWidth = 1;
                    }
                    lineView2.setLeft(centerWidth - verticalLineWidth);
                    // The line hangs down from the highlight's bottom, centred horizontally; a 90
                    // px tall highlight gives a 30 px line by default.
                    lineView2.setTop(highlightView2.getBottom());
                    lineView2.setRight(centerWidth + verticalLineWidth);
                    if (customPointLineLength == -1) {
                        lineView2.setBottom(lineView2.getTop() + (highlightHeight / 3));
                    } else {
                        lineView2.setBottom(lineView2.getTop() + customPointLineLength);
                    }
                    arrowView2.setLeft(centerWidth - 7);
                    arrowView2.setTop(lineView2.getBottom());
                    arrowView2.setRight(centerWidth + 7);
                    arrowView2.setBottom(arrowView2.getTop() + 14);
                    int spaceHeight = getResources().getDimensionPixelSize(R.dimen.sst_help_text_space);
                    // Only the vertical edges of the text are set in this case; its horizontal
                    // placement comes from the framework.
                    helpTextView2.setTop(arrowView2.getBottom() + spaceHeight);
                    int measuredHeight = helpTextView2.getMeasuredHeight();
                    helpTextView2.setBottom(helpTextView2.getTop() + measuredHeight);
                    // If the text would end within one gap of the action button's top, it is cut
                    // short there and made scrollable; 3 asks for both top and bottom scroll
                    // indicators. Example: button top 1000, gap 20, text top 800 and height 250
                    // give bottom 1050, which is past 980, so the bottom becomes 980.
                    if (helpTextView2.getBottom() > actionButton.getTop() - spaceHeight) {
                        helpTextView2.setBottom(actionButton.getTop() - spaceHeight);
                        helpTextView2.setMovementMethod(new ScrollingMovementMethod());
                        helpTextView2.setScrollIndicators(3);
                        break;
                    }
                    break;
                case 0:
                    int scaledCy2 = (highlightView2.getBottom() - highlightView2.getTop()) / 2;
                    int centerHeight2 = highlightView2.getTop() + scaledCy2;
                    int highlightWidth2 = highlightView2.getRight() - highlightView2.getLeft();
                    int configLineWidth3 = getResources().getDimensionPixelSize(R.dimen.sst_help_line_width);
                    if (configLineWidth3 >= 2) {
                        lineWidth = configLineWidth3 / 2;
                    } else {
                        lineWidth = 1;
                    }
                    lineView2.setLeft(highlightView2.getRight());
                    lineView2.setTop(centerHeight2 - lineWidth);
                    if (customPointLineLength == -1) {
                        lineView2.setRight(lineView2.getLeft() + (highlightWidth2 / 3));
                    } else {
                        lineView2.setRight(lineView2.getLeft() + customPointLineLength);
                    }
                    lineView2.setBottom(centerHeight2 + lineWidth);
                    arrowView2.setLeft(lineView2.getRight());
                    arrowView2.setTop(centerHeight2 - 7);
                    arrowView2.setRight(arrowView2.getLeft() + 14);
                    arrowView2.setBottom(centerHeight2 + 7);
                    int spaceWidth2 = getResources().getDimensionPixelSize(R.dimen.sst_help_text_space);
                    // A spec of 0 is UNSPECIFIED, so the text reports its natural width before it
                    // is placed to the right of the arrow.
                    helpTextView2.measure(0, 0);
                    int measuredWidth2 = helpTextView2.getMeasuredWidth();
                    helpTextView2.setLeft(arrowView2.getRight() + spaceWidth2);
                    helpTextView2.setRight(helpTextView2.getLeft() + measuredWidth2);
                    // When the text passes the root view's right edge, it is remeasured with an
                    // EXACTLY spec of its current span; its left and right stay as set above.
                    if (helpTextView2.getRight() > getRootView().getWidth()) {
                        int measureSpec = MeasureSpec.makeMeasureSpec(helpTextView2.getRight() - helpTextView2.getLeft(), 1073741824);
                        helpTextView2.measure(measureSpec, 0);
                        return;
                    }
                    return;
            }
        }
    }

    public final void setButtonText(String buttonText) {
        actionButton.setText((CharSequence) buttonText);
    }

    public final void setCustomPointLineLength(int customPointLineLength) {
        // Takes effect on the next layout pass; this setter does not request one.
        this.customPointLineLength = customPointLineLength;
    }

    public final void setOnButtonClickListener(View.OnClickListener onButtonClickListener) {
        buttonClickListener = onButtonClickListener;
    }
}
