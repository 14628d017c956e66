/*
 * A base CoordinatorLayout behaviour whose subclasses decide, through isDependentView, which
 * sibling views a child follows. When a child that has not yet been laid out gets its layout, the
 * behaviour walks the child's dependencies. It passes the first one that isDependentView accepts
 * to DeleteConfirmListener.onDependencyLaidOut. A change to a dependency is handed to
 * DeleteConfirmListener.onDependencyChanged.
 */
package com.google.android.material.transformation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import behavior.ViewBehavior;

import java.util.ArrayList;
import java.util.WeakHashMap;

import support.DeleteConfirmListener;

import views.ViewRegistry;

public abstract class ExpandableBehavior extends ViewBehavior {
    public ExpandableBehavior() {
    }

    public ExpandableBehavior(Context context, AttributeSet attributeSet) {
        // Passes 0 to ViewBehavior; the context and attributes are not read.
        super(0);
    }

    @Override
    public abstract boolean isDependentView(View child, View dependency);

    @Override
    public final boolean onDependentViewChanged(View child, View dependency) {
        DeleteConfirmListener.onDependencyChanged(dependency);
        throw null;
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        WeakHashMap weakHashMap = ViewRegistry.viewMap;
        // A child that is already laid out is skipped; every path through this method returns
        // false.
        if (view.isLaidOut()) {
            return false;
        }
        ArrayList dependencies = coordinatorLayout.j(view);
        int size = dependencies.size();
        for (int index = 0; index < size; index++) {
            View dependency = (View) dependencies.get(index);
            if (!isDependentView(view, dependency)) {
                continue;
            } else {
                DeleteConfirmListener.onDependencyLaidOut(dependency);
                return false;
            }
        }
        return false;
    }
}
