// Stand-in for the vendor SESL rounded-corner helper (not served by any registry): paints the chosen
// corners of a rectangle, outside a quarter circle, in each corner's colour, so the content under it
// looks rounded.
package androidx.appcompat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class SeslRoundedCorner {
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;
    // Corner bits in drawing order, with the angle at which each corner's quarter circle starts.
    private static final int[] CORNERS = {ROUNDED_CORNER_TOP_LEFT, ROUNDED_CORNER_TOP_RIGHT,
            ROUNDED_CORNER_BOTTOM_RIGHT, ROUNDED_CORNER_BOTTOM_LEFT};
    private static final int[] START_ANGLES = {180, 270, 0, 90};

    private final int mRadius;
    private final Paint[] mPaints = new Paint[4];
    private int mCorners;

    /**
     * isMutate is ignored in this stub, whereas SESL mutates its corner drawables when it is true.
     */
    public SeslRoundedCorner(Context context, boolean isMutate) {
        mRadius = (int) (26 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 4; i++) {
            mPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
    }

    public void setRoundedCorners(int corners) {
        mCorners = corners;
    }

    public void setRoundedCornerColor(int corners, int color) {
        for (int i = 0; i < 4; i++) {
            if ((corners & CORNERS[i]) != 0) {
                mPaints[i].setColor(color);
            }
        }
    }

    public void drawRoundedCorner(Canvas canvas) {
        drawRoundedCorner(canvas.getClipBounds(), canvas);
    }

    public void drawRoundedCorner(android.view.View view, Canvas canvas) {
        drawRoundedCorner(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()), canvas);
    }

    public void drawRoundedCorner(Rect bounds, Canvas canvas) {
        int d = 2 * mRadius;
        for (int i = 0; i < 4; i++) {
            if ((mCorners & CORNERS[i]) == 0) {
                continue;
            }
            boolean right = i == 1 || i == 2;
            boolean bottom = i >= 2;
            float x = right ? bounds.right : bounds.left;
            float y = bottom ? bounds.bottom : bounds.top;
            float left = right ? x - d : x;
            float top = bottom ? y - d : y;
            Path path = new Path();
            path.moveTo(x, y);
            path.arcTo(new RectF(left, top, left + d, top + d), START_ANGLES[i], 90, false);
            path.close();
            canvas.drawPath(path, mPaints[i]);
        }
    }
}
