/*
 * Picks a horizontal or vertical layout for a dialog's button row while measuring. After a normal
 * measure pass, it re-measures each visible Button with AT_MOST limits and compares the total
 * width against the padded width, then switches orientation before measuring again. Switching to
 * horizontal shows the divider views between visible button pairs. Switching to vertical hides
 * every visible child that is not a Button and centers the content. The divider and gravity
 * updates run only when the orientation actually changes.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.samsung.android.app.fentavex.R;

public class AlertController$ButtonBarLayout extends LinearLayout {
    public AlertController$ButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass sets each child's measured width, which initialWidth reads below before
        // the child is re-measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        // Padding is subtracted so that both the AT_MOST limits and the fit test use only the
        // content area.
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int initialWidth = 0;
        int childMeasuredWidth = 0;
        int visibleView = 0;
        // initialWidth adds up widths from the first measure pass. childMeasuredWidth adds them up
        // again after an AT_MOST re-measure. Only visible Buttons count.
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != View.GONE && (childAt instanceof Button)) {
                initialWidth += childAt.getMeasuredWidth();
                childAt.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));
                childMeasuredWidth += childAt.getMeasuredWidth();
                visibleView++;
            }
        }
        int gapCount = visibleView - 1;
        // One pixel per density unit is reserved for each gap between visible buttons. For
        // example, three buttons at density 2.0 give 2 gaps and (int)(2*2.0) = 4 px, while zero or
        // one button gives 0.
        int spacing = gapCount > 0 ? (int) (gapCount * getContext().getResources().getDisplayMetrics().density) : 0;
        // Lay the buttons out side by side only if they fit; otherwise stack them vertically.
        if (initialWidth >= childMeasuredWidth && availableWidth > childMeasuredWidth + spacing) {
            if (getOrientation() != HORIZONTAL) {
                setOrientation(HORIZONTAL);
                // The three button lookups are dereferenced without a null check, so this branch
                // expects all three ids to be in this layout.
                boolean button1Visible = findViewById(android.R.id.button1).getVisibility() == View.VISIBLE;
                boolean button2Visible = findViewById(android.R.id.button2).getVisibility() == View.VISIBLE;
                boolean button3Visible = findViewById(android.R.id.button3).getVisibility() == View.VISIBLE;
                View divider1 = findViewById(R.id.sem_divider1);
                View divider2 = findViewById(R.id.sem_divider2);
                // divider2 appears when button3 is visible with button1 or button2, and divider1
                // appears when button1 and button2 are both visible. This branch only ever turns
                // dividers on.
                if (divider2 != null && (button3Visible && button1Visible || button3Visible && button2Visible)) {
                    divider2.setVisibility(View.VISIBLE);
                }
                if (divider1 != null && button1Visible && button2Visible) {
                    divider1.setVisibility(View.VISIBLE);
                }
            }
        } else if (getOrientation() != VERTICAL) {
            setOrientation(VERTICAL);
            // Every visible child that is not a Button is set to GONE, so only the buttons take
            // space in the stack.
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt.getVisibility() != View.GONE && !(childAt instanceof Button)) {
                    childAt.setVisibility(View.GONE);
                }
            }
            setGravity(Gravity.CENTER);
        }
        // This final pass is needed because the orientation and child visibility may have changed
        // since the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
