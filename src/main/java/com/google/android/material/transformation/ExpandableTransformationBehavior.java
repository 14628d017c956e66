/*
 * Adds no behaviour to ExpandableBehavior, only two constructors that pass straight through, so
 * subclasses can be built with or without a context and attribute set.
 */
package com.google.android.material.transformation;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ExpandableTransformationBehavior extends ExpandableBehavior {
    public ExpandableTransformationBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExpandableTransformationBehavior() {
    }
}
