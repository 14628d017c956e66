/*
 * Reads two pixel offsets from styled attributes and manages the top and bottom edge effects
 * whenever the over-scroll mode is set. For any mode other than OVER_SCROLL_NEVER, it installs a
 * new pair of EdgeGlowEffect instances bound to this list, but only when no top effect is found.
 * For OVER_SCROLL_NEVER it sets both effects to null. The superclass setter then runs in both
 * cases.
 */
package androidx.appcompat.app;

import styleable.StyleableAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.EdgeEffect;
import android.widget.ListView;

import effects.EdgeGlowEffect;

import com.bumptech.glide.d_2;

import java.lang.reflect.Method;

public class AlertController$RecycleListView extends ListView {
    /**
     * Both offsets are -1 when their attribute is absent. Index 0 feeds bottomPadding and index 1
     * feeds topPadding, so the order of StyleableAttrs.recycleListViewAttrs decides which is
     * which.
     */
    public final int bottomPadding;
    public final int topPadding;

    public AlertController$RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.recycleListViewAttrs);
        this.bottomPadding = obtainStyledAttributes.getDimensionPixelOffset(0, -1);
        this.topPadding = obtainStyledAttributes.getDimensionPixelOffset(1, -1);
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        // Install custom edge glow effects through the list's hidden accessors, or clear them when over-scrolling is off.
        if (overScrollMode != OVER_SCROLL_NEVER) {
            Object obj;
            // When no Method is returned, obj stays null and the list counts as having no top
            // effect. Only the top field is checked, so the bottom effect is replaced together
            // with it.
            Method getTopGlow = d_2.t(AbsListView.class, "hidden_mEdgeGlowTop");
            if (getTopGlow != null) {
                obj = d_2.I(this, getTopGlow);
            } else {
                obj = null;
            }
            // A result that is not an EdgeEffect is treated the same as having no effect at all.
            EdgeEffect existingTopGlow = obj instanceof EdgeEffect ? (EdgeEffect) obj : null;
            if (existingTopGlow == null) {
                Context context = getContext();
                // Two separate instances are created, one per edge, and each has hostView pointing
                // at this list.
                EdgeGlowEffect edgeGlowEffect = new EdgeGlowEffect(context);
                EdgeGlowEffect edgeGlowEffect2 = new EdgeGlowEffect(context);
                edgeGlowEffect.hostView = this;
                edgeGlowEffect2.hostView = this;
                Method setTopGlow = d_2.t(AbsListView.class, "hidden_mEdgeGlowTop", EdgeEffect.class);
                // Each setter is called only when its Method is non-null, so a missing one leaves
                // that edge unchanged.
                if (setTopGlow != null) {
                    d_2.I(this, setTopGlow, edgeGlowEffect);
                }
                Method setBottomGlow = d_2.t(AbsListView.class, "hidden_mEdgeGlowBottom", EdgeEffect.class);
                if (setBottomGlow != null) {
                    d_2.I(this, setBottomGlow, edgeGlowEffect2);
                }
            }
        } else {
            Method setTopGlow = d_2.t(AbsListView.class, "hidden_mEdgeGlowTop", EdgeEffect.class);
            if (setTopGlow != null) {
                d_2.I(this, setTopGlow, new Object[]{null});
            }
            Method setBottomGlow = d_2.t(AbsListView.class, "hidden_mEdgeGlowBottom", EdgeEffect.class);
            if (setBottomGlow != null) {
                d_2.I(this, setBottomGlow, new Object[]{null});
            }
        }
        // The superclass setter runs after the effects have been set up, in both branches.
        super.setOverScrollMode(overScrollMode);
    }
}
